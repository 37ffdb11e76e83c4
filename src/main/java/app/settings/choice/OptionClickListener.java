/*
 * Handles a pick in the wallpaper settings frequency choice dialog: stores the chosen index on the
 * activity, shows its option text as the frequency item's subtitle and refreshes the save button.
 */
package app.settings.choice;

import android.content.DialogInterface;

import com.jm.wallpaper.meet.mine.shortcut.wallpapersettings.WallpaperSettingsActivity;
import com.jm.wallpaper.meet.widget.SettingsItemView;

public final class OptionClickListener implements DialogInterface.OnClickListener {
    public OptionClickListener(WallpaperSettingsActivity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }
    public final WallpaperSettingsActivity activity;
    public final String[] options;
    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        // Picking the current choice again, or an index outside options, changes nothing; the
        // dialog is dismissed in every case.
        if (activity.changeFrequency != index && index >= 0 && index < this.options.length) {
            activity.changeFrequency = index;
            SettingsItemView frequencyItem = activity.frequencyItem;
            if (frequencyItem != null) {
                frequencyItem.setSubtitle(this.options[index]);
            }
            this.activity.updateSaveButton();
        }
        dialogInterface.dismiss();
    }
}
