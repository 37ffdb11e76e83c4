/*
 * Answers the delete-confirm dialog for the preview activity. Because EventConfirmClickListener
 * routes view 0 to onNegativeClick, that view deletes the wallpaper and closes the activity, while
 * the other view only dismisses.
 */
package app.preview;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.jm.wallpaper.meet.diy.preview.LiveWallpaperPreviewActivity;

import app.dialog.promo.EventConfirmDialog.DialogListener;

/**
 * onPositiveClick only closes the dialog. onNegativeClick deletes this wallpaper, then finishes
 * the activity with RESULT_OK.
 */
public final class DeleteDialogListener implements DialogListener {

    public final LiveWallpaperPreviewActivity activity;

    public DeleteDialogListener(LiveWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(@NonNull Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onNegativeClick(@NonNull Dialog dialog) {
        // Dismissing first keeps the dialog from outliving the window of the activity that is
        // finished below.
        dialog.dismiss();
        // The presenter is read at click time and may be null; then nothing is deleted, but the
        // activity still finishes with RESULT_OK.
        PreviewActions presenter = activity.presenter;
        if (presenter != null) {
            // Without the extra the id is 0, which PreviewPresenter ignores because it only
            // deletes ids above 0.
            presenter.deleteWallpaper(activity.getIntent()
                    .getLongExtra("bundle_key_wallpaper_id", 0L));
        }
        // Returns the launching intent so the caller gets its own extras back.
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }
}
