/* Stand-in for the channel's account and payment SDK (sign-in and billing), which is not available here. */
package net.jallarel.umipay.android.api;

import android.app.Activity;

public class UmipayFloatMenu {
    private static final UmipayFloatMenu instance = new UmipayFloatMenu();

    public boolean created;
    public boolean shown;

    public static UmipayFloatMenu getInstance() {
        return instance;
    }

    public void create(Activity activity) {
        created = true;
    }

    public void show(Activity activity) {
        shown = created;
    }

    public void hide(Activity activity) {
        shown = false;
    }

    public void cancel(Activity activity) {
        created = false;
        shown = false;
    }
}
