package net.draroren.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;

import net.basekit.android.lib.config.keys.AppKeyStore;
import net.draroren.android.base.config.ConfigReader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class InitJobTest extends GameTestBase {

    /**
     * The server is shared by the class, so each test starts with no update offered.
     */
    @Before
    public void noUpdate() {
        server.setUpdate(null, null);
    }

    /**
     * Offers update version 2.0, with the forced flag given, from the server's own download
     * address, then inits and returns the progress dialog that appears.
     */
    private ProgressDialog initWithUpdate(int force) throws Exception {
        String url = ConfigReader.getInstance(activity).getConfig().get("server_url") + "/download";
        server.setUpdate(new JSONObject().put("type", 2).put("force", force).put("title", "New version")
                .put("msg", "Version 2 is out").put("version", "2.0").put("url", url)
                .put("weburl", "http://example.org/game"), "apk bytes".getBytes());
        sdk.initYmFxSDK(activity, APP_ID, "secret", (code, msg) -> events.add("init " + code + " " + msg));
        // The update dialog is shown on the main thread after the server answers, so this waits
        // for it.
        await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void initWithTheServersAppIdIsReady() {
        init();
        // events.get(0) and not next, because init already consumed this first event.
        assertEquals("init 0 正常", events.get(0));
        assertEquals(APP_ID, AppKeyStore.getAppId(activity));
        assertTrue(logs("ymfxsdk_YMGameSDKManager").contains("初始化偶玩SDK成功"));
    }

    @Test
    public void initWithAWrongAppIdFails() {
        sdk.initYmFxSDK(activity, "wrong", "secret", (code, msg) -> events.add("init " + code + " " + msg));
        // A wrong app id fails with code 1 and the server's message.
        assertEquals("init 1 unknown appid1", next());
    }

    @Test
    public void initWithAnUnreadableUpdateStillFinishes() {
        // An update answer that is not JSON still ends init, with code 1.
        server.setUpdate("version 2", null);
        sdk.initYmFxSDK(activity, APP_ID, "secret", (code, msg) -> events.add("init " + code + " " + msg));
        assertTrue(next().startsWith("init 1 "));
    }

    @Test
    public void skippingAnUpdateFinishesInit() throws Exception {
        // With force 0 the neutral button skips the update and init succeeds with code 0.
        initWithUpdate(0).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("init 0 跳过更新", next());
    }

    @Test
    public void cancellingAForcedUpdateFailsInit() throws Exception {
        // With force 1 the same button cancels, and init fails with code 1.
        initWithUpdate(1).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("init 1 取消更新", next());
    }

    @Test
    public void downloadingAnUpdateStartsItsInstaller() throws Exception {
        // Allows package installs, so the installer can be started without asking for that
        // permission first.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        ProgressDialog dialog = initWithUpdate(0);
        // The positive button starts the download from the server.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's file holds exactly the bytes the server served.
        assertArrayEquals("apk bytes".getBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // The dialog shows full progress once the download is done.
        assertEquals(100, dialog.getProgress());
    }
}
