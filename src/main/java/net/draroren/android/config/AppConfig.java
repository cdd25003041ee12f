/*
 * Reads the analytics settings once from ConfigReader's config map into public fields of a shared
 * instance; later changes to the map do not reach a built instance.
 */
package net.draroren.android.config;

import android.content.Context;

import net.draroren.android.base.config.ConfigReader;

import java.util.Map;

/**
 * The analytics settings of the SDK's config asset.
 */
public class AppConfig {
    private static AppConfig instance;

    public boolean enableTea;
    public String appName;
    public String channel;
    public int appId;

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig(ConfigReader.getInstance(context).getConfig());
        }
        return instance;
    }

    private AppConfig(Map<String, Object> config) {
        // Only a Boolean true enables it; a missing key or the string "true" gives false.
        enableTea = Boolean.TRUE.equals(config.get("enable_tea"));
        // A missing key gives null; a value that is not a String throws ClassCastException.
        appName = (String) config.get("app_name");
        channel = (String) config.get("channel");
        // Anything but an Integer, such as a Long, a String or a missing key, gives 0.
        appId = config.get("tea_aid") instanceof Integer ? (Integer) config.get("tea_aid") : 0;
    }
}
