/*
 * WebViewClient for the platform WebView whose behavior is fixed by mode at construction. Mode 0
 * expects a BrowserActivity as owner, and other modes expect a LegacyProgressPanel. Because owner
 * is held as Object and cast inside each callback, a mismatched mode and owner throws
 * ClassCastException. In mode 0, a finished page schedules a delayed handler message, refreshes
 * the nav buttons and injects scripts, and link clicks are split between in-app loading, a
 * preferred app and an external intent. In the panel mode, page start and finish push the URL or
 * title into the browser's search field and swap the progress bar for the content view.
 */
package app.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.browser2.BrowserActivity;
import app.browser2.StringDecoder;
import app.browser.LegacyProgressPanel;
import app.config.AppConfig;

public final class SystemBrowserViewClient extends WebViewClient {
    /**
     * Checked by every callback. Some callbacks test for 0 and send every other value down the
     * panel path, while others single out exactly 1.
     */
    public final int mode;
    /**
     * Either a BrowserActivity (mode 0) or a LegacyProgressPanel (other modes); it is cast without
     * a type check.
     */
    public final Object owner;

    public SystemBrowserViewClient(int i, Object obj) {
        mode = i;
        owner = obj;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        // Both branches defer to the superclass, so resource loading behaves the same in every
        // mode.
        switch (mode) {
            case 1:
                super.onLoadResource(view, url);
                return;
            default:
                super.onLoadResource(view, url);
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0:
                super.onPageFinished(view, url);
                BrowserActivity browserActivity = (BrowserActivity) owner;
                // Message 0 reaches the activity's handler five seconds after each page finishes.
                browserActivity.messageHandler.sendEmptyMessageDelayed(0, 5000);
                // Build.VERSION.SDK is the API level as a string; for example, "16" parses to 16,
                // which passes the JELLY_BEAN (16) check.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    browserActivity.updateNavButtons();
                }
                // An empty pageScript skips this injection; a non-empty one runs on every finished
                // page, before the built-in scripts.
                if (!"".equals(AppConfig.pageScript)) {
                    browserActivity.systemWebView.evaluateJavascript(AppConfig.pageScript, null);
                }
                if (!AppConfig.skipDefaultScript) {
                    browserActivity.systemWebView.evaluateJavascript(StringDecoder.decode(""), null);
                }
                // This script is built from three pieces, and the middle piece is included only
                // when scriptOptionEnabled is set. In mode 0 it runs whatever skipDefaultScript
                // says.
                WebView webView = browserActivity.systemWebView;
                StringBuilder b = new StringBuilder();
                b.append(StringDecoder.decode(""));
                b.append(AppConfig.scriptOptionEnabled ? StringDecoder.decode("") : "");
                b.append(StringDecoder.decode(""));
                webView.evaluateJavascript(b.toString(), null);
                return;
            default:
                // Panel path: hides the progress bar, shows the content and, if a browser is
                // attached, passes it the page title through setSearchAndLoad.
                LegacyProgressPanel loadingContainer = (LegacyProgressPanel) owner;
                loadingContainer.progressBar.setVisibility(View.GONE);
                loadingContainer.contentView.setVisibility(View.VISIBLE);
                BrowserActivity browser = loadingContainer.browser;
                if (browser != null) {
                    browser.setSearchAndLoad(view.getTitle());
                }
                super.onPageFinished(view, url);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            // Only mode 1 reports the starting URL to the browser; mode 0 and any other value just
            // call the superclass.
            case 1:
                BrowserActivity browser = ((LegacyProgressPanel) owner).browser;
                if (browser != null) {
                    browser.setSearchAndLoad(url);
                    return;
                }
                return;
            default:
                super.onPageStarted(view, url, favicon);
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (mode) {
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            // Mode 1 cancels the load on any SSL error; other modes keep the superclass handling.
            case 1:
                handler.cancel();
                return;
            default:
                super.onReceivedSslError(view, handler, error);
                return;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (mode) {
            // Returning null lets the WebView fetch the resource itself.
            case 1:
                return null;
            default:
                return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Mode 1 routes the request-based callback into the string-URL overload below; other
        // modes, including 0, use the superclass version.
        switch (mode) {
            case 1:
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Starts as true, meaning the WebView does not load the URL, and is cleared only when the
        // URL should load in place.
        boolean result = true;
        switch (mode) {
            case 0:
                BrowserActivity browser = (BrowserActivity) owner;
                // Taken when isLaunchableScheme accepts the lowercased URL. Otherwise the URL goes
                // to launchExternalIntent and true is returned.
                if (BrowserActivity.isLaunchableScheme(browser, url.toLowerCase())) {
                    // If inAppUrlKeywords is empty, every such URL loads in the WebView. Otherwise
                    // a URL loads in place only if it contains one of the comma-separated
                    // keywords, ignoring case; for example, with keywords "pay,shop", a URL
                    // containing "SHOP" stays in place. An empty entry, as from "a,,b", matches
                    // every URL.
                    if (!AppConfig.inAppUrlKeywords.equals("")) {
                        String[] split = AppConfig.inAppUrlKeywords.split(",");
                        int length = split.length;
                        int i = 0;
                        while (true) {
                            if (i < length) {
                                String str = split[i];
                                if (url.toLowerCase().contains(str.toLowerCase())) {
                                    result = false;
                                    break;
                                }
                                i = i + 1;
                            } else {
                                break;
                            }
                        }
                    } else {
                        result = false;
                    }
                    // A URL matching no keyword is opened in the preferred app, and returning true
                    // stops the WebView from also loading it.
                    if (result) {
                        BrowserActivity.openInPreferredApp(browser.activity, url);
                    }
                    return result;
                }
                BrowserActivity.launchExternalIntent(browser, url);
                return result;
            default:
                // Panel path. Three prefixes, including "ftp", and scheme-less URLs fall through
                // to load in place. Other URLs matching the prefix list are handed to another
                // activity through an Intent and return true.
                LegacyProgressPanel progressView = (LegacyProgressPanel) owner;
                try {
                    if (url.startsWith(StringDecoder.decode(""))
                            || url.startsWith(StringDecoder.decode(""))
                            || url.startsWith("ftp")) {
                        // Left to the loading path below
                    } else {
                        Uri uri = Uri.parse(url);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            // No scheme: loaded in place below
                        } else {
                            boolean startsWith = url.startsWith(StringDecoder.decode(""));
                            String scheme = StringDecoder.decode("");
                            if (startsWith
                                    || url.startsWith(StringDecoder.decode(""))
                                    || url.startsWith("")
                                    || url.startsWith(StringDecoder.decode(""))
                                    || url.startsWith(StringDecoder.decode(""))
                                    || url.startsWith(StringDecoder.decode(""))
                                    || url.startsWith(StringDecoder.decode(""))
                                    || url.startsWith(StringDecoder.decode(""))
                                    || url.startsWith(scheme)
                                    || url.startsWith(StringDecoder.decode(""))) {
                                // startActivity throws when no activity handles the intent; the
                                // catch below then lets the URL load in the WebView instead.
                                Intent intent = new Intent(StringDecoder.decode(""), uri);
                                progressView.context.startActivity(intent);
                                return true;
                            } else {
                                return true;
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Fall back to loading in place
                }
                // The bar is reset to 0 before animating so a bar left over from an earlier load
                // starts fresh. Returning false lets the WebView load the URL, and onPageFinished
                // later hides the bar.
                progressView.progress = 0;
                ProgressBar progressBar = progressView.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                progressView.animateProgress(0, 95, 400);
                return false;
        }
    }
}
