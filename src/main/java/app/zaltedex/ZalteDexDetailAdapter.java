/*
 * Binds a list of AlbumFile entries to grid cells. onCreateViewHolder inflates a cell and copies
 * the adapter's presenter, click callback and transform into the holder. onBindViewHolder loads
 * the thumbnail, restores the select state and attaches click listeners. A tap on a cell goes
 * through ItemClickListener, and a tap on the select icon goes through SelectClickListener.
 */
package app.zaltedex;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import java.util.List;

// 相册列表适配器
public final class ZalteDexDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AlbumFile> items;

    public ZalteDexListener presenter;
    public app.wallpaper.adapter.ItemClickListener<AlbumFile> itemClickCallback;
    public MultiTransformation<Bitmap> thumbnailTransform;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null items list yields a null file; the bind then skips the image load and shows the
        // icon unselected.
        AlbumFile albumFile = items != null ? items.get(position) : null;
        DetailViewHolder viewHolder = (DetailViewHolder) holder;
        // With an empty path no load is started, so a recycled cell keeps whatever image it last
        // showed.
        if (MeetApp.instance != null && !TextUtils.isEmpty(albumFile != null ? albumFile.path : null)) {
            Glide.with(MeetApp.instance).load(albumFile.path)
                    .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().transform(viewHolder.thumbnailTransform)
                    .placeholder(R.drawable.icon_wallpaper_def_thumbnail).into(viewHolder.imageView);
        }
        // Selection is restored from the file on every bind, so a recycled holder does not carry
        // another file's state.
        viewHolder.selectIconView.setSelected(albumFile != null ? albumFile.selected : false);
        viewHolder.itemView.setOnClickListener(new ItemClickListener(viewHolder, albumFile, position));
        // The select icon gets a listener only when it was made visible at creation time.
        if (viewHolder.selectIconView.getVisibility() == View.VISIBLE) {
            viewHolder.selectIconView.setOnClickListener(new SelectClickListener(viewHolder, albumFile));
        }
        // Tags the cell for StatService with the file path, or with a fixed title when the path is
        // empty.
        StatService.setContentTitle(viewHolder.itemView, TextUtils.isEmpty(albumFile != null ? albumFile.path : null) ? "ZalteDexFile" : albumFile.path);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_smart_album_detail_item, parent, false);
        DetailViewHolder holder = new DetailViewHolder(itemView);
        // The holder copies the adapter's listeners and transform when it is created, so replacing
        // them later does not reach holders already created.
        holder.presenter = presenter;
        if (holder.presenter != null) {
            // Icon and shadow are shown only when getPickMode() returns 4098; otherwise they keep
            // the visibility set in the layout.
            if (holder.presenter.getPickMode() == 4098) {
                holder.selectIconView.setVisibility(View.VISIBLE);
                holder.shadowView.setVisibility(View.VISIBLE);
            }
        }
        holder.itemClickCallback = itemClickCallback;
        holder.thumbnailTransform = thumbnailTransform;
        return holder;
    }

    @Override
    public final int getItemCount() {
        // A null items list reports zero cells, so no bind is requested.
        return items != null ? items.size() : 0;
    }
}
