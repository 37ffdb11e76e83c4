/*
 * Tests the home tab: its four category tabs and hot words, and the first category's grid with
 * pull-to-refresh and load-more paging. It also covers opening a wallpaper preview, and the failed
 * prompt shown when requests can't connect. Requests go through VolleyManager, whose pendingUrls
 * the Before and After hooks use. Before forgets URLs left by an ended test, and After waits until
 * this test's requests are done. waitFor moves the main looper's clock 50 ms on each poll, so
 * animations and delayed posts progress while waiting.
 */
package com.jm.wallpaper.meet.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.search.SearchActivity;
import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util.VolleyManager;
import app.wallpaper.adapter.WallpaperModel;
import app.wallpaper.home.WallpaperFragment;
import app.wallpaper.presenter.WallpaperTabFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** Robolectric drops the main looper's queue between tests: replies to an ended test never land. */
    @Before
    public void forgetRequestsOfEndedTests() {
        // instance is null until something creates the manager, and then there is nothing to
        // clear.
        if (VolleyManager.instance != null) {
            VolleyManager.instance.pendingUrls.clear();
        }
    }

    @After
    public void letRequestsLand() {
        // The wait also ends at once when no VolleyManager was ever made.
        AppStart.idleUntil(() -> VolleyManager.instance == null || VolleyManager.instance.pendingUrls.isEmpty());
    }

    /** Lets the main looper's clock run too, so animations and delayed posts finish. */
    private static boolean waitFor(BooleanSupplier condition) {
        return AppStart.idleUntil(() -> {
            // Each poll moves the main looper's clock forward 50 ms before the condition is
            // checked.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static WallpaperFragment homeTab(Activity activity) {
        // Searches the activity's fragments for the home tab and waits until its pager holds all
        // four categories; throws if no WallpaperFragment is attached.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WallpaperFragment) {
                WallpaperFragment home = (WallpaperFragment) fragment;
                assertTrue(waitFor(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() == 4));
                return home;
            }
        }
        throw new AssertionError("no home tab");
    }

    private static List<String> ids(WallpaperTabFragment tab) {
        List<String> ids = new ArrayList<>();
        // Ids are collected in adapter order so positions can be compared by id.
        for (WallpaperModel model : tab.adapter.wallpapers) {
            ids.add(model.id);
        }
        return ids;
    }

    @Test
    public void homeTabShowsCategoriesFirstIdNineAndTitleOpensSearch() throws Exception {
        Activity activity = AppStart.launch().get();
        WallpaperFragment home = homeTab(activity);
        assertEquals("9", home.pagerAdapter.tabs.get(0).id);
        // The first name comes from loaded data; the other three are fixed expectations.
        String[] names = {home.pagerAdapter.tabs.get(0).categoryName, "Scenery", "Night", "Seasons"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) home.tabLayout.getTabAt(i)).getText().toString());
        }
        // More than one hot word must load.
        assertTrue(waitFor(() -> home.hotWords.adapter.hotWords.size() > 1));

        home.titleView.performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void gridPagesOnPullAndLoadMoreAndTapOpensPreview() throws Exception {
        Activity activity = AppStart.launch().get();
        WallpaperFragment home = homeTab(activity);
        WallpaperTabFragment tab = (WallpaperTabFragment) home.pagerAdapter.currentFragment;
        // The first page holds 12 wallpapers, starting at id 90001.
        assertTrue(waitFor(() -> tab.adapter.getItemCount() == 12 && tab.recyclerView.getChildCount() > 0));
        assertEquals("90001", ids(tab).get(0));

        // Tapping the current tab again refreshes. The reply replaces the list, still 12 long, now
        // starting at 90013, which is 90001 + 12.
        home.tabLayout.getTabAt(0).performClick();
        assertTrue(waitFor(() -> "90013".equals(ids(tab).get(0))));
        assertEquals(12, tab.adapter.getItemCount());
        // Load more is triggered only after the refresh has settled back to None.
        assertTrue(waitFor(() -> tab.refreshLayout.getState() == RefreshState.None));
        tab.refreshLayout.autoLoadMore();
        // Load more appends 12 to reach 24, and index 12 holds 90025, twelve past 90013.
        assertTrue(waitFor(() -> tab.adapter.getItemCount() == 24));
        assertEquals("90025", ids(tab).get(12));

        WallpaperModel first = tab.adapter.wallpapers.get(0);
        // Tapping the first row sends its url, id, position 0, collect count and source tag as
        // extras.
        tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(first.url, preview.getStringExtra("bundle_key_wallpaper_url"));
        assertEquals(first.id, preview.getStringExtra("bundle_key_wallpaper_id"));
        assertEquals(0, preview.getIntExtra("bundle_key_position", -1));
        assertEquals(first.collectCount, preview.getStringExtra("bundle_key_wallpaper_collect_count"));
        assertEquals("from_source_home_thumbnail", preview.getStringExtra("bundle_key_from_source"));
    }

    @Test
    public void tabShowsFailedPromptWhenServerIsDown() throws Exception {
        Activity activity = AppStart.launch().get();
        WallpaperFragment home = homeTab(activity);
        int closedPort;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there;
        // that port becomes the HTTP proxy port before the second category is requested.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        // Page 1 is category 6; the test waits for that fragment to be current before reading it.
        home.pager.setCurrentItem(1);
        assertTrue(waitFor(() -> home.pagerAdapter.currentFragment instanceof WallpaperTabFragment
                && "6".equals(((WallpaperTabFragment) home.pagerAdapter.currentFragment).categoryId)));
        WallpaperTabFragment tab = (WallpaperTabFragment) home.pagerAdapter.currentFragment;
        // A failed load shows the prompt with the load-failed text and hides the refresh layout.
        assertTrue(waitFor(() -> tab.scenePromptView.getVisibility() == View.VISIBLE
                && activity.getString(R.string.text_load_failed).equals(tab.scenePromptView.tipView.getText().toString())));
        assertEquals(View.GONE, tab.refreshLayout.getVisibility());
    }
}
