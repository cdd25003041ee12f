/*
 * Eagerly created singleton holding the current LoginUser, which is null until set. The field has
 * no synchronization or volatile, so visibility across threads is not guaranteed.
 */
package net.draroren.android.base.sdk;

import net.draroren.android.base.model.LoginUser;

public class LoginUserManager {
    private static final LoginUserManager instance = new LoginUserManager();

    private LoginUser loginUser;

    public static LoginUserManager getInstance() {
        return instance;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }
}
