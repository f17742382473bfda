/*
 * Routes the SDK web view's file-picker requests to a FileChooserActivity. Each callback stores
 * the page's result callback in a field of that activity, then starts the chooser through
 * FileChooserActivity.openFileChooser.
 */
package app.actions;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser2.FileChooserActivity;

public final class FileChooserClient extends WebChromeClient {

    public final FileChooserActivity holder;

    public FileChooserClient(FileChooserActivity holder) {
        super();
        this.holder = holder;
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        holder.filePathCallbackLollipop = filePathCallback;
        FileChooserActivity.openFileChooser(holder);
        // Returning true tells the web view that the request is handled and the stored callback
        // will answer it.
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture)
    {
        holder.filePathCallback = uploadMsg;
        FileChooserActivity.openFileChooser(holder);
    }
}
