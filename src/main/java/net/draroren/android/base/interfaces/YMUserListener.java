/*
 * Login and logout callbacks; each also passes an untyped extra object through as is.
 */
package net.draroren.android.base.interfaces;

import net.draroren.android.base.model.YMUser;

public interface YMUserListener {
    void onLoginSuccess(YMUser user, Object ymFxExtData);

    void onLoginFailed(String msg, Object ymFxExtData);

    void onLogout(Object ymFxExtData);
}
