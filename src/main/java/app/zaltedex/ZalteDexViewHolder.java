/*
 * Holds the views of one album folder cell, plus the transform and click listener the adapter
 * copies in. The constructor gives the image and the selected overlay the same height, derived
 * from the screen width.
 */
package app.zaltedex;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import app.wallpaper.adapter.ItemClickListener;

import com.bumptech.glide.load.MultiTransformation;
import com.jm.wallpaper.meet.R;

import org.jetbrains.annotations.NotNull;

public final class ZalteDexViewHolder extends RecyclerView.ViewHolder {


    public final ImageView imageView;

    public final TextView nameView;

    public final TextView selectedCoverView;

    @Nullable
    public ItemClickListener<AlbumFolder> clickListener;

    @Nullable
    public MultiTransformation<Bitmap> thumbnailTransform;


    public ZalteDexViewHolder(@NotNull View itemView) {
        super(itemView);
        this.selectedCoverView = itemView.findViewById(R.id.smart_album_item_selected_cover_view);
        this.imageView = itemView.findViewById(R.id.smart_album_item_image_view);
        this.nameView = itemView.findViewById(R.id.smart_album_item_name_view);
        ScreenUtils.initScreenMetrics();
        // The height is half of the screen width less 24dp. With a 1080-pixel screen and
        // dpToPx(24) giving 72, each cell is (1080-72)/2 = 504 pixels high. The overlay gets the
        // same height so it covers the image.
        int itemMaxSize = (ScreenUtils.screenWidth - ScreenUtils.dpToPx(24)) / 2;
        this.imageView.getLayoutParams().height = itemMaxSize;

        this.selectedCoverView.getLayoutParams().height = itemMaxSize;
    }
}
