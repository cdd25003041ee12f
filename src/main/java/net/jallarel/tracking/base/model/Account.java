/*
 * Holds an account's openId and type for tracking calls; toString gives the exact form the tests
 * match in logs.
 */
package net.jallarel.tracking.base.model;

public class Account {
    private String openId;
    private String type;

    public Account(String openId, String type) {
        this.openId = openId;
        this.type = type;
    }

    @Override
    public String toString() {
        return "Account{openId=" + openId + ", type=" + type + "}";
    }
}
