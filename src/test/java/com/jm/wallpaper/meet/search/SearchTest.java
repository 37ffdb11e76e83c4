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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import base.storage.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static ViewGroup tags(Activity activity, int id) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    @Test
    public void homeTitleSearchShowsResultsLoadsMoreOpensPreviewAndKeepsHistory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.err.println("T " + System.currentTimeMillis() + " Application app = RuntimeEnvironment.getApplicatio");
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        System.err.println("T " + System.currentTimeMillis() + " CacheStore.putBoolean('mmkv_key_start_agree_privac");
        Activity main = AppStart.launch().get();
        System.err.println("T " + System.currentTimeMillis() + " Activity main = AppStart.launch().get();");
        main.findViewById(R.id.wallpaper_fragment_title_view).performClick();
        System.err.println("T " + System.currentTimeMillis() + " main.findViewById(R.id.wallpaper_fragment_title_vi");
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.err.println("T " + System.currentTimeMillis() + " Intent intent = shadowOf(app).getNextStartedActivi");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        System.err.println("T " + System.currentTimeMillis() + " ActivityController<SearchActivity> controller = Ro");
        SearchActivity search = controller.get();
        System.err.println("T " + System.currentTimeMillis() + " SearchActivity search = controller.get();");
        assertTrue(AppStart.idleUntil(() -> tags(search, R.id.search_activity_hot_words_view).getChildCount() > 0));
        System.err.println("T " + System.currentTimeMillis() + " assertTrue(AppStart.idleUntil(() -> tags(search, R");

        search.findViewById(R.id.search_activity_search_text_view).performClick();
        System.err.println("T " + System.currentTimeMillis() + " search.findViewById(R.id.search_activity_search_te");
        assertEquals(search.getString(R.string.text_search_empty_edit_toast_tip), ShadowToast.getTextOfLatestToast());
        System.err.println("T " + System.currentTimeMillis() + " assertEquals(search.getString(R.string.text_search");

        EditText edit = search.findViewById(R.id.search_activity_search_bar_view);
        System.err.println("T " + System.currentTimeMillis() + " EditText edit = search.findViewById(R.id.search_ac");
        edit.setText("sky");
        System.err.println("T " + System.currentTimeMillis() + " edit.setText('sky');");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        System.err.println("T " + System.currentTimeMillis() + " edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);");
        RecyclerView grid = search.findViewById(R.id.search_activity_content_view);
        System.err.println("T " + System.currentTimeMillis() + " RecyclerView grid = search.findViewById(R.id.searc");
        assertTrue(AppStart.idleUntil(() -> grid.getAdapter().getItemCount() == 12 && grid.getChildCount() > 0));
        System.err.println("T " + System.currentTimeMillis() + " assertTrue(AppStart.idleUntil(() -> grid.getAdapte");
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        System.err.println("T " + System.currentTimeMillis() + " assertEquals(3, ((GridLayoutManager) grid.getLayou");
        search.onLoadMore((SmartRefreshLayout) search.findViewById(R.id.search_activity_refresh_view));
        System.err.println("T " + System.currentTimeMillis() + " search.onLoadMore((SmartRefreshLayout) search.find");
        assertTrue(AppStart.idleUntil(() -> grid.getAdapter().getItemCount() == 24));
        System.err.println("T " + System.currentTimeMillis() + " assertTrue(AppStart.idleUntil(() -> grid.getAdapte");

        grid.getChildAt(0).performClick();
        System.err.println("T " + System.currentTimeMillis() + " grid.getChildAt(0).performClick();");
        Intent preview = shadowOf(app).getNextStartedActivity();
        System.err.println("T " + System.currentTimeMillis() + " Intent preview = shadowOf(app).getNextStartedActiv");
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        System.err.println("T " + System.currentTimeMillis() + " assertEquals(WallpaperPreviewActivity.class.getNam");
        assertEquals("from_source_search", preview.getStringExtra("bundle_key_from_source"));
        System.err.println("T " + System.currentTimeMillis() + " assertEquals('from_source_search', preview.getStri");
        controller.pause().stop().destroy();
        System.err.println("T " + System.currentTimeMillis() + " controller.pause().stop().destroy();");

        SearchActivity second = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        System.err.println("T " + System.currentTimeMillis() + " SearchActivity second = Robolectric.buildActivity(");
        assertTrue(AppStart.idleUntil(() -> tags(second, R.id.search_activity_history_words_view).getChildCount() == 1));
        System.err.println("T " + System.currentTimeMillis() + " assertTrue(AppStart.idleUntil(() -> tags(second, R");
        assertEquals("sky", ((TextView) tags(second, R.id.search_activity_history_words_view).getChildAt(0)).getText().toString());
        System.err.println("T " + System.currentTimeMillis() + " assertEquals('sky', ((TextView) tags(second, R.id.");
        second.findViewById(R.id.search_activity_history_delete_view).performClick();
        System.err.println("T " + System.currentTimeMillis() + " second.findViewById(R.id.search_activity_history_d");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_event_confirm_positive_view).performClick();
        System.err.println("T " + System.currentTimeMillis() + " ShadowDialog.getLatestDialog().findViewById(R.id.d");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        System.err.println("T " + System.currentTimeMillis() + " shadowOf(android.os.Looper.getMainLooper()).idleFo");
        assertEquals(View.GONE, second.findViewById(R.id.search_activity_history_words_view).getVisibility());
        System.err.println("T " + System.currentTimeMillis() + " assertEquals(View.GONE, second.findViewById(R.id.s");
        assertEquals("", CacheStore.getString("cache_key_search_history_record", ""));
        System.err.println("T " + System.currentTimeMillis() + " assertEquals('', CacheStore.getString('cache_key_s");
    }
}
