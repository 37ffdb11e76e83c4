/*
 * Forwards a click on the confirm dialog to its listener, choosing the callback by the fixed index
 * which. The listener is read from the dialog at click time, so it may be set after this object is
 * built.
 */
package app.dialog.promo;

import android.view.View;

/**
 * The confirm dialog's button clicks: the positive view (0) calls onNegativeClick and the negative
 * view (1) onPositiveClick; with no listener either view only dismisses.
 */
public final class EventConfirmClickListener implements View.OnClickListener {
    public final int which;
    public final EventConfirmDialog dialog;

    public EventConfirmClickListener(int which, EventConfirmDialog dialog) {
        this.which = which;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        EventConfirmDialog.DialogListener listener = dialog.listener;
        if (listener == null) {
            dialog.dismiss();
        } else if (which == 0) {
            listener.onNegativeClick(dialog);
        } else {
            // Every index other than 0 lands here, not only 1.
            listener.onPositiveClick(dialog);
        }
    }
}
