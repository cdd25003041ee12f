/*
 * Thin wrapper over android.util.Log. The tag is the given prefix plus the class's simple name, so
 * ConfigReader errors log under "ymfxsdk_ConfigReader". A null exception message logs as "null".
 */
package net.draroren.android.base.log;

import android.util.Log;

public class Logger {

    public static void info(String tag, Class<?> cls, String msg) {
        Log.i(tag + cls.getSimpleName(), msg);
    }

    public static void error(String tag, Class<?> cls, Throwable t) {
        Log.e(tag + cls.getSimpleName(), String.valueOf(t.getMessage()), t);
    }

    /**
     * The name of the method that calls this one.
     */
    public static String currentMethod() {
        return Thread.currentThread().getStackTrace()[2].getMethodName();
    }
}
