/*
 * Adds the views that the system WebView path needs to the progress panel. The web view and its
 * loading view are held as final fields, and the fullscreen video state is held as fields that can
 * be replaced.
 */
package app.browser;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.browser2.BrowserActivity;

/**
 * The system engine's panel: adds the web view, its loading views and the fullscreen video view.
 */
public class LegacyProgressPanel extends PageProgressPanel {
    public final BrowserActivity activity;
    public final WebView webView;
    public final View loadingView;
    /**
     * These three start null because the constructor never sets them.
     */
    public View videoLoadingView;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;

    public LegacyProgressPanel(BrowserActivity browser, ProgressBar progressBar, WebView webView, View loadingView) {
        // The base panel's contentView is the same object that webView holds.
        super(browser, progressBar, webView);
        this.activity = browser;
        this.webView = webView;
        this.loadingView = loadingView;
    }
}
