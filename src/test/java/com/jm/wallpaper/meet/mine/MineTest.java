/*
 * Checks the Mine tab under Robolectric, starting from a main screen where one wallpaper is
 * already collected and downloaded. Setup does this through the home grid and the preview, and it
 * keeps the wallpaper's id in a field that later assertions compare against. The helpers click a
 * view, idle the main looper and return the next started intent; tests then build the target
 * activity from that intent by hand. The order in setup matters: the download runs before the Mine
 * tab opens, so the tab's collection and my-wallpaper lists each hold that one item.
 */
package com.jm.wallpaper.meet.mine;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.frequency.AboutUsActivity;
import com.jm.wallpaper.meet.mine.frequency.game.GameDetailActivity;
import com.jm.wallpaper.meet.mine.frequency.othersettings.OtherSettingsActivity;
import com.jm.wallpaper.meet.mine.shortcut.FeedbackActivity;
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;
import com.jm.wallpaper.meet.mine.shortcut.wallpapersettings.WallpaperSettingsActivity;
import com.jm.wallpaper.meet.mine.shortcut.welvorix.WelvoRixActivity;
import com.jm.wallpaper.meet.wallpaper.detail.WallpaperDetailActivity;
import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.featureconfig.GameCenterConfig;
import app.util.FileUtils;
import app.util.WallpaperUtils;
import base.storage.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's native graphics mode makes bitmaps real, so the previews and downloads below
 * decode and draw actual images.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private Application app;
    private Activity main;
    /**
     * Id of the wallpaper collected and downloaded in setup. The collection list and the first
     * my-wallpaper thumbnail must both open a preview with this id.
     */
    private String saved;

    @Before
    public void openMineTab() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Tears down Glide's singleton so each test starts with a fresh image loader and not one
        // left over from an earlier test.
        Glide.tearDown();
        // Write permission is granted up front so the download can save its file without a
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        // The first test expects a game center section and a GameDetailActivity shortcut, so the
        // game center config must be enabled before the main screen launches.
        AppStart.idleUntil(GameCenterConfig.INSTANCE::isEnabled);
        main = AppStart.launch().get();
        // Tile 0 is both collected and downloaded, which gives the Mine tab one collected item and
        // one saved file.
        saved = download(0, true);
        main.findViewById(R.id.widget_bottom_bar_mine_view).performClick();
        // Six children is the full shortcut grid; the tests index tiles 0 to 5 and need all of
        // them laid out.
        AppStart.idleUntil(() -> shortcuts().getChildCount() == 6);
    }

    /** Home grid -> preview -> (collect) -> download, as a user keeps a wallpaper; returns its id. */
    private String download(int tile, boolean collect) {
        RecyclerView grid = main.findViewById(R.id.wallpaper_tab_fragment_content_view);
        // Waits for at least tile+1 laid-out children, because getChildAt(tile) returns null
        // before that.
        assertTrue(AppStart.idleUntil(() -> grid.getChildCount() > tile));
        Intent open = clickAndGetStarted(grid.getChildAt(tile));
        ActivityController<WallpaperPreviewActivity> preview = AppStart.openPreview(open);
        // Only the setup call collects. The second download in the delete test saves a file
        // without adding to the collection, so the collection keeps a single item.
        if (collect) {
            preview.get().findViewById(R.id.wallpaper_preview_collect_wallpaper).performClick();
        }
        preview.get().findViewById(R.id.wallpaper_preview_download_wallpaper).performClick();
        // The id is read from the intent that opened the preview. The downloaded file is looked up
        // by this same id.
        String id = open.getStringExtra("bundle_key_wallpaper_id");
        assertTrue(AppStart.idleUntil(() -> WallpaperUtils.getWallpaperFile(app, id).exists()));
        // The preview is taken through pause, stop and destroy so it does not stay alive while the
        // main screen is used again.
        preview.pause().stop().destroy();
        return id;
    }

    private RecyclerView shortcuts() {
        // The grid is looked up from the fragment each time, so it is found afresh after tab
        // switches.
        return main.findViewById(R.id.mine_shortcut_fragment).findViewById(R.id.shortcut_content_view);
    }

    private Intent clickAndGetStarted(View view) {
        view.performClick();
        // The click may post its startActivity call, so the looper is idled first; otherwise the
        // next started intent could still be null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String subtitle(Activity activity, int rowId) {
        // Settings rows share one item layout, so each row's subtitle is found by the same id
        // inside that row.
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.settings_item_subtitle_view)).getText().toString();
    }

    @Test
    public void mineTabOpensEveryShortcutAndFrequencyRow() {
        // Listed in the grid's tile order, positions 0 to 5, which the loop below relies on.
        Class<?>[] screens = {WelvoRixActivity.class, WallpaperDetailActivity.class, ZalteDexActivity.class,
                WallpaperSettingsActivity.class, GameDetailActivity.class, FeedbackActivity.class};
        RecyclerView grid = shortcuts();
        assertEquals(6, grid.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // Clicks only record intents and no screen is built, so the main activity stays in
            // front for the next tile.
            assertEquals(screens[i].getName(), clickAndGetStarted(grid.getChildAt(i)).getComponent().getClassName());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_game_center_fragment).getVisibility());

        // the saved wallpaper fills the first slot, add-more the second and goes to the home tab
        View start = main.findViewById(R.id.my_wallpaper_thumbnail_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        // A 100 ms idle lets work posted for the thumbnail run before it is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent preview = clickAndGetStarted(start);
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved, preview.getStringExtra("bundle_key_wallpaper_id"));
        Intent list = clickAndGetStarted(main.findViewById(R.id.my_wallpaper_title_view));
        Activity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, list).setup().get();
        // The my-wallpaper list opened from the title holds exactly the one file saved in setup.
        AppStart.idleUntil(() -> ((RecyclerView) detail.findViewById(R.id.wallpaper_detail_content_view)).getAdapter().getItemCount() == 1);
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.wallpaper_detail_content_view)).getAdapter().getItemCount());
        main.findViewById(R.id.my_wallpaper_thumbnail_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The add-more slot switches tabs in place, so it is checked by the pager's current item
        // rather than by a started intent.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.activity_main_view_pager)).getCurrentItem());

        Intent share = clickAndGetStarted(main.findViewById(R.id.frequency_recommend_to_friends_view));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // From here on, starting an intent that no activity resolves throws. The join and review
        // rows therefore take their not-found branches and show toasts.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.frequency_join_the_fans_view).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text stays on the clipboard even though opening the other app fails.
        assertEquals("1145479739", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.text_qq_not_installed), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.frequency_give_us_good_reviews_view).performClick();
        assertEquals(app.getString(R.string.text_no_app_store_found), ShadowToast.getTextOfLatestToast());
        assertEquals(OtherSettingsActivity.class.getName(),
                clickAndGetStarted(main.findViewById(R.id.frequency_other_settings_view)).getComponent().getClassName());
    }

    @Test
    public void myCollectionsOpenPreviewAndMyWallpapersDeleteEachItem() {
        // Tile 1 opens WallpaperDetailActivity, per the order checked in the first test, and here
        // it lists collections.
        Intent collections = clickAndGetStarted(shortcuts().getChildAt(1));
        WallpaperDetailActivity collected = Robolectric.buildActivity(WallpaperDetailActivity.class, collections).setup().get();
        RecyclerView grid = collected.findViewById(R.id.wallpaper_detail_content_view);
        // Both the adapter count and the laid-out child count are waited for, since the click
        // below needs a real child view.
        assertTrue(AppStart.idleUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1));
        Intent preview = clickAndGetStarted(grid.getChildAt(0));
        assertEquals(saved, preview.getStringExtra("bundle_key_wallpaper_id"));
        assertEquals("from_source_my_collection", preview.getStringExtra("bundle_key_from_source"));

        // with two saved, each is deleted from its preview until the list shows the empty prompt
        main.findViewById(R.id.widget_bottom_bar_home_view).performClick();
        download(1, false);
        main.findViewById(R.id.widget_bottom_bar_mine_view).performClick();
        Intent list = clickAndGetStarted(main.findViewById(R.id.my_wallpaper_title_view));
        WallpaperDetailActivity mine = Robolectric.buildActivity(WallpaperDetailActivity.class, list).setup().get();
        RecyclerView tiles = mine.findViewById(R.id.wallpaper_detail_content_view);
        // Two tiles: the file saved in setup and the one just downloaded.
        assertTrue(AppStart.idleUntil(() -> tiles.getChildCount() == 2));
        // left is the tile count expected after each delete: 1, then 0.
        for (int left = 1; left >= 0; left--) {
            // Tile 0 is always opened, because each delete removes the first item and the next one
            // moves up.
            Intent open = clickAndGetStarted(tiles.getChildAt(0));
            WallpaperPreviewActivity delete = Robolectric.buildActivity(WallpaperPreviewActivity.class, open).setup().get();
            delete.findViewById(R.id.wallpaper_preview_delete_view).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_event_confirm_positive_view).performClick();
            // Robolectric does not pass an activity result back by itself. This hands the
            // preview's delete result to the list screen, which then drops the tile.
            shadowOf(mine).receiveResult(open, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
            // Idles a full second for the list to reload before its count is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, tiles.getAdapter().getItemCount());
        }
        assertTrue(WallpaperUtils.getWallpaperFiles(app).isEmpty());
        // With both files gone, the list shows its empty prompt instead of tiles.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.wallpaper_detail_scene_prompt_view).getVisibility());
    }

    @Test
    public void otherSettingsClearsCacheAndAboutShowsVersion() throws Exception {
        // image_manager_disk_cache is the default name of Glide's disk cache directory. The
        // 4096-byte entry written next gives the cache a nonzero size.
        File cache = new File(app.getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        Files.write(new File(cache, "entry").toPath(), new byte[4096]);
        Intent intent = clickAndGetStarted(main.findViewById(R.id.frequency_other_settings_view));
        Activity settings = Robolectric.buildActivity(OtherSettingsActivity.class, intent).setup().get();
        // The subtitle stays empty until the cache size has been computed, so it is waited on
        // before being compared.
        AppStart.idleUntil(() -> !subtitle(settings, R.id.other_settings_clear_cache_view).isEmpty());
        assertNotEquals("0 B", subtitle(settings, R.id.other_settings_clear_cache_view));

        settings.findViewById(R.id.other_settings_clear_cache_view).performClick();
        // The 600 ms idle lets delayed work after the clear run; the success toast is still polled
        // for below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(AppStart.idleUntil(() -> app.getString(R.string.text_cache_cleared_successfully).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0 B", subtitle(settings, R.id.other_settings_clear_cache_view));
        // Checks FileUtils' own measure as well as the shown text, so the directory must really be
        // emptied, not just relabelled.
        assertEquals(0, FileUtils.getCacheSize(app));

        Intent about = clickAndGetStarted(settings.findViewById(R.id.other_settings_about_us_view));
        Activity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The About screen shows the version with a v prefix, the same version stored with
        // feedback rows.
        assertEquals("v1.0.0", subtitle(aboutUs, R.id.about_us_check_update_view));
    }
}
