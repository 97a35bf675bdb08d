/*
 * Returns the client or chrome client a WebView already holds, or a new default instance when the
 * getter gives null, so the result is never null.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewClientFactory {
    private WebViewClientFactory() {
    }

    static WebViewClient createWebViewClient(WebView webView) {
        WebViewClient client = webView.getWebViewClient();
        return client != null ? client : new WebViewClient();
    }

    static WebChromeClient createChromeClient(WebView webView) {
        WebChromeClient client = webView.getWebChromeClient();
        return client != null ? client : new WebChromeClient();
    }
}
