package app.dialog.promo;

import android.app.Dialog;

/**
 * Callbacks from GameCancelDialog; onGameClick receives the tapped game's link as gameUrl.
 */
public interface GameCancelListener {
    void onNegativeClick(Dialog dialog);
    void onGameClick(Dialog dialog, String gameUrl);
    void onPositiveClick(Dialog dialog);
}
