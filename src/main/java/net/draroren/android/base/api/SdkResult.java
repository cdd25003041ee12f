/*
 * Plain mutable holder that PayManager fills on a pool thread and the callback reads on the main
 * thread. Unset fields keep Java defaults, so an untouched code reads 0.
 */
package net.draroren.android.base.api;

import org.json.JSONObject;

/**
 * One SDK server answer: code 0 and the answer's body as data, or a non-zero code, no data and
 * the reason as message.
 */
public class SdkResult {
    /**
     * The number post was given, for example 1282 for order creation; it is set only after request
     * returns.
     */
    private int requestType;
    private int code;
    private String message;
    private JSONObject data;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
