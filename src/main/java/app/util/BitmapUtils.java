package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import g.e.a.l.x.c.a0;

import l.m.c.g_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BitmapUtils {
    /**
     * Center-crops the bitmap to the screen size.
     */
    @Nullable
    public static final Bitmap cropToScreen(@NotNull Context context,
        @NotNull Bitmap bitmap) {
        g_2.d(context, "context");
        g_2.d(bitmap, "source");
        try {
            if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                return null;
            }
            ScreenUtils.initScreenMetrics();
            int width = ScreenUtils.screenWidth;
            ScreenUtils.initScreenMetrics();
            int height = ScreenUtils.screenHeight;
            if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            boolean widerThanScreen = bitmap.getWidth() * height > width * bitmap.getHeight();
            float dx = 0.0f;
            float dy;
            float scale;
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
            g.e.a.b glide = g.e.a.b.b(context);
            g_2.c(glide, "Glide.get(context)");
            g.e.a.l.v.c0.e bitmapPool = glide.b_3;
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            Bitmap result = bitmapPool.b(width, height, config);
            g_2.c(result, "Glide.get(context).bitma\u2026g.ARGB_8888\n            )");
            Paint defaultPaint = a0.a;
            result.setHasAlpha(bitmap.hasAlpha());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(bitmap, matrix, new Paint(6));
            canvas.setBitmap(null);
            return result;
        } catch (Throwable ignored) {
        }
        return null;
    }
}
