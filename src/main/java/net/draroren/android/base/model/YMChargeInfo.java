/*
 * Adds a unit price and a default count to the shared payment fields; both are fixed at
 * construction and only read back.
 */
package net.draroren.android.base.model;

/**
 * A charge of defaultCount items at unitPrice each.
 */
public class YMChargeInfo extends BasePayInfo {
    /**
     * An int, so prices are whole units with no fraction.
     */
    private int unitPrice;
    private int defaultCount;

    public YMChargeInfo(YMGameRoleInfo roleInfo, int unitPrice, int defaultCount, String itemName, String desc, String callBackInfo) {
        super(roleInfo, itemName, desc, callBackInfo);
        this.unitPrice = unitPrice;
        this.defaultCount = defaultCount;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public int getDefaultCount() {
        return defaultCount;
    }
}
