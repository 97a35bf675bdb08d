/*
 * Holds a WebView weakly and installs wrapper clients on it. Each wrapper is built from a client
 * that WebViewClientFactory makes for that view together with the caller's own WebViewClient or
 * WebChromeClient. Failures in building or installing a wrapper go to ErrorReporter instead of
 * being thrown. The WebViewClient wrapper is also kept weakly for getClient, and isClientSet
 * records whether the last attach succeeded. The flowCounter and flowIndex fields are stepped on
 * most calls, and their parity picks branches in several methods.
 */
package com.ironsource.adqualitysdk.sdk.support;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public final class WebViewBridge {
    private static int flowCounter = 1;
    private static int flowIndex;
    /**
     * Weak references, so this bridge alone keeps neither the wrapper nor the view alive.
     * getClient and getWebView can return null once they are collected.
     */
    private WeakReference<WebViewListeners.ClientListener> clientRef;
    /**
     * Set to true only when attachWebViewClient installs its wrapper. Set to false when the view
     * is gone or wrapping fails.
     */
    private boolean clientSet;
    private WeakReference<WebView> webViewRef;

    public WebViewBridge(WebView view) {
        this.webViewRef = new WeakReference<>(view);
    }

    /**
     * Records the installed WebViewClient wrapper so getClient can return it.
     */
    private void storeClient(WebViewListeners.ClientListener clientListener) {
        this.clientRef = new WeakReference<>(clientListener);
        int step = flowIndex + 111;
        flowCounter = step % 128;
        int parity = step % 2;
    }

    private static void retainClient(WebViewListeners.ClientListener clientListener) {
        new WeakReference<>(clientListener);
        int step = flowCounter + 77;
        flowIndex = step % 128;
        if ((step % 2 != 0 ? 34 : 26) == 26) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Returns null after the WebView has been garbage-collected. Every caller here checks for that
     * before using the view.
     */
    public final WebView getWebView() {
        int step = flowCounter + 15;
        flowIndex = step % 128;
        int parity = step % 2;
        WebView webView = this.webViewRef.get();
        int after = flowCounter + 13;
        flowIndex = after % 128;
        int afterParity = after % 2;
        return webView;
    }

    /**
     * Returns null when no client has been attached or the wrapper has been collected.
     */
    public final WebViewListeners.ClientListener getClient() {
        WeakReference<WebViewListeners.ClientListener> weakReference = this.clientRef;
        if ((weakReference != null ? '\n' : 'X') != 'X') {
            int step = flowIndex + 61;
            flowCounter = step % 128;
            int parity = step % 2;
            return weakReference.get();
        }
        int step = flowIndex + 5;
        flowCounter = step % 128;
        if ((step % 2 == 0 ? '0' : 'F') == 'F') {
            return null;
        }
        try {
            int unused = 3 / 0;
            return null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Builds a string from a slice of charTable, where shifts[0] is the start and shifts[1] the
     * length. When text is non-null, each char is doubled, adjusted by the matching bit in text,
     * and reduced by the previous output char. For example, c=50, prev=0, bit 1 gives 101, then
     * c=60, bit 0 gives 120-101=19. The slice is then rotated left by shifts[3], reversed if
     * asked, and lowered by shifts[2]. The lock guards the shared static position.
     */
    private static String decodeString(String text, boolean reverse,
                                       int[] shifts) {
        try {
            // ISO-8859-1 maps each char to exactly one byte, so bytes[i] lines up with slice
            // position i. text must be at least size chars long.
            byte[] bytes = text != null ? text.getBytes("ISO-8859-1") : null;
            synchronized (DecodeState.lock) {
                int offset = shifts[0];
                int size = shifts[1];
                int delta = shifts[2];
                int shift = shifts[3];

                char[] text2 = new char[size];
                // Throws if offset + size runs past the end of charTable.
                System.arraycopy(charTable, offset, text2, 0, size);

                if (bytes != null) {
                    char[] tmpText2 = new char[size];

                    DecodeState.position = 0;
                    char value = 0;
                    while (DecodeState.position < size) {
                        char textChar = text2[DecodeState.position];
                        if (bytes[DecodeState.position] == 1) {
                            tmpText2[DecodeState.position] = (char) ((textChar << 1) + 1 - value);
                        } else {
                            tmpText2[DecodeState.position] = (char) ((textChar << 1) - value);
                        }
                        value = tmpText2[DecodeState.position];
                        DecodeState.position++;
                    }

                    text2 = tmpText2;
                }

                // Rotates left: with size 5 and shift 2, "abcde" becomes "cdeab".
                if (shift > 0) {
                    char[] tmpText3 = new char[size];
                    System.arraycopy(text2, 0, tmpText3, 0, size);
                    System.arraycopy(tmpText3, 0, text2, size - shift, shift);
                    System.arraycopy(tmpText3, shift, text2, 0, size - shift);
                }

                if (reverse) {
                    char[] tmpText4 = new char[size];
                    DecodeState.position = 0;

                    while (DecodeState.position < size) {
                        tmpText4[DecodeState.position] = text2[size - DecodeState.position - 1];
                        DecodeState.position++;
                    }

                    text2 = tmpText4;
                }

                if (delta > 0) {

                    DecodeState.position = 0;
                    while (DecodeState.position < size) {
                        text2[DecodeState.position] -= delta;
                        DecodeState.position++;
                    }
                }

                return new String(text2);
            }
        } catch (Throwable error) {
            // Checked exceptions such as UnsupportedEncodingException leave unchanged through
            // sneakyThrow.
            throw sneakyThrow(error);
        }
    }

    /**
     * The shared character pool that decodeString slices. For example, shifts {13, 22, ...} use
     * entries 13 through 34.
     */
    private static char[] charTable = {'.', 'c', 'j', 'e', 'e', 'm', 'l', 'm', 't', 'a', 'c', 'u', 'n', '5', 'X', '^',
            'o', 'o', 'n', 'g', 'k', 'm', 'h', 'f', 'F', 'M', 't', 'l', 'j', 'm', 'Z', 'W', 'l', 'q', 's', '4', 'e', 'g',
            'l', 'j', 'f', 'd', 'l', 'v', 'l', 'd', 'g', 'a', '`', 'e', '^', 'a', 'i', 'p', '_', 'Y', 'l', 'i', 'k', 's',
            'L'};

    /**
     * Wraps the factory's chrome client with client and sets the wrapper on the view. It does
     * nothing when the view is gone. With flowCounter 1 the step is 34, which is even, so this
     * path is taken.
     */
    public final void setChromeClient(WebChromeClient client) {
        int step = flowCounter + 33;
        flowIndex = step % 128;
        if ((step % 2 != 0 ? '#' : '\b') != '#') {
            WebView webView = getWebView();
            if (webView != null) {
                try {
                    WebChromeClient wrapped = WebViewClientFactory.createChromeClient(webView);
                    ChromeClientWrapper wrapper = new ChromeClientWrapper(wrapped, client);
                    retainClient(wrapper);
                    webView.setWebChromeClient(wrapper);
                    return;
                } catch (Exception e) {
                    ErrorReporter.report(
                            decodeString("\1\0\1\0\0\0\1\1\1\0\1\0\0", true, new int[]{0, 13, 7, 4}).intern(),
                            decodeString("\1\1\1\1\0\1\1\1\1\0\1\0\0\0\1\0\1\1\0\0\0\1", true,
                                    new int[]{13, 22, 3, 5}).intern(),
                            e,
                            false
                    );
                }
            }
            int after = flowCounter + 49;
            flowIndex = after % 128;
            int afterParity = after % 2;
            return;
        }
        getWebView();
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Does the same wrapping as setChromeClient, but for WebViewClient. It also stores the wrapper
     * for getClient and updates clientSet.
     */
    public final void attachWebViewClient(WebViewClient client) {
        int step = flowCounter + 75;
        flowIndex = step % 128;
        WebView webView;
        if ((step % 2 != 0 ? 'b' : '\\') != '\\') {
            webView = getWebView();
            try {
                int unused = 3 / 0;
            } catch (Throwable error) {
                throw error;
            }
        } else {
            webView = getWebView();
        }
        // A collected view leaves the bridge with no client installed, so the flag is cleared.
        if (webView == null) {
            this.clientSet = false;
            return;
        }
        try {
            WebViewClient wrapped = WebViewClientFactory
                    .createWebViewClient(webView);
            WebViewClientWrapper wrapper = new WebViewClientWrapper(wrapped, client);
            storeClient(wrapper);
            webView.setWebViewClient(wrapper);
            // Set only after setWebViewClient returns, so an exception from it leaves the flag
            // false through the catch below.
            this.clientSet = true;
        } catch (Exception err) {
            ErrorReporter.report(
                    decodeString("\1\0\1\0\0\0\1\1\1\0\1\0\0", true, new int[]{0, 13, 7, 4}).intern(),
                    decodeString("\0\1\0\1\1\1\1\1\0\1\0\1\1\0\1\0\1\0\0\0\1\1\0\1\0\0", false,
                            new int[]{35, 26, 2, 6}).intern(),
                    err,
                    false
            );
            this.clientSet = false;
            return;
        }
        int after = flowCounter + 85;
        flowIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Reports whether the most recent attachWebViewClient call installed its wrapper.
     */
    public final boolean isClientSet() {
        int step = flowCounter + 27;
        int next = step % 128;
        flowIndex = next;
        if ((step % 2 != 0 ? 'Z' : '[') != '[') {
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        }
        boolean clientSet = this.clientSet;
        next += 69;
        flowCounter = next % 128;
        if ((next % 2 == 0 ? 'W' : '\n') == '\n') {
            return clientSet;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    // Rethrows any throwable unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
