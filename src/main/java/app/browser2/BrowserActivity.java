/*
 * Builds the browser screen in onCreate and picks one engine from BrowserFlags.sdkEnabled. Exactly
 * one of x5WebView and systemWebView is created, and every navigation method tests x5WebView for
 * null to choose which one to drive. Loading goes through load, which installs a new page client
 * on each call: mode 0 for the home page, mode 1 for typed addresses. Back and forward clicks, the
 * back key and messageHandler messages all run on the main thread and refresh the nav buttons
 * afterwards. A picked file comes back through onFileChosen to uploadCallback and to the base
 * class's callbacks.
 */
package app.browser2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.actions.DownloadStartListener;
import app.actions.FileChooserClient;
import app.actions.PanelClickListener;
import app.actions.SearchKeyListener;
import app.actions.SystemBrowserViewClient;
import app.actions.X5BrowserViewClient;
import app.browser.BrowserChromeClient;
import app.browser.JsBridge;
import app.browser.LegacyProgressPanel;
import app.browser.PageProgressPanel;
import app.config.AppConfig;
import app.data.TypedWrapper;
import app.main.R;
import app.permission.PermissionHelper;

/**
 * The browser screen: the address box, back and forward, the progress bar and one web view of the engine
 * that {@link BrowserFlags#sdkEnabled} picks, under the agreement layer until it is accepted.
 */
public class BrowserActivity extends FileChooserActivity implements View.OnClickListener, Handler.Callback {
    /**
     * This field is null until onCreate assigns this instance to it.
     */
    public BrowserActivity activity;
    public View lawLayer;
    public EditText searchText;
    public Handler messageHandler;
    /**
     * After onCreate exactly one of systemWebView and x5WebView is non-null, and the other stays
     * null.
     */
    public WebView systemWebView;
    public com.tencent.smtt.sdk.WebView x5WebView;
    public PopupWindow videoPopup;
    /**
     * onFileChosen clears this after it delivers one answer.
     */
    public ValueCallback<Uri[]> uploadCallback;

    private View backButton;
    private View forwardButton;
    private View loadingView;
    /**
     * This is a PageProgressPanel on the SDK path or a LegacyProgressPanel on the system path, and
     * loadUrl hands it to the page client.
     */
    private PageProgressPanel panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.browser);
        // AppConfig keeps the application context statically, so it stays reachable apart from
        // this activity.
        AppConfig.appContext = getApplicationContext();

        lawLayer = findViewById(R.id.law_layer);
        // The layer and the agree button both get a PanelClickListener, with false and 0 for the
        // layer and true and 1 for agree.
        lawLayer.setOnClickListener(new PanelClickListener(this, false, 0));
        findViewById(R.id.agree).setOnClickListener(new PanelClickListener(this, true, 1));
        searchText = findViewById(R.id.search_text);
        searchText.setOnKeyListener(new SearchKeyListener(this));
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        forwardButton = findViewById(R.id.forward);
        forwardButton.setOnClickListener(this);
        loadingView = findViewById(R.id.loading);
        // Because this handler is bound to the main looper, messages sent from worker threads
        // reach handleMessage on the UI thread.
        messageHandler = new Handler(Looper.getMainLooper(), this);
        TextView videoTip = new TextView(this);
        videoTip.setText(R.string.video_tip);
        // The popup is built once here, and nothing in onCreate shows it.
        videoPopup = new PopupWindow(videoTip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setFullscreen(AppConfig.fullscreen);
        // Only the exact string "false" gives landscape. Any other value, such as "False" or "",
        // keeps portrait.
        setRequestedOrientation(AppConfig.portraitSetting.equals("false") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ProgressBar progressBar = findViewById(R.id.progress);
        View page;
        // The flag is read only here. Changing sdkEnabled later does not switch engines, because
        // load and the nav methods test which web view exists instead.
        if (BrowserFlags.sdkEnabled) {
            x5WebView = new com.tencent.smtt.sdk.WebView(this);
            x5WebView.getSettings().setJavaScriptEnabled(true);
            x5WebView.setWebChromeClient(new FileChooserClient(this));
            // Downloads on this path go through a TypedWrapper around this activity, and
            // DownloadStartTask kind 8 unwraps its target back into this BrowserActivity.
            x5WebView.setDownloadListener(new TypedWrapper(this));
            panel = new PageProgressPanel(this, progressBar, x5WebView);
            page = x5WebView;
        } else {
            systemWebView = new WebView(this);
            systemWebView.getSettings().setJavaScriptEnabled(true);
            // Only the system path builds a LegacyProgressPanel. The chrome client and the
            // JsBridge share it, so both act on the same views.
            LegacyProgressPanel legacyPanel = new LegacyProgressPanel(this, progressBar, systemWebView, loadingView);
            systemWebView.setWebChromeClient(new BrowserChromeClient(legacyPanel));
            // Page scripts see this object under the name JsBridge.
            systemWebView.addJavascriptInterface(new JsBridge(legacyPanel), "JsBridge");
            // DownloadStartTask kind 9 reads this activity back out of the listener's browser
            // field.
            systemWebView.setDownloadListener(new DownloadStartListener(this));
            panel = legacyPanel;
            page = systemWebView;
        }
        ViewGroup pageArea = findViewById(R.id.page_area);
        // Index 0 puts the page beneath any children that page_area already has.
        pageArea.addView(page, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This must come after a web view exists, because both nav checks dereference the chosen
        // engine.
        updateNavButtons();
    }

    /** Loads the app's own home page with the mode 0 client. */
    public void loadHomeUrl() {
        // The owner passed is the activity itself, whereas loadUrl passes the panel.
        load(0, this, AppConfig.homeUrl);
    }

    /** Loads a typed address with the mode 1 client and the engine's progress panel. */
    public void loadUrl(String url) {
        load(1, panel, url);
    }

    /**
     * Each call replaces the previous client, so the latest load's mode applies to every later
     * navigation in that web view.
     */
    private void load(int mode, Object owner, String url) {
        if (x5WebView != null) {
            x5WebView.setWebViewClient(new X5BrowserViewClient(mode, owner));
            x5WebView.loadUrl(url);
        } else {
            systemWebView.setWebViewClient(new SystemBrowserViewClient(mode, owner));
            systemWebView.loadUrl(url);
        }
    }

    /** Shows the text (a URL or a page title) in the address box. */
    public void setSearchAndLoad(String text) {
        searchText.setText(text);
    }

    public void updateNavButtons() {
        backButton.setEnabled(canGoBack());
        // Back and forward are checked separately. On the first page both checks are false, so
        // both buttons are disabled.
        forwardButton.setEnabled(x5WebView != null ? x5WebView.canGoForward() : systemWebView.canGoForward());
    }

    private boolean canGoBack() {
        return x5WebView != null ? x5WebView.canGoBack() : systemWebView.canGoBack();
    }

    private void goBack() {
        if (x5WebView != null) {
            x5WebView.goBack();
        } else {
            systemWebView.goBack();
        }
    }

    @Override
    public void onClick(View view) {
        // Any other view is treated as forward, since onCreate registers this listener only on the
        // back and forward buttons.
        if (view == backButton) {
            goBack();
        } else if (x5WebView != null) {
            x5WebView.goForward();
        } else {
            systemWebView.goForward();
        }
        updateNavButtons();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the page history first. Only when no page is behind does it fall
        // through to the default handling, which leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            goBack();
            updateNavButtons();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 hides the loading view. Every message is reported as handled, so other codes
        // are dropped.
        if (msg.what == 0) {
            loadingView.setVisibility(View.GONE);
        }
        return true;
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Opens the content picker for the page waiting in {@link #uploadCallback}. */
    public void showOrientationMenu() {
        // Opens a picker for content of any type. The choice comes back through onActivityResult
        // and then onFileChosen.
        FileChooserActivity.openFileChooser(this);
    }

    @Override
    protected void onFileChosen(Uri uri, Uri[] uris) {
        // The base call serves the SDK callbacks first. Then uploadCallback gets the array (null
        // when the picker is cancelled) and is cleared, so one pick answers one request.
        super.onFileChosen(uri, uris);
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(uris);
            uploadCallback = null;
        }
    }

    /** True when storage may be written; otherwise asks for it and is false. */
    public boolean requestStoragePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // From API 29 on this returns true without asking. Below that it checks the permission on
        // every call.
        if (Build.VERSION.SDK_INT >= 29 || PermissionHelper.checkPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A false return only means the request has started, and the answer comes later through
        // the activity's permission result.
        PermissionHelper.requestPermissions(this, new String[]{permission});
        return false;
    }

    /** http and https pages are loaded by the web view itself. */
    public static boolean isLaunchableScheme(BrowserActivity browser, String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static void openInPreferredApp(Activity activity, String url) {
        try {
            // An intent: URL is parsed as a full intent, with its package and extras. Anything
            // else becomes a VIEW intent for its URI.
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app answers the URL, or it is no valid intent: the page stays as it is.
        }
    }

    public static void launchExternalIntent(BrowserActivity browser, String url) {
        openInPreferredApp(browser, url);
    }
}
