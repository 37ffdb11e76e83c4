package app.dialog.promo;

import android.app.Dialog;

/**
 * Callbacks from GameCancelDialog; onGameClick receives the tapped game's link as adr.
 */
public interface GameCancelListener {
    void onNegativeClick(Dialog dialog);
    void onGameClick(Dialog dlg, String adr);
    void onPositiveClick(Dialog dialog);
}
