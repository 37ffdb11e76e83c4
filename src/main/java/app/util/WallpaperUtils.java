/*
 * Manages wallpaper images saved as JPEG files named by id in an app wallpaper directory, and
 * starts the app's live wallpaper. getWallpaperFile, getWallpaperFiles, hasWallpaper and
 * saveWallpaper all build on getWallpaperDir, so a null directory makes each of them report
 * nothing or failure. setLiveWallpaper stores the config in MMKV, then either notifies the running
 * wallpaper through EventBus or opens the system live wallpaper picker.
 */
package app.util;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import app.live.event.WallpaperConfigEvent;
import app.wallpaper.engine.WallpaperConfig;

import com.jm.wallpaper.meet.widget.CoreWallpaperService;

import base.storage.CacheStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.greenrobot.eventbus.EventBus;

import outline.Outlines;

public final class WallpaperUtils {
    /**
     * Wallpaper directory on external storage when mounted, else under the internal files dir.
     */
    public static final String getWallpaperDir(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        String wallpaperDir = null;
        String absolutePath;
        if (mounted) {
            File externalFilesDir = context.getExternalFilesDir("meet_wallpaper");
            if (externalFilesDir != null) {
                absolutePath = externalFilesDir.getAbsolutePath();
            } else {
                // When storage is mounted but getExternalFilesDir returns null, the method returns
                // null and does not fall back to internal storage.
                absolutePath = null;
            }
        } else {
            absolutePath = Outlines.concat(new StringBuilder().append(context.getFilesDir().toString()),
                File.separator, "meet_wallpaper");
        }
        // The directory is created on demand, and its absolute path is returned even if mkdirs
        // fails.
        if (!TextUtils.isEmpty(absolutePath)) {
            File file = new File(absolutePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            wallpaperDir = file.getAbsolutePath();
        }
        return wallpaperDir;
    }

    /**
     * For id "42" this gives MeetWallpaper_42.jpg inside the wallpaper directory, or null when
     * there is no directory. The file need not exist yet.
     */
    public static final File getWallpaperFile(@NotNull Context context, @NotNull String id) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(id, "id");
        String wallpaperDir = getWallpaperDir(context);
        if (TextUtils.isEmpty(wallpaperDir)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("MeetWallpaper");
        builder.append("_");
        builder.append(id);
        builder.append(".jpg");
        return new File(wallpaperDir, builder.toString());
    }

    public static final boolean setLiveWallpaper(@NotNull Activity activity,
        @NotNull WallpaperConfig wallpaperConfig) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(wallpaperConfig, "config");
        try {
            // Store the config for the wallpaper service to pick up
            CacheStore.mmkv.encode("mmkv_key_live_wallpaper_config_object", wallpaperConfig);
            // When this app's wallpaper is already shown, the running service is told over
            // EventBus and true is returned. The config stays stored in MMKV either way.
            if (isLiveWallpaperActive(activity)) {
                EventBus.getDefault().post(new WallpaperConfigEvent(wallpaperConfig));
                return true;
            }
            // Otherwise the system picker opens with CoreWallpaperService preselected. A false
            // return means the outcome arrives later in onActivityResult with request code 4098.
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity.getPackageName(), CoreWallpaperService.class.getName()));
            activity.startActivityForResult(intent, 4098);
            return false;
        } catch (Exception ignored) {
            // Any exception, such as no activity handling the intent, returns false, and the
            // config may already have been stored by then.
            return false;
        }
    }

    /**
     * Lists every entry in the directory, subdirectories included, as absolute paths in no
     * guaranteed order. Returns null when the directory is unavailable or cannot be listed, and an
     * empty list when it is empty.
     */
    public static final List<String> getWallpaperFiles(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String wallpaperDir = getWallpaperDir(context);
        if (TextUtils.isEmpty(wallpaperDir)) {
            return null;
        }
        File[] files = new File(wallpaperDir).listFiles();
        if (files != null) {
            ArrayList<String> paths = new ArrayList<>();
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
            return paths;
        }
        return null;
    }

    /**
     * Checks only that the file exists, not that it holds a complete image.
     */
    public static final boolean hasWallpaper(@NotNull Context context, @NotNull String id) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(id, "id");
        File wallpaperFile = getWallpaperFile(context, id);
        if (wallpaperFile == null || !wallpaperFile.exists()) {
            return false;
        }
        return true;
    }

    public static final boolean saveWallpaper(@NotNull Context context, @NotNull Bitmap bitmap,
        @NotNull String id) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "source");
        Intrinsics.checkNotNullParameter(id, "id");
        FileOutputStream fileOutputStream = null;
        File wallpaperFile = null;
        try {
            wallpaperFile = getWallpaperFile(context, id);
            if (wallpaperFile == null) {
                return false;
            }
            // An existing file counts as already saved and is never overwritten, so a new bitmap
            // for the same id is ignored.
            if (wallpaperFile.exists()) {
                return true;
            }
            fileOutputStream = new FileOutputStream(wallpaperFile);
            // JPEG quality 100 keeps the most detail. A false result from compress is turned into
            // an exception so the cleanup below runs.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                throw new IOException("compress failed");
            }
        } catch (Throwable error) {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException closeError) {
            }
            // A partly written file would pass for a saved wallpaper.
            if (fileOutputStream != null) {
                wallpaperFile.delete();
            }
            return false;
        }
        // On success the stream is flushed and closed; an error at this point is ignored and true
        // is still returned.
        try {
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    /**
     * Compares package names only, so any live wallpaper from this app counts as active. A static
     * wallpaper has no WallpaperInfo, which compares as null and gives false.
     */
    public static final boolean isLiveWallpaperActive(@NotNull Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        if (!TextUtils.equals(wallpaperInfo != null ? wallpaperInfo.getPackageName() : null, context.getPackageName())) {
            return false;
        }
        return true;
    }
}
