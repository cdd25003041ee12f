/*
 * Wraps android.util.Log under one tag with a process-wide switch. Debug and info messages print
 * only while debug mode is set, while warnings and errors always print.
 */
package net.jallarel.tracking.base.log;

import android.util.Log;

public class OwTrackingLog {
    private static final String TAG = "OwTracking";

    /**
     * Starts false, so debug and info calls made before setDebug(true) are dropped.
     */
    private static boolean debugMode = false;

    public static void d(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String msg, Throwable tr) {
        if (debugMode) {
            Log.d(TAG, msg, tr);
        }
    }

    public static void i(String msg) {
        if (debugMode) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (debugMode) {
            Log.i(TAG, msg, tr);
        }
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static boolean isDebug(){
        return debugMode;
    }

    public static void setDebug(boolean isDebug){
        debugMode = isDebug;
    }
}
