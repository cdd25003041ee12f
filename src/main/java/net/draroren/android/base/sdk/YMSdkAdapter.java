/*
 * Provides the base adapter for the game SDK. It forwards application and activity lifecycle calls
 * to OwTrackingSdk and starts initialization, ext-data upload and order-status queries through
 * PayManager. dispatchResult routes each asynchronous SdkResult by its request type and turns it
 * into listener callbacks. Every handler expects a JSON body whose "c" is 0 on success, with "m"
 * as the message and "d" as the payload, and most report failures as "message:code". initYmFxSDK
 * must run first because it stores the init listener and appContext, and setUserListener must run
 * before a login result arrives. Shared state lives in ResultListenerHolder, LoginUserManager and
 * the updateDialog field, which the update download callbacks also drive.
 */
package net.draroren.android.base.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.bun.miitmdid.core.JLibrary;

import net.basekit.android.lib.config.keys.AppKeyStore;
import net.basekit.android.lib.utils.http.download.listener.INetResultListener;
import net.basekit.android.lib.utils.http.download.status.DownloadStatus;
import net.zenvenix.base.core.lib.component.storage.cache.CacheEntry;
import net.basekit.android.lib.utils.json.JsonUtils;
import net.jallarel.tracking.OwTrackingSdk;
import net.jallarel.tracking.base.model.Account;
import net.jallarel.tracking.base.model.Order;
import net.jallarel.tracking.base.model.RoleInfo;
import net.draroren.android.base.api.PayManager;
import net.draroren.android.base.api.SdkResult;
import net.draroren.android.base.app.ApplicationHolder;
import net.draroren.android.base.config.ConfigReader;
import net.draroren.android.base.global.GlobalConfig;
import net.draroren.android.base.inner.InnerSdk;
import net.draroren.android.base.log.Logger;
import net.draroren.android.base.model.BasePayInfo;
import net.draroren.android.base.model.LoginUser;
import net.draroren.android.base.model.UpdateInfo;
import net.draroren.android.base.tools.AppInitHelper;
import net.draroren.android.base.tools.CrashReporter;
import net.draroren.android.base.tools.TaskScheduler;
import net.draroren.android.base.interfaces.OnResultCallback;
import net.draroren.android.base.interfaces.YMAntiAddictionQueryListerner;
import net.draroren.android.base.interfaces.YMExitListener;
import net.draroren.android.base.interfaces.YMGameSDKManagerInterface;
import net.draroren.android.base.interfaces.YMInitSDKListener;
import net.draroren.android.base.interfaces.YMPayResultListener;
import net.draroren.android.base.interfaces.YMUserListener;
import net.draroren.android.base.model.YMChargeInfo;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.model.YMPayInfo;
import net.draroren.android.base.model.YMUser;

import org.json.JSONObject;

/**
 * Implementing INetResultListener lets the update dialog register this adapter with UpdateManager
 * as its download listener; the download callbacks further down then move updateDialog's progress
 * bar and install the downloaded APK.
 */
public abstract class YMSdkAdapter implements INetResultListener,YMGameSDKManagerInterface {

    /**
     * Filled lazily by setupInnerSdk and reset by initInnerSdk; it stays null until setupInnerSdk
     * has run.
     */
    public InnerSdk innerSdk;

    /**
     * Created by handleInitResult only for a type-2 update; the download callbacks null-check it
     * and touch it only while it is showing.
     */
    public ProgressDialog updateDialog;

    /**
     * Set by initYmFxSDK to the application context and later handed to UpdateManager.installApk
     * by onDownloadSuccess.
     */
    public Context appContext;

    /**
     * Read only by the four-argument initYmFxSDK, so setTestMode has to be called before that
     * overload for the flag to take effect.
     */
    private boolean testMode = false;

    /**
     * Sentinel that normalizeType returns for role event types that must not be forwarded to
     * tracking; setExtData compares against it.
     */
    private final int defaultCode = 999;

    /**
     * Resets the InnerSdk held in the field; if setupInnerSdk has not created one yet, this does
     * nothing.
     */
    protected void initInnerSdk() {
        if (innerSdk != null) {
            innerSdk.reset();
        }
    }

    /**
     * Routes an asynchronous SdkResult to its handler by request type: 1280 goes to init, 1281 to
     * login, 1282 to order creation, 1283 to ext data and 1296 to order query; a null result and
     * unknown types are dropped silently. userData is passed through untouched, so the login
     * handler can return it to the listener and the order handlers can cast it to their own type.
     */
    protected void dispatchResult(final Activity activity, SdkResult result, Object userData) {
        if (result != null) {
            switch (result.getRequestType()) {
                case 1280:
                    handleInitResult(activity, result);
                    break;
                case 1281:
                    resetThenLogin(activity, result, userData);
                    break;
                case 1282:
                    handleCreateOrderResult(activity, result, userData);
                    break;
                case 1283:
                    handleSetExtDataResult(result);
                    break;
                case 1296:
                    handleOrderQueryResult(activity, result, userData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only logs and reports the outcome of an ext-data upload; no listener is notified. A missing
     * body or a non-zero transport code goes to CrashReporter under tag HSEDR, while a body whose
     * "c" is non-zero is only logged, e.g. "set extdata fail (bad role:3)".
     */
    private void handleSetExtDataResult(SdkResult result) {
        if (result == null) {
            return;
        }
        if (result.getData() == null) {
            Logger.info("ymfxsdk_", YMSdkAdapter.class, "set extdata fail (" + result.getMessage() + ":" + result.getCode() + ")");
            if (CrashReporter.enabled) {
                CrashReporter.getInstance().reportError("HSEDR", "set extdata fail (" + result
                        .getMessage() + ":" + result.getCode() + ")");
            }
        } else {
            try {
                if (result.getCode() == 0) {
                    JSONObject jsonObject = result.getData();
                    // A missing "c" defaults to 1, so a body without a code is treated as a
                    // failure, the same convention every handler below uses.
                    int code = JsonUtils.getInt(jsonObject, "c", 1);
                    if (code == 0) {
                        Logger.info("ymfxsdk_", YMSdkAdapter.class, "set extdata success");
                    } else {
                        String msg = JsonUtils.getString(jsonObject, "m", null);
                        code = JsonUtils.getInt(jsonObject, "c", 1);
                        Logger.info("ymfxsdk_", YMSdkAdapter.class,
                                "set extdata fail (" + msg + ":" + code + ")");
                    }
                } else {
                    Logger.info("ymfxsdk_", YMSdkAdapter.class,
                            "set extdata fail (" + result.getMessage() + ":" + result.getCode() + ")");
                    if (CrashReporter.enabled) {
                        CrashReporter.getInstance().reportError("HSEDR", "set extdata fail (" + result
                                .getMessage() + ":" + result.getCode() + ")");
                    }
                }
            } catch (Throwable t) {
                // Parsing errors are logged and reported instead of rethrown, so a malformed body
                // never escapes the PayManager callback.
                Logger.error("manager_", YMSdkAdapter.class, t);
                if (CrashReporter.enabled) {
                    CrashReporter.getInstance().reportException(t);
                }

            }
        }
    }

    /**
     * Builds the tracking Account from the stored login: the user's openId plus "register_type"
     * from the login extra JSON, defaulting to an empty string. It reads LoginUserManager, so a
     * LoginUser must have been stored by handleLoginResult before any caller uses it.
     */
    private Account buildAccount() {
        LoginUser loginUser = LoginUserManager.getInstance().getLoginUser();
        String openId = loginUser.getUser().getOpenId();
        String type = JsonUtils.getString(loginUser.getExtra(), "register_type", "");
        return new Account(openId,type);
    }

    // Maps the game's role event type to the tracking event type; defaultCode means not tracked.
    private int normalizeType(int type) {
        int normalize = defaultCode;
        // Only types 1, 2 and 3 pass through unchanged. For example, 2 yields 2, while 5 yields
        // defaultCode, so setExtData skips tracking for it but still uploads it.
        switch (type){
            case 1:
                normalize = 1;
                break;
            case 2:
                normalize = 2;
                break;
            case 3:
                normalize = 3;
                break;
        }
        return normalize;
    }

    /**
     * Resets the InnerSdk singleton fetched for this activity before parsing, so the reset happens
     * for successful and failed logins alike.
     */
    private void resetThenLogin(Activity activity, SdkResult result, Object userData) {
        InnerSdk.getInstance(activity).reset();
        handleLoginResult(activity, result, userData);
    }

    /**
     * Turns an order-creation result into an onCreateOrder call. On success, orderNum and payUrl
     * carry the server's "order_id" and "callback" and msg is null. On failure, both are null and
     * msg explains why. A null result passes null for all three.
     */
    private void handleCreateOrderResult(Activity activity, SdkResult result, Object data) {
        if (result == null) {
            onCreateOrder(activity, data, null, null, null);
        } else if (result.getData() == null) {
            // Without a body, the transport message and code are joined, e.g. message "timeout"
            // with code -2 gives "timeout:-2", and the same text goes to CrashReporter under HCOR.
            int code = result.getCode();
            String msg = result.getMessage();
            onCreateOrder(activity, data, null, null, msg + ":" + code);
            if (CrashReporter.enabled) {
                CrashReporter.getInstance().reportError("HCOR", msg + ":" + code);
            }
        } else {
            try {
                if (result.getCode() == 0) {
                    JSONObject jsonObject = result.getData();
                    //code
                    int code = JsonUtils.getInt(jsonObject, "c", 1);
                    if (code == 0) {
                        JSONObject orderJson = JsonUtils.getJSONObject(jsonObject, "d", null);
                        //order
                        String orderId = JsonUtils.getString(orderJson, "order_id", null);
                        String callback = JsonUtils.getString(orderJson, "callback", null);
                        // On success, data has to be a BasePayInfo: the "extra" string is
                        // converted to JSON and stored on it before onCreateOrder sees it. Any
                        // other object type makes the cast throw, which ends in the internal-error
                        // callback below.
                        String extra = JsonUtils.getString(orderJson, "extra", null);
                        ((BasePayInfo) data).setExtraData(JsonUtils.toJson(extra));
                        onCreateOrder(activity, data, orderId, callback, null);
                    } else {
                        String msg = JsonUtils.getString(jsonObject, "m", null);
                        //code
                        code = JsonUtils.getInt(jsonObject, "c", 1);
                        onCreateOrder(activity, data, null, null, msg + ":" + code);
                    }
                } else {
                    String message = result.getMessage() + ":" + result.getCode();
                    onCreateOrder(activity, data, null, null, message);
                    if (CrashReporter.enabled) {
                        CrashReporter.getInstance().reportError("HCOR", message);
                    }

                }
            } catch (Throwable t) {
                Logger.error("manager_", YMSdkAdapter.class, t);
                if (CrashReporter.enabled) {
                    CrashReporter.getInstance().reportException(t);
                }
                // Any exception, from a failed cast, JSON conversion or the hook itself, produces
                // a failure callback with a fixed internal-error message, so the caller still
                // hears about the order.
                onCreateOrder(activity, data, null, null, "内部错误");
            }
        }
    }

    /**
     * Reports a login result to the listener registered through setUserListener, which is a
     * UserListenerWrapper. With no listener the result is only logged. A null result fails with an
     * empty message. Other failures carry "message:code", either from the transport or from the
     * body's "m" and "c".
     */
    protected void handleLoginResult(Activity activity, SdkResult result, Object userdata) {
        if (ResultListenerHolder.getUserListener() == null) {
            Logger.info("ymfxsdk_", YMSdkAdapter.class, "YMUserListener is null");
        } else if (result == null) {
            ResultListenerHolder.getUserListener().onLoginFailed("", userdata);
        } else if (result.getData() == null) {
            ResultListenerHolder.getUserListener().onLoginFailed(result.getMessage() + ":" + result.getCode(), userdata);
            if (CrashReporter.enabled) {
                CrashReporter.getInstance().reportError("HLR", result.getMessage() + ":" + result.getCode());
            }

        } else {
            try {
                if (result.getCode() == 0) {
                    JSONObject jsonObject = result.getData();
                    //code
                    int code = JsonUtils.getInt(jsonObject, "c", 1);
                    if (code == 0) {
                        // The "d" object carries uid, openid, session, token, sdk_name, username,
                        // channel and new_user. Missing strings become null, a missing uid becomes
                        // 0 and a missing new_user becomes false.
                        JSONObject dataJson = JsonUtils.getJSONObject(jsonObject, "d", null);
                        //uid
                        int uid = JsonUtils.getInt(dataJson, "uid", 0);
                        //openid
                        String openId = JsonUtils.getString(dataJson, "openid", null);
                        if (CrashReporter.enabled) {
                            // The openId is attached to crash reports as the user id only when
                            // CrashReporter was enabled in appOnCreate.
                            CrashReporter.getInstance().setUserId(openId);
                        }
                        //session
                        String session = JsonUtils.getString(dataJson, "session", null);
                        //token
                        String token = JsonUtils.getString(dataJson, "token", null);
                        //sdk_name
                        String sdkName = JsonUtils.getString(dataJson, "sdk_name", null);
                        //username
                        String username = JsonUtils.getString(dataJson, "username", null);
                        //channel
                        String channelId = JsonUtils.getString(dataJson, "channel", null);
                        //new_user
                        boolean isNewUser = JsonUtils.getBoolean(dataJson, "new_user", false);
                        final YMUser ymUser = new YMUser(openId, session, token, sdkName, username, isNewUser);
                        LoginUser loginUser = new LoginUser(uid, ymUser, JsonUtils.toJson(channelId));
                        // The user is stored before the listener is notified because the wrapper's
                        // onLoginSuccess calls buildAccount, which reads this LoginUser back to
                        // build the tracking Account.
                        LoginUserManager.getInstance().setLoginUser(loginUser);
                        ResultListenerHolder.getUserListener().onLoginSuccess(ymUser, userdata);

                    } else {
                        //code
                        code = JsonUtils.getInt(jsonObject, "c", 1);
                        //message
                        String msg = JsonUtils.getString(jsonObject, "m", null);
                        ResultListenerHolder.getUserListener().onLoginFailed(msg + ":" + code, userdata);

                    }
                } else {
                    ResultListenerHolder.getUserListener().onLoginFailed(result.getMessage() + ":" + result.getCode(), userdata);

                }
            } catch (Throwable t) {
                Logger.error("manager_", YMSdkAdapter.class, t);
                if (CrashReporter.enabled) {
                    CrashReporter.getInstance().reportException(t);
                }
                // A parsing failure still reaches the game as a failed login with a fixed
                // internal-error message, keeping the listener informed.
                ResultListenerHolder.getUserListener().onLoginFailed("内部错误", userdata);

            }

        }
    }

    /**
     * Ends initialization by calling onInitFinish with 0 for success and 1 for failure. Failure
     * text joins message and code with no separator, e.g. "timeout" and -2 give "timeout-2". A
     * successful body whose "d" has a non-empty "update" string starts update handling. Type 2
     * shows a blocking dialog and leaves onInitFinish to its neutral button, while any other type
     * finishes successfully at once.
     */
    private void handleInitResult(final Activity activity, SdkResult result) {
        if (result == null) {
            // The init listener is read from ResultListenerHolder, where initYmFxSDK stored it
            // before starting PayManager.
            ResultListenerHolder.getInitListener().onInitFinish(1, "unknown");
        } else if (result.getData() == null) {
            Logger.info("ymfxsdk_", YMSdkAdapter.class, "Init fail (" + result.getMessage() + ":" + result.getCode() + ")");
            if (CrashReporter.enabled) {
                CrashReporter.getInstance().reportError("HIR", "Init fail (" + result.getMessage() + ":" + result.getCode() + ")");
            }
            ResultListenerHolder.getInitListener().onInitFinish(1, result.getMessage() + result.getCode());
        } else {
            try {
                if (result.getCode() == 0) {
                    JSONObject jsonObject = result.getData();
                    //code
                    int code = JsonUtils.getInt(jsonObject, "c", 1);
                    if (code == 0) {
                        Logger.info("ymfxsdk_", YMSdkAdapter.class, "Init success");
                        JSONObject dataJson = JsonUtils.getJSONObject(jsonObject, "d", null);
                        if (dataJson != null) {
                            //update
                            String updateInfo = JsonUtils.getString(dataJson, "update", null);
                            Logger.info("ymfxsdk_", YMSdkAdapter.class, "Init Update info: " + updateInfo);
                            // "update" is itself a JSON string and is parsed a second time.
                            // Malformed text makes new JSONObject throw, which the outer catch
                            // turns into an init failure.
                            if (!TextUtils.isEmpty(updateInfo)) {
                                // 处理更新
                                JSONObject updateJson = new JSONObject(updateInfo);
                                //message
                                String msg = JsonUtils.getString(updateJson, "msg", null);
                                //type
                                int type = JsonUtils.getInt(updateJson, "type", -1);
                                //force
                                boolean forceStatus = JsonUtils.getInt(updateJson, "force", 0) == 1;
                                //url
                                String url = JsonUtils.getString(updateJson, "url", null);
                                //weburl
                                final String weburl = JsonUtils.getString(updateJson, "weburl", null);
                                //title
                                String title = JsonUtils.getString(updateJson, "title", null);
                                //description
                                String description = JsonUtils.getString(updateJson, "description", null);
                                //version
                                String version = JsonUtils.getString(updateJson, "version", null);

                                // Only type 2 gets the dialog; e.g. type 1 goes straight to
                                // onInitFinish(0) with the type appended to the message.
                                if (type == 2) {
                                    final UpdateInfo currentUpdateInfo = new UpdateInfo(msg, type, forceStatus, url, weburl, title, description, version);
                                    // Kept in the field so the download callbacks can move its bar
                                    // between 0 and the maximum of 100. It is non-cancelable and
                                    // ignores outside touches, so only the buttons close it.
                                    updateDialog = new ProgressDialog(activity);
                                    updateDialog.setCancelable(false);
                                    updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    updateDialog.setIndeterminate(false);
                                    updateDialog.setMax(100);
                                    updateDialog.setTitle(title);
                                    updateDialog.setMessage(msg);
                                    // The neutral button is labelled skip for an optional update
                                    // and cancel for a forced one; what it does is attached after
                                    // show() according to the same flag.
                                    if (!forceStatus) {
                                        updateDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "跳过", (DialogInterface.OnClickListener) null);
                                    } else {
                                        updateDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", (DialogInterface.OnClickListener) null);
                                    }
                                    updateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "下载更新", (DialogInterface.OnClickListener) null);
                                    updateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "浏览器下载", (DialogInterface.OnClickListener) null);
                                    updateDialog.setCanceledOnTouchOutside(false);
                                    updateDialog.show();
                                    // Real handlers are set on the button views after show(), when
                                    // those views exist. Replacing the view listener also stops
                                    // the default dismiss-on-click, so the dialog stays up to show
                                    // download progress.
                                    updateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // This adapter is registered as download listener
                                                // before any download starts, so progress and
                                                // completion arrive in onDownloadProgressUpdate and
                                                // onDownloadSuccess.
                                                UpdateManager.getInstance(activity).setDownloadListener(YMSdkAdapter.this);
                                                showToast(activity, "开始下载更新");
                                                // From Android 8.0 (API 26), installing an APK needs
                                                // the unknown-sources permission. Without it, the
                                                // user is sent to that settings screen and no
                                                // download starts, so the button must be pressed
                                                // again after granting it.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    boolean b = activity.getPackageManager().canRequestPackageInstalls();
                                                    if (!b) {
                                                        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示")
                                                                .setMessage("缺少安装权限")
                                                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                                                        activity.startActivity(intent);
                                                                    }
                                                                }).create();
                                                        dialog.show();
                                                    } else {//已经开启权限
                                                        // The download uses the UpdateInfo built from this
                                                        // response; its url and version come from the parsed
                                                        // update JSON.
                                                        UpdateManager.getInstance(activity).startDownload(currentUpdateInfo);
                                                    }
                                                } else {
                                                    //低版本系统的特殊处理
                                                    UpdateManager.getInstance(activity).startDownload(currentUpdateInfo);
                                                }


                                            } catch (Exception e) {
                                                Logger.error("ymfxsdk_", YMSdkAdapter.class, e);

                                            }
                                        }
                                    });
                                    updateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                // The browser path opens weburl rather than url with
                                                // ACTION_VIEW in a new task. The dialog stays open
                                                // and onInitFinish is not called on this path.
                                                Intent intent = new Intent("android.intent.action.VIEW");
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setData(Uri.parse(weburl));//url为下载地址
                                                activity.startActivity(intent);
                                            } catch (Exception e) {
                                                Logger.error("ymfxsdk_", YMSdkAdapter.class, e);
                                            }
                                        }
                                    });
                                    // Skipping an optional update dismisses the dialog and reports
                                    // init success (0). Cancelling a forced update dismisses it
                                    // and reports failure (1) through the same listener.
                                    if (!forceStatus) {
                                        updateDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updateDialog.dismiss();
                                                ResultListenerHolder.getInitListener().onInitFinish(0, "跳过更新");
                                            }
                                        });
                                    } else {
                                        updateDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updateDialog.dismiss();
                                                ResultListenerHolder.getInitListener().onInitFinish(1, "取消更新");
                                            }
                                        });
                                    }
                                } else {
                                    ResultListenerHolder.getInitListener().onInitFinish(0, "有更新信息，但type=" + type);
                                }

                            } else {
                                ResultListenerHolder.getInitListener().onInitFinish(0, "正常");
                            }
                        } else {
                            ResultListenerHolder.getInitListener().onInitFinish(0, "正常");
                        }
                    } else {
                        // A transport success whose body "c" is non-zero fails init with the
                        // body's "m" and "c" concatenated, e.g. "bad key" and 5 give "bad key5".
                        String msg = JsonUtils.getString(jsonObject, "m", null);
                        code = JsonUtils.getInt(jsonObject, "c", 1);
                        Logger.info("ymfxsdk_", YMSdkAdapter.class, "Init fail (" + msg + ":" + code + ")");
                        ResultListenerHolder.getInitListener().onInitFinish(1, msg + code);
                    }
                } else {
                    Logger.info("ymfxsdk_", YMSdkAdapter.class, "Init fail (" + result.getMessage() + ":" + result.getCode() + ")");
                    if (CrashReporter.enabled) {
                        CrashReporter.getInstance().reportError("HTR", "Init fail (" + result.getMessage() + ":" + result.getCode() + ")");
                    }
                    ResultListenerHolder.getInitListener().onInitFinish(1, result.getMessage() + result.getCode());
                }
            } catch (Throwable t) {
                Logger.error("manager_", YMSdkAdapter.class, t);
                if (CrashReporter.enabled) {
                    CrashReporter.getInstance().reportException(t);
                }
                // Any exception, including malformed update JSON or a dialog error, fails init
                // with the throwable's message, which can be null.
                ResultListenerHolder.getInitListener().onInitFinish(1, t.getMessage());
            }
        }
    }

    /**
     * 处理订单状态查询结果
     */
    private void handleOrderQueryResult(Activity activity, SdkResult result, Object orderInfo) {
        // Handles one poll of an OrderQueryTask, so orderInfo must be that task. Statuses 2 and 3
        // end the polling by removing the task from TaskScheduler, and only status 2 also reports
        // payment success for the task's order to tracking. Any other status is just logged and
        // the task is not removed here. Failures are logged or reported but never reach a
        // listener.
        if (result != null) {
            if (result.getData() == null) {
                if (CrashReporter.enabled) {
                    CrashReporter.getInstance().reportError("HQOSR", result.getMessage() + ":" + result.getCode());
                }
            } else {
                try {
                    if (result.getCode() == 0) {
                        JSONObject jsonObject = result.getData();
                        int code = JsonUtils.getInt(jsonObject, "c", 1);
                        if (code == 0) {
                            JSONObject dataJson = JsonUtils.getJSONObject(jsonObject, "d", null);
                            String orderNum = JsonUtils.getString(dataJson, "order_num", null);
                            JsonUtils.getInt(dataJson, "money", 0);
                            // A missing status defaults to 1, which falls into the waiting branch
                            // and keeps the task registered.
                            int status = JsonUtils.getInt(dataJson, "status", 1);
                            if (status == 3 || status == 2) {
                                Order order = ((OrderQueryTask) orderInfo).order;
                                TaskScheduler.getInstance(activity).removeTask((OrderQueryTask) orderInfo);
                                // 上报成功
                                if (status == 2) {
                                    OwTrackingSdk.getInstance().onPaySuccess(activity, order);
                                }
                            } else {
                                Logger.info("ymfxsdk_", YMSdkAdapter.class, "order status is waiting. orderNum=" + orderNum);
                            }

                        } else {
                            String msg = JsonUtils.getString(jsonObject, "m", null);
                            code = JsonUtils.getInt(jsonObject, "c", 1);
                            Logger.info("ymfxsdk_", YMSdkAdapter.class, "query order status failed (" + msg + ":" + code + ")");
                        }
                    } else {
                        Logger.info("ymfxsdk_", YMSdkAdapter.class, "query order status failed (" + result.getMessage() + ":" + result.getCode() + ")");
                        if (CrashReporter.enabled) {
                            CrashReporter.getInstance().reportError("HQOSR", "query order status failed (" + result.getMessage() + ":" + result.getCode() + ")");
                        }
                    }
                } catch (Throwable t) {
                    Logger.error("manager_", YMSdkAdapter.class, t);
                    if (CrashReporter.enabled) {
                        CrashReporter.getInstance().reportException(t);
                    }
                }
            }

        }
    }

    /**
     * Creates the InnerSdk instance on first call and starts it with text on every call; later
     * calls reuse the same instance.
     */
    protected void setupInnerSdk(Context context, String text) {
        if (innerSdk == null) {
            innerSdk = InnerSdk.getInstance(context);
        }
        innerSdk.start(text);
    }

    @Override
    public void appAttachBaseContext(Context context) {
        OwTrackingSdk.getInstance().onAppAttachBaseContext(context);
    }

    /**
     * Must receive the Application itself, since the context is cast to Application twice. An
     * empty or missing "buglyid" config value disables CrashReporter, which turns every
     * CrashReporter.enabled guard in this class into a no-op; otherwise CrashReporter is
     * initialized with the application context and that id.
     */
    @Override
    public void appOnCreate(Context context) {
        String buglyId = (String) ConfigReader.getInstance(context).getConfig().get("buglyid");
        if(TextUtils.isEmpty(buglyId)){
            CrashReporter.enabled = false;
        }else{
            CrashReporter.enabled = true;
            CrashReporter.getInstance().init(context.getApplicationContext(),buglyId);
        }
        ApplicationHolder.init((Application) context);
        // Exceptions from JLibrary.InitEntry are only logged, so the remaining application setup
        // and tracking start still run.
        try {
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            Logger.error("ymfxsdk_", YMSdkAdapter.class, e);

        }
        AppInitHelper.getInstance().init(context);
        OwTrackingSdk.getInstance().onAppCreate((Application) context);
    }

    @Override
    public int getSDKId() {
        // Base SDK id; initYmFxSDK stores whatever this returns in GlobalConfig, so an override
        // changes the stored id.
        return 0;
    }

    @Override
    public int getChannel(Activity context) {
        // Parses the configured channel as an integer and falls back to -1 on any error, e.g. "12"
        // gives 12 while "abc" or a missing value gives -1.
        int channelId = -1;
        try {
            channelId = Integer.valueOf(ConfigReader.getInstance(context).getChannel());
        } catch (Throwable t) {
            Logger.error("ymfxsdk_", YMSdkAdapter.class, t);
        }
        return channelId;
    }

    @Override
    public int getSubChannel(Activity context) {
        // Same parsing and -1 fallback as getChannel, applied to the configured sub-channel.
        int channelId = -1;
        try {
            channelId = Integer.valueOf(ConfigReader.getInstance(context).getSubChannel());
        } catch (Throwable t) {
            Logger.error("ymfxsdk_",YMSdkAdapter.class,t);
        }
        return channelId;
    }

    @Override
    public String getChannelName(Activity context) {
        return ConfigReader.getInstance(context).getChannelName();
    }

    @Override
    public boolean hideToolBar(Activity context) {
        // This and the capability checks that follow all return false here, so by default the
        // adapter claims no tool bar, user center, real-name registration, anti-addiction query or
        // logout support.
        return false;
    }

    @Override
    public boolean isSupportEnterUserCenter() {
        return false;
    }

    @Override
    public boolean isSupportRealNameRegister() {
        return false;
    }

    @Override
    public boolean isSupportAntiAddictionQuery() {
        return false;
    }

    @Override
    public boolean isSupportLogout() {
        return false;
    }

    @Override
    public boolean showToolBar(Activity context) {
        return false;
    }

    protected void showToast(Context context, String msg) {
        // Short toast centred on screen; used for the test-mode warning and when an update
        // download is requested.
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void charge(Activity context, YMChargeInfo chargeInfo, YMPayResultListener listener) {
        // Only stores the pay listener in ResultListenerHolder; this class starts no charge flow
        // itself.
        ResultListenerHolder.setPayResultListener(listener);
    }

    @Override
    public void enterUserCenter(Activity context) {

    }

    @Override
    public void exit(Activity context, YMExitListener listener) {

    }

    @Override
    public void login(Activity context, Object loginInfo) {

    }

    @Override
    public void logout(Activity context, Object object) {

    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs; the activity-aware overload calls this first and then forwards the result to
        // tracking.
        Logger.info("ALC_", YMSdkAdapter.class, Logger.currentMethod());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
        OwTrackingSdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        // Each activity lifecycle hook logs its method name and forwards the activity to the
        // matching OwTrackingSdk callback.
        Logger.info("ALC_", YMSdkAdapter.class, Logger.currentMethod());
        OwTrackingSdk.getInstance().onCreate(activity);
    }

    /**
     * Receives every order-creation outcome from handleCreateOrderResult and does nothing here; a
     * null msg marks success with the order id and pay URL set.
     */
    public void onCreateOrder(Activity activity, Object data, String orderNum, String payUrl, String msg) {

    }

    @Override
    public void onDestroy(Activity context) {
        Logger.info("ALC_", YMSdkAdapter.class, Logger.currentMethod());
        OwTrackingSdk.getInstance().onDestroy(context);
    }

    @Override
    public void onDownloadBeforeStart_FileLock(CacheEntry fileDownloadTask) {

    }

    @Override
    public void onDownloadFailed(CacheEntry fileDownloadTask, DownloadStatus finalDownloadStatus) {

    }

    @Override
    public void onDownloadProgressUpdate(CacheEntry fileDownloadTask, long contentLength, long completeLength, int progressPercent, long transferSpeedPreSecond, long costTimesInMillis) {
        // Copies the download percentage onto updateDialog while it is showing; after dismissal
        // the progress is only logged.
        Logger.info("ymfxsdk_", YMSdkAdapter.class, "onDownloadProgressUpdate : " + progressPercent);
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.setProgress(progressPercent);
        }
    }

    @Override
    public void onDownloadStart(CacheEntry fileDownloadTask) {

    }

    @Override
    public void onDownloadStop(CacheEntry fileDownloadTask, long contentLength, long completeLength, int progressPercent) {

    }

    @Override
    public void onDownloadSuccess(CacheEntry fileDownloadTask) {
        // Fills the bar to 100, then installs from the task's work directory path using
        // appContext, which initYmFxSDK set.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.setProgress(100);
        }
        UpdateManager.installApk(appContext, fileDownloadTask.getWorkDir().getAbsolutePath());

    }

    @Override
    public void onFileAlreadyExist(CacheEntry fileDownloadTask) {

    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
        Logger.info("ALC_", YMSdkAdapter.class, Logger.currentMethod());
        OwTrackingSdk.getInstance().onNewIntent(context,intent);
    }

    @Override
    public void onPause(Activity context) {
        Logger.info("ALC_", YMSdkAdapter.class, Logger.currentMethod());
        OwTrackingSdk.getInstance().onPause(context);
    }

    @Override
    public void onRestart(Activity context) {
        Logger.info("ALC_", YMSdkAdapter.class, Logger.currentMethod());
        OwTrackingSdk.getInstance().onRestart(context);
    }

    @Override
    public void onResume(Activity context) {
        Logger.info("ALC_", YMSdkAdapter.class, Logger.currentMethod());
        OwTrackingSdk.getInstance().onResume(context);
    }

    @Override
    public void onStart(Activity context) {
        Logger.info("ALC_", YMSdkAdapter.class, Logger.currentMethod());
        OwTrackingSdk.getInstance().onStart(context);
    }

    @Override
    public void onStop(Activity context) {
        Logger.info("ALC_", YMSdkAdapter.class, Logger.currentMethod());
        OwTrackingSdk.getInstance().onStop(context);
    }

    /**
     * 发起支付
     */
    @Override
    public void pay(Activity context, YMPayInfo payInfo, YMPayResultListener listener) {
        // Like charge, only registers the pay result listener in ResultListenerHolder.
        ResultListenerHolder.setPayResultListener(listener);
    }

    @Override
    public void doAntiAddictionQuery(Activity activity, YMAntiAddictionQueryListerner listerner) {

    }

    @Override
    public void doRealNameRegister(Activity activity) {

    }

    /**
     * 提交游戏内事件等
     */
    @Override
    public void setExtData(final Activity context, int type, YMGameRoleInfo ymGameRoleInfo) {
        // Role events of types 1 to 3 also go to tracking with the current Account, which requires
        // a stored login. Every type, tracked or not, is uploaded through PayManager, and that
        // result comes back through dispatchResult with no user data.
        final int code = normalizeType(type);
        if (code != defaultCode) {
            RoleInfo roleInfo = new RoleInfo(ymGameRoleInfo.getRoleId(),
                    ymGameRoleInfo.getRoleName(),
                    ymGameRoleInfo.getRoleLevel(),
                    ymGameRoleInfo.getBalance(),
                    ymGameRoleInfo.getSvrid(),
                    ymGameRoleInfo.getSvrName(),
                    ymGameRoleInfo.getPartName(),
                    ymGameRoleInfo.getVIP(),
                    ymGameRoleInfo.getRoleCTime(),
                    ymGameRoleInfo.getExtJson());
            OwTrackingSdk.getInstance().onUpdateRoleInfo(context, code,buildAccount(),roleInfo);
        }

        PayManager.getInstance().setExtData(context, type, ymGameRoleInfo, new OnResultCallback() {
            @Override
            public void onResult(SdkResult result) {
                dispatchResult(context, result, null);
            }
        });
    }

    @Override
    public void setUserListener(Activity activity, YMUserListener userListener) {
        // Wraps the game's listener so registration, login and logout are reported to tracking
        // before the game is notified.
        ResultListenerHolder.setUserListener(new UserListenerWrapper(activity,userListener));
    }

    public void initYmFxSDK(Activity context, String gameId, String secret, YMInitSDKListener initSDKListener) {
        // Forwards the testMode field, so setTestMode must be called before this overload.
        initYmFxSDK(context, gameId, secret, testMode, initSDKListener);
    }

    /**
     * 初始化
     */
    @Deprecated
    public void initYmFxSDK(final Activity context, String appId, String secret, boolean testMode, YMInitSDKListener listener) {
        if (testMode) {
            showToast(context, "测试模式,仅作内部测试!");
        }
        // Captures the application context that onDownloadSuccess later needs to install an
        // update.
        appContext = context.getApplicationContext();
        AppKeyStore.saveAppId(context, appId);
        AppKeyStore.saveAppSecret(context, secret);
        GlobalConfig.setTestMode(testMode);
        GlobalConfig.setSdkId(getSDKId());
        Logger.info("ymfxsdk_", YMSdkAdapter.class, "TestMode : " + testMode);
        // The listener is stored before PayManager.init, because handleInitResult reads it from
        // ResultListenerHolder when the init result is dispatched.
        ResultListenerHolder.setInitListener(listener);
        PayManager.getInstance().init(context, new OnResultCallback() {
            @Override
            public void onResult(SdkResult result) {
                dispatchResult(context, result, null);
            }
        });
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Asks PayManager for one order's status and routes the answer through dispatchResult with
     * itself as user data. That lets handleOrderQueryResult read its order and remove it from
     * TaskScheduler. It does nothing when created with a null activity.
     */
    public class OrderQueryTask implements Runnable {
        private Activity activity;
        private Order order;

        public OrderQueryTask(Activity activity, Order order) {
            this.activity = activity;
            this.order = order;
        }

        @Override
        public void run() {
            if(activity != null){
                PayManager.getInstance().queryOrderStatus(activity, order.getOrderNum(), new OnResultCallback() {
                    @Override
                    public void onResult(SdkResult result) {
                        dispatchResult(activity, result, OrderQueryTask.this);
                    }
                });
            }
        }
    }

    /**
     * Installed by setUserListener: passes every callback on to the game's listener, sending the
     * matching tracking event first.
     */
    private class UserListenerWrapper implements YMUserListener{
        private Context context;
        private YMUserListener listener;

        UserListenerWrapper(Context context, YMUserListener listener){
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onLoginFailed(String msg, Object ymFxExtData) {
            listener.onLoginFailed(msg,ymFxExtData);
        }

        @Override
        public void onLoginSuccess(YMUser ymUser, Object ymFxExtData) {
            // A new user is reported as registered before the login event. Both events build the
            // Account from the LoginUser that handleLoginResult stored just before calling this.
            if(ymUser.isNewUser()){
                OwTrackingSdk.getInstance().onRegister(context,buildAccount());
            }
            OwTrackingSdk.getInstance().onLogin(context,buildAccount());
            listener.onLoginSuccess(ymUser,ymFxExtData);
        }

        @Override
        public void onLogout(Object ymFxExtData) {
            // The tracking logout builds its Account from the currently stored login, so a
            // LoginUser must exist when this runs.
            OwTrackingSdk.getInstance().onLogout(context, buildAccount());
            listener.onLogout(ymFxExtData);
        }
    }
}
