/*
 * Runs CoreWallpaperService engines against configs written by the app's own screens, and checks
 * which renderer each engine's delegate switches to. The main test keeps one engine running
 * through four flows: a home preview set as wallpaper, a DIY tunnel, a folder slideshow and a DIY
 * tilt. Midway it starts a second engine to show that new engines read the last stored config. Two
 * short tests step a TunnelGroup's textures by hand and round-trip a WallpaperConfig through
 * CacheStore's mmkv.
 */
package com.jm.wallpaper.meet.widget;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.diy.preview.LiveWallpaperPreviewActivity;
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;
import com.jm.wallpaper.meet.mine.shortcut.wallpapersettings.WallpaperSettingsActivity;
import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;

import app.gl.scene.SceneRenderer;
import app.gl.sensor.SensorRenderer;
import app.particle.TunnelElement;
import app.particle.TunnelGroup;
import app.render.slide.SlideRenderer;
import app.sensor.AccelerometerListener;
import app.sensor.RotationVectorListener;
import app.util.WallpaperUtils;
import app.wallpaper.engine.WallpaperConfig;
import app.wallpaper.slideshow.SlideshowRenderer;
import base.storage.CacheStore;
import scene.gl.RendererDelegate;
import wallpaper.image.ImageRenderer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each config comes from the flow that sets it; the test plays the system: its chooser makes our
 * service the wallpaper, then it binds the service and drives each engine. No GL runs here: the
 * GL thread only runs queued events, so a running engine loads its pictures when a new config
 * reaches it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set at the start of the main test; setDiy relies on it to reach the DIY tab.
     */
    private Activity main;

    /** An engine as the system drives it: created, its surface created, then shown. */
    private static CoreWallpaperService.WallpaperEngine start(CoreWallpaperService service) {
        // onCreateEngine is called directly, as the system does after binding. A service can hand
        // out more than one engine, and the main test makes two.
        CoreWallpaperService.WallpaperEngine engine = (CoreWallpaperService.WallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // Visibility is reported last, once the surface exists, which is the order the system
        // uses.
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** DIY tab -> template -> pictures from the album picker -> Set wallpaper; returns the picked paths. */
    private String[] setDiy(int template) {
        main.findViewById(R.id.widget_bottom_bar_diy_view).performClick();
        RecyclerView grid = main.findViewById(R.id.diy_fragment_content_view);
        assertTrue(AppStart.idleUntil(() -> grid.getChildCount() > 0));
        // The template may be off screen, so the list is scrolled and the view waited for;
        // findViewByPosition returns null until it is laid out.
        grid.scrollToPosition(template);
        assertTrue(AppStart.idleUntil(() -> grid.getLayoutManager().findViewByPosition(template) != null));
        grid.getLayoutManager().findViewByPosition(template).performClick();
        Activity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView button = preview.findViewById(R.id.live_wallpaper_preview_start_btn);
        // The button's text changing to start-produce shows the preview is ready to pick pictures.
        assertTrue(AppStart.idleUntil(() -> app.getString(R.string.text_start_produce_diy).contentEquals(button.getText())));
        button.performClick();
        Intent picker = shadowOf(app).getNextStartedActivity();
        // Picks at most two pictures, or fewer when the picker's select count is lower.
        Intent picked = AppStart.pickCameraPictures(picker, Math.min(2, picker.getIntExtra("bundle_key_select_count", 0)));
        // Hands the picked paths back to the preview, after which the button turns into Set
        // wallpaper.
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, picked);
        assertTrue(AppStart.idleUntil(() -> app.getString(R.string.text_set_wallpaper).contentEquals(button.getText())));
        button.performClick();
        // Returns the same paths handed to the preview, so callers can compare them with an
        // engine's model.
        return picked.getStringArrayExtra("bundle_key_wallpaper_url");
    }

    @Test
    public void engineRendersWhatEachFlowSetAndNewEnginesTakeTheLastOne() throws Exception {
        // SET_WALLPAPER_COMPONENT is granted so the test may call setWallpaperComponent below.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.SET_WALLPAPER_COMPONENT");
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        main = AppStart.launch().get();

        // preview > set as wallpaper: the chooser makes ours the wallpaper, the first engine shows the picture
        RecyclerView grid = main.findViewById(R.id.wallpaper_tab_fragment_content_view);
        assertTrue(AppStart.idleUntil(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        WallpaperPreviewActivity preview = AppStart.openPreview(open).get();
        shadowOf(app).clearNextStartedActivities();
        preview.findViewById(R.id.wallpaper_preview_set_wallpaper).performClick();
        assertTrue(AppStart.idleUntil(() -> shadowOf(preview).peekNextStartedActivityForResult() != null));
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        // Does the chooser's job: the component named in the chooser intent becomes the current
        // wallpaper before RESULT_OK is returned.
        WallpaperManager.getInstance(app).setWallpaperComponent(
                chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", ComponentName.class));
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, null);
        // The service is created only after the first config is stored, so the first engine starts
        // from that config.
        CoreWallpaperService service = Robolectric.setupService(CoreWallpaperService.class);
        CoreWallpaperService.WallpaperEngine engine = start(service);
        // The engine's renderer is a delegate. Every later flow is checked by what
        // delegate.renderer is switched to on this same engine.
        RendererDelegate delegate = (RendererDelegate) engine.renderView.renderer;
        File picture = WallpaperUtils.getWallpaperFile(app, open.getStringExtra("bundle_key_wallpaper_id"));
        // The image renderer points at the file downloaded for the wallpaper's id.
        assertEquals(picture.getPath(), ((ImageRenderer) delegate.renderer).model.topStaticalPath);

        // DIY tunnel with touch sparks: the running engine takes both pictures, ticks and spawns on touch
        String[] tunnelPictures = setDiy(1);
        // The switch arrives through queued GL events, so both the new type and its loaded layers
        // are waited for.
        assertTrue(AppStart.idleUntil(() -> delegate.renderer instanceof SceneRenderer && ((SceneRenderer) delegate.renderer).layers != null));
        SceneRenderer scene = (SceneRenderer) delegate.renderer;
        // Two elements, one for each picked picture.
        assertEquals(2, scene.layers.elements.size());
        // A first element scaled past 1.01 shows the tunnel has advanced; a null frameTask is
        // waited for in the same check.
        assertTrue(AppStart.idleUntil(() -> scene.layers.elements.get(0).scale > 1.01f && scene.particles.frameTask == null));
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        // A touch down starts the spark spawn task and the matching touch up clears it.
        assertNotNull(scene.particles.spawnTask);
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 400, 0));
        assertNull(scene.particles.spawnTask);
        // an engine that the system creates later (reboot, re-bind) shows this second wallpaper
        CoreWallpaperService.WallpaperEngine recreated = start(service);
        // The new engine reads the stored config, so it starts as a tunnel with the same picture
        // paths without another set.
        SceneRenderer again = (SceneRenderer) ((RendererDelegate) recreated.renderView.renderer).renderer;
        assertArrayEquals(tunnelPictures, again.model.bgFilePaths);
        // Only the second engine is destroyed; the first keeps running for the flows below.
        recreated.onDestroy();

        // wallpaper settings: a slideshow over the Camera folder takes its three pictures and ticks to the next
        shadowOf(app).clearNextStartedActivities();
        // Shortcut 3 opens WallpaperSettingsActivity, as the order checked in MineTest shows.
        AppStart.mineShortcuts(main).getChildAt(3).performClick();
        WallpaperSettingsActivity settings = Robolectric.buildActivity(WallpaperSettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Auto change is switched on before the folder is picked.
        settings.findViewById(R.id.wallpaper_settings_auto_change_view).performClick();
        settings.findViewById(R.id.wallpaper_settings_file_path_view).performClick();
        Intent pickFolder = shadowOf(settings).getNextStartedActivity();
        ZalteDexActivity album = Robolectric.buildActivity(ZalteDexActivity.class, pickFolder).setup().get();
        RecyclerView folders = album.findViewById(R.id.smart_album_content_view);
        // the app's own album (the downloaded wallpaper) comes first, then Screenshots and Camera
        assertTrue(AppStart.idleUntil(() -> folders.getChildCount() == 3));
        // Index 2 is the Camera folder in the order noted above.
        folders.getChildAt(2).performClick();
        album.findViewById(R.id.smart_album_confirm_view).performClick();
        // Passes the album's result back by hand, since Robolectric does not route results between
        // activities.
        shadowOf(settings).receiveResult(pickFolder, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // The title bar's right button saves the settings and closes the screen, which isFinishing
        // confirms.
        settings.findViewById(R.id.widget_title_bar_right_view).performClick();
        assertTrue(settings.isFinishing());
        assertTrue(AppStart.idleUntil(() -> delegate.renderer instanceof SlideshowRenderer && ((SlideshowRenderer) delegate.renderer).renderer != null));
        SlideshowRenderer slideshow = (SlideshowRenderer) delegate.renderer;
        // The slideshow lists the three Camera pictures as its images.
        assertEquals(3, slideshow.listImages().length);
        SlideRenderer first = slideshow.renderer;
        // Runs the advance task directly instead of waiting out the change interval.
        slideshow.advanceTask.run();
        assertTrue(AppStart.idleUntil(() -> slideshow.renderer != first));
        assertEquals(2, slideshow.index);

        // DIY tilt: the sensor listens while the wallpaper shows, and stops when the engine goes
        setDiy(9);
        assertTrue(AppStart.idleUntil(() -> delegate.renderer instanceof SensorRenderer && ((SensorRenderer) delegate.renderer).layers != null));
        SensorRenderer sensor = (SensorRenderer) delegate.renderer;
        // Visibility is reported again so the renderer registers its rotation listener while the
        // wallpaper is shown.
        engine.onVisibilityChanged(true);
        RotationVectorListener listener = sensor.sensorController.rotationListener;
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(shadowOf(sensorManager).hasListener(listener));
        // the accelerometer, where the rotation vector is missing, takes a tilt along one axis
        assertTrue(AppStart.idleUntil(() -> !sensor.layers.sprites.isEmpty()));
        SlideRenderer sprite = sensor.layers.sprites.get(0);
        // A separate accelerometer listener is built on the same renderer and given one reading by
        // hand.
        AccelerometerListener accelerometer = new AccelerometerListener(app, sensor);
        accelerometer.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{4.9f, 0f, 8.5f}).build());
        // Either offset moving counts, so the check holds whichever field the listener writes.
        assertTrue(sprite.offsetX != 0f || sprite.baseOffsetX != 0f);
        // The surface is destroyed, then the engine, as the system tears them down; after that the
        // rotation listener must be unregistered.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
        assertFalse(shadowOf(sensorManager).hasListener(listener));
    }

    @Test
    public void tunnelRefillsFromTheUsedTexturesInTurn() {
        // a picture that failed to decode leaves texture 0, which the group skips
        TunnelGroup group = new TunnelGroup(new int[]{5, 0, 7}, new float[]{1f, 1f, 1f});
        group.aspect = 0.5625f;
        for (int retired = 0; retired < 2; retired++) {
            TunnelElement head = group.elements.get(0);
            // Cancelling the scheduled animation leaves ticking to the loop below, so the test
            // controls when the head element retires.
            head.animationTask.cancel(true);
            // Ticks until the head is no longer first, meaning it has been retired and replaced.
            while (group.elements.get(0) == head) {
                head.tickTask.run();
            }
        }
        group.elements.get(0).animationTask.cancel(true);
        // After two retirements the front elements carry 5 and 7, so texture 0 is never used.
        assertEquals(5, group.elements.get(0).textureId);
        assertEquals(7, group.elements.get(1).textureId);
    }

    @Test
    public void configWithEmptyPathsIsStoredWhole() {
        WallpaperConfig config = new WallpaperConfig(64);
        // The empty array sits before the later fields, and both of those must still read back.
        config.floatFilePaths = new String[0];
        config.videoFilePath = "clip.mp4";
        config.changeFrequency = 600000L;
        CacheStore.mmkv.encode("mmkv_key_live_wallpaper_config_object", config);
        // Round-trips the config through mmkv as a Parcelable under the live wallpaper config key.
        WallpaperConfig stored = CacheStore.mmkv.decodeParcelable("mmkv_key_live_wallpaper_config_object", WallpaperConfig.class);
        assertEquals("clip.mp4", stored.videoFilePath);
        assertEquals(600000L, stored.changeFrequency);
    }
}
