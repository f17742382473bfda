/*
 * Runs work queued from the browser. One kind grants a page's permission request, and the other
 * two fetch a URL into the app's downloads folder. run unpacks owner according to kind to reach
 * the BrowserActivity. download then connects, rejects error statuses, copies the body into a file
 * named from the URL, and reports the outcome as a toast.
 */
package app.tasks;

import android.os.Environment;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;

import app.actions.DownloadStartListener;
import app.browser2.BrowserActivity;
import app.data.TypedWrapper;
import app.main.R;
import app.media.SavedFileNotifier;
import app.ui.MessageHelper;
import connection.Connection;
import files.FileHelper;

/**
 * 8: a download from the X5 engine (owner: the TypedWrapper around the BrowserActivity); 9: from the system
 * engine (owner: its DownloadStartListener); arg is the URL. 10: grants a page's PermissionRequest (arg).
 */
public final class DownloadStartTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object arg;

    public DownloadStartTask(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                // Every resource the page asked for is granted without prompting the user.
                PermissionRequest request = (PermissionRequest) arg;
                request.grant(request.getResources());
                return;
            case 8:
                download((BrowserActivity) ((TypedWrapper) owner).target, (String) arg);
                return;
            // Any kind other than 8 or 10 is handled as 9, so owner must then be a
            // DownloadStartListener for the cast to hold.
            default:
                download(((DownloadStartListener) owner).browser, (String) arg);
        }
    }

    private static void download(BrowserActivity browser, String url) {
        try {
            Connection connection = new TypedWrapper(25).openConnection(url);
            connection.connect();
            int code = connection.getResponseCode();
            // Codes of 400 and above become an IOException; for example, 404 reports "HTTP 404: "
            // followed by the URL. Lower codes go on to save the body.
            if (code >= 400) {
                throw new IOException("HTTP " + code + ": " + url);
            }
            File folder = browser.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            folder.mkdirs();
            // The name comes from the URL alone, and a file that already has that name is
            // overwritten.
            File file = new File(folder, URLUtil.guessFileName(url, null, null));
            boolean saved = FileHelper.copyToFile(file, connection.getInputStream());
            // copyToFile reports failure by returning false rather than throwing, so this close
            // runs after both success and failure.
            connection.closeInputStream();
            if (!saved) {
                // The partial file is removed before the error is reported.
                file.delete();
                throw new IOException(url);
            }
            MessageHelper.show(browser, browser.getString(R.string.saved_to, file.getPath()));
            SavedFileNotifier.notifySaved(browser, file);
        } catch (IOException e) {
            // Errors only appear as a toast of the exception text, and nothing is retried.
            MessageHelper.show(browser, e.toString());
        }
    }
}
