/*
 * Contract that a channel implementation fulfils. It covers application hooks, capability flags,
 * account and payment calls, and the forwarding of Activity lifecycle and results. Outcomes come
 * back through the listeners passed to setUserListener, pay, charge and exit, not through return
 * values.
 */
package net.draroren.android.base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.draroren.android.base.model.YMChargeInfo;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.model.YMPayInfo;

/**
 * What a game calls from its Application and Activity.
 */
public interface YMGameSDKManagerInterface {
    void appAttachBaseContext(Context context);

    void appOnCreate(Context context);

    int getSDKId();

    int getChannel(Activity context);

    int getSubChannel(Activity context);

    String getChannelName(Activity context);

    boolean showToolBar(Activity context);

    boolean hideToolBar(Activity context);

    /**
     * Each isSupport flag reports whether the matching action, here enterUserCenter, is available.
     */
    boolean isSupportEnterUserCenter();

    boolean isSupportRealNameRegister();

    boolean isSupportAntiAddictionQuery();

    boolean isSupportLogout();

    /**
     * YMUserListener carries the login success, failure and logout callbacks, so it is set before
     * login or logout is called.
     */
    void setUserListener(Activity activity, YMUserListener userListener);

    void login(Activity context, Object loginInfo);

    void logout(Activity context, Object object);

    void pay(Activity context, YMPayInfo payInfo, YMPayResultListener listener);

    void charge(Activity context, YMChargeInfo chargeInfo, YMPayResultListener listener);

    void setExtData(Activity context, int type, YMGameRoleInfo ymGameRoleInfo);

    void enterUserCenter(Activity context);

    void exit(Activity context, YMExitListener listener);

    void doAntiAddictionQuery(Activity activity, YMAntiAddictionQueryListerner listerner);

    void doRealNameRegister(Activity activity);

    /**
     * The older overload without the Activity; the four-argument form that follows also passes the
     * Activity.
     */
    @Deprecated
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Each lifecycle method takes the Activity whose callback of the same name is being forwarded.
     */
    void onCreate(Activity activity);

    void onStart(Activity context);

    void onResume(Activity context);

    void onPause(Activity context);

    void onStop(Activity context);

    void onRestart(Activity context);

    void onDestroy(Activity context);

    void onNewIntent(Activity context, Intent intent);
}
