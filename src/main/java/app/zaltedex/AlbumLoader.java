/*
 * Queries every external image from MediaStore, groups the images into folders by bucket name, and
 * optionally adds a folder holding all images. Files in each folder are sorted newest first, then
 * the folders themselves, after which createAppAlbum's wallpaper folder is inserted near the top.
 * When excludeAllImages is set, the folder whose path equals the requested folderPath is marked
 * selected. The list and that index go to the callback's onSuccess, and any exception goes to
 * onError instead.
 */
package app.zaltedex;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.usecase.UseCase;
import app.util.WallpaperUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 相册加载
public final class AlbumLoader extends UseCase<AlbumLoader.AlbumLoadParams, AlbumLoader.AlbumLoadResult> {
    // 数据获取参数
    public static final class AlbumLoadParams implements RequestValues {
        /**
         * When true, no all-images folder is built, and the folder matching folderPath is looked
         * up and marked selected.
         */
        public final boolean excludeAllImages;
        public final String folderPath;

        public AlbumLoadParams(boolean excludeAllImages, String folderPath) {
            this.excludeAllImages = excludeAllImages;
            this.folderPath = folderPath;
        }
    }

    // 返回结果
    public static final class AlbumLoadResult implements ResponseValues {
        public final List<AlbumFolder> albumFolders;
        /**
         * Index into albumFolders of the selected folder, or -1 when none matched or
         * excludeAllImages was false.
         */
        public final int selectedIndex;

        public AlbumLoadResult(List<AlbumFolder> albumFolders, int selectedIndex) {
            this.albumFolders = albumFolders;
            this.selectedIndex = selectedIndex;
        }
    }

    @Override
    public void run(AlbumLoadParams params) {
        // With no application instance the method returns without calling the callback at all.
        Context context = MeetApp.instance;
        if (context != null) {
            Cursor cursor = null;
            try {
                // No selection or sort order is passed; the code sorts in memory below.
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
                boolean excludeAllImages = false;
                if (params != null) {
                    excludeAllImages = params.excludeAllImages;
                }
                HashMap<String, AlbumFolder> imageListMap = new HashMap<>();
                AlbumFolder allImageFolder = !excludeAllImages ? new AlbumFolder() : null;

                while (cursor != null && cursor.moveToNext()) {
                    // Column indices 0 to 8 follow the order of PROJECTION.
                    String path = cursor.getString(0);
                    String bucketName = cursor.getString(1);
                    String mimeType = cursor.getString(2);
                    long dateAdded = cursor.getLong(3);
                    float latitude = cursor.getFloat(4);
                    float longitude = cursor.getFloat(5);
                    long size = cursor.getLong(6);
                    int width = cursor.getInt(7);
                    int height = cursor.getInt(8);
                    AlbumFile albumFile = new AlbumFile();
                    albumFile.path = path;
                    albumFile.bucketName = bucketName;
                    albumFile.mimeType = mimeType;
                    // date_added is in seconds; multiplying by 1000 gives milliseconds, the same
                    // unit as the File.lastModified value used for the app album, so 1600 becomes
                    // 1600000.
                    albumFile.dateAdded = dateAdded * 1000;
                    albumFile.latitude = latitude;
                    albumFile.longitude = longitude;
                    albumFile.size = size;
                    albumFile.width = width;
                    albumFile.height = height;
                    if (allImageFolder != null) {
                        allImageFolder.addFile(albumFile);
                    }
                    // Folders are keyed by bucket display name, so images from different
                    // directories sharing a name land in one folder whose path comes from the
                    // first such file.
                    AlbumFolder albumFolder = imageListMap.get(bucketName);
                    if (albumFolder != null) {
                        albumFolder.addFile(albumFile);
                    } else {
                        albumFolder = new AlbumFolder();
                        albumFolder.name = bucketName;
                        if (albumFile.path != null) {
                            albumFolder.path = new File(albumFile.path).getParent();
                        }
                        albumFolder.addFile(albumFile);
                        imageListMap.put(bucketName, albumFolder);
                    }
                }
                ArrayList<AlbumFolder> allAlbumFolders = new ArrayList<>();
                if (!excludeAllImages && allImageFolder != null) {
                    allImageFolder.name = context.getResources().getString(R.string.text_album_all_images);
                    ArrayList<AlbumFile> files = allImageFolder.files;
                    if (files != null) {
                        // Files must be sorted newest first before the folder sort, because
                        // AlbumFolder.compareTo reads only each folder's first file.
                        java.util.Collections.sort(files);
                    }
                    allAlbumFolders.add(allImageFolder);
                }
                for (Map.Entry<String, AlbumFolder> entry : imageListMap.entrySet()) {
                    AlbumFolder value = entry.getValue();
                    ArrayList<AlbumFile> files = value.files;
                    if (files != null) {
                        java.util.Collections.sort(files);
                    }
                    allAlbumFolders.add(value);
                }
                // The all-images folder holds every file, so its first file is the newest overall.
                // Collections.sort is stable and that folder was added first, so it stays at index
                // 0 even on a tie.
                java.util.Collections.sort(allAlbumFolders);
                AlbumFolder appAlbum = createAppAlbum(context);
                if (appAlbum != null) {
                    if (allAlbumFolders.isEmpty()) {
                        allAlbumFolders.add(appAlbum);
                    } else {
                        // The app album goes right after the all-images folder, or first when that
                        // folder is excluded.
                        allAlbumFolders.add(excludeAllImages ? 0 : 1, appAlbum);
                    }
                }
                int selectedIndex = -1;
                if (excludeAllImages) {
                    int index = 0;
                    for (int count = allAlbumFolders.size(); index < count; index++) {
                        AlbumFolder folder = allAlbumFolders.get(index);
                        AlbumLoadParams currentParams = this.requestValues;
                        // The match uses this.requestValues rather than the params argument, and
                        // the first folder whose path equals folderPath wins; a null folderPath
                        // matches a folder whose path is null.
                        if (TextUtils.equals(folder.path, currentParams != null ? currentParams.folderPath : null)) {
                            selectedIndex = index;
                            folder.selected = true;
                            break;
                        }
                    }
                }
                UseCaseCallback<AlbumLoadResult> useCaseCallback = this.callback;
                if (useCaseCallback != null) {
                    useCaseCallback.onSuccess(new AlbumLoadResult(allAlbumFolders, selectedIndex));
                }
                if (cursor == null) {
                    return;
                }
            } catch (Throwable th) {
                UseCaseCallback<AlbumLoadResult> useCaseCallback = this.callback;
                if (useCaseCallback != null) {
                    useCaseCallback.onError();
                }
            } finally {
                // The cursor is closed on every path, including the early return above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 获取内置相册
     */
    public final AlbumFolder createAppAlbum(Context context) {
        // Returns null when no wallpaper files are found, so no app album is inserted.
        List<String> wallpaperList = WallpaperUtils.getWallpaperFiles(context);
        String albumName;
        if (wallpaperList == null || wallpaperList.isEmpty())
            return null;
        AlbumFolder folder = new AlbumFolder();
        albumName = context.getResources().getString(R.string.app_name);
        folder.name = albumName;
        folder.path = WallpaperUtils.getWallpaperDir(context);
        for (String wallpaper : wallpaperList) {
            AlbumFile file = new AlbumFile();
            file.path = wallpaper;
            file.bucketName = albumName;
            long size = 0L;
            long time = 0L;
            File wallpaperFile;
            if (!TextUtils.isEmpty(wallpaper) && (wallpaperFile = new File(wallpaper)).exists()) {
                // Uses the file's modification time in milliseconds as dateAdded; a missing file
                // keeps 0.
                time = wallpaperFile.lastModified();
            }
            file.dateAdded = time;
            if (!TextUtils.isEmpty(wallpaper)) {
                File sizeFile = new File(wallpaper);
                try {
                    if (sizeFile.exists()) {
                        try (FileInputStream inputStream = new FileInputStream(sizeFile)) {
                            // available() on a freshly opened file stream gives an estimate of the
                            // readable byte count, and any error leaves size at 0.
                            size = inputStream.available();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            file.size = size;
            // 只解析图片尺寸，不加载像素
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only the dimensions are read; if decoding fails,
            // BitmapFactory sets outWidth and outHeight to -1, which then become the file's width
            // and height.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(wallpaper, options);
            file.width = options.outWidth;
            file.height = options.outHeight;
            folder.addFile(file);
        }
        return folder;
    }

    /**
     * The order of these columns is the index contract for the cursor reads in run.
     */
    public static final String[] PROJECTION = {"_data", "bucket_display_name", "mime_type", "date_added", "latitude", "longitude", "_size", "width", "height"};
}
