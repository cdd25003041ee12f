/*
 * Gives an SDK implementation default handling for app, activity, account, payment and role
 * callbacks, most of which only log through OwTrackingLog. onAppAttachBaseContext reads debug_mode
 * from ChannelConfig and sets the log flag, so it must run before the others for their info lines
 * to appear. onAppCreate loads the first activation time from private shared preferences, or
 * records it on first launch. getDayN measures whole days from that time, so it depends on
 * onAppCreate having run.
 */
package net.jallarel.tracking.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import net.jallarel.tracking.base.config.ChannelConfig;
import net.jallarel.tracking.base.interfaces.OwTrackingSdkInterface;
import net.jallarel.tracking.base.log.OwTrackingLog;
import net.jallarel.tracking.base.model.Account;
import net.jallarel.tracking.base.model.Order;
import net.jallarel.tracking.base.model.RoleInfo;

public abstract class OwTrackingSdkBase implements OwTrackingSdkInterface {
    private static final String OWTRACKING_SP_NAME      = "OWTRACKING_SP";
    private static final String ACTIVATE_TIME_SP_KEY    = "activate_time";

    /**
     * Millisecond time of the first recorded app creation. It stays 0 until onAppCreate runs, and
     * in that case getDayN counts days since the epoch.
     */
    long activateTime;

    @Override
    public void onAppAttachBaseContext(Context context) {
        OwTrackingLog.setDebug(ChannelConfig.getInstance(context).isDebug());
        OwTrackingLog.i("onAppAttachBaseContext");
    }

    @Override
    public void onAppCreate(Application app) {
        OwTrackingLog.i("onAppCreate");
        SharedPreferences sp = app.getSharedPreferences(OWTRACKING_SP_NAME, Context.MODE_PRIVATE);

        // A stored 0 and a missing key both read as 0, so both are treated as a first launch and
        // get the current time.
        activateTime = sp.getLong(ACTIVATE_TIME_SP_KEY, 0);
        if (0 == activateTime) {
            activateTime = System.currentTimeMillis();
            SharedPreferences.Editor e = sp.edit();
            e.putLong(ACTIVATE_TIME_SP_KEY, activateTime);
            // commit writes synchronously, so the value is stored before onAppCreate returns.
            // Later launches read it back and keep the original time.
            e.commit();
        }
    }

    @Override
    public void onCreate(Activity activity) {
        OwTrackingLog.i("onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        OwTrackingLog.i("onStart");
    }

    @Override
    public void onStop(Activity activity) {
        OwTrackingLog.i("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        OwTrackingLog.i("onDestroy");
    }

    @Override
    public void onResume(Activity activity) {
        OwTrackingLog.i("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        OwTrackingLog.i("onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        OwTrackingLog.i("onRestart");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OwTrackingLog.i("onActivityResult");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        OwTrackingLog.i("onNewIntent");
    }

    @Override
    public void onRegister(Context context, Account account) {
        // Throws NullPointerException if account is null, as do onLogin, onLogout and
        // onUpdateRoleInfo when account or roleInfo is null. onPaySuccess uses string
        // concatenation, so it accepts a null order.
        OwTrackingLog.i("onRegister: " + account.toString());
    }

    @Override
    public void onLogin(Context context, Account account) {
        OwTrackingLog.i("onLogin: " + account.toString());
    }

    @Override
    public void onLogout(Context context, Account account) {
        OwTrackingLog.i("onLogout: " + account.toString());
    }

    @Override
    public void onPaySuccess(Context context, Order orderInfo) {
        OwTrackingLog.i("onPaySuccess: orderInfo=" + orderInfo);
    }

    @Override
    public void onUpdateRoleInfo(Context context, int updateRoleType, Account account, RoleInfo roleInfo) {
        OwTrackingLog.i("onUpdateRoleInfo: type=" + updateRoleType + " " + account.toString() + " " + roleInfo.toString());
    }

    /**
     * Compares UTC day indices (86400000 ms each), not elapsed time. Activation at 23:00 UTC on
     * day 0 and a call at 01:00 UTC on day 1 gives 1, even though only two hours have passed.
     */
    public long getDayN() {
        long currentTime = System.currentTimeMillis();
        long dayOfCurrentTime = currentTime / (24 * 60 * 60 * 1000);
        long dayOfActivateTime = activateTime / (24 * 60 * 60 * 1000);
        return dayOfCurrentTime  - dayOfActivateTime;
    }
}
