/*
 * Checks role data, the float menu, the user center and exit. Role data of type 1 reaches
 * tracking, the server and the channel, and shows the float menu; other types reach only the
 * server. A role without an id is refused and logged. The toolbar shows, hides and is cancelled on
 * destroy, and the channel's exit answers are mapped to the game's codes.
 */
package net.draroren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.draroren.android.base.model.YMGameRoleInfo;
import net.jallarel.umipay.android.api.GameRolerInfo;
import net.jallarel.umipay.android.api.UmipayFloatMenu;
import net.jallarel.umipay.android.api.UmipaySDKManager;
import net.zenvenix.base.core.lib.codec.HashUtil;

import org.junit.Before;
import org.junit.Test;

public class RoleAndMenuJobTest extends GameTestBase {

    @Before
    public void loggedIn() {
        init();
        login("frank");
        // Cancels the float menu after login, so each test starts with it neither shown nor
        // created.
        UmipayFloatMenu.getInstance().cancel(activity);
    }

    @Test
    public void roleDataReachesTrackingTheServerAndTheChannel() {
        sdk.setExtData(activity, 1, role);
        // Waits for the server's answer, which arrives off the test thread.
        await(() -> logs("ymfxsdk_YMSdkAdapter").contains("set extdata success"));
        // The latest tracking line carries type 1, the logged-in account and the whole role.
        assertEquals("onUpdateRoleInfo: type=1 Account{openId=" + HashUtil.hash("umi_app_2501:frank")
                + ", type=jallarel} RoleInfo{roleId=r1, roleName=Hero, roleLevel=12, balance=300, serverId=s1,"
                + " serverName=Server One, partName=Guild, vip=3, roleCTime=1765800000, extJson={}}",
                logs("OwTracking").get(logs("OwTracking").size() - 1));
        assertEquals("Server One", server.getRole("r1").optString("server_name"));
        GameRolerInfo channelRole = UmipaySDKManager.rolerInfo;
        assertEquals("r1/12/Hero/s1/Server One", channelRole.roleId + "/" + channelRole.roleLevel + "/"
                + channelRole.roleName + "/" + channelRole.serverId + "/" + channelRole.serverName);
        // Type 1 also shows the float menu.
        assertTrue(UmipayFloatMenu.getInstance().shown);

        // other types skip tracking and the float menu
        int tracked = logs("OwTracking").size();
        sdk.setExtData(activity, 4, new YMGameRoleInfo("r4", "Mage", "1", "0", "s1", "Server One", "", "0", 0, "{}"));
        // Waits until the server holds the new role, so the request has been handled before the
        // count is compared.
        await(() -> server.getRole("r4") != null);
        assertEquals(tracked, logs("OwTracking").size());
    }

    @Test
    public void aRefusedRoleIsLogged() {
        // A null role id makes the server refuse with code 1.
        sdk.setExtData(activity, 2, new YMGameRoleInfo(null, "Nobody", "1", "0", "s1", "Server One", "", "0", 0, "{}"));
        await(() -> logs("ymfxsdk_YMSdkAdapter").contains("set extdata fail (missing role id:1)"));
        // A refused role does not show the float menu.
        assertFalse(UmipayFloatMenu.getInstance().shown);
    }

    @Test
    public void toolbarShowsHidesAndIsCancelledOnDestroy() {
        assertTrue(sdk.showToolBar(activity));
        assertTrue(UmipayFloatMenu.getInstance().shown);
        // Hiding leaves the menu created, so it can be shown again.
        assertTrue(sdk.hideToolBar(activity));
        assertFalse(UmipayFloatMenu.getInstance().shown);
        assertTrue(UmipayFloatMenu.getInstance().created);
        // Destroying the Activity cancels the menu.
        controller.pause().stop().destroy();
        assertFalse(UmipayFloatMenu.getInstance().created);
    }

    @Test
    public void userCenterOpensTheChannelsAccountView() {
        UmipaySDKManager.accountViewOpened = false;
        assertTrue(sdk.isSupportEnterUserCenter());
        assertTrue(sdk.isSupportLogout());
        sdk.enterUserCenter(activity);
        assertTrue(UmipaySDKManager.accountViewOpened);
    }

    @Test
    public void exitAnswersFourOnlyForTheChannelsExitAnswers() {
        // The channel's exit answer 5 reaches the game as 4.
        UmipaySDKManager.setNextExitAnswer(5);
        sdk.exit(activity, code -> events.add("exit " + code));
        assertEquals("exit 4", next());
        // The channel's exit answer 2 reaches the game as 3.
        UmipaySDKManager.setNextExitAnswer(2);
        sdk.exit(activity, code -> events.add("exit " + code));
        assertEquals("exit 3", next());
    }
}
