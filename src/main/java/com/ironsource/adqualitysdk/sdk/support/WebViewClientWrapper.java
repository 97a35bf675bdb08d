/*
 * Page client that forwards six navigation and loading callbacks to the wrapped client first and
 * then to the second client, so both see every page event in the same order. The wrapped client
 * alone decides results, and callbacks not overridden here fall to WebViewClient's defaults and
 * reach neither delegate.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewClientWrapper extends WebViewClient implements WebViewListeners.ClientListener {
    private final WebViewClient wrapped;
    private final WebViewClient client;

    WebViewClientWrapper(WebViewClient wrapped, WebViewClient client) {
        this.wrapped = wrapped;
        this.client = client;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The wrapped client's answer is returned and the second client's is dropped: if wrapped
        // returns true and client returns false, the result is true.
        boolean handled = wrapped.shouldOverrideUrlLoading(view, request);
        client.shouldOverrideUrlLoading(view, request);
        return handled;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // If the wrapped client throws, the second client is not called for that event.
        wrapped.onPageStarted(view, url, favicon);
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        wrapped.onPageFinished(view, url);
        client.onPageFinished(view, url);
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        wrapped.onLoadResource(view, url);
        client.onLoadResource(view, url);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        wrapped.onReceivedError(view, request, error);
        client.onReceivedError(view, request, error);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        wrapped.onReceivedHttpError(view, request, response);
        client.onReceivedHttpError(view, request, response);
    }
}
