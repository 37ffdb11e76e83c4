/*
 * Forwards a click on GameCancelDialog to its listener by the fixed index which, reading the
 * listener from the dialog at click time.
 */
package app.dialog.promo;

import android.view.View;

/**
 * Button clicks of GameCancelDialog: the positive view (0) calls onNegativeClick and the negative
 * view (1) onPositiveClick, as in EventConfirmDialog.
 */
public final class GameCancelClickListener implements View.OnClickListener {
    public final int which;
    public final GameCancelDialog dialog;

    public GameCancelClickListener(int which, GameCancelDialog dialog) {
        this.which = which;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog's listener must be set before any click, and every index other than 0 reaches
        // onPositiveClick.
        if (which == 0) {
            dialog.listener.onNegativeClick(dialog);
        } else {
            dialog.listener.onPositiveClick(dialog);
        }
    }
}
