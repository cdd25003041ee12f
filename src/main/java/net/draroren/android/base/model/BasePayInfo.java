/*
 * Holds the fields a payment and a charge share: the role, item name, description and the
 * callBackInfo string the game supplies. Extra JSON can be attached later through setExtraData.
 */
package net.draroren.android.base.model;

import org.json.JSONObject;

/**
 * What a payment and a charge share: the extra data the server sends with the order.
 */
public class BasePayInfo {
    protected YMGameRoleInfo roleInfo;
    protected String itemName;
    protected String desc;
    protected String callBackInfo;
    private JSONObject extraData;

    /**
     * Package-private, so only classes in this package, such as the two subclasses, can construct
     * it.
     */
    BasePayInfo(YMGameRoleInfo roleInfo, String itemName, String desc, String callBackInfo) {
        this.roleInfo = roleInfo;
        this.itemName = itemName;
        this.desc = desc;
        this.callBackInfo = callBackInfo;
    }

    public YMGameRoleInfo getYMGameRoleInfo() {
        return roleInfo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }
}
