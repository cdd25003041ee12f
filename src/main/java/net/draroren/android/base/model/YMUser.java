/*
 * Immutable account record. PayManager sends its open id as openid when it creates an order.
 */
package net.draroren.android.base.model;

/**
 * The signed-in user as the SDK server issued it.
 */
public class YMUser {
    private String openId;
    private String session;
    private String token;
    /**
     * sdkName and username have no getters; they are read only by toString.
     */
    private String sdkName;
    private String username;
    private boolean newUser;

    public YMUser(String openId, String session, String token, String sdkName, String username, boolean newUser) {
        this.openId = openId;
        this.session = session;
        this.token = token;
        this.sdkName = sdkName;
        this.username = username;
        this.newUser = newUser;
    }

    public String getOpenId() {
        return openId;
    }

    public String getSession() {
        return session;
    }

    public String getToken() {
        return token;
    }

    /**
     * Reports the newUser flag exactly as it was given to the constructor.
     */
    public boolean isNewUser() {
        return newUser;
    }

    @Override
    public String toString() {
        return "YMUser{openId=" + openId + ", session=" + session + ", token=" + token + ", sdkName=" + sdkName
                + ", username=" + username + ", newUser=" + newUser + "}";
    }
}
