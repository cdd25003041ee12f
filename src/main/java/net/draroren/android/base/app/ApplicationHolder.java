/*
 * Keeps the last Application passed to init in a static field, replacing any earlier one.
 */
package net.draroren.android.base.app;

import android.app.Application;

public class ApplicationHolder {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
