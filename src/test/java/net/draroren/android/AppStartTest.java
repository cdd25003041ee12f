/*
 * Checks what happens when the example game starts. The app start reaches tracking and the crash
 * reporter, and TeaAgent is set up from the config. A stored activation time decides the day
 * count, each Activity lifecycle step reaches tracking, TeaAgent and the float menu, and the
 * channel numbers and name come from the config.
 */
package net.draroren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import net.draroren.android.base.config.ConfigReader;
import net.draroren.android.base.tools.CrashReporter;
import net.jallarel.tracking.OwTrackingSdk;
import net.jallarel.umipay.android.api.UmipayFloatMenu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

public class AppStartTest extends GameTestBase {
    /**
     * One day in milliseconds, used to backdate the stored activation time.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void appStartReadsTheConfigsAndKeepsTheFirstActivation() {
        assertTrue(logs("OwTracking").containsAll(Arrays.asList("onAppAttachBaseContext", "onAppCreate")));
        assertTrue(CrashReporter.enabled);
        // TeaAgent's first log line carries the app name, channel and aid read from the config.
        assertEquals("init appName=YMGame channel=25 aid=170025", logs("TeaAgent").get(0));

        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the backdated time is stored before appOnCreate reads
        // it.
        app.getSharedPreferences("OWTRACKING_SP", Context.MODE_PRIVATE).edit()
                .putLong("activate_time", System.currentTimeMillis() - 3 * DAY).commit();
        // Runs the app start again so it sees the activation time three days back.
        sdk.appOnCreate(app);
        // Three days since activation gives a day number of 3.
        assertEquals(3, OwTrackingSdk.getInstance().getDayN());
    }

    @Test
    public void activityLifecycleReachesTrackingTeaAndTheFloatMenu() {
        sdk.showToolBar(activity);
        controller.newIntent(new Intent("again"));
        activity.startActivityForResult(new Intent("pick"), 7);
        // Delivers the result so the Activity's onActivityResult runs and is forwarded.
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        // Walks the rest of the lifecycle, including a restart, so every step is logged once or
        // more.
        controller.pause().stop().restart().stop().destroy();

        assertTrue(logs("OwTracking").containsAll(Arrays.asList("onCreate", "onStart", "onResume", "onPause",
                "onStop", "onRestart", "onDestroy", "onNewIntent", "onActivityResult")));
        assertTrue(logs("TeaAgent").containsAll(Arrays.asList("onResume", "onPause")));
        // The float menu shown at the start is cancelled when the Activity is destroyed.
        assertFalse(UmipayFloatMenu.getInstance().created);
    }

    @Test
    public void channelInfoComesFromTheConfig() {
        assertEquals(25, sdk.getSDKId());
        assertEquals(25, sdk.getChannel(activity));
        // The sub-channel 2501 is the same number used in the openId prefix that LoginJobTest
        // expects.
        assertEquals(2501, sdk.getSubChannel(activity));
        assertEquals("umipay", sdk.getChannelName(activity));

        Map<String, Object> config = ConfigReader.getInstance(activity).getConfig();
        // put returns the old value, which the finally block puts back; the config map is shared
        // by every test.
        Object channel = config.put("channel", "umi");
        try {
            // A channel that is not a number gives -1.
            assertEquals(-1, sdk.getChannel(activity));
        } finally {
            config.put("channel", channel);
        }
    }
}
