/*
 * Exercises WebViewBridge on a Robolectric WebView. Attaching a page client or chrome client lets
 * both the webview's own client and the added one receive events. A webview whose client getters
 * throw leaves the bridge unset, with one error logged per call. Recording clients capture
 * callbacks in order so that the two clients' histories can be compared.
 */
package com.ironsource.adqualitysdk.sdk.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh WebView.
     */
    private final WebView webView = new WebView(RuntimeEnvironment.getApplication());

    private static final class RecordingClient extends WebViewClient {
        final List<String> calls = new ArrayList<>();
        /**
         * The value that shouldOverrideUrlLoading returns, which lets a test tell whose answer
         * reaches the caller.
         */
        private final boolean override;

        RecordingClient(boolean override) {
            this.override = override;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            calls.add("override");
            return override;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            calls.add(url);
        }
    }

    private static final class RecordingChromeClient extends WebChromeClient {
        final List<Integer> progress = new ArrayList<>();

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress.add(newProgress);
        }
    }

    @Test
    public void attachedClientGetsPageEventsBesideTheWebViewsOwn() {
        RecordingClient own = new RecordingClient(true);
        RecordingClient added = new RecordingClient(false);
        webView.setWebViewClient(own);
        // The own client is set before attaching, so the installed client forwards to it as well
        // as to added.
        WebViewBridge bridge = new WebViewBridge(webView);

        bridge.attachWebViewClient(added);
        // The bridge has replaced the webview's client; this is the one it installed, as the last
        // assertion confirms.
        WebViewClient client = webView.getWebViewClient();
        client.onPageFinished(webView, "https://ad.example/");

        // The cast picks the WebResourceRequest overload over the String one. The result true is
        // own's answer, since added returns false.
        assertTrue(client.shouldOverrideUrlLoading(webView, (WebResourceRequest) null));
        assertEquals(Arrays.asList("https://ad.example/", "override"), own.calls);
        // Both clients saw the page URL and then the override query, in that order.
        assertEquals(own.calls, added.calls);
        assertTrue(bridge.isClientSet());
        assertSame(client, bridge.getClient());
    }

    @Test
    public void chromeClientGetsProgressBesideTheWebViewsOwn() {
        RecordingChromeClient own = new RecordingChromeClient();
        RecordingChromeClient added = new RecordingChromeClient();
        webView.setWebChromeClient(own);

        new WebViewBridge(webView).setChromeClient(added);
        // Progress goes through the installed chrome client and reaches both own and added.
        webView.getWebChromeClient().onProgressChanged(webView, 40);

        assertEquals(Collections.singletonList(40), own.progress);
        assertEquals(own.progress, added.progress);
    }

    @Test
    public void failuresAreReportedWithDecodedTag() {
        // Both getters throw, so the bridge cannot read the existing clients; the test passes only
        // if the bridge catches these exceptions rather than letting them escape.
        WebView broken = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public WebViewClient getWebViewClient() {
                throw new IllegalStateException("no client");
            }

            @Override
            public WebChromeClient getWebChromeClient() {
                throw new IllegalStateException("no chrome client");
            }
        };
        WebViewBridge bridge = new WebViewBridge(broken);

        bridge.attachWebViewClient(new WebViewClient());
        bridge.setChromeClient(new WebChromeClient());

        assertFalse(bridge.isClientSet());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WebViewBridge");
        // One entry per failed call, in call order, under the WebViewBridge tag.
        assertEquals(2, logs.size());
        assertEquals("attachWebViewClient failed", logs.get(0).msg);
        assertEquals("setChromeClient failed", logs.get(1).msg);
    }
}
