/*
 * Holds the thumbnail and name views of one template row, and sizes the row's root view from the
 * screen width when the holder is built.
 */
package app.wallpaper.template;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.R;

import app.util.ScreenUtils;

public final class DiyWallpaperViewHolder extends RecyclerView.ViewHolder {

    @NonNull
    public final ImageView thumbnailView;

    @NonNull
    public final TextView nameView;

    public DiyWallpaperViewHolder(@NonNull View itemView) {
        super(itemView);
        this.thumbnailView = itemView.findViewById(R.id.diy_wallpaper_thumbnail_view);
        this.nameView = itemView.findViewById(R.id.diy_wallpaper_name_view);

        View rootView = itemView.findViewById(R.id.diy_wallpaper_root_view);
        // 两列布局，条目高度为宽度的 1.7 倍
        ScreenUtils.initScreenMetrics();
        float itemWidth = (ScreenUtils.screenWidth - ScreenUtils.dpToPx(12)) / 2.0F;
        // The item width is half of the screen minus 12 dp: with a 1080 px screen and 36 px for 12
        // dp, a row is 522 px wide and 887 px tall after truncation.
        rootView.getLayoutParams().height = (int) (itemWidth * 1.7F);
    }

}
