/*
 * Checks that getDayN counts whole UTC days since activateTime: one millisecond before today's UTC
 * midnight gives 1, and midnight itself gives 0.
 */
package net.jallarel.tracking.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OwTrackingSdkBaseTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void getDayNCountsUtcDays() {
        OwTrackingSdkBase sdk = new OwTrackingSdkBase() {
        };
        // Epoch millis are UTC, so dividing and then multiplying by DAY truncates to today's UTC
        // midnight.
        long midnight = System.currentTimeMillis() / DAY * DAY;
        sdk.activateTime = midnight - 1;
        assertEquals(1, sdk.getDayN());
        sdk.activateTime = midnight;
        assertEquals(0, sdk.getDayN());
    }
}
