/*
 * Reads a JSON asset once per process and copies each top-level key and value into a map.
 * PayManager reads server_url from the map, and AppInitHelper reads the channel values. A missing
 * or malformed file is logged and leaves the map empty, so every lookup then returns null.
 */
package net.draroren.android.base.config;

import android.content.Context;

import net.draroren.android.base.log.Logger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the SDK's config asset once per process into a map of its values.
 */
public class ConfigReader {
    private static final String CONFIG_FILE = "ymfxsdk_config.json";
    private static ConfigReader instance;

    private final Map<String, Object> config = new HashMap<>();

    /**
     * Keeps the application context so the cached instance holds no Activity; the first caller's
     * context decides which assets are read.
     */
    public static synchronized ConfigReader getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigReader(context.getApplicationContext());
        }
        return instance;
    }

    private ConfigReader(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values keep their JSON types, so a number or nested object is stored as that
                // type, not as text.
                config.put(key, json.get(key));
            }
        } catch (Exception e) {
            Logger.error("ymfxsdk_", ConfigReader.class, e);
        }
    }

    /**
     * Returns the live map, not a copy, so a caller's change is seen by every later reader.
     */
    public Map<String, Object> getConfig() {
        return config;
    }

    public String getChannel() {
        // Casts to String: an absent key gives null, but a value stored as a JSON number throws
        // ClassCastException.
        return (String) config.get("channel");
    }

    public String getSubChannel() {
        return (String) config.get("sub_channel");
    }

    public String getChannelName() {
        return (String) config.get("channel_name");
    }
}
