/*
 * Prepares a DIY template preview. It takes the first background path of the requested config,
 * loads and crops it to the screen through Glide, and saves it as picture.jpg inside the
 * template's first folder entry. It then builds a fresh config for that template around the saved
 * file. run blocks while loading and reports through the inherited callback, with onSuccess
 * carrying an EngineContext or with onError. Without an application instance it returns without
 * reporting anything.
 */
package app.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.FutureTarget;
import com.jm.wallpaper.meet.MeetApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.usecase.UseCase;
import app.util.BitmapUtils;
import app.util.FileUtils;
import app.wallpaper.engine.EngineContext;
import app.wallpaper.engine.WallpaperConfig;
import app.wallpaper.template.TemplateFactory;

public final class PreviewImageLoader extends UseCase<PreviewImageLoader.LoadRequest, PreviewImageLoader.LoadResult> {

    public static final String tag = PreviewImageLoader.class.getSimpleName();

    @Override
    public void run(LoadRequest requestValues) {

        Context context = MeetApp.instance;
        if (context == null) return;

        @Nullable String[] bgFilePathList = requestValues != null && requestValues.config != null
                ? requestValues.config.bgFilePaths : null;
        int templateStyle = requestValues != null && requestValues.config != null
                ? requestValues.config.templateStyle : 0;
        // A missing config, an empty path list or a style of 0 or below fails at once; for
        // example, style 7 with {"a.jpg"} goes on, while style 0 does not.
        if (bgFilePathList == null || bgFilePathList.length == 0 || templateStyle <= 0) {
            if (callback != null) callback.onError();
            return;
        }

        // Only the first background path is used; any further entries are ignored.
        String imagePath = bgFilePathList[0];
        RequestManager requestManager = Glide.with(context);

        Bitmap bitmap = null;
        FutureTarget<Bitmap> futureTarget = null;
        try {
            // the picture is kept next to the first entry of the template directory
            File pictureFile = null;
            // This resolves "template/<style>" under the app files directory, for example
            // "template/7"; the entry used is whichever one listFiles returns first.
            String templatePath = FileUtils.getFilesDirPath(context, "template" + File.separator + templateStyle);
            if (!TextUtils.isEmpty(templatePath)) {
                File[] templateFiles = new File(templatePath).listFiles();
                if (templateFiles != null && templateFiles.length != 0) {
                    pictureFile = new File(templateFiles[0], "picture.jpg");
                }
            }
            boolean dstFileExist = false;
            if (pictureFile != null) {
                dstFileExist = pictureFile.exists();
            }
            // An existing picture.jpg acts as a cache: the image is not loaded again and imagePath
            // is not used at all.
            if (!dstFileExist) {
                // RGB_565 uses half the memory per pixel of ARGB_8888; get() blocks the calling
                // thread until decoding finishes, and any failure falls into the outer catch as
                // onError.
                futureTarget = requestManager.asBitmap().format(DecodeFormat.PREFER_RGB_565)
                        .load(imagePath).submit();
                Bitmap source = futureTarget.get();
                if (source != null) {
                    bitmap = BitmapUtils.cropToScreen(context, source);
                    // When no template entry exists, pictureFile is null, nothing is written, and the result
                    // is onError.
                    if (bitmap != null && pictureFile != null) {
                        FileOutputStream stream = null;
                        boolean written = false;
                        try {
                            stream = new FileOutputStream(pictureFile);
                            // compress returns false when encoding fails, which leaves written
                            // false so the partial file is removed.
                            written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        } catch (Throwable ignored) {
                            // a failed write is deleted below, so the exists() check fails
                        }
                        // Closing sits in its own try after the write so that the stream is still
                        // closed when compress threw.
                        try {
                            if (stream != null) {
                                stream.flush();
                                stream.close();
                            }
                        } catch (IOException ignored) {
                        }
                        if (!written) {
                            pictureFile.delete();
                        }
                        dstFileExist = pictureFile.exists();
                    }
                }
            }
            if(dstFileExist) {
                // The built config's background is the saved picture, not imagePath, so the engine
                // reads the cropped copy.
                @NonNull WallpaperConfig config = TemplateFactory.shared.buildConfig(context, templateStyle,
                        new String[]{pictureFile != null ? pictureFile.getAbsolutePath() : ""});

                if (callback != null) {
                    // The engine context is only created when there is a callback to receive it.
                    EngineContext builder = new EngineContext(context);
                    builder.config = config;
                    callback.onSuccess(new LoadResult(builder));
                }
            } else {
                if (callback != null) callback.onError();
            }

        } catch (Throwable throwable) {
            // Interruption, decode failures and file errors all end here as onError.
            if (callback != null) callback.onError();
        } finally {
            // Cancelling the target releases Glide's request, and the cropped bitmap is recycled
            // after the callback has returned, so consumers must use the saved file and not this
            // bitmap.
            if (futureTarget != null) futureTarget.cancel(true);
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    /**
     * A null config is accepted here but makes run report onError.
     */
    public static final class LoadRequest implements UseCase.RequestValues {
        @Nullable
        public final WallpaperConfig config;

        public LoadRequest(@Nullable WallpaperConfig config) {
            this.config = config;
        }
    }

    /**
     * Carries the engine context whose config points at the saved picture.
     */
    public static final class LoadResult implements UseCase.ResponseValues {
        @NonNull
        public final EngineContext builder;

        public LoadResult(@NonNull EngineContext builder) {
            this.builder = builder;
        }
    }
}
