/*
 * Covers search in two tests. The first walks from the home title to results, paging, a preview
 * and stored history under Robolectric. The second lays out the tag FlowLayout with fixed sizes
 * and checks each child's position. The search test builds SearchActivity twice from the same
 * intent, so the second instance can show only what the first one stored. The history is then
 * cleared both on screen and in CacheStore.
 */
package com.jm.wallpaper.meet.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.wallpaper.layout.FlowLayout;
import base.storage.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The hot-word and history sections wrap their tags in one inner group. This returns that
     * group, whose children are the individual tags.
     */
    private static ViewGroup tags(Activity activity, int id) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    @Test
    public void homeTitleSearchShowsResultsLoadsMoreOpensPreviewAndKeepsHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        Activity main = AppStart.launch().get();
        main.findViewById(R.id.wallpaper_fragment_title_view).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity search = controller.get();
        // Waiting for hot words makes sure the screen has finished its first load before a search
        // starts.
        assertTrue(AppStart.idleUntil(() -> tags(search, R.id.search_activity_hot_words_view).getChildCount() > 0));

        search.findViewById(R.id.search_activity_search_text_view).performClick();
        // Searching with an empty bar only shows a toast; no request runs and nothing enters
        // history.
        assertEquals(search.getString(R.string.text_search_empty_edit_toast_tip), ShadowToast.getTextOfLatestToast());

        EditText edit = search.findViewById(R.id.search_activity_search_bar_view);
        edit.setText("sea");
        // The search is started through the keyboard's search action, the path a user takes from
        // the bar.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView grid = search.findViewById(R.id.search_activity_content_view);
        // The first page holds 12 results, laid out in a 3-column grid.
        assertTrue(AppStart.idleUntil(() -> grid.getAdapter().getItemCount() == 12 && grid.getChildCount() > 0));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // 58 matches: each load more, as the layout starts it, adds a page until none is left
        SmartRefreshLayout refresh = search.findViewById(R.id.search_activity_refresh_view);
        // With pages of 12 and 58 matches, the counts go 24, 36 and 48, then 58 after a short page
        // of 10. The last round loads again and stays at 58, showing that loading past the end
        // adds nothing and still settles back to None.
        for (int count : new int[]{24, 36, 48, 58, 58}) {
            assertTrue(refresh.autoLoadMore());
            assertTrue(AppStart.idleUntil(() -> {
                // Each poll idles the looper 100 ms so the delayed end of a load can run before
                // the state is read.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return grid.getAdapter().getItemCount() == count && refresh.getState() == RefreshState.None;
            }));
        }

        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("from_source_search", preview.getStringExtra("bundle_key_from_source"));
        // The first screen is destroyed before the second is built, so history can only reach the
        // second through storage.
        controller.pause().stop().destroy();

        SearchActivity second = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(AppStart.idleUntil(() -> tags(second, R.id.search_activity_history_words_view).getChildCount() == 1));
        // History holds just the one word searched, once; the empty-bar tap added nothing.
        assertEquals("sea", ((TextView) tags(second, R.id.search_activity_history_words_view).getChildAt(0)).getText().toString());
        second.findViewById(R.id.search_activity_history_delete_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_event_confirm_positive_view).performClick();
        // A 400 ms idle lets the delayed hiding of the history section run after the dialog
        // confirms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, second.findViewById(R.id.search_activity_history_words_view).getVisibility());
        // The stored record is blanked as well, not just hidden from view.
        assertEquals("", CacheStore.getString("cache_key_search_history_record", ""));
    }

    /** The word tags' layout, 200 wide with 10 padding each side: each child's margins count, a gone one takes no room. */
    @Test
    public void flowLayoutWrapsByMarginsAndSkipsGoneChildren() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        // Padding of 10 on each side leaves 180 of the 200 width, running from x=10 to x=190.
        flow.setPadding(10, 0, 10, 0);
        View first = child(flow, 100, 0);
        View gone = new View(flow.getContext());
        gone.setVisibility(View.GONE);
        // The gone child sits between two visible ones to show it adds no width.
        flow.addView(gone);
        View fits = child(flow, 30, 0);
        // Traced: first fills 10..110 and fits fills 110..140 on row one. margined needs 15+40 and
        // would end at 195, past 190, so it wraps to row two at top 20 and left 10+15=25.
        View margined = child(flow, 40, 15);
        // The height spec is unspecified, so the layout sets its own height from its rows.
        flow.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 200, flow.getMeasuredHeight());
        assertEquals(10, first.getLeft());
        assertEquals(0, fits.getTop());
        assertEquals(110, fits.getLeft());
        assertEquals(20, margined.getTop());
        assertEquals(25, margined.getLeft());
    }

    private static View child(ViewGroup parent, int width, int leftMargin) {
        View child = new View(parent.getContext());
        // Every child is 20 tall, which sets each row's height and so puts the second row at top
        // 20.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, 20);
        params.leftMargin = leftMargin;
        parent.addView(child, params);
        return child;
    }
}
