/*
 * Handles the platform WebView's chrome events for a LegacyProgressPanel and keeps the shared UI
 * state in that panel: the fullscreen video view and its callback, the loading overlay and the web
 * view. JavaScript alert and confirm prompts are answered through MessageDialog. Page titles go to
 * the BrowserActivity. Load progress hides the loading view and reveals the web view. Fullscreen
 * video is attached to the activity's decor view until onHideCustomView restores the page. Several
 * handlers cast host.context to Activity or BrowserActivity, so the host must hold such a context.
 */
package app.browser;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.actions.MessageDialog;

import app.main.R;

import app.browser2.BrowserActivity;
import app.browser2.BrowserFlags;
import app.bus.EventDispatcher;
import app.config.AppConfig;
import app.event.CodeEvent;
import app.tasks.DownloadStartTask;

public final class BrowserChromeClient extends WebChromeClient {

    public final LegacyProgressPanel host;

    public BrowserChromeClient(LegacyProgressPanel holder) {
        super();
        this.host = holder;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The progress view is inflated once and cached on the host, so later calls return the
        // same view.
        if (host.videoLoadingView == null) {
            host.videoLoadingView = LayoutInflater.from(host.context).inflate(R.layout.video_loading, null);
        }
        return host.videoLoadingView;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    public void onHideCustomView() {
        // When fullscreen video is disabled, onShowCustomView never stores a view, so there is
        // nothing to tear down.
        if (AppConfig.videoFullscreenDisabled) {
        } else {
            if (host.customView == null)
                return;
            Context context = host.context;
            ((Activity) context).setRequestedOrientation(!AppConfig.portraitSetting.equals("false") ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            host.customView.setVisibility(View.GONE);
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decor.removeView(host.customView);
            host.customView = null;
            // The engine is told that the custom view is gone before the page's web view becomes
            // visible again.
            host.customViewCallback.onCustomViewHidden();
            host.webView.setVisibility(View.VISIBLE);
            if (context instanceof BrowserActivity)
                ((BrowserActivity)context).setFullscreen(AppConfig.fullscreen);
        }
    }

    public void onPermissionRequest(final PermissionRequest request) {
        ((Activity) host.context).runOnUiThread(new DownloadStartTask(this, 10, request));
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true claims the alert. If building or showing the dialog throws, the JsResult
        // is cancelled so the page's script does not stay blocked.
        try {
            Context context = host.context;
            MessageDialog dialog = new MessageDialog(context);
            dialog.tipsText = context.getString(R.string.alert_title);
            dialog.messageHtml = message;
            dialog.sureText = context.getString(R.string.ok);
            // Each button gets its own JsResultListener code: 1 for OK and 0 for cancel here, and
            // 3 and 2 in onJsConfirm.
            dialog.sureListener = new JsResultListener(result, 1);
            dialog.cancelText = context.getString(R.string.cancel);
            dialog.cancelListener = new JsResultListener(result, 0);
            dialog.show();
            return true;
        } catch (Exception ex) {
            result.cancel();
            return true;
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Context context = host.context;
        MessageDialog dialog = new MessageDialog(context);
        dialog.tipsText = context.getString(R.string.confirm_title);
        dialog.messageHtml = message;
        dialog.sureText = context.getString(R.string.ok);
        dialog.sureListener = new JsResultListener(result, 3);
        dialog.cancelText = context.getString(R.string.cancel);
        dialog.cancelListener = new JsResultListener(result, 2);
        dialog.show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // When the bar already stands at 95 or more and the engine reports at least 40, the bar
        // animates from its value to 100. For example, host.progress 96 and progress 45 animate 96
        // to 100.
        if (host.progress >= 95 && progress >= 40)
            host.animateProgress(host.progress, 100, 100);
        // The loading overlay is hidden from 40 on, and the web view is shown from 60 on. The
        // visibility checks avoid repeated setVisibility calls on every update.
        if (progress >= 40)
            if (host.loadingView.getVisibility() == View.VISIBLE)
                host.loadingView.setVisibility(View.GONE);
        if (progress >= 60 && host.webView.getVisibility() != View.VISIBLE) {
            host.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, progress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Titles reach setSearchAndLoad only when the host has an activity.
        final BrowserActivity browserActivity = host.activity;
        if (browserActivity != null)
            browserActivity.setSearchAndLoad(title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        // An event with code 332341 is posted, and both BrowserFlags are set, on every request,
        // before any fullscreen handling.
        EventDispatcher.getInstance().post(new CodeEvent(332341));
        BrowserFlags.sdkEnabled = true;
        BrowserFlags.sdkReady = true;
        Context context = host.context;
        if (context instanceof BrowserActivity)
            ((BrowserActivity)context).setFullscreen(true);
        // With fullscreen video disabled, the request is declined at once through its callback,
        // and fullscreen returns to AppConfig.fullscreen.
        if (AppConfig.videoFullscreenDisabled) {
            callback.onCustomViewHidden();
            if (context instanceof BrowserActivity)
                ((BrowserActivity)context).setFullscreen(AppConfig.fullscreen);
        } else {
            host.webView.setVisibility(View.GONE);
            // Only one custom view is held at a time. A second request is declined through its
            // callback, although the web view has already been hidden.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                return;
            }
            // The video view is detached from any old parent first, because addView throws for a
            // view that already has a parent.
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            host.customView = view;
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decor.addView(host.customView, layoutParams);
            host.customViewCallback = callback;
        }
        // This popup step runs after both branches above and casts the context to BrowserActivity
        // whatever its type. The shown popup is handed to a PopupTimerThread.
        if (AppConfig.showVideoPopup) {
            BrowserActivity browserActivity = (BrowserActivity) context;
            PopupWindow popupWindow = browserActivity.videoPopup;
            View anchor = browserActivity.findViewById(R.id.playPos);
            popupWindow.showAsDropDown(anchor);
            new PopupTimerThread(popupWindow).start();
        }
        super.onShowCustomView(view, callback);
        
    }

    /**
     * The callback is stored on the BrowserActivity before showOrientationMenu is called.
     * Returning true means the page waits for that stored callback to be answered.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Context context = host.context;
        ((BrowserActivity)context).uploadCallback = filePathCallback;
        ((BrowserActivity)context).showOrientationMenu();
        return true;
    }
}
