/*
 * Logs a message and its throwable at error level under the caller's tag.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.util.Log;

final class ErrorReporter {
    private ErrorReporter() {
    }

    static void report(String tag, String message, Throwable error, boolean unused) {
        Log.e(tag, message, error);
    }
}
