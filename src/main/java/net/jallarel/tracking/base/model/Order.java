/*
 * Holds one payment's order data for tracking. Only the order number can be read back; the other
 * fields show up only through toString. PayJobTest matches toString's exact text in the
 * onPaySuccess log.
 */
package net.jallarel.tracking.base.model;

public class Order {
    private String orderNum;
    private String itemName;
    private int count;
    private String desc;
    /**
     * In the tests, a 600-fen payment gives totalMoney 600, and for charges it is the unit price
     * times the count.
     */
    private int totalMoney;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    @Override
    public String toString() {
        return "Order{orderNum=" + orderNum + ", itemName=" + itemName + ", count=" + count
                + ", desc=" + desc + ", totalMoney=" + totalMoney + "}";
    }
}
