/*
 * Log-only reporter. init records the app id, setUserId records the user, and each report prefixes
 * its line with both as [appId/userId]. Before either is set, that prefix reads "[null/null]".
 */
package net.draroren.android.base.tools;

import android.content.Context;

import net.draroren.android.base.log.Logger;

/**
 * Reports errors with the crash service id and the signed-in user; the crash service itself is
 * not part of this SDK, so reports go to the log.
 */
public class CrashReporter {
    public static boolean enabled = false;

    private static final CrashReporter instance = new CrashReporter();

    private String appId;
    private String userId;

    public static CrashReporter getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
        Logger.info("crash_", CrashReporter.class, "init " + appId);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void reportError(String tag, String msg) {
        // Written at info level under the tag crash_CrashReporter; the tag argument becomes part
        // of the message, not the log tag.
        Logger.info("crash_", CrashReporter.class, "[" + appId + "/" + userId + "] " + tag + ": " + msg);
    }

    /**
     * Logs a marker line at info, then the throwable with its stack trace at error, both under
     * crash_CrashReporter.
     */
    public void reportException(Throwable t) {
        Logger.info("crash_", CrashReporter.class, "[" + appId + "/" + userId + "] exception");
        Logger.error("crash_", CrashReporter.class, t);
    }
}
