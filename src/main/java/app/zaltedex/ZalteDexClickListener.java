/*
 * Forwards a folder cell click to the item click listener held by the holder, passing the folder
 * and position captured at bind time. Nothing happens when the folder was null or no listener is
 * set. The listener is read from the holder at click time.
 */
package app.zaltedex;

import android.view.View;

import app.wallpaper.adapter.ItemClickListener;

public final class ZalteDexClickListener implements View.OnClickListener {

    public final ZalteDexViewHolder holder;
    public final AlbumFolder album;
    public final int position;

    public ZalteDexClickListener(ZalteDexViewHolder holder, AlbumFolder album, int position) {
        this.holder = holder;
        this.album = album;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (album != null) {
            ItemClickListener<AlbumFolder> itemClickListener = this.holder.clickListener;
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, album, position);
            }
        }
    }

}
