/*
 * A frame holding a three-column RecyclerView grid of one folder's AlbumFile items, with the
 * adapter's item clicks routed back here. A click opens AlbumPreviewActivity with the adapter's
 * whole list and the tapped position, so the preview can page through every picture. The thumbnail
 * transform and the presenter are passed straight to the adapter.
 */
package com.jm.wallpaper.meet.mine.shortcut.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;

import app.wallpaper.adapter.ItemClickListener;
import app.zaltedex.AlbumFile;
import app.zaltedex.ZalteDexDetailAdapter;
import app.zaltedex.ZalteDexListener;

import java.util.ArrayList;

/**
 * The picture grid of one album folder; a tap on a picture opens it full screen.
 */
public final class AlbumDetailView extends FrameLayout implements ItemClickListener<AlbumFile> {

    public static final String TAG = AlbumDetailView.class.getSimpleName();

    public final RecyclerView contentView;

    public final ZalteDexDetailAdapter adapter;

    public AlbumDetailView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.contentView = new RecyclerView(context);
        this.contentView.setLayoutManager(new GridLayoutManager(context, 3));
        this.adapter = new ZalteDexDetailAdapter();
        // The click callback is set before the adapter is attached, so clicks on the first bound
        // items already reach onItemClick.
        this.adapter.itemClickCallback = this;
        this.contentView.setAdapter(adapter);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMultiTransformation(MultiTransformation<Bitmap> multiTransformation) {
        this.adapter.thumbnailTransform = multiTransformation;
    }

    public void setPresenter(ZalteDexListener presenter) {
        this.adapter.presenter = presenter;
    }

    @Override
    public void onItemClick(View view, AlbumFile albumFile, int position) {
        // With no items loaded, a tap opens nothing.
        if (adapter.items != null) {
            Intent intent = new Intent(getContext(), AlbumPreviewActivity.class);
            // The extra requires an ArrayList, so the items are copied into one. position keeps
            // the tapped index in that list; for example, the third tile sends 2.
            intent.putParcelableArrayListExtra("bundle_key_album_files", new ArrayList<>(adapter.items));
            intent.putExtra("bundle_key_position", position);
            getContext().startActivity(intent);
        }
    }
}
