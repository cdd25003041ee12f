/* Stand-in for the channel's account and payment SDK (sign-in and billing), which is not available here. */
package net.jallarel.umipay.android.api;

public class GameParamInfo {
    String appId;
    String appSecret;
    boolean testMode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
