/*
 * Payment variant of BasePayInfo with a fixed total and an item count, both immutable after
 * construction.
 */
package net.draroren.android.base.model;

/**
 * A payment of a fixed total, in fen.
 */
public class YMPayInfo extends BasePayInfo {
    /**
     * Whole fen as an int; for example, 600 for six yuan.
     */
    private int total;
    private int count;

    public YMPayInfo(YMGameRoleInfo roleInfo, int total, int count, String itemName, String desc, String callBackInfo) {
        super(roleInfo, itemName, desc, callBackInfo);
        this.total = total;
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public int getCount() {
        return count;
    }
}
