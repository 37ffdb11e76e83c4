package app.wallpaper.adapter;

import android.text.TextUtils;
import android.view.View;

/**
 * Click handler fixed to one holder and item when it is created; it hands on the holder's
 * position at click time, as removals shift the holders that are not bound again.
 */
public final class WallpaperClickListener implements View.OnClickListener {

    public final WallpaperViewHolder holder;
    public final WallpaperModel model;
    public final int position;

    public WallpaperClickListener(WallpaperViewHolder holder, WallpaperModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        // Items with a null or empty URL ignore taps. The listener is read from the holder at
        // click time, so one set after binding still gets the tap.
        if (!TextUtils.isEmpty(model.url)) {
            ItemClickListener<WallpaperModel> itemClickListener = holder.itemClickListener;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(it, model, holder.getBindingAdapterPosition());
            }
        }
    }
}
