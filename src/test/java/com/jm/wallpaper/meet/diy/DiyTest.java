/*
 * Covers the DIY flow: choosing the first template in the DIY tab, picking two pictures for it,
 * setting it as the live wallpaper, and saving it into the My DIY list, whose rows are then opened
 * and deleted one by one. Each test starts from a launched main activity with storage granted, the
 * privacy flag stored and WelvoRixDatabase.instance reset. produce() is the shared path up to a
 * preview ready to set the wallpaper. It records the picked paths in pictures, which later
 * assertions compare with the wallpaper config and the database rows. Started activities are
 * rebuilt from recorded intents, and picker results are delivered with receiveResult.
 */
package com.jm.wallpaper.meet.diy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.diy.preview.LiveWallpaperPreviewActivity;
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;
import com.jm.wallpaper.meet.mine.shortcut.welvorix.WelvoRixActivity;
import com.jm.wallpaper.meet.mine.shortcut.welvorix.WelvoRixDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;

import app.wallpaper.engine.SurfaceEngine;
import app.wallpaper.engine.WallpaperConfig;
import app.welvorix.LoadWelvoRixWallpapersCallable;
import app.welvorix.WelvoRixWallpaperModel;
import base.storage.CacheStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DiyTest {
    private Application app;
    private Activity main;
    /**
     * Paths returned by the last album pick in produce(). It must run before any assertion reads
     * them, and each run overwrites them.
     */
    private String[] pictures;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive each test while Robolectric builds a new application, so the
        // stored instance is cleared before launch.
        WelvoRixDatabase.instance = null;
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        main = AppStart.launch().get();
    }

    /**
     * Taps the view, then runs the main looper's pending tasks so posted work that starts an
     * activity has happened. Returns the recorded intent, or null if nothing was started.
     */
    private Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Room refuses queries on the main thread, so the rows are read on another one. */
    @SuppressWarnings("unchecked")
    private static List<WelvoRixWallpaperModel> rows() {
        try {
            // A single-thread executor runs the callable off the main thread. get() blocks until
            // it is done, and any failure is rethrown unchecked so the lambdas in idleUntil need
            // no try.
            return (List<WelvoRixWallpaperModel>) Executors.newSingleThreadExecutor().submit(LoadWelvoRixWallpapersCallable.INSTANCE).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** DIY tab -> template -> pick two pictures in the album picker; returns the preview showing "Set wallpaper". */
    private LiveWallpaperPreviewActivity produce() {
        main.findViewById(R.id.widget_bottom_bar_diy_view).performClick();
        RecyclerView grid = main.findViewById(R.id.diy_fragment_content_view);
        // Waits for all 11 templates in the adapter and for at least one laid-out row, since
        // getChildAt(0) below needs an actual view.
        assertTrue(AppStart.idleUntil(() -> grid.getAdapter().getItemCount() == 11 && grid.getChildCount() > 0));
        Intent open = click(grid.getChildAt(0));
        LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, open).setup().get();
        TextView button = preview.findViewById(R.id.live_wallpaper_preview_start_btn);
        // The button shows the produce label once the template is ready, and the test waits for
        // that before tapping.
        assertTrue(AppStart.idleUntil(() -> app.getString(R.string.text_start_produce_diy).contentEquals(button.getText())));
        // The first child of the root view is the SurfaceEngine that renders the template.
        assertTrue(((ViewGroup) preview.findViewById(R.id.live_wallpaper_preview_root_view)).getChildAt(0) instanceof SurfaceEngine);

        Intent picker = click(button);
        assertEquals(ZalteDexActivity.class.getName(), picker.getComponent().getClassName());
        // The template lets the picker select up to six pictures; only two are picked.
        assertEquals(6, picker.getIntExtra("bundle_key_select_count", 0));
        Intent picked = AppStart.pickCameraPictures(picker, 2);
        pictures = picked.getStringArrayExtra("bundle_key_wallpaper_url");
        assertEquals(2, pictures.length);
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, picked);
        // After the pick arrives the same button switches to the set-wallpaper label, which is the
        // state produce() hands back.
        assertTrue(AppStart.idleUntil(() -> app.getString(R.string.text_set_wallpaper).contentEquals(button.getText())));
        return preview;
    }

    @Test
    public void templateIsProducedSetAndSavedToMyDiy() throws Exception {
        LiveWallpaperPreviewActivity preview = produce();
        // A second tap on the same button now sends the config to the system live-wallpaper
        // chooser.
        Intent chooser = click(preview.findViewById(R.id.live_wallpaper_preview_start_btn));
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        WallpaperConfig handed = CacheStore.mmkv.decodeParcelable("mmkv_key_live_wallpaper_config_object", WallpaperConfig.class);
        // The config's background paths are the picked ones, in order.
        assertArrayEquals(pictures, handed.bgFilePaths);

        // An OK from the chooser finishes the preview and saves one My DIY row.
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(preview.isFinishing());
        // The row count is polled because the row may land after the result has been handled.
        assertTrue(AppStart.idleUntil(() -> rows().size() == 1));
        // Paths are stored as one comma-joined string, e.g. a and b become "a,b".
        assertEquals(pictures[0] + "," + pictures[1], rows().get(0).wallpaperPathArray);

        RecyclerView grid = main.findViewById(R.id.diy_fragment_content_view);
        // Position 10 is the last of the 11 templates; after 3 s of looper time the scroll has
        // settled and the more-templates toast is the latest one.
        grid.smoothScrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(app.getString(R.string.text_look_forward_to_more_templates), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAfterProducingSavesOnConfirmAndMyDiyOpensAndDeletesEach() throws Exception {
        // Produces twice. Each back press raises the confirm dialog, and confirming saves and
        // finishes, so the row count grows to 1 and then 2.
        for (int saved = 1; saved <= 2; saved++) {
            LiveWallpaperPreviewActivity produced = produce();
            produced.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.dialog_event_confirm_positive_view).performClick();
            assertTrue(produced.isFinishing());
            int count = saved;
            assertTrue(AppStart.idleUntil(() -> rows().size() == count));
        }
        // pictures holds the second run's paths, and row 0 is expected to hold the same joined
        // string.
        assertEquals(pictures[0] + "," + pictures[1], rows().get(0).wallpaperPathArray);

        RecyclerView shortcuts = AppStart.mineShortcuts(main);
        // Shortcut 0 opens the My DIY list.
        Intent list = click(shortcuts.getChildAt(0));
        WelvoRixActivity myDiy = Robolectric.buildActivity(WelvoRixActivity.class, list).setup().get();
        RecyclerView grid = myDiy.findViewById(R.id.my_diy_content_view);
        assertTrue(AppStart.idleUntil(() -> grid.getChildCount() == 2));

        // the first row is deleted, then the one that was below it
        for (int left = 1; left >= 0; left--) {
            // Each pass opens whatever row is first, tagged as coming from My DIY. After a delete,
            // the former second row moves up to take its place.
            Intent open = click(grid.getChildAt(0));
            assertEquals("from_source_my_diy", open.getStringExtra("bundle_key_from_source"));
            LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, open).setup().get();
            TextView button = preview.findViewById(R.id.live_wallpaper_preview_start_btn);
            // A saved DIY opens straight to the set-wallpaper label, with no picking step.
            assertTrue(AppStart.idleUntil(() -> app.getString(R.string.text_set_wallpaper).contentEquals(button.getText())));

            preview.findViewById(R.id.live_wallpaper_preview_delete_view).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_event_confirm_positive_view).performClick();
            assertTrue(preview.isFinishing());
            int count = left;
            // left counts down 1 then 0, matching the rows still in the database.
            assertTrue(AppStart.idleUntil(() -> rows().size() == count));
            // The preview's result intent is passed back to My DIY by hand; after 1 s of looper
            // time its adapter has dropped the row too.
            shadowOf(myDiy).receiveResult(open, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, grid.getAdapter().getItemCount());
        }
        // With no rows left, the empty-list prompt is shown.
        assertEquals(View.VISIBLE, myDiy.findViewById(R.id.my_diy_scene_prompt_view).getVisibility());
    }
}
