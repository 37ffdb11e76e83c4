/*
 * Clears Glide's disk cache when the application instance exists and FileUtils reports a size
 * above zero. It returns 0 whether or not it cleared, and -1 when there is no application
 * instance.
 */
package app.cache.clear;

import app.util.FileUtils;

import com.jm.wallpaper.meet.MeetApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;

import java.util.concurrent.Callable;

public final class ClearCacheTask implements Callable<Byte> {
    @Override
    public Byte call() {
        final MeetApp context = MeetApp.instance;
        if (context != null && FileUtils.getCacheSize(context) > 0) {
            // APP 内的图片缓存
            final Glide glide = Glide.get(context);
            // Glide's clearDiskCache must run off the main thread, so a main-thread call fails
            // here before any clearing starts.
            if (!Util.isOnBackgroundThread()) {
                throw new IllegalArgumentException("You must call this method on a background thread");
            }
            glide.clearDiskCache();
        }
        return context == null ? (byte) -1 : 0;
    }

}
