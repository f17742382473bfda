/*
 * Settles a page's pending JavaScript alert or confirm when one of the app's dialog buttons is
 * pressed. It picks confirm or cancel from the kind fixed at construction.
 */
package app.browser;

import android.content.DialogInterface;
import android.webkit.JsResult;

/** Answers a page's alert (kinds 0, 1) or confirm (kinds 2, 3): 1 and 3 confirm, 0 and 2 cancel. */
public final class JsResultListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int kind;

    public JsResultListener(JsResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button's which is ignored and only kind decides, so each button needs its
        // own listener. Every kind other than 1 or 3 cancels.
        if (kind == 1 || kind == 3) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}
