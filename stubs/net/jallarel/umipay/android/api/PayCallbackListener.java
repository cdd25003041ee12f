/* Stand-in for the channel's account and payment SDK (sign-in and billing), which is not available here. */
package net.jallarel.umipay.android.api;

public interface PayCallbackListener {
    /**
     * 2 when paid.
     */
    void onPay(int status);
}
