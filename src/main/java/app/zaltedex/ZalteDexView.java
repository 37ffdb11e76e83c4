/*
 * Operations that drive the album picking screen, covering loading, the folder list, the selection
 * count, opening a folder and moving the selection between folders.
 */
package app.zaltedex;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Display side of the smart album screen. showAlbums and setWallpaperPaths accept null.
 */
public interface ZalteDexView {

    void showLoading();
    void showConfirmView();

    void showAlbums(@Nullable List<AlbumFolder> albumFolders);

    void hideContent();

    void setWallpaperPaths(@Nullable String[] paths);

    void showSelectedCount(int selectedCount, int maxCount);

    void openFolder(View view, AlbumFolder albumFolder, boolean multiPick, int maxCount);

    void onAlbumChanged(AlbumFolder selectedFolder, int formerIndex, int selectedIndex);
}
