package com.ironsource.adqualitysdk.sdk.support;

import android.app.Activity;

final class ResumeTask extends BaseTask {
    private ForegroundMonitor owner;
    private Activity activity;

    ResumeTask(ForegroundMonitor foregroundMonitor, Activity activity) {
        this.owner = foregroundMonitor;
        this.activity = activity;
    }

    @Override
    public final void run() {
        owner.resumed = true;
        if (owner.listener != null) {
            owner.listener.onBackground(activity);
        }
    }
}
