/*
 * Binds a list of album folders to grid cells. Each cell shows the folder name with its file
 * count, a cover image from the folder's first file, and an overlay when the folder is selected.
 * Hosting code sets items, thumbnailTransform and clickListener as public fields.
 * onCreateViewHolder copies the transform and listener into each new holder, and binding and
 * clicks later read them from there, so changes reach only holders created afterwards.
 */
package app.zaltedex;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.adapter.ItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import java.util.ArrayList;
import java.util.List;

public final class ZalteDexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Nullable
    public List<AlbumFolder> items;

    @Nullable
    public MultiTransformation<Bitmap> thumbnailTransform;

    @Nullable
    public ItemClickListener<AlbumFolder> clickListener;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ZalteDexViewHolder holder = (ZalteDexViewHolder) viewHolder;

        List<AlbumFolder> list = items;
        AlbumFolder albumFolder = list != null ? list.get(position) : null;
        ArrayList<AlbumFile> files = albumFolder != null ? albumFolder.files : null;
        Integer count = files != null ? files.size() : null;
        // String concatenation writes null as "null": a folder named Camera with three files shows
        // Camera(3), and a null folder shows null(null).
        holder.nameView.setText((albumFolder != null ? albumFolder.name : null) + "(" + count +")");

        MeetApp meetApp = MeetApp.instance;

        String coverPath = null;
        if (albumFolder != null) {
            ArrayList<AlbumFile> data = albumFolder.files;
            if (data != null) {
                if (!data.isEmpty()) {
                    coverPath = data.get(0).path;
                }
            }
        }
        // An empty string means there is no cover, so Glide is skipped and the image view is not
        // changed on this bind.
        if (coverPath == null) {
            coverPath = "";
        }

        if (meetApp != null && !TextUtils.isEmpty(coverPath)) {
            // PREFER_RGB_565 asks for two bytes per pixel instead of four, and DATA caches the
            // original file data on disk.
            Glide.with(meetApp)
                .load(coverPath)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .centerCrop()
                .transform(holder.thumbnailTransform)
                .placeholder(R.drawable.icon_wallpaper_def_thumbnail)
                .into(holder.imageView);
        }

        // A new listener is made on each bind so the folder and position it carries match this
        // bind.
        holder.itemView.setOnClickListener(new ZalteDexClickListener(holder, albumFolder, position));

        holder.selectedCoverView.setVisibility(albumFolder != null && albumFolder.selected ? View.VISIBLE: View.GONE);

        View itemView = holder.itemView;
        // Folders with no name are tagged with a fixed fallback title for the statistics service.
        String title = (albumFolder != null && !TextUtils.isEmpty(albumFolder.name)) ?
            albumFolder.name : "ZalteDexFolder";
        StatService.setContentTitle(itemView, title);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The cell is inflated against the parent to get its layout params but is not attached,
        // because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_smart_album_item, viewGroup, false);
        ZalteDexViewHolder holder = new ZalteDexViewHolder(itemView);
        holder.thumbnailTransform = thumbnailTransform;
        holder.clickListener = clickListener;
        return holder;
    }

    @Override
    public int getItemCount() {
        List<AlbumFolder> list = items;
        return list != null ? list.size(): 0;
    }

}
