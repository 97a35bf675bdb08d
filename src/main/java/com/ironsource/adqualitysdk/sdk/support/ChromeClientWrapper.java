/*
 * Chrome client that forwards each of four callbacks to the wrapped client first and then to the
 * second client, so an added observer sees the same progress, title, console and close events.
 * Callbacks not overridden here fall to WebChromeClient's defaults and reach neither delegate.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChromeClientWrapper extends WebChromeClient implements WebViewListeners.ClientListener {
    private final WebChromeClient wrapped;
    private final WebChromeClient client;

    ChromeClientWrapper(WebChromeClient wrapped, WebChromeClient client) {
        this.wrapped = wrapped;
        this.client = client;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        wrapped.onProgressChanged(view, newProgress);
        client.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        wrapped.onReceivedTitle(view, title);
        client.onReceivedTitle(view, title);
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Only the wrapped client's answer is returned; the second client's result is discarded.
        boolean handled = wrapped.onConsoleMessage(consoleMessage);
        client.onConsoleMessage(consoleMessage);
        return handled;
    }

    @Override
    public final void onCloseWindow(WebView window) {
        wrapped.onCloseWindow(window);
        client.onCloseWindow(window);
    }
}
