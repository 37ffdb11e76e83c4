/*
 * Test helpers that drive the app under Robolectric the way a user would. launch starts the local
 * HTTP server, the media provider and the manifest's launcher activity. The other methods click
 * through the Mine tab, the album picker and the wallpaper preview. Every wait goes through
 * idleUntil, which alternates running the main looper with short real sleeps so background threads
 * can finish.
 */
package com.jm.wallpaper.meet;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;
import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as the README's start command runs it: the stand-ins up, then the launcher
 * activity that the manifest names.
 */
public final class AppStart {
    private AppStart() {
    }

    /** Starts the stand-ins that the app reaches at run time. */
    public static void standIns() {
        System.setProperty("http.proxyPort", String.valueOf(stubserver.WallpaperServer.start()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Registered under the MediaStore authority, so media queries reach this provider.
        Robolectric.setupContentProvider(stubmedia.AlbumMediaProvider.class, android.provider.MediaStore.AUTHORITY);
    }

    /** Starts the stand-ins and the launcher activity, and lets the main looper run. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        standIns();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; without one the intent is
        // null and the next line throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // setup runs create through resume, and idling the main looper then runs the work those
        // steps posted that is already due.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Opens the Mine tab from the bottom bar and returns its shortcut grid once it shows. */
    public static RecyclerView mineShortcuts(Activity main) {
        main.findViewById(R.id.widget_bottom_bar_mine_view).performClick();
        RecyclerView shortcuts = main.findViewById(R.id.mine_shortcut_fragment).findViewById(R.id.shortcut_content_view);
        // Waits for at least five shortcut tiles, which are filled in after the click.
        idleUntil(() -> shortcuts.getChildCount() >= 5);
        return shortcuts;
    }

    /** Opens the album picker's folder at the given row and returns its picture grid once it shows three pictures. */
    public static RecyclerView openFolder(ZalteDexActivity album, int row) {
        RecyclerView folders = album.findViewById(R.id.smart_album_content_view);
        // row is 0-based, so more than row children means the wanted row has been laid out.
        idleUntil(() -> folders.getChildCount() > row);
        folders.getChildAt(row).performClick();
        // Advances the looper clock by 300 ms so that delayed work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView pictures = album.detailView.contentView;
        // The folder must hold exactly three pictures; any other count waits the full 10 s and
        // returns the grid anyway.
        idleUntil(() -> pictures.getChildCount() == 3);
        return pictures;
    }

    /** Starts a wallpaper preview and waits until its picture is ready (the set button shows). */
    public static ActivityController<WallpaperPreviewActivity> openPreview(Intent intent) {
        ActivityController<WallpaperPreviewActivity> controller = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup();
        View setView = controller.get().findViewById(R.id.wallpaper_preview_set_wallpaper);
        assertTrue(idleUntil(() -> setView.getVisibility() == View.VISIBLE));
        return controller;
    }

    /**
     * Answers an album picker request as a user does: opens the Camera folder (the media-store
     * stand-in's third row), ticks its first pictures and confirms; returns the picker's result.
     */
    public static Intent pickCameraPictures(Intent picker, int count) {
        ZalteDexActivity album = Robolectric.buildActivity(ZalteDexActivity.class, picker).setup().get();
        RecyclerView pictures = openFolder(album, 2);
        for (int i = 0; i < count; i++) {
            // count must be at most three, the number of pictures that openFolder waits for.
            pictures.getChildAt(i).findViewById(R.id.album_detail_item_select_view).performClick();
        }
        album.findViewById(R.id.smart_album_confirm_view).performClick();
        // The picker finishes with its result, which the shadow keeps for the caller to read.
        return shadowOf(album).getResultIntent();
    }

    /** Runs the main looper until the condition holds, letting background work finish (10 s at most). */
    public static boolean idleUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time. For example, a condition that first holds on the third
        // round returns after about 40 ms of sleep.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep gives background threads time to post results, which the next
                // idle picks up.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
