/*
 * Guards a one-time read of the SDK config at start and logs its channel values; later calls
 * return at once.
 */
package net.draroren.android.base.tools;

import android.content.Context;

import net.draroren.android.base.config.ConfigReader;
import net.draroren.android.base.log.Logger;

/**
 * Reads the SDK config once at app start, so later reads come from memory.
 */
public class AppInitHelper {
    private static final AppInitHelper instance = new AppInitHelper();

    private boolean initialized;

    public static AppInitHelper getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // Set before the read, so a failed read is not retried here; ConfigReader also caches its
        // first result either way.
        initialized = true;
        ConfigReader reader = ConfigReader.getInstance(context);
        Logger.info("ymfxsdk_", AppInitHelper.class, "channel=" + reader.getChannel() + ", subChannel="
                + reader.getSubChannel() + ", channelName=" + reader.getChannelName());
    }
}
