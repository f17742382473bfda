/*
 * Starts a content picker and delivers its result. openFileChooser launches the picker under
 * FILE_CHOOSER_REQUEST, onActivityResult turns the reply into a Uri or null, and onFileChosen
 * passes it to whichever single and array callbacks are waiting. Subclasses override onFileChosen
 * and call the base method to serve these callbacks.
 */
package app.browser2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

public class FileChooserActivity extends Activity {
    public static final int FILE_CHOOSER_REQUEST = 1;

    public ValueCallback<Uri[]> filePathCallbackLollipop;
    public ValueCallback<Uri> filePathCallback;

    public static void openFileChooser(FileChooserActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // A null title leaves the chooser with the system's default title.
        activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST) {
            // A cancel, a failure or a reply without data all become null, so a waiting callback
            // still gets an answer. For example, RESULT_CANCELED gives uri null and uris null.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            onFileChosen(uri, uri == null ? null : new Uri[]{uri});
        }
    }

    /** Hands the picked file (null when the picker was cancelled) to the waiting callbacks, then clears them. */
    protected void onFileChosen(Uri uri, Uri[] uris) {
        if (filePathCallbackLollipop != null) {
            filePathCallbackLollipop.onReceiveValue(uris);
            // Each callback is cleared after it gets a value, so a later pick never answers an old
            // request again.
            filePathCallbackLollipop = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        }
    }
}
