/*
 * Drives the album picker end to end under Robolectric. It opens the picker from the third mine
 * shortcut, checks the folder list and a picture preview, then reopens it with a pick limit and
 * reads back the paths it returns. The storage permission and the privacy-agreement flag are set
 * before launch, so the shortcut tap starts the album activity instead of a permission request or
 * the agreement dialog. The expected names, counts and paths assume a Camera folder of three
 * pictures and a Screenshots folder of two under album in the cache directory.
 */
package com.jm.wallpaper.meet.album;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.shortcut.album.AlbumPreviewActivity;
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import base.storage.CacheStore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Reads a label inside one list row rather than the whole activity, so rows that share the
     * same view ids can be told apart.
     */
    private static String text(Activity activity, View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void myAlbumsListsFoldersPreviewsAndPicksUpToTheLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storing the flag before launch means the first-run privacy dialog never appears in this
        // test.
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        Activity main = AppStart.launch().get();
        RecyclerView shortcuts = AppStart.mineShortcuts(main);
        // Child 2 of the mine shortcut grid is the album entry. The tap only records an intent,
        // which the test then builds into an activity by hand.
        shortcuts.getChildAt(2).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();

        // browse: every folder with its count, newest first after "All pictures"
        ZalteDexActivity album = Robolectric.buildActivity(ZalteDexActivity.class, open).setup().get();
        // Index 2 is the Camera folder, matching the order checked below: All pictures,
        // Screenshots, Camera.
        RecyclerView pictures = AppStart.openFolder(album, 2);
        RecyclerView folders = album.findViewById(R.id.smart_album_content_view);
        // The bracketed counts add up: Screenshots 2 plus Camera 3 gives All pictures 5.
        assertEquals("All pictures(5)", text(album, folders.getChildAt(0), R.id.smart_album_item_name_view));
        assertEquals("Screenshots(2)", text(album, folders.getChildAt(1), R.id.smart_album_item_name_view));
        assertEquals("Camera(3)", text(album, folders.getChildAt(2), R.id.smart_album_item_name_view));
        // Opening a folder shows the detail view and puts the folder's name in the title.
        assertEquals(View.VISIBLE, album.detailView.getVisibility());
        assertEquals("Camera", ((TextView) album.findViewById(R.id.smart_album_title_view)).getText().toString());
        // Tapping the second picture starts the preview, whose indicator shows the 1-based
        // position out of the folder's three: 2/3.
        pictures.getChildAt(1).performClick();
        Activity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.album_preview_top_indicate_view)).getText().toString());

        // pick up to two pictures, as the DIY preview asks
        ZalteDexActivity pick = Robolectric.buildActivity(ZalteDexActivity.class, new Intent(app, ZalteDexActivity.class)
                .putExtra("bundle_key_style", 4098).putExtra("bundle_key_select_count", 2)).setup().get();
        // This picker is started directly with style 4098 and a select count of 2; in DiyTest the
        // DIY flow sends the same count key with 6.
        pictures = AppStart.openFolder(pick, 2);
        // Three taps against a limit of two: the third is refused with a toast and the selection
        // stays at 2.
        for (int i = 0; i < 3; i++) {
            pictures.getChildAt(i).findViewById(R.id.album_detail_item_select_view).performClick();
        }
        assertEquals("Pick up to 2 pictures", ShadowToast.getTextOfLatestToast());
        TextView confirm = pick.findViewById(R.id.smart_album_confirm_view);
        // The confirm label reads selected count over limit, here 2/2.
        assertEquals("OK(2/2)", confirm.getText().toString());
        confirm.performClick();
        // Confirming finishes with RESULT_OK and the absolute paths of the chosen pictures in tap
        // order: the first two Camera pictures.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        String camera = new File(app.getCacheDir(), "album/Camera").getAbsolutePath();
        assertArrayEquals(new String[]{camera + "/lake.jpg", camera + "/hill.jpg"},
                shadowOf(pick).getResultIntent().getStringArrayExtra("bundle_key_wallpaper_url"));
    }
}
