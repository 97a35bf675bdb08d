/*
 * Marker type for the lifecycle callbacks that ActivityTracker passes each activity event on to.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.app.Application;

public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {
}
