/*
 * Exposes three methods to page JavaScript for a LegacyProgressPanel. down queues a mode-0
 * DownloadTask on the TaskDispatcher, getSource sets BrowserFlags.sdkEnabled, and openImage takes
 * image taps without acting.
 */
package app.browser;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.browser2.BrowserFlags;
import executor.TaskDispatcher;

public final class JsBridge {

    public final LegacyProgressPanel host;

    public JsBridge(LegacyProgressPanel holder) {
        this.host = holder;
    }

    @JavascriptInterface
    public void down(String dataUrl, String fileName) {
        Context context = host.context;
        TaskDispatcher.getInstance().execute(new DownloadTask(context, fileName, dataUrl, 0));
    }

    @JavascriptInterface
    public void getSource(String openStatus) {
        // Any value other than exactly "true" or "false", including null, leaves the flag as it
        // was.
        if ("true".equals(openStatus) || "false".equals(openStatus)) {
            BrowserFlags.sdkEnabled = "true".equals(openStatus);
        }
    }

    @JavascriptInterface
    public void openImage(String url) {
        // Image taps reported by the page are ignored.
    }
}
