/* Stand-in for the channel's account and payment SDK (sign-in and billing), which is not available here. */
package net.jallarel.umipay.android.api;

public interface AccountCallbackListener {
    void onLogin(int retCode, GameUserInfo user);

    void onLogout(int status, Object params);
}
