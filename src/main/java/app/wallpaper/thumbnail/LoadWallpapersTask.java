/*
 * Builds the list of saved wallpapers for the thumbnail row. run reads file paths through
 * WallpaperUtils using the app instance, turns each non-empty path into a WallpaperModel whose url
 * is the path and whose id is cut from the file name, and hands the list to the callback wrapped
 * in a LoadResult. LoadParams carries nothing.
 */
package app.wallpaper.thumbnail;

import android.text.TextUtils;

import app.usecase.UseCase;
import app.util.WallpaperUtils;
import app.wallpaper.adapter.WallpaperModel;

import com.jm.wallpaper.meet.MeetApp;

import java.util.ArrayList;
import java.util.List;

public final class LoadWallpapersTask extends UseCase<LoadWallpapersTask.LoadParams, LoadWallpapersTask.LoadResult> {

    public static final class LoadParams implements UseCase.RequestValues {
        // 无请求参数
    }

    public static final class LoadResult implements UseCase.ResponseValues {
        public final List<WallpaperModel> items; // 结果数据

        public LoadResult(List<WallpaperModel> items) {
            this.items = items;
        }
    }

    @Override public void run(LoadParams loadParams) {
        MeetApp meetApp = MeetApp.instance;
        // With no app instance the method returns without calling the callback at all.
        if (meetApp != null) {
            List<String> wallpaperFiles = WallpaperUtils.getWallpaperFiles(meetApp);
            if (wallpaperFiles == null || wallpaperFiles.isEmpty()) {
                // A null or empty file list is reported as success with a null result, which
                // WallpaperLoadCallback treats the same as no wallpapers.
                if (callback != null) callback.onSuccess(null);
                return;
            }
            ArrayList<WallpaperModel> wallpaperDataList = new ArrayList<>();
            for (String filePath : wallpaperFiles) {
                if (!TextUtils.isEmpty(filePath)) {
                    WallpaperModel wallpaperData = new WallpaperModel();
                    // The id lies between the 14-character marker and ".jpg": for
                    // "/d/MeetWallpaper_42.jpg", startIndex is 3+14=17 and endIndex is 19, giving
                    // the id "42".
                    int startIndex = filePath.indexOf("MeetWallpaper_")+14;
                    int endIndex = filePath.indexOf(".jpg");
                    wallpaperData.id = (startIndex<0 || startIndex>filePath.length() || endIndex<0 || endIndex>filePath.length()) ? null :filePath.substring(startIndex,endIndex);
                    wallpaperData.url = filePath;
                    wallpaperDataList.add(wallpaperData);
                }
            }
            if (callback != null) callback.onSuccess(new LoadResult(wallpaperDataList));
        }
    }

}
