/*
 * Stores the app id and app secret as strings in one private SharedPreferences file and reads the
 * id back; each save writes a single key.
 */
package net.basekit.android.lib.config.keys;

import android.content.Context;

/**
 * Keeps the game's SDK app id and secret in SharedPreferences.
 */
public class AppKeyStore {
    private static final String SP_NAME = "app_keys";

    public static void saveAppId(Context context, String appId) {
        save(context, "app_id", appId);
    }

    public static void saveAppSecret(Context context, String appSecret) {
        save(context, "app_secret", appSecret);
    }

    /**
     * Returns null until saveAppId has stored a value.
     */
    public static String getAppId(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("app_id", null);
    }

    private static void save(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, so a getAppId right after sees the
        // value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
