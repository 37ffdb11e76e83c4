/*
 * Checks the wallpaper-settings screen opened from the fourth mine shortcut. It covers Save
 * showing only for unsaved changes, the change-frequency dialog, a folder chosen through the album
 * picker in folder mode, and the config handed to the system live-wallpaper chooser. A second test
 * checks that the auto-download switch is written to CacheStore on every stop. Both tests launch
 * the main activity with the privacy flag already stored. They then rebuild each started activity
 * from its recorded intent, because Robolectric records starts without running them.
 */
package com.jm.wallpaper.meet.album;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;
import com.jm.wallpaper.meet.mine.shortcut.wallpapersettings.WallpaperSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.wallpaper.engine.WallpaperConfig;
import base.storage.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

    /**
     * Looks up the subtitle inside the given row, so rows sharing the subtitle id don't clash.
     */
    private static String subtitle(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.settings_item_subtitle_view)).getText().toString();
    }

    @Test
    public void slideshowSettingsAreSavedAndHandedToTheWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        Activity main = AppStart.launch().get();
        RecyclerView shortcuts = AppStart.mineShortcuts(main);
        shortcuts.getChildAt(3).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        WallpaperSettingsActivity settings = Robolectric.buildActivity(WallpaperSettingsActivity.class, open).setup().get();

        // Save shows only once something differs from what was stored
        View save = settings.findViewById(R.id.widget_title_bar_right_view);
        // Nothing differs yet from what was stored, so Save starts hidden.
        assertEquals(View.GONE, save.getVisibility());
        // Toggling auto change makes the state differ from storage, which brings Save up.
        settings.findViewById(R.id.wallpaper_settings_auto_change_view).performClick();
        assertEquals(View.VISIBLE, save.getVisibility());
        settings.findViewById(R.id.wallpaper_settings_change_frequency_view).performClick();
        // Item 1 of the frequency list is 10 minutes; performItemClick takes the row view, its
        // position and its id.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertEquals("10 minutes", subtitle(settings, R.id.wallpaper_settings_change_frequency_view));

        // the folder comes from the album picker in folder mode
        settings.findViewById(R.id.wallpaper_settings_file_path_view).performClick();
        // The settings screen asks the picker for folder mode with style 4097, unlike the 4098
        // that AlbumTest uses for picking pictures.
        Intent pickFolder = shadowOf(settings).getNextStartedActivity();
        assertEquals(4097, pickFolder.getIntExtra("bundle_key_style", 0));
        ZalteDexActivity album = Robolectric.buildActivity(ZalteDexActivity.class, pickFolder).setup().get();
        RecyclerView folders = album.findViewById(R.id.smart_album_content_view);
        // Folder mode lists two rows here, against three in the browse list of AlbumTest. Row 1 is
        // Camera, as the stored path below shows.
        AppStart.idleUntil(() -> folders.getChildCount() == 2);
        folders.getChildAt(1).performClick();
        album.findViewById(R.id.smart_album_confirm_view).performClick();
        // The picker's result is not passed back automatically, so the code and intent it set on
        // finishing are handed to the settings screen by hand.
        shadowOf(settings).receiveResult(pickFolder, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        String camera = new File(app.getCacheDir(), "album/Camera").getAbsolutePath();
        assertEquals(camera, subtitle(settings, R.id.wallpaper_settings_file_path_view));

        // Save hands a slideshow config to the system chooser; its OK stores the settings
        save.performClick();
        // Save has already written the config to CacheStore when the chooser intent is recorded,
        // so it can be read back while the chooser is still open.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        WallpaperConfig handed = CacheStore.mmkv.decodeParcelable("mmkv_key_live_wallpaper_config_object", WallpaperConfig.class);
        // Template style 2 is the slideshow; 10 * 60 * 1000 = 600000 ms matches the 10 minutes
        // chosen; topStaticalPath carries the picked folder.
        assertEquals(2, handed.templateStyle);
        assertTrue(handed.enable);
        assertEquals(10 * 60 * 1000L, handed.changeFrequency);
        assertEquals(camera, handed.topStaticalPath);
        // An OK from the chooser finishes the settings screen and stores the auto-change switch
        // checked next.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
        assertTrue(CacheStore.getBoolean("settings_key_auto_change_wallpaper_switch", false));

        // A fresh activity built from the same intent reads the stored values back, showing they
        // outlived the first instance.
        Activity again = Robolectric.buildActivity(WallpaperSettingsActivity.class, open).setup().get();
        assertEquals("10 minutes", subtitle(again, R.id.wallpaper_settings_change_frequency_view));
        assertEquals(camera, subtitle(again, R.id.wallpaper_settings_file_path_view));
    }

    @Test
    public void autoDownloadIsStoredAtEachStopItChanged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        // Chains launch, the mine shortcut grid and a tap on child 3, the settings entry, in one
        // line.
        AppStart.mineShortcuts(AppStart.launch().get()).getChildAt(3).performClick();
        // The controller is kept so the test can drive pause, stop, restart and resume itself.
        ActivityController<WallpaperSettingsActivity> controller =
                Robolectric.buildActivity(WallpaperSettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        View autoDownload = controller.get().findViewById(R.id.wallpaper_settings_auto_download_view);
        // on, leave, come back, off, leave: each stop stores the switch
        for (boolean on : new boolean[]{true, false}) {
            // The first pass turns the switch on and expects true; the second turns it off and
            // expects false.
            autoDownload.performClick();
            controller.pause().stop();
            // The default is the opposite of the expected value, so a key that was never written
            // fails the assertion instead of passing by default.
            assertEquals(on, CacheStore.getBoolean("settings_key_download_collecting_wallpaper_switch", !on));
            // The screen returns to the foreground before the next tap, as a user coming back
            // would.
            controller.restart().resume();
        }
    }
}
