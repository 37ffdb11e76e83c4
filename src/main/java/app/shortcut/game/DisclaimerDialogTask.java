/*
 * Receives a service-provider name, then builds, stores and shows the game disclaimer dialog with
 * that name, and records a show event. The dialog ignores back presses and outside taps and hides
 * its negative button. DisclaimerAgreeListener handles its clicks and clears the activity field
 * that this task sets.
 */
package app.shortcut.game;

import android.text.TextUtils;

import androidx.core.content.res.ResourcesCompat;

import app.dialog.promo.EventConfirmDialog;
import app.util.StatsTracker;

import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.frequency.game.GameDetailActivity;

import lib.thread.callback.ResultCallback;

public final class DisclaimerDialogTask extends ResultCallback {
    public final GameDetailActivity activity;

    public DisclaimerDialogTask(GameDetailActivity gameDetailActivity) {
        this.activity = gameDetailActivity;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a String or null; any other type throws ClassCastException.
        String providerName = (String) result;

        String defaultName = "乐趣游戏";
        // A null or empty name falls back to the built-in default name, so a null result still
        // yields complete dialog text.
        String name = TextUtils.isEmpty(providerName) ? defaultName : providerName;

        EventConfirmDialog.Builder builder = new EventConfirmDialog.Builder(activity);

        CharSequence text = activity.getResources().getText(R.string.text_disclaimer);
        builder.setTitle(text);
        String contentFormat = activity.getResources().getString(R.string.text_game_disclaimer_content);
        // The content resource is a format string whose placeholder receives the chosen name.
        String format = String.format(contentFormat, name);
        builder.summary = format;
        builder.textSize = 14.0f;
        builder.cancelableOnTouchOutside = false;
        builder.cancelable = false;
        builder.showNegative = false;
        builder.textColor = ResourcesCompat.getColor(activity.getResources(), R.color.colorPrimary, null);

        CharSequence positiveText = activity.getResources().getText(R.string.text_i_see);
        builder.positiveText = positiveText;

        builder.listener = new DisclaimerAgreeListener(activity);

        EventConfirmDialog disclaimerDialog = builder.create();
        // Stored on the activity before show(), so the activity holds the dialog for as long as it
        // is visible.
        activity.disclaimerDialog = disclaimerDialog;
        disclaimerDialog.show();

        StatsTracker.INSTANCE.trackEvent("show_event_game_disclaimer", "game_disclaimer", null);
    }
}
