/*
 * Scales a bitmap so it covers the whole screen and crops the overflow evenly from both sides. It
 * draws into a bitmap taken from Glide's BitmapPool. The screen size comes from ScreenUtils, which
 * fills its cached metrics on first use.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;


import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BitmapUtils {
    /**
     * Center-crops the bitmap to the screen size.
     */
    @Nullable
    public static final Bitmap cropToScreen(@NotNull Context context,
        @NotNull Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bitmap, "source");
        try {
            // An empty bitmap cannot be scaled, so it yields null rather than a zero-sized result.
            if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                return null;
            }
            ScreenUtils.initScreenMetrics();
            int width = ScreenUtils.screenWidth;
            ScreenUtils.initScreenMetrics();
            int height = ScreenUtils.screenHeight;
            // Returns the very same instance when its size already matches the screen, so callers
            // cannot count on getting a new bitmap.
            if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            // Compares aspect ratios by cross-multiplying, which avoids a division. For example, a
            // 1000x500 bitmap on a 1080x1920 screen gives 1,920,000 > 540,000, so it counts as
            // wider.
            boolean widerThanScreen = bitmap.getWidth() * height > width * bitmap.getHeight();
            float dx = 0.0f;
            float dy;
            float scale;
            // A wider bitmap is scaled to fit the screen height and its excess width is cropped.
            // In the example, scale is 1920/500 = 3.84 and the scaled width is 3840, so dx = (1080
            // - 3840) * 0.5 = -1380, which shifts the image left so its middle shows.
            if (widerThanScreen) {
                scale = (float) height / bitmap.getHeight();
                dx = (width - (bitmap.getWidth() * scale)) * 0.5f;
                dy = 0.0f;
            } else {
                scale = (float) width / bitmap.getWidth();
                dy = (height - (bitmap.getHeight() * scale)) * 0.5f;
            }
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx + 0.5f, dy + 0.5f);
            Glide glide = Glide.get(context);
            BitmapPool bitmapPool = glide.getBitmapPool();
            // getConfig can return null, but the pool needs a concrete config, so ARGB_8888 is
            // used in that case.
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            // A pooled bitmap may be a reused one, so its alpha flag is set from the source before
            // drawing.
            Bitmap result = bitmapPool.get(width, height, config);
            result.setHasAlpha(bitmap.hasAlpha());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, matrix, new Paint(TransformationUtils.PAINT_FLAGS));
            // Detaches the canvas so it no longer references the result bitmap.
            canvas.setBitmap(null);
            return result;
        } catch (Throwable ignored) {
        }
        // Any exception thrown above is swallowed and reported as null.
        return null;
    }
}
