/*
 * Drives one activity through lifecycle states with Robolectric and records each foreground and
 * background callback as a label followed by the activity. The tests show that background is
 * reported only after a delay, and only if no resume comes first. Foreground is reported at once
 * on resume, and nothing is reported after release.
 */
package com.ironsource.adqualitysdk.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForegroundMonitorTest {
    private final List<Object> calls = new ArrayList<>();
    private ForegroundMonitor monitor;
    private ActivityController<Activity> controller;

    @Before
    public void setUp() {
        // Registers the tracker so that lifecycle events driven by the controller reach its
        // listeners.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        monitor = new ForegroundMonitor(new ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                calls.add("foreground");
                calls.add(activity);
            }

            @Override
            public void onBackground(Activity activity) {
                calls.add("background");
                calls.add(activity);
            }
        });
        // setup() already creates, starts and resumes the activity, yet no entry is recorded for
        // it, as the first test's assertion shows.
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        // The third test has already released the monitor, so release must tolerate a second call.
        monitor.release();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given time, running the delayed tasks that fall
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void reportsBackgroundAfterPauseAndStopAndForegroundOnResume() {
        Activity activity = controller.get();
        controller.pause().saveInstanceState(new Bundle()).stop();
        idleFor(500);
        assertEquals(Arrays.asList("background", activity), calls);

        controller.restart().resume();
        assertEquals(Arrays.asList("background", activity, "foreground", activity), calls);
    }

    @Test
    public void finishingTheLastActivityReportsBackground() {
        Activity activity = controller.get();
        controller.pause().stop().destroy();
        idleFor(500);
        assertEquals(Arrays.asList("background", activity), calls);
    }

    @Test
    public void resumeWithinDelayAndReleaseReportNothing() {
        controller.pause();
        // A 200 ms pause stays under the reporting delay, while the other tests wait 500 ms for
        // it.
        idleFor(200);
        controller.resume();
        idleFor(1000);

        monitor.release();
        controller.pause();
        idleFor(1000);
        controller.resume();
        assertEquals(Collections.emptyList(), calls);
    }
}
