/*
 * Receives foreground and background transitions, each with the activity involved.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.app.Activity;

public interface ForegroundListener {
    void onForeground(Activity activity);

    void onBackground(Activity activity);
}
