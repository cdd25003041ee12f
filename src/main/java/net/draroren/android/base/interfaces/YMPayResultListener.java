/*
 * Receives the outcome of a pay or charge call as a code and a message.
 */
package net.draroren.android.base.interfaces;

public interface YMPayResultListener {
    /**
     * code 0 when paid, 1 when not.
     */
    void onPayResult(int code, String msg);
}
