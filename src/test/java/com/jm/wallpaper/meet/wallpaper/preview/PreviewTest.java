/*
 * Takes one home wallpaper through each preview action in turn: the desktop overlay toggle,
 * collect, download, set as live wallpaper and share. It then reopens the downloaded file as a
 * my-wallpaper preview and deletes it. State carries between the steps. The id from the first
 * intent is checked in CacheStore after the preview stops, and the file found by that id is the
 * one later deleted.
 */
package com.jm.wallpaper.meet.wallpaper.preview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.util.WallpaperUtils;
import base.storage.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void homeThumbnailPreviewCollectsDownloadsSetsSharesAndMyWallpaperDeletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Write permission is granted so the download saves without asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        Activity main = AppStart.launch().get();
        RecyclerView grid = main.findViewById(R.id.wallpaper_tab_fragment_content_view);
        assertTrue(AppStart.idleUntil(() -> grid.getChildCount() > 0));
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        String id = intent.getStringExtra("bundle_key_wallpaper_id");

        ActivityController<WallpaperPreviewActivity> controller = AppStart.openPreview(intent);
        WallpaperPreviewActivity preview = controller.get();
        assertNotNull(((ImageView) preview.findViewById(R.id.wallpaper_preview_image_view)).getDrawable());
        View desktop = preview.findViewById(R.id.wallpaper_preview_desktop_widget_view);
        preview.findViewById(R.id.wallpaper_preview_preview_wallpaper).performClick();
        // A 300 ms idle lets the overlay's show animation end at full alpha before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, desktop.getVisibility());
        assertEquals(1f, desktop.getAlpha(), 0.01f);
        // Tapping the picture hides the overlay again after the same wait.
        preview.findViewById(R.id.wallpaper_preview_image_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, desktop.getVisibility());

        preview.findViewById(R.id.wallpaper_preview_collect_wallpaper).performClick();
        assertEquals(preview.getString(R.string.text_collect_wallpaper_success), ShadowToast.getTextOfLatestToast());

        View download = preview.findViewById(R.id.wallpaper_preview_download_wallpaper);
        // Download must sit fully left of Set wallpaper without overlap, which native graphics
        // mode makes measurable.
        assertTrue(download.getRight() <= preview.findViewById(R.id.wallpaper_preview_set_wallpaper).getLeft());
        download.performClick();
        File file = WallpaperUtils.getWallpaperFile(app, id);
        assertTrue(AppStart.idleUntil(() -> file.exists()));
        // The saved file's name is built from the wallpaper id.
        assertTrue(file.getName().equals("MeetWallpaper_" + id + ".jpg"));

        // Earlier recorded starts are cleared so that only what the next click starts can be read.
        shadowOf(app).clearNextStartedActivities();
        preview.findViewById(R.id.wallpaper_preview_set_wallpaper).performClick();
        // The chooser is started for a result and may come from posted work, so it is waited for.
        assertTrue(AppStart.idleUntil(() -> shadowOf(preview).peekNextStartedActivityForResult() != null));
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        // Replies RESULT_OK as the system would, which is what triggers the success toast.
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(preview.getString(R.string.text_set_wallpaper_success), ShadowToast.getTextOfLatestToast());

        shadowOf(app).clearNextStartedActivities();
        preview.findViewById(R.id.wallpaper_preview_share_wallpaper).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        controller.pause().stop();
        // The collection is stored as JSON text, so the check looks for the id under the pid key.
        assertTrue(CacheStore.getString("cache_key_collection_wallpaper_array", "").contains("\"pid\":\"" + id + "\""));

        Intent mine = new Intent(app, WallpaperPreviewActivity.class);
        // The preview is opened on the local file path with the my-wallpaper source, matching what
        // the my-wallpaper list passes.
        mine.putExtra("bundle_key_wallpaper_url", file.getAbsolutePath());
        mine.putExtra("bundle_key_wallpaper_id", id);
        mine.putExtra("bundle_key_from_source", "from_source_my_wallpaper_thumbnail");
        WallpaperPreviewActivity myPreview = AppStart.openPreview(mine).get();
        myPreview.findViewById(R.id.wallpaper_preview_delete_view).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_event_confirm_positive_view).performClick();
        // Confirming deletes the file, sets RESULT_OK and finishes. That result is what lets the
        // list screen in MineTest drop its tile.
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(myPreview).getResultCode());
        assertTrue(myPreview.isFinishing());
    }
}
