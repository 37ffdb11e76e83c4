package app.zaltedex;

import android.view.View;

/**
 * Host callbacks for album selection plus the grid sizing values.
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
