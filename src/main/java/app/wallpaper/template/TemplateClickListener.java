/*
 * Launches the live-wallpaper preview for one DIY template. The intent carries a config built by
 * TemplateFactory and the template's display data as extras.
 */
package app.wallpaper.template;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jm.wallpaper.meet.diy.preview.LiveWallpaperPreviewActivity;

import app.wallpaper.engine.WallpaperConfig;
import app.wallpaper.template.DiyWallpaperFragment.DiyWallpaperModel;

/**
 * Opens the preview for one template. The fragment is kept so the context is read at click time.
 */
public final class TemplateClickListener implements View.OnClickListener {

    public final DiyWallpaperFragment fragment;

    public final DiyWallpaperModel model;

    public TemplateClickListener(DiyWallpaperFragment fragment, DiyWallpaperModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        // A fragment that is not attached to its activity returns null here.
        Context context = fragment.getContext();
        // Without a context the click does nothing.
        if (context != null) {
            Intent intent = new Intent(context, LiveWallpaperPreviewActivity.class);
            // Only the template's own picture goes in as the single background. bgPictureCount
            // travels separately as the select count.
            WallpaperConfig config = TemplateFactory.shared.buildConfig(context, model.templateStyle, new String[]{model.bgPicUrl});
            // The config travels as a single extra, so WallpaperConfig must be a type that an
            // Intent can carry, such as Parcelable or Serializable.
            intent.putExtra("bundle_key_live_wallpaper_config", config);
            intent.putExtra("bundle_key_select_count", model.bgPictureCount);
            intent.putExtra("bundle_key_page_title_name", model.name);
            // The fixed source value marks this entry point in the intent.
            intent.putExtra("bundle_key_from_source", "from_source_diy_template_list");
            context.startActivity(intent);
        }
    }

}
