/* Stand-in for the channel's account and payment SDK (sign-in and billing), which is not available here. */
package net.jallarel.umipay.android.api;

public class GameUserInfo {
    private final String openId;
    private final int timestamp;
    private final String sign;

    GameUserInfo(String openId, int timestamp, String sign) {
        this.openId = openId;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    public String getOpenId() {
        return openId;
    }

    public int getTimestamp_s() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
