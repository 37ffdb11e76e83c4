package app.ui.home;

import android.app.Dialog;

import app.dialog.promo.EventConfirmDialog;

import com.jm.wallpaper.meet.home.MainActivity;

/**
 * Both buttons dismiss the dialog; only the negative button also calls back into the activity.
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
