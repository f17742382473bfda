/*
 * Shows a long toast from any thread by posting to the main looper. The toast appears after the
 * main thread's current work rather than at once.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class MessageHelper {
    /** Shows the message on the UI thread, from whichever thread asks. */
    public static void show(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }
}
