/*
 * Holds the views of one wallpaper grid cell and sizes its thumbnail from the screen width when
 * the holder is created, so each cell has the same fixed size before binding. It also puts a
 * fixed-size collect icon to the left of the hot-number text. The binding code sets the click
 * listener and transformation fields.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.R;

import app.util.ScreenUtils;
import com.bumptech.glide.load.MultiTransformation;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbnailView;
    public final TextView hotNumberView;
    public ItemClickListener<WallpaperModel> itemClickListener;
    public MultiTransformation<Bitmap> transformation;
    public final View contentRootView;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
        this.thumbnailView = itemView.findViewById(R.id.wallpaper_thumbnail_view);
        this.hotNumberView = itemView.findViewById(R.id.wallpaper_hot_number_view);
        this.contentRootView = itemView.findViewById(R.id.wallpaper_content_root_view);
        int iconSize = ScreenUtils.dpToPx(11);
        Context context = itemView.getContext();
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_wallpaper_collect_activity, null);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
            // would have no size; a missing drawable leaves no icon.
            drawable.setBounds(0, 0, iconSize, iconSize);
        }
        this.hotNumberView.setCompoundDrawables(drawable, null, null, null);
        // Must run before screenWidth is read. Example: with a 1080 px screen and the 16 dp margin
        // at 48 px, each thumbnail is (1080-48)/3 = 344 px wide and 584 px tall after truncation.
        ScreenUtils.initScreenMetrics();
        // Three thumbnails per row, with a 1.7 height-to-width ratio
        float thumbnailWidth = (ScreenUtils.screenWidth - ScreenUtils.dpToPx(16)) / 3.0f;
        this.thumbnailView.getLayoutParams().width = (int) thumbnailWidth;
        this.thumbnailView.getLayoutParams().height = (int) (1.70f * thumbnailWidth);
    }
}
