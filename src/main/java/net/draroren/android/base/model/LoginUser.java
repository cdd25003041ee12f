/*
 * Pairs a numeric uid with the YMUser and an extra JSON object. LoginUserManager holds the current
 * one, and PayManager reads its open id for orders.
 */
package net.draroren.android.base.model;

import org.json.JSONObject;

public class LoginUser {
    private int uid;
    private YMUser user;
    private JSONObject extra;

    public LoginUser(int uid, YMUser user, JSONObject extra) {
        this.uid = uid;
        this.user = user;
        this.extra = extra;
    }

    public YMUser getUser() {
        return user;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
