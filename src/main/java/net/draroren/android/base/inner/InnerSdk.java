/*
 * Singleton holding at most one ProgressDialog: start replaces any open dialog and reset closes
 * it. Both touch UI, so they run on the main thread, and the stored context must be able to show a
 * dialog.
 */
package net.draroren.android.base.inner;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while the SDK waits for its server.
 */
public class InnerSdk {
    private static InnerSdk instance;

    private Context context;
    private ProgressDialog dialog;

    /**
     * The dialog shows on the context of the latest call, so a recreated activity gets its own.
     */
    public static synchronized InnerSdk getInstance(Context context) {
        if (instance == null) {
            instance = new InnerSdk();
        }
        instance.context = context;
        return instance;
    }

    public void start(String text) {
        reset();
        // The dialog is indeterminate and not cancelable, so only reset or a later start removes
        // it.
        dialog = ProgressDialog.show(context, null, text, true, false);
    }

    public void reset() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
