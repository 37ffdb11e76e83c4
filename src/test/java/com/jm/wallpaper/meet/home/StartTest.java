/*
 * Tests the app's start: the main activity's three-page pager kept in step with the bottom bar,
 * the first-run privacy dialog and the start page's countdown. It also covers quitting by
 * disagreeing or by pressing back, the policy link, and how storage-permission answers reach the
 * album shortcut. Tests that need no dialog store the agreement flag before launch; the others
 * rely on it being absent. Permission requests are answered through answerPermissions, since
 * Robolectric records the request as a started intent instead of showing a system dialog.
 */
package com.jm.wallpaper.meet.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;
import com.jm.wallpaper.meet.widget.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import base.storage.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The activity from AppStart.launch is cast to MainActivity, so the cast fails if another
     * activity class was launched.
     */
    private static MainActivity launch() throws Exception {
        return (MainActivity) AppStart.launch().get();
    }

    @Test
    public void startShowsBottomBarAndKeepsPagerInStep() throws Exception {
        MainActivity activity = launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MeetApp);
        assertTrue(MeetApp.instance != null);
        ViewPager pager = activity.findViewById(R.id.activity_main_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        activity.findViewById(R.id.widget_bottom_bar_mine_view).performClick();
        // The mine button selects page 2, the last of three.
        assertEquals(2, pager.getCurrentItem());
        // Moving the pager updates the bottom bar: page 1 selects DIY and clears mine.
        pager.setCurrentItem(1);
        assertTrue(activity.findViewById(R.id.widget_bottom_bar_diy_view).isSelected());
        assertFalse(activity.findViewById(R.id.widget_bottom_bar_mine_view).isSelected());
    }

    @Test
    public void firstRunAgreementStoresFlagAndCountdownDismissesStartPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        View startPage = activity.findViewById(R.id.activity_main_start_page_view);
        // The start page is up while the agreement dialog is showing.
        assertEquals(View.VISIBLE, startPage.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_privacy_agreement_positive_view).performClick();
        assertTrue(CacheStore.getBoolean("mmkv_key_start_agree_privacy_agreement", false));
        // After 2500 ms of looper time the countdown has hidden the start page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, startPage.getVisibility());

        // A second launch creates no new dialog, as the latest is still the first one, yet the
        // start page appears again.
        MainActivity second = launch();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, second.findViewById(R.id.activity_main_start_page_view).getVisibility());
    }

    @Test
    public void disagreeEndsTheApp() throws Exception {
        MainActivity activity = launch();
        // Disagreeing finishes the activity and leaves the flag unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_agreement_negative_view).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(CacheStore.getBoolean("mmkv_key_start_agree_privacy_agreement", false));
    }

    @Test
    public void policyLinkOpensDecryptedPage() throws Exception {
        MainActivity activity = launch();
        // Four seconds of looper time pass, and then the test waits until encryptFile exists in
        // the files directory before tapping the link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppStart.idleUntil(() -> new File(activity.getFilesDir(), "encryptFile").exists());
        TextView summary = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_agreement_summary_view);
        Spanned text = (Spanned) summary.getText();
        // The first clickable span in the summary is taken as the policy link.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        spans[0].onClick(summary);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("bundle_key_page_source_url");
        String page = new String(Files.readAllBytes(new File(url.substring("file:///".length())).toPath()));
        assertTrue(page.contains("Privacy Policy"));
        // Building WebActivity with the same intent checks that it sets up without throwing.
        Robolectric.buildActivity(WebActivity.class, started).setup();
    }

    @Test
    public void backAsksToQuitOnFirstTabAndReturnsHomeElsewhere() throws Exception {
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.activity_main_view_pager);
        // Back from page 2 returns to page 0 instead of asking to quit.
        pager.setCurrentItem(2);
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        Dialog before = ShadowDialog.getLatestDialog();
        // After 3 s of looper time a second back on page 0 raises a new dialog whose positive
        // button reads Quit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit != before && quit.isShowing());
        TextView positive = quit.findViewById(R.id.dialog_event_confirm_positive_view);
        assertEquals("Quit", positive.getText().toString());
        positive.performClick();
        assertTrue(activity.isFinishing());
    }

    /** Answers the permission request that the last tap started, as the system's dialog does (null: cancelled). */
    private static void answerPermissions(MainActivity activity, Integer result) {
        // The request shows up as a started activity with the permissions action. A non-null
        // result is given to every requested permission.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        Intent answer = null;
        if (result != null) {
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            Arrays.fill(results, result);
            answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        }
        // With no answer intent and RESULT_CANCELED, this stands for a dismissed dialog.
        shadowOf(activity).receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        // Idling runs the activity's callback, so the caller can check toasts and started
        // activities afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storagePermissionAnswerReachesTheCaller() throws Exception {
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        MainActivity activity = launch();
        RecyclerView shortcuts = AppStart.mineShortcuts(activity);

        // a cancelled request and a denial each toast and open nothing; a grant opens the album
        Integer[] answers = {null, PackageManager.PERMISSION_DENIED};
        // A cancelled request and a denial each add one toast, so the count goes 1 then 2, and
        // neither starts an activity.
        for (int i = 0; i < answers.length; i++) {
            shortcuts.getChildAt(2).performClick();
            answerPermissions(activity, answers[i]);
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.text_permission_failed_cannot_enter_album), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // After the grant, the same tap opens the album picker.
        shortcuts.getChildAt(2).performClick();
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(ZalteDexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
