/*
 * Stand-in for the SDK server, which is not available here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that computes each answer from the request, following the protocol of
 * PayManager: POST /<path> with a JSON body, answered {"c": code, "m": message, "d": {...}}.
 * Run alone: java -cp <classes and android-all> sdkserver.SdkServer <port> <appid>
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServer implements HttpHandler {
    private final HttpServer server;
    private final String appId;
    private final Map<String, Integer> users = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, JSONObject> roles = new HashMap<>();
    private Object update;
    private byte[] apk;

    public SdkServer(int port, String appId) throws IOException {
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
    }

    public static void main(String[] args) throws IOException {
        new SdkServer(Integer.parseInt(args[0]), args[1]).start();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The update /init offers from now on (a JSONObject, or text sent as it is), and the apk bytes /download serves for it. */
    public synchronized void setUpdate(Object update, byte[] apk) {
        this.update = update;
        this.apk = apk;
    }

    /** Marks an order paid (2) or closed (3). */
    public synchronized void setOrderStatus(String orderId, int status) throws JSONException {
        orders.get(orderId).put("status", status);
    }

    public synchronized JSONObject getOrder(String orderId) {
        return orders.get(orderId);
    }

    public synchronized JSONObject getRole(String roleId) {
        return roles.get(roleId);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        try {
            String path = exchange.getRequestURI().getPath();
            if ("/download".equals(path)) {
                answer = apk;
                if (answer == null) {
                    status = 404;
                    answer = new byte[0];
                }
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = answer(path, new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject answer(String path, JSONObject body) throws JSONException {
        if (!appId.equals(body.optString("appid"))) {
            return result(1, "unknown appid", null);
        }
        JSONObject d = new JSONObject();
        switch (path) {
            case "/init":
                if (update != null) {
                    d.put("update", update.toString());
                }
                return result(0, "ok", d);
            case "/login": {
                JSONObject params = body.optJSONObject("params");
                String openId = params == null ? "" : params.optString("openid");
                if (openId.isEmpty() || params.optString("sign").isEmpty()) {
                    return result(1, "missing openid or sign", null);
                }
                boolean newUser = !users.containsKey(openId);
                if (newUser) {
                    users.put(openId, users.size() + 1);
                }
                d.put("uid", users.get(openId)).put("openid", openId).put("new_user", newUser)
                        .put("session", UUID.randomUUID().toString()).put("token", UUID.randomUUID().toString())
                        .put("sdk_name", "umipay").put("username", "user" + users.get(openId))
                        .put("channel", params.toString());
                return result(0, "ok", d);
            }
            case "/order/create": {
                int money = body.optInt("money");
                if (money <= 0) {
                    return result(1, "invalid money", null);
                }
                String orderId = "YM" + System.currentTimeMillis() + (orders.size() + 1);
                orders.put(orderId, new JSONObject().put("order_num", orderId).put("money", money).put("status", 1)
                        .put("role_id", body.optString("role_id")).put("desc", body.optString("desc")));
                d.put("order_id", orderId).put("callback", orderId + ":" + body.optString("callback_info"))
                        .put("extra", new JSONObject().put("openid", body.optString("openid")).toString());
                return result(0, "ok", d);
            }
            case "/role":
                if (body.optString("role_id").isEmpty()) {
                    return result(1, "missing role id", null);
                }
                roles.put(body.getString("role_id"), body);
                return result(0, "ok", d);
            case "/order/query": {
                JSONObject order = orders.get(body.optString("order_num"));
                return order == null ? result(1, "unknown order", null) : result(0, "ok", order);
            }
            default:
                return result(1, "unknown request " + path, null);
        }
    }

    private static JSONObject result(int code, String message, JSONObject d) throws JSONException {
        return new JSONObject().put("c", code).put("m", message).put("d", d);
    }
}
