package net.draroren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.basekit.android.lib.config.keys.AppKeyStore;
import net.draroren.android.base.model.YMUser;
import net.draroren.android.base.sdk.LoginUserManager;
import net.jallarel.umipay.android.api.UmipaySDKManager;
import net.zenvenix.base.core.lib.codec.HashUtil;

import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

public class LoginJobTest extends GameTestBase {

    @Before
    public void initSdk() {
        init();
    }

    /**
     * The expected openId is the MD5 of "umi_app_2501:" and the account name, as HashUtil.hash
     * computes it.
     */
    private static String openId(String account) {
        return HashUtil.hash("umi_app_2501:" + account);
    }

    @Test
    public void loginSignsInANewThenAReturningUser() {
        // A first login of alice is a new user.
        assertEquals("login " + openId("alice") + " new=true params", login("alice"));
        YMUser user = LoginUserManager.getInstance().getLoginUser().getUser();
        assertNotNull(user.getSession());
        assertNotNull(user.getToken());
        // The exact Account text tracking logs for alice.
        String account = "Account{openId=" + openId("alice") + ", type=jallarel}";
        assertEquals(1, Collections.frequency(logs("OwTracking"), "onRegister: " + account));

        // logged in: the channel logs out first, and the game hears no logout
        assertEquals("login " + openId("alice") + " new=false params", login("alice"));
        // Three events, init and two logins, so no logout event came in between.
        assertEquals(3, events.size());
        assertEquals(1, Collections.frequency(logs("OwTracking"), "onRegister: " + account));
        // Each login is reported, and the register report stays at one.
        assertEquals(2, Collections.frequency(logs("OwTracking"), "onLogin: " + account));
    }

    @Test
    public void aChannelFailureReachesTheGameAndLoginStillWorks() {
        // A non-zero code makes the channel's next login fail; 7 appears in the failure message.
        UmipaySDKManager.setNextLogin(7, "bob");
        sdk.login(activity, "params");
        assertEquals("loginFailed code: 7:503 params", next());
        // The failed attempt leaves nothing behind that blocks the next login.
        assertEquals("login " + openId("bob") + " new=true params", login("bob"));
    }

    @Test
    public void aServerRefusalReachesTheGame() {
        // An app id the server does not know makes it refuse the login after the channel
        // succeeded.
        AppKeyStore.saveAppId(activity, "unknown");
        assertEquals("loginFailed unknown appid:1 params", login("carol"));
    }

    @Test
    public void logoutReachesTheGameOnce() {
        login("dave");
        sdk.logout(activity, "bye");
        assertEquals("logout bye", next());
        assertTrue(logs("OwTracking").contains("onLogout: Account{openId=" + openId("dave") + ", type=jallarel}"));

        // A second logout while logged out gives no event: the count stays at init, login and
        // logout.
        sdk.logout(activity, "bye");
        // Runs anything queued on the main looper before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, events.size());
    }
}
