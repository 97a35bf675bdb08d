/*
 * Namespace for ClientListener, an empty marker that both client wrapper classes implement.
 */
package com.ironsource.adqualitysdk.sdk.support;

public interface WebViewListeners {
    interface ClientListener {
    }
}
