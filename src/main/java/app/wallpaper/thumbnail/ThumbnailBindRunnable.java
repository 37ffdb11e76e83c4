/*
 * Sizes one thumbnail slot and fills it, running after the slot has been laid out. The height is
 * set from the measured width, then a wallpaper with a url is loaded through Glide and opens the
 * preview on click, while an empty slot that should be visible shows the add-more icon.
 */
package app.wallpaper.thumbnail;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jm.wallpaper.meet.R;

import app.wallpaper.adapter.WallpaperModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** 缩略图尺寸、图片和点击事件的绑定 */

public final class ThumbnailBindRunnable implements Runnable {
    public final MyWallpaperFragment fragment;
    public final Context context;
    public final WallpaperModel wallpaper;
    public final ImageView imageView;
    public final boolean isVisible;
    public final int position;

    public ThumbnailBindRunnable(MyWallpaperFragment fragment, Context context, WallpaperModel wallpaper, ImageView imageView, boolean isVisible, int position) {
        this.fragment = fragment;
        this.context = context;
        this.wallpaper = wallpaper;
        this.imageView = imageView;
        this.isVisible = isVisible;
        this.position = position;
    }

    @Override public void run() {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            // Height is 1.7 times the measured width, so a slot 200 px wide becomes 340 px tall.
            layoutParams.height = (int) (imageView.getMeasuredWidth() * 1.7f);
        }
        imageView.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(wallpaper==null?null:wallpaper.url)) {
            int placeholderId = R.drawable.icon_wallpaper_def_thumbnail;
            // Glide decodes as RGB_565, caches the source data on disk, shows the default
            // thumbnail while loading, and applies the fragment's crop-and-round transform.
            Glide.with(context).load(wallpaper==null?null:wallpaper.url)
                    .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop()
                    .transform(fragment.thumbnailTransform).placeholder(placeholderId)
                    .into(imageView);
            imageView.setOnClickListener(new ThumbnailClickListener(0, this));
        } else if (isVisible) {
            // Reached only for a slot with no url that is meant to be visible; an empty slot with
            // isVisible false gets neither an image nor a listener.
            imageView.setImageResource(R.drawable.icon_wallpaper_add_more);
            imageView.setOnClickListener(new ThumbnailClickListener(1, this));
        }
    }
}
