package app.ui.home;

import android.app.Dialog;

import app.dialog.promo.EventConfirmDialog;

import com.jm.wallpaper.meet.home.MainActivity;

/**
 * Both callbacks dismiss the dialog; onNegativeClick (fired by the positive "quit" view) also goes
 * back through the activity's dispatcher.
 */
public final class HomeDialogCallback implements EventConfirmDialog.DialogListener {
    public final MainActivity activity;

    @Override
    public void onPositiveClick(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(Dialog dialog) {
        dialog.dismiss();
        // Runs after dismiss, so the dialog is already closing when the activity goes back.
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    public HomeDialogCallback(MainActivity activity) {
        this.activity = activity;
    }
}
