/*
 * Shows one JPEG at a time from model.topStaticalPath and, when enabled, cycles through them.
 * onSurfaceCreated loads the first image and schedules advanceTask. Each tick posts a GL-thread
 * event that swaps the SlideRenderer, reapplies the last screen aspect and requests a redraw.
 * index is read and advanced on the pool thread, while renderer is replaced only on the GL thread.
 */
package app.wallpaper.slideshow;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import app.render.slide.SlideRenderer;
import app.wallpaper.engine.WallpaperConfig;
import base.storage.CacheStore;
import app.thread.ThreadPoolManager;
import scene.gl.AbstractRenderer;
import scene.gl.GlHost;
import scene.gl.SceneView;
import wallpaper.gl.GlUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SlideshowRenderer extends AbstractRenderer {
    public SlideRenderer renderer; // 当前显示的图片
    public int index;
    public float aspect;
    public ScheduledFuture<?> cycleTask;
    public final Runnable advanceTask = new Runnable() {
        @Override
        public void run() {

            // The directory is listed again on every tick, so files added or removed between ticks
            // are picked up.
            File[] list = listImages();
            if (list == null || list.length <= 1) { //只有一个就不轮播了
                stopCycle();
                return;
            }
            // Wraps index to the current list size: with three files, index 3 becomes 0, and a
            // list that shrank still yields a valid slot.
            if (index >= 0) {
                index %= list.length;
            }

            final File next = list[index];
            if (null != next && next.exists() && null != view) {
                ((SceneView) view).queueEvent(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the GL thread, where the old texture is released before
                                // the next one is loaded.
                                if (null != renderer) {
                                    renderer.release();
                                    renderer = null;
                                }
                                loadImage(next);
                                // aspect stays 0 until onSurfaceChanged has run, so the projection
                                // is skipped before then.
                                if (null != renderer && aspect > 0) {
                                    renderer.updateProjection(aspect);
                                }
                                if (null != view) {
                                    ((SceneView) view).requestRender();
                                }
                            }
                        }
                );

            }

            index++;
        }
    };

    public SlideshowRenderer(Context context, WallpaperConfig model, GlHost surface) {
        super(context, model, surface);
    }

    public final void stopCycle() {
        if (cycleTask != null) {
            cycleTask.cancel(true);
            cycleTask = null;
        }
    }
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        if (model == null) {
            return;
        }

        File[] wallpapers = listImages();
        if (wallpapers == null || wallpapers.length <= 0) {
            return;
        }

        index = 0;
        File f = wallpapers[index];
        if (f != null && f.exists()) {
            loadImage(f);
        }

        // Cycling needs a period above 1000 ms. The first tick waits one full period, and setting
        // index to 1 makes that tick show the second image.
        if (model.enable && model.changeFrequency > 1000) {
            final long period = model.changeFrequency;
            stopCycle();
            cycleTask = ThreadPoolManager.getInstance().getScheduledThreadPool().scheduleAtFixedRate(advanceTask, period, period, TimeUnit.MILLISECONDS);
            index++;
        }

        // Reached only when a model and at least one image exist, whether or not cycling was
        // scheduled.
        CacheStore.putBoolean( //记录自动换壁纸已开启
                "settings_key_auto_change_wallpaper_switch", true
        );

    }

    @Override
    public void release() {
        stopCycle();
        if (null != renderer) {
            renderer.release();
        }
        CacheStore.putBoolean( //去掉记录
                "settings_key_auto_change_wallpaper_switch", false
        );
    }

    @Override
    public int getRenderMode() {
        return GLSurfaceView.RENDERMODE_WHEN_DIRTY;
    }

    public final File[] listImages() {
        // Returns null when the path is empty, the directory is missing or listFiles fails. The
        // suffix check is case-sensitive, and listFiles does not guarantee any order.
        if (!TextUtils.isEmpty(model.topStaticalPath)) {
            File dir = new File(model.topStaticalPath);
            if (dir.exists()) {
                return dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return !TextUtils.isEmpty(name)
                                && (name.endsWith(".jpeg") || name.endsWith(".jpg"));
                    }
                });
            }
        }
        return null;
    }

    public final void loadImage(File file) {
        int[] textureIds = new int[1];
        float[] aspects = new float[1];
        GlUtil.loadTextures(textureIds, aspects, new String[] {file.getAbsolutePath()});
        // A zero texture id or ratio leaves renderer unchanged; in the queued swap it was nulled
        // first, so nothing is drawn until a later image loads.
        if (textureIds[0] != 0 && aspects[0] != 0) {
            renderer = new SlideRenderer(textureIds[0], aspects[0]);
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {

        if (null != renderer) {
            renderer.draw();
        }

    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Stored so images loaded later get the same projection; 1080 by 1920 gives 0.5625.
        aspect = 1f * width / height;
        if (null != renderer) {
            renderer.updateProjection(aspect);
        }

    }

}
