/*
 * Listener for the game disclaimer dialog. onNegativeClick dismisses the dialog, saves in
 * CacheStore that the user agreed, and clears the activity's disclaimerDialog field.
 * onPositiveClick does nothing.
 */
package app.shortcut.game;

import android.app.Dialog;

import androidx.annotation.NonNull;

import app.dialog.promo.EventConfirmDialog;

import base.storage.CacheStore;

import com.jm.wallpaper.meet.mine.frequency.game.GameDetailActivity;

public final class DisclaimerAgreeListener implements EventConfirmDialog.DialogListener {
    public final GameDetailActivity activity;

    public DisclaimerAgreeListener(GameDetailActivity gameDetailActivity) {
        this.activity = gameDetailActivity;
    }

    @Override
    public void onPositiveClick(@NonNull Dialog dialog) {
    }

    @Override
    public void onNegativeClick(@NonNull Dialog dialog) {
        dialog.dismiss();

        // 记住用户已同意游戏免责声明
        CacheStore.putBoolean("mmkv_key_agree_game_disclaimer", true);

        // Cleared after dismissal so the activity no longer holds the closed dialog.
        activity.disclaimerDialog = null;
    }
}
