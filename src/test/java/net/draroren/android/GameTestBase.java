package net.draroren.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import net.draroren.android.base.config.ConfigReader;
import net.draroren.android.base.interfaces.YMUserListener;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.model.YMUser;
import net.draroren.example.ExampleActivity;
import net.jallarel.umipay.android.api.UmipaySDKManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Starts the example game and, once per test class, the SDK server stand-in; records what the
 * game's listeners hear as events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    static final String APP_ID = "10025";
    /**
     * Static so every test in a class talks to the same running server; stopServer clears it for
     * the next class.
     */
    static SdkServer server;

    final YMGameSDKManager sdk = YMGameSDKManager.getInstance();
    final List<String> events = new ArrayList<>();
    /**
     * Index of the next event next will return; events before it have been read.
     */
    private int consumed;
    ActivityController<ExampleActivity> controller;
    ExampleActivity activity;

    /**
     * The role used for payments and role data; RoleAndMenuJobTest expects exactly these values in
     * its logs.
     */
    final YMGameRoleInfo role = new YMGameRoleInfo("r1", "Hero", "12", "300", "s1", "Server One", "Guild", "3",
            1765800000L, "{}");

    @Before
    public void startGame() throws Exception {
        // setup runs create, start and resume, so the Activity is visible before each test.
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
        // Started here and not in a static method because the port comes from the config, which
        // needs a Context.
        if (server == null) {
            // Only the port of server_url is used; the server listens locally.
            String url = (String) ConfigReader.getInstance(activity).getConfig().get("server_url");
            server = new SdkServer(Uri.parse(url).getPort(), APP_ID);
            server.start();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Inits the SDK and sets the game's user listener, as the example game does. */
    void init() {
        sdk.initYmFxSDK(activity, APP_ID, "secret", (code, msg) -> events.add("init " + code + " " + msg));
        // Waits for the init event before setting the listener, so init is finished and its event
        // is consumed first.
        next();
        sdk.setUserListener(activity, new YMUserListener() {
            @Override
            public void onLoginSuccess(YMUser user, Object params) {
                events.add("login " + user.getOpenId() + " new=" + user.isNewUser() + " " + params);
            }

            @Override
            public void onLoginFailed(String msg, Object params) {
                events.add("loginFailed " + msg + " " + params);
            }

            @Override
            public void onLogout(Object params) {
                events.add("logout " + params);
            }
        });
    }

    /** Logs account in through the channel stand-in and returns what the game heard. */
    String login(String account) {
        UmipaySDKManager.setNextLogin(0, account);
        sdk.login(activity, "params");
        return next();
    }

    /** The next event the game's listeners heard, waiting for it. */
    String next() {
        // Fails with "timed out" if no new event arrives within the waiting limit.
        await(() -> events.size() > consumed);
        return events.get(consumed++);
    }

    static void await(BooleanSupplier condition) {
        // Up to 500 rounds of about 10 ms, roughly 5 seconds. Each round runs what is queued on
        // the main looper, then sleeps so work on other threads can finish.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checks once more after the loop, so a condition that became true on the last round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
