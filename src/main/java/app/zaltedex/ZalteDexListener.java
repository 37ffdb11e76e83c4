package app.zaltedex;

import android.view.View;

/**
 * Host callbacks for album selection; getPickMode() answers the pick mode (4097 single, 4098
 * several) and getMaxCount() the most pictures that may be picked.
 */
public interface ZalteDexListener {

    void confirmSelection();

    void start(int pickMode, String folderPath, int maxCount);

    void onAlbumClick(View view, AlbumFolder albumFolder, int index);

    void onFileSelectionChanged(AlbumFile albumFile);

    int getPickMode();

    int getSelectedCount();

    int getMaxCount();

}
