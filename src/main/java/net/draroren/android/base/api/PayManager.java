/*
 * Each server call builds a JSON body and adds the shared appid, sdk_id and test_mode fields. It
 * then posts the body to server_url plus a path on a cached worker pool. The worker turns the HTTP
 * exchange into an SdkResult, stamps it with the call's request type number, and hands it to the
 * callback through the main looper. ConfigReader must supply server_url and AppKeyStore the app id
 * before the first call. createOrder also reads the current LoginUser.
 */
package net.draroren.android.base.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.basekit.android.lib.config.keys.AppKeyStore;
import net.draroren.android.base.config.ConfigReader;
import net.draroren.android.base.global.GlobalConfig;
import net.draroren.android.base.interfaces.OnResultCallback;
import net.draroren.android.base.model.LoginUser;
import net.draroren.android.base.model.YMGameRoleInfo;
import net.draroren.android.base.sdk.LoginUserManager;
import net.zenvenix.base.core.lib.component.task.pool.NamedThreadFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the SDK server: each request is a JSON POST to the config's server_url, sent off the
 * main thread; its SdkResult reaches the callback on the main thread.
 */
public class PayManager {
    private static PayManager instance;

    /**
     * Cached pool: each concurrent call gets its own thread and idle threads are reused, so a slow
     * request does not hold up the others.
     */
    private final ExecutorService executor =
            Executors.newCachedThreadPool(new NamedThreadFactory(Thread.NORM_PRIORITY, "PayManager"));

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot create two
     * pools.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void init(Context context, OnResultCallback callback) {
        // Each call passes its own type number, here 1280, which post copies into the SdkResult,
        // so one callback can check getRequestType.
        post(context, 1280, "/init", new JSONObject(), callback);
    }

    public void login(Activity activity, int type, JSONObject params, OnResultCallback callback) {
        post(activity, 1281, "/login", json("type", type, "params", params), callback);
    }

    public void createOrder(Activity activity, int serviceType, int money, String svrid, String callBackInfo,
                            String roleId, String roleName, String roleLevel, String balance, String desc,
                            OnResultCallback callback) {
        // With no signed-in user, openid is put as null, and JSONObject.put removes a key given
        // null, so the field is then absent from the body.
        LoginUser loginUser = LoginUserManager.getInstance().getLoginUser();
        post(activity, 1282, "/order/create", json("openid", loginUser == null ? null : loginUser.getUser().getOpenId(),
                "service_type", serviceType, "money", money, "server_id", svrid, "callback_info", callBackInfo,
                "role_id", roleId, "role_name", roleName, "role_level", roleLevel, "balance", balance,
                "desc", desc), callback);
    }

    public void setExtData(Activity activity, int type, YMGameRoleInfo role, OnResultCallback callback) {
        // role must not be null; its getters are read on the calling thread before the request is
        // queued.
        post(activity, 1283, "/role", json("type", type, "role_id", role.getRoleId(), "role_name", role.getRoleName(),
                "role_level", role.getRoleLevel(), "balance", role.getBalance(), "server_id", role.getSvrid(),
                "server_name", role.getSvrName(), "part_name", role.getPartName(), "vip", role.getVIP(),
                "role_ctime", role.getRoleCTime(), "ext_json", role.getExtJson()), callback);
    }

    public void queryOrderStatus(Activity activity, String orderNum, OnResultCallback callback) {
        post(activity, 1296, "/order/query", json("order_num", orderNum), callback);
    }

    /**
     * Takes alternating key and value arguments; for example, json("order_num", "A1") gives
     * {"order_num":"A1"}. Keys must be Strings, and an odd argument count ends in an index error.
     */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // Rethrown unchecked so the public methods need no throws clause.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * Adds the shared fields to body itself, then snapshots it as UTF-8 bytes on the calling
     * thread. Later changes to body or to GlobalConfig therefore do not reach this request.
     */
    private void post(Context context, final int requestType, String path, JSONObject body,
                      final OnResultCallback callback) {
        try {
            body.put("appid", AppKeyStore.getAppId(context));
            body.put("sdk_id", GlobalConfig.getSdkId());
            body.put("test_mode", GlobalConfig.isTestMode());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // If server_url is missing, the concatenation gives "null" plus path; opening that URL
        // throws inside request, so the result has code -1.
        final String url = ConfigReader.getInstance(context).getConfig().get("server_url") + path;
        final byte[] content = body.toString().getBytes(StandardCharsets.UTF_8);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The blocking HTTP call runs on the pool thread; request catches every Exception
                // and returns a result instead of throwing.
                final SdkResult result = request(url, content);
                result.setRequestType(requestType);
                // The callback always runs on the main thread, so it may touch UI; a null callback
                // would throw there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * Sends content as a POST and maps the outcome to an SdkResult. A non-200 status becomes the
     * code, with message "HTTP n". An exception becomes code -1 with its message. A 200 leaves
     * code 0 and sets the parsed body as data.
     */
    private static SdkResult request(String url, byte[] content) {
        SdkResult result = new SdkResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts bound how long the worker thread waits before
            // the callback gets a -1 result.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the output stream completes the request body before the response code is
            // read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(content);
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, counts as a failure, and no
            // body is read.
            if (status != HttpURLConnection.HTTP_OK) {
                result.setCode(status);
                result.setMessage("HTTP " + status);
                return result;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            // A body that is not a JSON object throws here and lands in the catch as code -1, so
            // data is set only for a parsable object.
            result.setData(new JSONObject(answer.toString("UTF-8")));
        } catch (Exception e) {
            result.setCode(-1);
            // String.valueOf turns a null exception message into the text "null", so message is
            // never null on this path.
            result.setMessage(String.valueOf(e.getMessage()));
        } finally {
            // Runs on every path, including the early non-200 return.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
