/*
 * Receives the single result of SDK initialization as a code and a message.
 */
package net.draroren.android.base.interfaces;

public interface YMInitSDKListener {
    /**
     * code 0 when the SDK is ready, 1 when it is not.
     */
    void onInitFinish(int code, String msg);
}
