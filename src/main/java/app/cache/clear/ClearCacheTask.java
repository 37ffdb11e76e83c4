package app.cache.clear;

import app.util.FileUtils;

import com.jm.wallpaper.meet.MeetApp;

import g.e.a.r.j_2;

import java.util.concurrent.Callable;

/**
 * Returns -1 when there is no application instance, otherwise 0. Clearing is skipped when the
 * cache size is not above zero.
 */
public final class ClearCacheTask implements Callable<Byte> {
    @Override
    public Byte call() {
        final MeetApp context = MeetApp.instance;
        if (context != null && FileUtils.getCacheSize(context) > 0) {
            // APP 内的图片缓存
            final g.e.a.b glide = g.e.a.b.b(context);
            // Per its message, this guard rejects calls that are not on a background thread, so
            // this task must run through the executor.
            if (!j_2.g()) {
                throw new IllegalArgumentException("You must call this method on a background thread");
            }
            glide.a_3.f_2.a().clear();
        }
        return context == null ? (byte) -1 : 0;
    }

}
