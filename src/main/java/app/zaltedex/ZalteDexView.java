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
    void hideLoading();

    void showAlbums(@Nullable List<AlbumFolder> albumFolders);

    void hideContent();

    void setWallpaperPaths(@Nullable String[] paths);

    void notifyRangeChanged(int positionStart, int itemCount);

    void updateSelection(View  view, AlbumFolder albumFolder, boolean isChecked, int index);

    void onAlbumChanged(AlbumFolder unSelectedFolder, int unSelectedIndex, int selectedIndex);
}
