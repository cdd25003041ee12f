/*
 * Runs a whole game session against the local SdkServer under Robolectric. The activity is built
 * first, because its config holds the server URL that gives the port. The session then calls the
 * SDK singleton in game order: init, login, role data, pay, charge, user center, logout and exit.
 * Every callback appends a line to answers. After each asynchronous step, await waits until the
 * list reaches the total count expected so far, which keeps the steps in sequence.
 */
package net.draroren.example;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import net.draroren.android.YMGameSDKManager;
import net.draroren.android.base.config.ConfigReader;
import net.draroren.android.base.interfaces.YMUserListener;
import net.draroren.android.base.model.YMChargeInfo;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.model.YMPayInfo;
import net.draroren.android.base.model.YMUser;
import net.jallarel.umipay.android.api.UmipayFloatMenu;
import net.jallarel.umipay.android.api.UmipaySDKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/**
 * The example start: runs the SDK server stand-in, launches the example game and walks a game's
 * calls in order, printing each answer. README: mvn -B -q test -Dtest=ExampleRun -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * Must match the appid the server is built with, because its answer returns code 1 "unknown
     * appid" for any other value.
     */
    static final String APP_ID = "10025";
    /**
     * Each callback text is added here in arrival order, and the size of the list is the counter
     * that await waits on.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void playTheGame() throws Exception {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        // The server has to listen on the port of the configured server_url, or the SDK's requests
        // would reach nothing.
        String serverUrl = (String) ConfigReader.getInstance(activity).getConfig().get("server_url");
        SdkServer server = new SdkServer(Uri.parse(serverUrl).getPort(), APP_ID);
        server.start();
        try {
            YMGameSDKManager sdk = YMGameSDKManager.getInstance();
            // This is answer 1 and is written synchronously, so the first await target of 2 counts
            // only onInitFinish.
            answer("channel info: sdkId=" + sdk.getSDKId() + " channel=" + sdk.getChannel(activity)
                    + " subChannel=" + sdk.getSubChannel(activity) + " channelName=" + sdk.getChannelName(activity));

            sdk.initYmFxSDK(activity, APP_ID, "example-secret", (code, msg) -> answer("onInitFinish " + code + " " + msg));
            await(2);
            sdk.setUserListener(activity, new YMUserListener() {
                @Override
                public void onLoginSuccess(YMUser user, Object params) {
                    answer("onLoginSuccess " + user + " params=" + params);
                }

                @Override
                public void onLoginFailed(String msg, Object params) {
                    answer("onLoginFailed " + msg + " params=" + params);
                }

                @Override
                public void onLogout(Object params) {
                    answer("onLogout params=" + params);
                }
            });
            sdk.login(activity, "login-params");
            await(3);

            YMGameRoleInfo role = new YMGameRoleInfo("r1001", "Hero", "12", "300", "s1", "Server One",
                    "Guild", "3", 1765800000L, "{}");
            sdk.setExtData(activity, 1, role);
            // The stub SDK posts its work to the main looper, so the looper is idled before shown
            // is read; the next line makes answer 4.
            shadowOf(Looper.getMainLooper()).idle();
            answer("toolbar shown after role data: " + UmipayFloatMenu.getInstance().shown);

            sdk.pay(activity, new YMPayInfo(role, 600, 1, "60 gems", "a pack of gems", "pay-cb"),
                    (code, msg) -> answer("pay onPayResult " + code + " " + msg));
            await(5);
            // The stub consumes the flag on its next pay view, so the earlier pay answers unpaid
            // and only this charge answers paid.
            UmipaySDKManager.setNextPaymentPaid();
            sdk.charge(activity, new YMChargeInfo(role, 100, 6, "gem", "6 gems", "charge-cb"),
                    (code, msg) -> answer("charge onPayResult " + code + " " + msg));
            await(6);

            // Answers 7 and 8 come synchronously; logout then makes 9 and exit makes 10, which is
            // why the awaits jump from 6 to 9.
            sdk.enterUserCenter(activity);
            answer("user center opened: " + UmipaySDKManager.accountViewOpened);
            answer("hideToolBar: " + sdk.hideToolBar(activity));
            sdk.logout(activity, "logout-params");
            await(9);
            sdk.exit(activity, code -> answer("onHas3rdExiterProvide " + code));
            await(10);
            controller.pause().stop().destroy();
        } finally {
            // Stopping the server in finally frees the port even when a step throws.
            server.stop();
        }
    }

    private void answer(String text) {
        answers.add(text);
        System.out.println(">>> " + text);
    }

    /**
     * Waits at most 500 rounds of 20 ms, about 10 seconds, and idles the main looper each round
     * because the stub answers are posted there; on timeout it returns without failing, and a
     * missing answer only shows up in the printout.
     */
    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
