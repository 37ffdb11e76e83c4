/*
 * Drives the feedback form under Robolectric, starting from the main screen's last shortcut tile
 * and ending at a submitted form. Each submit is judged by a local JSON table file and by the
 * latest toast. The first submit, with content but no contact, must be refused and leave no file.
 * The second, with a contact added, must write exactly one row and finish the screen.
 */
package com.jm.wallpaper.meet.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.shortcut.FeedbackActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import base.storage.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void emptyFieldSavesNothingAndFilledFormAddsOneRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before AppStart.launch so the launch already sees the agreement as accepted;
        // every test here sets the same flag first.
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        Activity main = AppStart.launch().get();
        RecyclerView grid = AppStart.mineShortcuts(main);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        TextView submit = feedback.findViewById(R.id.feedback_submit_text_view);
        // Saving is checked through this file alone, so its absence after the first submit proves
        // nothing was stored.
        File table = new File(app.getFilesDir(), "bmob/Feedback.json");

        ((EditText) feedback.findViewById(R.id.feedback_detail_content_edit)).setText("Great app");
        submit.performClick();
        // Idles the main looper so the toast posted by the submit exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.text_feedback_contact_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(table.exists());

        ((EditText) feedback.findViewById(R.id.feedback_contact_edit_view)).setText(" me@mail.example ");
        submit.performClick();
        // The screen finishing marks a completed save; the idleUntil result is asserted, so a save
        // that never completes fails here.
        assertTrue(AppStart.idleUntil(feedback::isFinishing));
        assertEquals(app.getString(R.string.text_submit_success), ShadowToast.getTextOfLatestToast());
        JSONArray rows = new JSONArray(new String(Files.readAllBytes(table.toPath())));
        assertEquals(1, rows.length());
        JSONObject row = rows.getJSONObject(0);
        assertEquals("Great app", row.getString("content"));
        // The contact was typed with a space on each side, and the stored value has both trimmed.
        assertEquals("me@mail.example", row.getString("contact"));
        // The row also carries the app's version name, the same one the About screen shows with a
        // v prefix in MineTest.
        assertEquals("1.0.0", row.getString("versionName"));
    }
}
