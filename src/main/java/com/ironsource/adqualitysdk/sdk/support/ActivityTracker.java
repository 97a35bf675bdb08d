/*
 * Singleton that receives the Application's activity lifecycle events and hands each one to every
 * registered ActivityCallbacks, in registration order. It only sees events once the singleton
 * itself is registered with the Application, as the foreground test does in its setup. All callers
 * share the one listener list.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker instance = new ActivityTracker();
    /**
     * Copy-on-write, so a listener can register or unregister while an event is being dispatched.
     * The running loop keeps the snapshot it started with, so such a change takes effect from the
     * next event.
     */
    private final List<ActivityCallbacks> callbacks = new CopyOnWriteArrayList<>();

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    /**
     * Duplicates are kept, so a listener added twice receives each event twice.
     */
    public final void register(ActivityCallbacks activityCallbacks) {
        callbacks.add(activityCallbacks);
    }

    /**
     * Removes one occurrence only; removing an absent listener leaves the list unchanged.
     */
    public final void unregister(ActivityCallbacks activityCallbacks) {
        callbacks.remove(activityCallbacks);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // An exception from one listener ends this loop, so later listeners miss that event.
        for (ActivityCallbacks callback : callbacks) {
            callback.onActivityCreated(activity, bundle);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        for (ActivityCallbacks callback : callbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        for (ActivityCallbacks callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        for (ActivityCallbacks callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        for (ActivityCallbacks callback : callbacks) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        for (ActivityCallbacks callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        for (ActivityCallbacks callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
