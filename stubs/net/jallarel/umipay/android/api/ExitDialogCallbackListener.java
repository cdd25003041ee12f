/* Stand-in for the channel's account and payment SDK (sign-in and billing), which is not available here. */
package net.jallarel.umipay.android.api;

public interface ExitDialogCallbackListener {
    void onExit(int code);
}
