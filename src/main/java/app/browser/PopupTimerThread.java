/*
 * Sleeps for SHOW_MILLIS on its own thread and then hands the popup's dismissal to the UI thread
 * by posting through the popup's content view.
 */
package app.browser;

import android.widget.PopupWindow;

/** Dismisses the video popup on the UI thread a few seconds after it shows. */
public final class PopupTimerThread extends Thread {
    public static final long SHOW_MILLIS = 3000;
    public final PopupWindow popup;

    public PopupTimerThread(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(SHOW_MILLIS);
        } catch (InterruptedException e) {
            // An interrupt ends the thread without dismissing, so the popup stays shown.
            return;
        }
        // Posting through a view runs the dismiss on the UI thread instead of this worker thread.
        popup.getContentView().post(popup::dismiss);
    }
}
