/*
 * Measures the app cache with FileUtils and formats it as a readable size string, returning null
 * when the application instance is missing.
 */
package app.cache.clear;

import android.text.format.Formatter;

import app.util.FileUtils;

import com.jm.wallpaper.meet.MeetApp;

import java.util.concurrent.Callable;

public final class CacheSizeTask implements Callable<String> {
    @Override
    public String call() {
        MeetApp context = MeetApp.instance;
        return context == null ? null : Formatter.formatFileSize(context, FileUtils.getCacheSize(context));
    }
}
