/*
 * Receives WebView download requests and hands only the URL, together with this listener and the
 * fixed code 9, to a DownloadStartTask run by the shared TaskDispatcher.
 */
package app.actions;

import android.webkit.DownloadListener;

import app.browser2.BrowserActivity;
import executor.TaskDispatcher;
import app.tasks.DownloadStartTask;

public final class DownloadStartListener implements DownloadListener {
    public final BrowserActivity browser;

    public DownloadStartListener(BrowserActivity browserActivity) {
        browser = browserActivity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long size) {
        // The user agent, content disposition, MIME type and size are all dropped here.
        TaskDispatcher.getInstance().execute(new DownloadStartTask(this, 9, url));
    }
}
