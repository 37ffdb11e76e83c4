/*
 * Opens the live wallpaper preview when a saved wallpaper's row is clicked. TemplateFactory turns
 * the template style and paths into a config, and the config, wallpaper id, row position and a
 * source tag travel as intent extras.
 */
package app.welvorix;

import android.content.Intent;
import android.view.View;

import app.wallpaper.template.DiyWallpaperViewHolder;
import app.wallpaper.template.TemplateFactory;

import com.jm.wallpaper.meet.diy.preview.LiveWallpaperPreviewActivity;
import com.jm.wallpaper.meet.mine.shortcut.welvorix.WelvoRixActivity;

public final class WelvoRixItemClickListener implements View.OnClickListener {

    /**
     * The activity, wallpaper, paths and holder are captured when the row is bound; only the
     * position is read fresh at click time.
     */
    public final WelvoRixActivity activity;
    public final WelvoRixWallpaperModel wallpaper;
    public final String[] paths;
    public final DiyWallpaperViewHolder holder;

    public WelvoRixItemClickListener(WelvoRixActivity activity, WelvoRixWallpaperModel wallpaper, String[] paths, DiyWallpaperViewHolder holder) {
        this.activity = activity;
        this.wallpaper = wallpaper;
        this.paths = paths;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, LiveWallpaperPreviewActivity.class);
        intent.putExtra(
            "bundle_key_live_wallpaper_config",
            TemplateFactory.shared.buildConfig(
                activity,
                wallpaper.templateStyle,
                paths
            )
        );
        intent.putExtra("bundle_key_wallpaper_id", wallpaper.id);
        // The position at click time, as removals shift the rows that are not bound again.
        intent.putExtra("bundle_key_position", holder.getBindingAdapterPosition());
        intent.putExtra("bundle_key_from_source", "from_source_my_diy");
        // The preview is started for a result with request code 4099, so the activity receives the
        // outcome in its result callback under that code.
        activity.startActivityForResult(intent, 4099);
    }

}
