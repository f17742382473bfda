/*
 * Carries a click on one of a MessageDialog's own button views to the listeners stored on that
 * dialog. It closes the dialog first and then calls OK's or Cancel's listener with the matching
 * platform button constant.
 */
package app.actions;

import android.content.DialogInterface;
import android.view.View;

/** The MessageDialog's buttons: 0 is Cancel, 1 is OK. */
public final class DialogButtonListener implements View.OnClickListener {
    public final MessageDialog dialog;
    public final int which;

    public DialogButtonListener(MessageDialog dialog, int which) {
        this.dialog = dialog;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens before the call, and any which other than 1 counts as Cancel. For
        // example, which 0 runs cancelListener with BUTTON_NEGATIVE. A null listener makes the
        // click a plain close.
        dialog.dismiss();
        DialogInterface.OnClickListener listener = which == 1 ? dialog.sureListener : dialog.cancelListener;
        if (listener != null) {
            listener.onClick(dialog, which == 1 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
