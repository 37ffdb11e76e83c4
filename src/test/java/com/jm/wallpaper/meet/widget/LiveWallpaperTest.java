package com.jm.wallpaper.meet.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.jm.wallpaper.meet.AppStart;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import app.gl.scene.SceneRenderer;
import app.gl.sensor.SensorRenderer;
import app.live.event.WallpaperConfigEvent;
import app.sensor.RotationVectorListener;
import app.util.WallpaperUtils;
import app.wallpaper.engine.WallpaperConfig;
import scene.gl.RendererDelegate;
import wallpaper.image.ImageRenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app stores the config and opens the chooser; the host then binds the service and drives its
 * engine. No GL runs here: the GL thread only runs queued events.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {

    @Test
    public void engineRendersStoredConfigAndTakesNewConfigsByEvent() throws Exception {
        Activity activity = AppStart.launch().get();
        String picture = new File(activity.getFilesDir(), "picture.png").getPath();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperConfig image = new WallpaperConfig(1);
        image.topStaticalPath = picture;
        assertFalse(WallpaperUtils.setLiveWallpaper(activity, image));
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER",
                shadowOf(activity).getNextStartedActivity().getAction());

        CoreWallpaperService service = Robolectric.setupService(CoreWallpaperService.class);
        CoreWallpaperService.WallpaperEngine engine = (CoreWallpaperService.WallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onVisibilityChanged(true);
        RendererDelegate delegate = (RendererDelegate) engine.renderView.renderer;
        assertEquals(picture, ((ImageRenderer) delegate.renderer).model.topStaticalPath);

        // Style 7 (tunnel with touch sparks): two layers that tick, and a spawner driven by touch.
        WallpaperConfig tunnel = new WallpaperConfig(7);
        tunnel.bgFilePaths = new String[] {picture, picture};
        tunnel.interactionFilePaths = new String[] {picture};
        EventBus.getDefault().post(new WallpaperConfigEvent(tunnel));
        assertTrue(AppStart.idleUntil(() -> delegate.renderer instanceof SceneRenderer
                && ((SceneRenderer) delegate.renderer).layers != null));
        SceneRenderer scene = (SceneRenderer) delegate.renderer;
        assertTrue(AppStart.idleUntil(() -> scene.layers.elements.get(0).scale > 1.01f
                && scene.particles.frameTask == null));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        assertNotNull(scene.particles.spawnTask);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 400, 0));
        assertNull(scene.particles.spawnTask);

        // Style 36 (tilt with overlay and floats): the sensor is registered once visible.
        WallpaperConfig tilt = new WallpaperConfig(36);
        tilt.bgFilePaths = new String[] {picture};
        tilt.topStaticalPath = picture;
        tilt.floatFilePaths = new String[] {picture};
        EventBus.getDefault().post(new WallpaperConfigEvent(tilt));
        assertTrue(AppStart.idleUntil(() -> delegate.renderer instanceof SensorRenderer
                && ((SensorRenderer) delegate.renderer).layers != null));
        SensorRenderer sensor = (SensorRenderer) delegate.renderer;
        assertTrue(AppStart.idleUntil(() -> sensor.layers.sprites.size() == 1 && sensor.overlay != null));
        engine.onVisibilityChanged(true);
        RotationVectorListener listener = sensor.sensorController.rotationListener;
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensorManager).hasListener(listener));

        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        assertFalse(shadowOf(sensorManager).hasListener(listener));
        assertFalse(EventBus.getDefault().isRegistered(engine));
    }
}
