/*
 * Asks the platform media scanner to index one saved file. The scan runs asynchronously, with no
 * MIME hint and no completion callback.
 */
package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public final class SavedFileNotifier {
    /** Tells the media scanner about a saved file so that gallery and file apps see it. */
    public static void notifySaved(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
