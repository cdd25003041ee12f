/*
 * Static, unsynchronized fields that read false and 0 until set; PayManager copies both into every
 * request body at the moment it queues the request.
 */
package net.draroren.android.base.global;

/**
 * Values every SDK server request carries.
 */
public class GlobalConfig {
    private static boolean testMode;
    private static int sdkId;

    public static void setTestMode(boolean mode) {
        testMode = mode;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setSdkId(int id) {
        sdkId = id;
    }

    public static int getSdkId() {
        return sdkId;
    }
}
