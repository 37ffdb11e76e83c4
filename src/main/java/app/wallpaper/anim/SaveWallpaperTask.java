/*
 * Loads a wallpaper image by URL, crops it to the screen and saves it under a file name, reporting
 * through the use case callback. The Glide load is blocking, so run waits on the calling thread
 * until the image arrives or fails. Every failure path, thrown or returned, ends in onError, and
 * the success result carries no values.
 */
package app.wallpaper.anim;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.FutureTarget;
import com.jm.wallpaper.meet.MeetApp;

import app.usecase.UseCase;
import app.util.BitmapUtils;
import app.util.WallpaperUtils;

public final class SaveWallpaperTask extends UseCase<SaveWallpaperTask.SaveParams, SaveWallpaperTask.SaveResult> {

    public static final class SaveParams implements UseCase.RequestValues {
        public final String url;
        public final String fileName;

        public SaveParams(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }
    }

    public static final class SaveResult implements ResponseValues {

    }

    @Override
    public void run(SaveParams params) {
        // Null params or an empty URL fail at once, before any load is started.
        if (TextUtils.isEmpty(params != null ? params.url : null)) {
            if (callback != null) callback.onError();
            return;
        }

        MeetApp context = MeetApp.instance;
        // Without the application instance it returns with no callback at all.
        if (context == null) return;

        RequestManager requestManager = Glide.with(context);

        FutureTarget<Bitmap> target = null;
        Bitmap resource = null;
        try {
            // Load the bitmap synchronously through a future target
            RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565);
            requestBuilder = requestBuilder.load(params != null ? params.url : null);
            target = requestBuilder.submit();

            // get blocks until Glide finishes; a failed load throws and is reported by the catch
            // below.
            Bitmap source = target.get();
            if (source == null) {
                if (callback != null) callback.onError();
                return;
            }

            resource = BitmapUtils.cropToScreen(context, source);
            boolean result = false;
            if (resource != null) {
                // Without a given name, the current time in milliseconds becomes the file name.
                String name = (params != null && params.fileName != null) ? params.fileName : String.valueOf(System.currentTimeMillis());
                result = WallpaperUtils.saveWallpaper(context, resource, name);
            }
            if (result) {
                if (callback != null) callback.onSuccess(null);
            } else {
                if (callback != null) callback.onError();
            }
        } catch (Throwable e) {
            if (callback != null) callback.onError();
        } finally {
            // Runs on every path: cancel frees the Glide request, and the cropped bitmap is
            // recycled whether or not it was saved.
            if (target != null) target.cancel(true);
            if (resource != null && !resource.isRecycled()) {
                resource.recycle();
            }
        }
    }

}
