/*
 * Closes the dialog when any of its buttons is pressed, ignoring which button it was.
 */
package app.actions;

import android.content.DialogInterface;

/** OK on an error alert: dismisses it. */
public final class AlertButtonListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
