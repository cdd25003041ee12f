/*
 * Bridges the game's generic SDK adapter calls to the channel's UmipaySDKManager account and
 * payment SDK, and optionally to TeaAgent analytics. initSdk must run first, through initYmFxSDK,
 * because it creates the shared AccountCallback and PayCallback that login, logout and
 * onCreateOrder all use. Login opens the channel view, and the channel's onLogin result is
 * verified through PayManager.login. pay and charge first create a server order through
 * PayManager.createOrder, and the order data is then handed to the channel pay view. PayCallback
 * reports the outcome to the game and schedules an OrderQueryTask.
 */
package net.draroren.android;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

import net.jallarel.tracking.base.model.Order;
import net.jallarel.umipay.android.api.AccountCallbackListener;
import net.jallarel.umipay.android.api.ExitDialogCallbackListener;
import net.jallarel.umipay.android.api.GameParamInfo;
import net.jallarel.umipay.android.api.GameRolerInfo;
import net.jallarel.umipay.android.api.GameUserInfo;
import net.jallarel.umipay.android.api.InitCallbackListener;
import net.jallarel.umipay.android.api.PayCallbackListener;
import net.jallarel.umipay.android.api.UmipayFloatMenu;
import net.jallarel.umipay.android.api.UmipaySDKManager;
import net.jallarel.umipay.android.api.UmipaymentInfo;
import net.draroren.android.base.api.PayManager;
import net.draroren.android.base.api.SdkResult;
import net.draroren.android.base.config.ConfigReader;
import net.draroren.android.base.interfaces.OnResultCallback;
import net.draroren.android.base.interfaces.YMExitListener;
import net.draroren.android.base.interfaces.YMInitSDKListener;
import net.draroren.android.base.interfaces.YMPayResultListener;
import net.draroren.android.base.log.Logger;
import net.draroren.android.base.model.YMChargeInfo;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.model.YMPayInfo;
import net.draroren.android.base.sdk.ResultListenerHolder;
import net.draroren.android.base.sdk.YMSdkAdapter;
import net.draroren.android.base.tools.TaskScheduler;
import net.draroren.android.config.AppConfig;

import org.json.JSONObject;

public class YMGameSDKManager extends YMSdkAdapter {

    private AccountCallback accountCallback;
    private PayCallback payCallback;

    /**
     * Lazily created singleton, and getInstance is synchronized so two threads cannot build two
     * instances.
     */
    private static YMGameSDKManager instance;

    public synchronized static YMGameSDKManager getInstance() {
        if (instance == null) { instance = new YMGameSDKManager();}
        return instance;
    }

    @Override
    public int getSDKId() {/*返回渠道标识*/return 25;}

    /**
     * The app id and secret come from the ConfigReader map and are cast to String, so a non-String
     * config value throws ClassCastException. Both callbacks are created here before initSDK
     * receives accountCallback, so they exist before any login or pay path can reach them.
     */
    private void initSdk(final Activity activity) {
        //必填参数
        GameParamInfo gameParam = new GameParamInfo();
        gameParam.setAppId((String) ConfigReader.getInstance(activity).getConfig().get("appid"));
        gameParam.setAppSecret((String) ConfigReader.getInstance(activity).getConfig().get("appsecret"));

        //如果测试sdk，打开开关,正式发布上线需要关闭开关
        gameParam.setTestMode(false);

        accountCallback = new AccountCallback(activity);
        payCallback = new PayCallback(activity);

        //传入activity
        UmipaySDKManager.initSDK(activity, gameParam, new InitCallbackListener() {
            @Override
            public void onSdkInitFinished(int initErrno, String initErrMsg) {
                // Only errno 0 counts as success, and both outcomes are only logged. No listener
                // is notified from here.
                if (initErrno == 0) {
                    Logger.info("ymfxsdk_", YMGameSDKManager.class, "初始化偶玩SDK成功");
                } else {
                    Logger.info("ymfxsdk_", YMGameSDKManager.class, "初始化偶玩SDK失败：code " + initErrno + ", msg " + initErrMsg);
                }
            }
        }, accountCallback);
    }

    /**
     * Copies the game role fields one to one into the channel's role object and forwards
     * loginOrPayPoint unchanged.
     */
    private void setRoleInfo(Activity activity, int loginOrPayPoint, YMGameRoleInfo gameRoleInfo) {
        // 调用前提：必须已初始化且登录后再调用
        GameRolerInfo rolerInfo = new GameRolerInfo();
        rolerInfo.setRoleId(gameRoleInfo.getRoleId()); //游戏角色ID
        rolerInfo.setRoleLevel(gameRoleInfo.getRoleLevel()); //游戏角色等级
        rolerInfo.setRoleName(gameRoleInfo.getRoleName()); //游戏角色名称
        rolerInfo.setServerId(gameRoleInfo.getSvrid()); //服务器ID
        rolerInfo.setServerName(gameRoleInfo.getSvrName()); //服务器名称
        UmipaySDKManager.setGameRolerInfo(activity, loginOrPayPoint, rolerInfo);
    }

    private void channelLogin(Activity activity, Object loginParams) {
        // The params are stored before the login view opens, so the later onLogin dispatch can
        // hand the same object back with its result.
        accountCallback.setLoginParams(loginParams);
        // 调用前提：必须已初始化再调用
        if (accountCallback.isLoggedIn()) {
            // 如果已登录，需要登出
            UmipaySDKManager.logoutAccount(activity, loginParams);
            // The flag is cleared locally as well as through logoutAccount, so isLoggedIn reads
            // false while the new login view is shown.
            accountCallback.setLoggedIn(false);
        }
        UmipaySDKManager.showLoginView(activity);
    }

    private void channelLogout(Activity activity, Object logoutParams) {
        // The params are stored before logging out. onLogout acts only when loggedIn is set and
        // status is 0; otherwise the logout is ignored.
        accountCallback.setLoginParams(logoutParams);
        // 调用前提：必须已初始化且登录后再调用
        UmipaySDKManager.logoutAccount(activity, logoutParams);
    }

    /**
     * Tracks login state and the caller's params between the channel's asynchronous account
     * callbacks and the adapter's result dispatch.
     */
    class AccountCallback implements AccountCallbackListener {

        private boolean loggedIn;
        private Activity activity;
        private Object loginParams;

        AccountCallback(Activity activity) {
            this.activity = activity;
            this.loggedIn = false;
            this.loginParams = null;
        }

        /**
         * Delegates to the one-argument constructor; the order argument is not stored.
         */
        AccountCallback(Activity activity, Order order) {
            this(activity);
        }

        public void setLoginParams(Object params) {
            loginParams = params;
        }

        public void setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        public boolean isLoggedIn() {
            return loggedIn;
        }

        @Override
        public void onLogin(int retCode, GameUserInfo user) {
            if (retCode == 0 /*成功*/ && user != null) {
                //获取用户信息
                String openid = user.getOpenId(); //用户ID
                int ts = user.getTimestamp_s();
                String sign = user.getSign();

                // JSON put failures are logged and swallowed, so login still proceeds with
                // whatever fields were added.
                JSONObject jsonSign = new JSONObject();
                try {
                    jsonSign.put("openid", openid);
                    jsonSign.put("ts", ts);
                    jsonSign.put("sign", sign);
                    jsonSign.put("register_type", "jallarel");
                } catch (Throwable t) {
                    Logger.error("jsonobject_", YMGameSDKManager.class, t);
                }

                // The flag is set as soon as the channel reports success, before PayManager.login
                // returns, so onCreateOrder already sees the user as logged in.
                this.loggedIn = true;

                if (AppConfig.getInstance(activity).enableTea)
                    TeaAgent.setUserUniqueID(openid);

                // Request type 1 is sent to PayManager along with the channel's openid, timestamp
                // and sign. Its result is dispatched together with the params saved by
                // setLoginParams.
                PayManager.getInstance().login(this.activity, 1, jsonSign, new OnResultCallback() {
                    @Override
                    public void onResult(SdkResult ret) {
                        YMGameSDKManager.this.dispatchResult(AccountCallback.this.activity, ret, loginParams);
                    }
                });
            } else {
                // 登录失败
                SdkResult r = new SdkResult();
                // Failure is reported as code 503 with request type 1281. The message carries the
                // channel code; for example, retCode -1 gives "code: -1".
                r.setCode(503);
                r.setData(null);
                r.setMessage("code: " + retCode);
                r.setRequestType(1281);
                // Dispatch happens before loginParams is cleared. Reversing these steps would hand
                // null params to the result listener.
                YMGameSDKManager.this.dispatchResult(activity, r, loginParams);

                // 登录失败时，需要重置登录标记为false，并清除缓存的登录参数
                this.loggedIn = false;
                this.loginParams = null;
            }
        }

        @Override
        public void onLogout(int status, Object logoutParams) {
            // Both conditions must hold, so a failed logout or one arriving when not logged in
            // changes no state. The TeaAgent user id is also cleared when Tea is enabled.
            if (loggedIn && status==0) {
                if (AppConfig.getInstance(activity).enableTea)
                    TeaAgent.setUserUniqueID(null);
                ResultListenerHolder.getUserListener().onLogout(logoutParams);
                this.loginParams = null;
                this.loggedIn = false;
            }
        }
    }

    /**
     * Chooses the order request by runtime type, and an object of neither type creates no order. A
     * YMPayInfo is sent with type 1 and its total. A YMChargeInfo is sent with type 0 and unit
     * price times default count; for example, 100 × 6 = 600.
     */
    private void dispatchPayment(final Activity activity, final Object payInfo) {
        if (payInfo instanceof YMPayInfo) {

            YMPayInfo ymPayInfo = (YMPayInfo) payInfo;

            final YMGameRoleInfo gameRoleInfo = ymPayInfo.getYMGameRoleInfo();

            PayManager.getInstance().createOrder(activity, 1, ymPayInfo.getTotal(), gameRoleInfo.getSvrid(),
                    ymPayInfo.getCallBackInfo(), gameRoleInfo.getRoleId(), gameRoleInfo.getRoleName(), gameRoleInfo.getRoleLevel(), gameRoleInfo.getBalance(),
                    ymPayInfo.getDesc(), new OnResultCallback() {
                        @Override
                        public void onResult(final SdkResult ret) {
                            // The original payInfo object is passed on, not the cast reference.
                            YMGameSDKManager.this.dispatchResult(activity, ret, payInfo);
                        }
                    });

        }

        if (payInfo instanceof YMChargeInfo) {

            YMChargeInfo ymChargeInfo = (YMChargeInfo) payInfo;

            final YMGameRoleInfo gameRoleInfo = ymChargeInfo.getYMGameRoleInfo();

            PayManager.getInstance().createOrder(activity, 0, (ymChargeInfo.getUnitPrice() * ymChargeInfo.getDefaultCount()), gameRoleInfo.getSvrid(),
                    ymChargeInfo.getCallBackInfo(), gameRoleInfo.getRoleId(), gameRoleInfo.getRoleName(), gameRoleInfo.getRoleLevel(), gameRoleInfo.getBalance(),
                    ymChargeInfo.getDesc(), new OnResultCallback() {

                @Override
                public void onResult(final SdkResult ret) {
                    YMGameSDKManager.this.dispatchResult(activity, ret, payInfo);
                }
            });

        }
    }

    /**
     * Receives the channel's pay result for the order most recently stored by onCreateOrder.
     */
    class PayCallback implements PayCallbackListener {
        private Activity activity;
        private Order order;

        public PayCallback(Activity activity) {
            this.activity = activity;
        }

        public void setOrder(Order order) {
            this.order = order;
        }

        @Override
        public void onPay(int status) {
            // Only status 2 is treated as success. It schedules an OrderQueryTask for the stored
            // order with arguments 60 * 1000L, 10 and false, then reports code 0 to the game. Any
            // other status reports code 1. Both paths skip the report when no listener is
            // registered.
            if (status == 2) {
                TaskScheduler.getInstance(activity).schedule(YMGameSDKManager.this.new OrderQueryTask(activity, order), 60 * 1000L, 10, false);

                YMPayResultListener ymPayResultListener = ResultListenerHolder.getPayResultListener();
                if (ymPayResultListener != null) {
                    ymPayResultListener.onPayResult(0, "支付成功");
                }
            } else {
                // 支付失败
                YMPayResultListener ymPayResultListener = ResultListenerHolder.getPayResultListener();
                if (ymPayResultListener != null) {
                    ymPayResultListener.onPayResult(1, "支付失败");
                }
            }
        }
    }

    /**
     * When enableTea is set, TeaAgent is initialised once at application start with the name,
     * channel and app id from AppConfig. The values are logged first.
     */
    @Override
    public void appOnCreate(Context applicationContext) {
        super.appOnCreate(applicationContext);

        if (AppConfig.getInstance(applicationContext).enableTea) {
            String appName = AppConfig.getInstance(applicationContext).appName;
            String channel = AppConfig.getInstance(applicationContext).channel;
            int appId = AppConfig.getInstance(applicationContext).appId;
            Logger.info("ymfxsdk_", YMGameSDKManager.class, "Init TeaAgent: appName=" + appName + ", channel=" + channel + ", appId=" + appId);
            TeaAgent.init(TeaConfigBuilder.create(applicationContext)
                    .setAppName(appName)
                    .setChannel(channel)//渠道
                    .setAid(appId)//appid
                    .createTeaConfig());
        }
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Resume and pause are forwarded to TeaAgent only when enableTea is set, matching the init
        // in appOnCreate.
        if (AppConfig.getInstance(activity).enableTea)
            TeaAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (AppConfig.getInstance(activity).enableTea)
            TeaAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The floating menu is cancelled before the base class handles the destroy.
        UmipayFloatMenu.getInstance().cancel(activity);
        super.onDestroy(activity);
    }

    @Override
    public boolean showToolBar(Activity activity) {
        // The float menu is created before it is shown, and the method always returns true.
        UmipayFloatMenu.getInstance().create(activity);
        UmipayFloatMenu.getInstance().show(activity);
        return true;
    }

    @Override
    public boolean hideToolBar(Activity activity) {
        UmipayFloatMenu.getInstance().hide(activity);
        return true;
    }

    @Deprecated
    @Override
    public void initYmFxSDK(final Activity activity, String appId, String appSecret, boolean testMode, YMInitSDKListener ymInitSDKListener) {
        super.initYmFxSDK(activity, appId, appSecret, testMode, ymInitSDKListener);
        initSdk(activity);
    }

    @Override
    public void charge(Activity activity, YMChargeInfo chargeInfo, YMPayResultListener payResultListener) {
        super.charge(activity, chargeInfo, payResultListener);
        // Both payment entry points register the listener via super, set up the inner SDK with a
        // loading text, and then start order creation.
        setupInnerSdk(activity, "Loading...");

        dispatchPayment(activity, chargeInfo);
    }

    @Override
    public void pay(Activity activity, YMPayInfo payInfo, YMPayResultListener payResultListener) {
        super.pay(activity, payInfo, payResultListener);
        setupInnerSdk(activity, "Loading...");

        dispatchPayment(activity, payInfo);
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public boolean isSupportEnterUserCenter() {
        return true;
    }

    @Override
    public void enterUserCenter(Activity activity) {
        // 调用前提：必须已初始化且登录后再调用
        UmipaySDKManager.showAccountManagerView(activity);
    }

    @Override
    public void login(Activity activity, Object loginParams) {
        this.channelLogin(activity, loginParams);
    }

    @Override
    public void logout(Activity activity, Object logoutParams) {
        this.channelLogout(activity, logoutParams);
    }

    @Override
    public void exit(final Activity activity, final YMExitListener exitListener) {
        UmipaySDKManager.exitSDK(activity, new ExitDialogCallbackListener() {
            @Override
            public void onExit(int exitCode) {
                // Exit codes 4 and 5 map to 4 for the game; every other code maps to 3.
                if (exitCode == 4 || exitCode == 5) {
                    exitListener.onHas3rdExiterProvide(4);
                } else {
                    exitListener.onHas3rdExiterProvide(3);
                }
            }
        });
    }

    @Override
    public void setExtData(Activity activity, int loginOrPayPoint, YMGameRoleInfo gameRoleInfo) {
        super.setExtData(activity, loginOrPayPoint, gameRoleInfo);

        // At point 1 the toolbar is shown before the role info is passed to the channel.
        if (loginOrPayPoint == 1) {
            this.showToolBar(activity);
        }

        this.setRoleInfo(activity, loginOrPayPoint, gameRoleInfo);
    }

    @Override
    public void onCreateOrder(Activity activity, Object payInfo, String orderId, final String orderName, String errorMsg) {
        // The login check only shows a toast; the order flow below still runs.
        initInnerSdk();
        if (!accountCallback.isLoggedIn()) {
            showToast(activity, "请先登陆");
        }

        // TextUtils.isEmpty also treats null as empty. A missing id or name is reported as pay
        // result 1, and the method returns before any pay view opens.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(orderName)) {
            showToast(activity, "创建订单失败");
            Logger.info("ymfxsdk_", YMGameSDKManager.class, "创建订单失败:" + errorMsg);
            ResultListenerHolder.getPayResultListener().onPayResult(1, "创建订单失败");
            return;
        }

        Order order = new Order();
        // Service type 1 matches the type 1 order created for YMPayInfo in dispatchPayment. The
        // channel gets the total divided by 100, so 600 becomes 6, while the Order keeps the
        // undivided total. The server order name goes into the custom info.
        if (payInfo instanceof YMPayInfo) {
            final YMPayInfo ymPayInfo = (YMPayInfo)payInfo;
            YMGameRoleInfo gameRoleInfo = ymPayInfo.getYMGameRoleInfo();

            UmipaymentInfo umipaymentInfo = new UmipaymentInfo();
            umipaymentInfo.setServiceType(1);
            umipaymentInfo.setPayMoney(ymPayInfo.getTotal() / 100); //道具金额
            umipaymentInfo.setDesc(ymPayInfo.getItemName());//道具描述
            umipaymentInfo.setTradeno(orderId);

            umipaymentInfo.setRoleGrade(gameRoleInfo.getRoleLevel()); //角色等级
            umipaymentInfo.setRoleId(gameRoleInfo.getRoleId());	//角色ID
            umipaymentInfo.setRoleName(gameRoleInfo.getRoleName());	//角色名称
            umipaymentInfo.setServerId(gameRoleInfo.getSvrid());	//服务器ID

            umipaymentInfo.setCustomInfo(orderName);  //回调透传信息

            order.setOrderNum(orderId);
            order.setItemName(ymPayInfo.getItemName());
            order.setCount(ymPayInfo.getCount());
            order.setDesc(ymPayInfo.getDesc());
            order.setTotalMoney(ymPayInfo.getTotal());

            // The order is stored before showPayView, so onPay schedules its query task for this
            // order. A later order replaces it in the shared callback.
            payCallback.setOrder(order);
            UmipaySDKManager.showPayView(activity, umipaymentInfo, payCallback);
        }

        // Service type 0 matches the charge order created in dispatchPayment. The channel gets a
        // count instead of a money amount and the game's callback info as custom info. The Order
        // total is recomputed as unit price times default count, for example 100 × 6 = 600.
        if (payInfo instanceof YMChargeInfo) {
            final YMChargeInfo ymChargeInfo = (YMChargeInfo)payInfo;
            YMGameRoleInfo gameRoleInfo = ymChargeInfo.getYMGameRoleInfo();

            UmipaymentInfo umipaymentInfo = new UmipaymentInfo();
            umipaymentInfo.setServiceType(0);
            umipaymentInfo.setAmount(ymChargeInfo.getDefaultCount()); //道具数量
            umipaymentInfo.setTradeno(orderId);

            umipaymentInfo.setRoleGrade(gameRoleInfo.getRoleLevel()); //角色等级
            umipaymentInfo.setRoleId(gameRoleInfo.getRoleId());   //角色ID
            umipaymentInfo.setRoleName(gameRoleInfo.getRoleName());	//角色名称
            umipaymentInfo.setServerId(gameRoleInfo.getSvrid());	//服务器ID

            umipaymentInfo.setCustomInfo(ymChargeInfo.getCallBackInfo());  //回调透传信息

            order.setOrderNum(orderId);
            order.setItemName(ymChargeInfo.getItemName());
            order.setCount(ymChargeInfo.getDefaultCount());
            order.setDesc(ymChargeInfo.getDesc());
            order.setTotalMoney(ymChargeInfo.getUnitPrice() * ymChargeInfo.getDefaultCount());

            payCallback.setOrder(order);
            UmipaySDKManager.showPayView(activity, umipaymentInfo, payCallback);
        }
    }
}
