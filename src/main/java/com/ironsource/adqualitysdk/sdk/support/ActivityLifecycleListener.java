/*
 * Abstract base for ActivityCallbacks implementations that adds no behavior of its own.
 */
package com.ironsource.adqualitysdk.sdk.support;

abstract class ActivityLifecycleListener implements ActivityCallbacks {
}
