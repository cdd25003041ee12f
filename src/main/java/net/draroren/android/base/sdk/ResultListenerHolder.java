/*
 * Static slots for the game's init, user and pay listeners. Each setter replaces the previous
 * listener, so only the latest one gets results. A getter returns null until its setter has run.
 * The fields are plain statics with no synchronization, and they hold strong references until
 * replaced.
 */
package net.draroren.android.base.sdk;

import net.draroren.android.base.interfaces.YMInitSDKListener;
import net.draroren.android.base.interfaces.YMPayResultListener;
import net.draroren.android.base.interfaces.YMUserListener;

/**
 * The game's listeners, kept for the results that arrive later.
 */
public class ResultListenerHolder {
    private static YMInitSDKListener initListener;
    private static YMUserListener userListener;
    private static YMPayResultListener payResultListener;

    public static YMInitSDKListener getInitListener() {
        return initListener;
    }

    public static void setInitListener(YMInitSDKListener listener) {
        initListener = listener;
    }

    public static YMUserListener getUserListener() {
        return userListener;
    }

    public static void setUserListener(YMUserListener listener) {
        userListener = listener;
    }

    public static YMPayResultListener getPayResultListener() {
        return payResultListener;
    }

    public static void setPayResultListener(YMPayResultListener listener) {
        payResultListener = listener;
    }
}
