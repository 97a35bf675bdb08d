/*
 * Holds a shared lock and a static position counter; no instances can be made.
 */
package com.ironsource.adqualitysdk.sdk.support;

final class DecodeState {
    static final Object lock = new Object();
    static int position;

    private DecodeState() {
    }
}
