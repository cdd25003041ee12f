/*
 * Wraps org.json's opt getters so a caller may pass a null JSONObject and still get a value
 * instead of an exception.
 */
package net.basekit.android.lib.utils.json;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Null-safe reads: a null object or a missing key gives the default.
 */
public class JsonUtils {

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        // isNull is checked first because optString would turn an explicit JSON null into the text
        // "null"; isNull is also true for a missing key, so both give defaultValue.
        return json == null || json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        // optJSONObject gives null both when the key is absent and when it holds something other
        // than an object, so either case falls to defaultValue.
        JSONObject value = json == null ? null : json.optJSONObject(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Null for an empty or unparsable text.
     */
    public static JSONObject toJson(String text) {
        // Catches every parse failure, so callers only ever need a null check.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
