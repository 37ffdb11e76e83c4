/*
 * Holds the thumbnail, shadow and select icon views of one grid cell and sizes the thumbnail to a
 * third of the usable screen width; the adapter fills presenter, itemClickCallback and
 * thumbnailTransform after construction.
 */
package app.zaltedex;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.jm.wallpaper.meet.R;

import app.util.ScreenUtils;

// 选择项视图
public final class DetailViewHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final View shadowView;
    public final ImageView selectIconView;

    public ZalteDexListener presenter;
    public app.wallpaper.adapter.ItemClickListener<AlbumFile> itemClickCallback;
    public MultiTransformation<Bitmap> thumbnailTransform;

    public DetailViewHolder(View itemView) {
        super(itemView);

        this.imageView = itemView.findViewById(R.id.album_detail_item_image_view);
        this.shadowView = itemView.findViewById(R.id.album_detail_item_shadow_view);
        this.selectIconView = itemView.findViewById(R.id.album_detail_item_select_view);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // 高度为屏幕宽度减去 16dp 后的三分之一
        ScreenUtils.initScreenMetrics();
        // initScreenMetrics runs first so screenWidth is current; for example, with screenWidth
        // 1080 and dpToPx(16) returning 48, the height is (1080 - 48) / 3 = 344.
        layoutParams.height = (ScreenUtils.screenWidth - ScreenUtils.dpToPx(16)) / 3;
    }
}
