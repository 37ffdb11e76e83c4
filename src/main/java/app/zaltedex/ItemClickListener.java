/*
 * Forwards a tap on a grid cell to the holder's item click callback, with the file and position
 * captured at bind time.
 */
package app.zaltedex;

import android.view.View;


// 选择项点击事件
public final class ItemClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        AlbumFile albumFile = this.albumFile;
        if (albumFile != null) {
            // The callback is read from the holder when the cell is clicked, and nothing happens
            // if the file or the callback is null.
            app.wallpaper.adapter.ItemClickListener<AlbumFile> itemClickCallback = holder.itemClickCallback;
            if (itemClickCallback != null) {
                itemClickCallback.onItemClick(view, albumFile, position);
            }
        }
    }

    public ItemClickListener(DetailViewHolder holder, AlbumFile albumFile, int position) {
        this.holder = holder;
        this.albumFile = albumFile;
        this.position = position;
    }

    public final DetailViewHolder holder;
    public final AlbumFile albumFile;
    public final int position;
}
