/*
 * Gives the single, lazily created OwTrackingSdk that all callers share; its tracking methods come
 * from OwTrackingSdkBase.
 */
package net.jallarel.tracking;

import net.jallarel.tracking.base.OwTrackingSdkBase;

/**
 * The tracking SDK the game's adapter reports to; events go to OwTrackingLog.
 */
public class OwTrackingSdk extends OwTrackingSdkBase {
    private static OwTrackingSdk instance;

    /**
     * The lock stops two concurrent first calls from creating two instances.
     */
    public static synchronized OwTrackingSdk getInstance() {
        if (instance == null) {
            instance = new OwTrackingSdk();
        }
        return instance;
    }
}
