package app.zaltedex;

import android.view.View;

/**
 * Host callbacks for album selection; getItemWidth() answers the pick mode (4097 single, 4098
 * several) and getColumnCount() the most pictures that may be picked.
 */
public interface ZalteDexListener {

    void clearSelection();

    void onAlbumSelected(int index, String directory, int count);

    void onAlbumClick(View view, AlbumFolder albumFolder, int index);

    void onAlbumAdded(AlbumFile albumFile);

    int getItemWidth();

    int getMaxCount();

    int getColumnCount();

}
