/*
 * Runs on the main Handler after ForegroundMonitor posts it on an activity pause, unless a later
 * lifecycle event cancels it. It then marks the owner as in the background and passes the paused
 * activity to the owner's listener.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.app.Activity;

final class BackgroundTask extends BaseTask {
    private ForegroundMonitor owner;
    private Activity activity;

    BackgroundTask(ForegroundMonitor foregroundMonitor, Activity activity) {
        this.owner = foregroundMonitor;
        this.activity = activity;
    }

    @Override
    public final void run() {
        owner.inBackground = true;
        if (owner.listener != null) {
            owner.listener.onBackground(activity);
        }
    }
}
