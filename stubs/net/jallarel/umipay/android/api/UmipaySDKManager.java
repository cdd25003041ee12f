/*
 * Stand-in for the channel's account and payment SDK (sign-in and billing), which is not available
 * here. Its answers come through the main looper after the call returns, as the channel's UI does.
 * Billing answers unpaid unless a test's own call set the next payment paid.
 */
package net.jallarel.umipay.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import net.zenvenix.base.core.lib.codec.HashUtil;

public class UmipaySDKManager {
    private static GameParamInfo gameParam;
    private static AccountCallbackListener accountListener;
    private static int nextLoginCode = 0;
    private static String nextLoginAccount = "player";
    private static boolean nextPaymentPaid = false;
    private static int nextExitAnswer = 4;

    /** The last role info, payment and account view request the channel received. */
    public static GameRolerInfo rolerInfo;
    public static UmipaymentInfo payment;
    public static boolean accountViewOpened;

    public static void initSDK(Context context, GameParamInfo param, final InitCallbackListener initListener,
                               AccountCallbackListener listener) {
        final boolean valid = !TextUtils.isEmpty(param.appId) && !TextUtils.isEmpty(param.appSecret);
        gameParam = valid ? param : null;
        accountListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                initListener.onSdkInitFinished(valid ? 0 : 1, valid ? "ok" : "empty app id or app secret");
            }
        });
    }

    /** For tests: the answer of the next login, and the account it signs in. */
    public static void setNextLogin(int code, String account) {
        nextLoginCode = code;
        nextLoginAccount = account;
    }

    /** For tests: the next payment is paid. */
    public static void setNextPaymentPaid() {
        nextPaymentPaid = true;
    }

    /** For tests: the button the next exit dialog answers with. */
    public static void setNextExitAnswer(int answer) {
        nextExitAnswer = answer;
    }

    public static void showLoginView(Activity activity) {
        final GameParamInfo param = gameParam;
        final AccountCallbackListener listener = accountListener;
        final int code = param == null ? -1 : nextLoginCode;
        final String account = nextLoginAccount;
        nextLoginCode = 0;
        nextLoginAccount = "player";
        post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    listener.onLogin(code, null);
                    return;
                }
                String openId = HashUtil.hash(param.appId + ":" + account);
                int ts = (int) (System.currentTimeMillis() / 1000);
                listener.onLogin(0, new GameUserInfo(openId, ts, HashUtil.hash(param.appId + openId + ts + param.appSecret)));
            }
        });
    }

    public static void logoutAccount(Activity activity, final Object params) {
        final AccountCallbackListener listener = accountListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout(0, params);
            }
        });
    }

    public static void setGameRolerInfo(Activity activity, int point, GameRolerInfo info) {
        rolerInfo = info;
    }

    public static void showAccountManagerView(Activity activity) {
        accountViewOpened = true;
    }

    public static void showPayView(Activity activity, UmipaymentInfo info, final PayCallbackListener listener) {
        payment = info;
        final int status = nextPaymentPaid ? 2 : 1;
        nextPaymentPaid = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPay(status);
            }
        });
    }

    public static void exitSDK(Activity activity, final ExitDialogCallbackListener listener) {
        final int answer = nextExitAnswer;
        nextExitAnswer = 4;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(answer);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
