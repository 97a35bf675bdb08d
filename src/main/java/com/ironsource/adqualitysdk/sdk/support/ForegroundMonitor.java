/*
 * Tracks whether the app as a whole is in the foreground by watching activity lifecycle callbacks
 * registered with ActivityTracker. A pause posts a BackgroundTask to a main-looper Handler, and a
 * create, start or resume removes all pending Handler work. So moving from one activity to another
 * does not count as leaving the app. Once the task has run, inBackground stays set until the next
 * resume clears it and reports onForeground. release() cancels pending tasks and unregisters the
 * callbacks.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class ForegroundMonitor {
    /**
     * Package-visible so BackgroundTask can read the listener and set inBackground from its run
     * method.
     */
    ForegroundListener listener;
    boolean inBackground = false;
    private Handler handler;
    private ActivityCallbacks callbacks;

    public ForegroundMonitor(ForegroundListener foregroundListener) {
        this.listener = foregroundListener;
        handler = new Handler(Looper.getMainLooper());
        callbacks = new ActivityLifecycleListener() {
            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {
                ForegroundMonitor.this.handler.removeCallbacksAndMessages(null);
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                ForegroundMonitor.this.handler.removeCallbacksAndMessages(null);
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                if (inBackground) {
                    inBackground = false;
                    if (listener != null) {
                        listener.onForeground(activity);
                    }
                }

                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                // The 500 ms delay is the grace window. For example, if activity A pauses at t=0
                // and B resumes at t=300, the task is removed before it runs and no background
                // event fires.
                handler.postDelayed(new BackgroundTask(ForegroundMonitor.this, activity), 500);
            }

            @Override
            public final void onActivityStopped(Activity activity) {
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
            }
        };
        ActivityTracker.getInstance().register(callbacks);
    }

    public final void release() {
        // Clears any pending BackgroundTask so no background event is delivered after release.
        handler.removeCallbacksAndMessages(null);

        if (callbacks != null) {
            ActivityTracker.getInstance().unregister(callbacks);
            callbacks = null;
        }
    }
}
