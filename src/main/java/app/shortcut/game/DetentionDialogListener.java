/*
 * Handles the three buttons of the game-detail cancel dialog. Each button dismisses the dialog and
 * records a click under the dialog's label. The positive button also finishes the activity, and
 * the game button may load the chosen game into the activity's web view.
 */
package app.shortcut.game;

import android.app.Dialog;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.promo.GameCancelDialog;
import app.dialog.promo.GameCancelListener;
import app.util.StatsTracker;

import com.jm.wallpaper.meet.mine.frequency.game.GameDetailActivity;
import com.jm.wallpaper.meet.widget.SmartWebView;

public final class DetentionDialogListener implements GameCancelListener {
    public final GameDetailActivity activity;

    public DetentionDialogListener(GameDetailActivity gameDetailActivity) {
        this.activity = gameDetailActivity;
    }

    @Override
    public void onPositiveClick(@NonNull Dialog dialog) {
        dialog.dismiss();

        // The cast to GameCancelDialog is how the label is read, so any other Dialog type passed
        // here throws ClassCastException.
        StatsTracker.INSTANCE.clickGameDetention(((GameCancelDialog) dialog).label, "detention_negative");

        activity.finish();
    }

    @Override
    public void onNegativeClick(@NonNull Dialog dialog) {
        dialog.dismiss();

        StatsTracker.INSTANCE.clickGameDetention(((GameCancelDialog) dialog).label, "detention_positive");
    }

    @Override
    public void onGameClick(@NonNull Dialog dialog, @Nullable String gameUrl) {
        dialog.dismiss();

        // A null or empty URL skips loading, and a null web view also skips it; in both cases the
        // click is still recorded below.
        if (!TextUtils.isEmpty(gameUrl)) {
            SmartWebView smartWebView = activity.smartWebView;
            if (smartWebView != null) {
                smartWebView.loadUrl(gameUrl);
            }
        }

        // A null URL is recorded as "unknow", while an empty one is passed through unchanged.
        StatsTracker.INSTANCE.clickGameDetention(((GameCancelDialog) dialog).label, gameUrl != null ? gameUrl : "unknow");
    }
}
