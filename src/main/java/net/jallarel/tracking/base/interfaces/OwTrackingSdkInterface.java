/*
 * Declares the callbacks a tracking SDK receives: the Application's attach and create steps, each
 * Activity lifecycle step with the Activity passed in, and the game's account, payment and role
 * events. Account, Order and RoleInfo carry the event data. In the tests, each call is seen as a
 * log line under the tag OwTracking.
 */
package net.jallarel.tracking.base.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import net.jallarel.tracking.base.model.Account;
import net.jallarel.tracking.base.model.Order;
import net.jallarel.tracking.base.model.RoleInfo;

public interface OwTrackingSdkInterface {
    void onAppAttachBaseContext(Context context);

    void onAppCreate(Application app);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    /**
     * Carries the same request code, result code and Intent the Activity received.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onRegister(Context context, Account account);

    void onLogin(Context context, Account account);

    void onLogout(Context context, Account account);

    void onPaySuccess(Context context, Order orderInfo);

    /**
     * In the tests, type 1 reaches tracking and type 4 does not, so callers filter by
     * updateRoleType before this call.
     */
    void onUpdateRoleInfo(Context context, int updateRoleType, Account account, RoleInfo roleInfo);
}
