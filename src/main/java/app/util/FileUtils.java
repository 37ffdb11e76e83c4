/*
 * Helpers for app file storage. They measure a cache directory recursively, read an asset into
 * memory, write bytes to a path while creating parent directories, and build paths under the
 * internal files and cache directories, creating those directories as needed. Failures are
 * swallowed and reported as 0, null or a deleted file rather than thrown, so callers must check
 * the results.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import outline.Outlines;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 文件操作
 */

public final class FileUtils {

    public static final FileUtils INSTANCE = null;

    public static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Size in bytes of the image disk cache directory.
     */
    public static final long getCacheSize(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            // Only this subdirectory of the cache dir is measured. If it is missing, or anything
            // throws, the size is 0.
            File file = new File(context.getCacheDir(), "image_manager_disk_cache");
            if (file.exists()) {
                return getDirSize(file);
            }
        } catch (Throwable ignored) {
        }
        return 0L;
    }

    @Nullable
    public static final byte[] readAssetFile(@NotNull Context context,@NotNull String assetsFileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(assetsFileName, "assetsFileName");
        try (InputStream input = context.getAssets().open(assetsFileName)) {
            // The buffer is sized from available(). Try-with-resources closes the stream on every
            // path, and any exception, such as a missing asset, gives null.
            byte[] data = new byte[input.available()];
            input.read(data);
            return data;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Writes the bytes to the path; if writing fails, the file is deleted and still returned.
     */
    public static final File writeFile(byte[] data, String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        File file = null;
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            file = new File(filePath);
            // Parent directories are created first because FileOutputStream cannot create them. If
            // mkdirs fails, the problem surfaces as an exception below, and that path deletes the
            // file.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // A null data array throws here and is handled like any other write error.
            bufferedOutputStream.write(data);
        } catch (Exception ignored) {
            if (file != null) {
                file.delete();
            }
        } finally {
            // The buffered stream is closed first so its buffered bytes are flushed to the file.
            // Closing it also closes the file stream, so the second close has nothing left to do.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The result is non-null whenever this method returns, even after a failed write. Callers
        // should check exists() to tell whether the bytes were written.
        return file;
    }

    @NotNull
    public static final String getEncryptFilePath(@NotNull Context context, @NotNull String fileName) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // Only builds the path; the directory is not created here, although writeFile creates it
        // when writing. For example, "a.dat" becomes "<filesDir>/encryptFile/a.dat".
        StringBuilder builder = new StringBuilder();
        File filesDir = context.getFilesDir();
        builder.append(filesDir.getAbsolutePath());
        builder.append(File.separator);
        builder.append("encryptFile");
        builder.append(File.separator);
        builder.append(fileName);
        return builder.toString();
    }


    /**
     * Recursively sums file lengths under a directory. listFiles returns null for a plain file or
     * an unreadable directory, so those count as 0, and an empty directory also gives 0.
     */
    public static final long getDirSize(File file) {
        File[] files = file.listFiles();
        long size = 0;
        if (files != null) {
            for (File child : files) {
                size += child.isDirectory() ? getDirSize(child) : child.length();
            }
        }
        return size;
    }

    @Nullable
    public static final String getCacheDirPath(@NotNull Context context, @Nullable String subDir) {
        Intrinsics.checkNotNullParameter(context, "context");
        StringBuilder builder = new StringBuilder();
        File cacheDir = context.getCacheDir();
        builder.append(cacheDir.getAbsolutePath());
        // With a null subDir nothing is appended, so the path of the cache directory itself is
        // returned.
        builder.append(subDir != null ? Outlines.concat(new StringBuilder(), File.separator, subDir) : "");
        String path = builder.toString();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            // The directory is created if absent, but its path is returned even if mkdirs fails.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    @Nullable
    public static final String getFilesDirPath(@NotNull Context context,@Nullable String subDir) {
        Intrinsics.checkNotNullParameter(context, "context");
        StringBuilder builder = new StringBuilder();
        File filesDir = context.getFilesDir();
        builder.append(filesDir.getAbsolutePath());
        builder.append(subDir != null ? Outlines.concat(new StringBuilder(), File.separator, subDir) : "");
        String path = builder.toString();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

}
