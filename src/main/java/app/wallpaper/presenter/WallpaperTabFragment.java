/*
 * Shows one category's wallpaper grid and serves as the view that its WallpaperTabPresenter and
 * ContentLoadCallback drive. setArguments fills the id, title and count. onCreateView makes the
 * presenter, and onViewCreated binds the views and a three-column grid. onResume loads the first
 * data from ContentCache, then from the stored JSON written by CacheSaveTask, then through
 * presenter.loadWallpapers. Pull-to-refresh and load-more use that same presenter call. Most view
 * updates set presenter.loadState to 259 or 258, which decides whether onResume loads again.
 * onDestroyView keeps the shown list in ContentCache and detaches the adapter.
 */
package app.wallpaper.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.VolleyManager;
import app.wallpaper.adapter.ItemClickListener;
import app.wallpaper.adapter.WallpaperAdapter;
import app.wallpaper.adapter.WallpaperModel;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;
import com.jm.wallpaper.meet.widget.CommonRefreshHeader;
import com.jm.wallpaper.meet.widget.ScenePromptView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import base.storage.CacheStore;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperTabFragment extends Fragment implements WallpaperTabView, ItemClickListener<WallpaperModel>, OnRefreshLoadMoreListener {
    @NotNull
    public static final String TAG = WallpaperTabFragment.class.getSimpleName();
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public ScenePromptView scenePromptView;
    /**
     * Replaced by a new presenter each time onCreateView runs; the callbacks below check it for
     * null because it is unset before then.
     */
    public WallpaperTabPresenter presenter;
    /**
     * Null after onDestroyView, so methods that touch it skip their adapter work until
     * onViewCreated builds a new one.
     */
    public WallpaperAdapter adapter;
    /**
     * Set in setArguments: "" when the key is missing or null, and null only when no Bundle was
     * given.
     */
    public String categoryId;
    public int totalCount;
    public String pageTitleName;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.presenter = new WallpaperTabPresenter(this);
        return inflater.inflate(R.layout.fragment_wallpaper_tab, container, false);

    }

    /**
     * Unlike the other screen-state methods here, this one leaves presenter.loadState unchanged.
     */
    @Override
    public void showLoading() {
        ScenePromptView promptView = this.scenePromptView;
        if (promptView != null) {
            promptView.setVisibility(View.VISIBLE);
        }

        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }

        ScenePromptView loadingView = this.scenePromptView;
        if (loadingView != null) {
            loadingView.showLoading();
        }

    }

    @Override
    public void autoRefresh() {
        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            // SmartRefreshLayout plays its refresh animation and calls onRefresh below, so a stale
            // cached list is reloaded with isLoadMore false.
            layout.autoRefresh();
        }

    }

    @Override
    public void finishLoadMore(boolean isSuccess) {
        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            layout.finishLoadMore(isSuccess);
        }

        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            // 259 is set even after a failed load more, so onResume does not reload a tab that
            // already has content.
            tabPresenter.loadState = 259;
        }

    }

    @Override
    public void showNoNetwork() {
        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }

        ScenePromptView promptView = this.scenePromptView;
        if (promptView != null) {
            promptView.setVisibility(View.VISIBLE);
        }

        ScenePromptView networkView = this.scenePromptView;
        if (networkView != null) {
            networkView.showNetworkInvalid();
        }

        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            // 258, which is also set by the failure screens, lets the next onResume try loading
            // again.
            tabPresenter.loadState = 258;
        }

    }

    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            // Without a category id, the refresh ends at once as failed with a count of 0.
            if (TextUtils.isEmpty(tabPresenter.categoryId)) {
                tabPresenter.taskView.finishRefreshWithCount(false, 0);
            } else {
                String presenterCategoryId = tabPresenter.categoryId;
                // With isLoadMore false, ContentLoadCallback replaces the list with a non-empty
                // result and ends the refresh.
                tabPresenter.loadWallpapers(presenterCategoryId == null ? "" : presenterCategoryId, false);
            }
        }

    }

    @Override
    public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            if (TextUtils.isEmpty(tabPresenter.categoryId)) {
                tabPresenter.taskView.finishLoadMore(false);
            } else {
                String presenterCategoryId = tabPresenter.categoryId;
                // With isLoadMore true, ContentLoadCallback appends the page and ends load more,
                // unless the screen is empty, in which case the page becomes the first content.
                tabPresenter.loadWallpapers(presenterCategoryId == null ? "" : presenterCategoryId, true);
            }
        }

    }

    @Override
    public void appendContentData(@NotNull List<WallpaperModel> contentData) {
        WallpaperAdapter wallpaperAdapter = this.adapter;
        if (wallpaperAdapter != null) {
            ArrayList<WallpaperModel> items = wallpaperAdapter.wallpapers;
            if (items != null) {
                // The adapter's own list grows in place. getContentData returns this same list, so
                // the next cache save holds every page.
                items.addAll(contentData);
            }
            wallpaperAdapter.notifyDataSetChanged();
        }

        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            tabPresenter.loadState = 259;
        }

    }

    /**
     * Chosen by ContentLoadCallback when a load returns no items on a blank screen; a failed
     * request uses showLoadFailed instead.
     */
    @Override
    public void showRetryPrompt() {
        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }

        ScenePromptView promptView = this.scenePromptView;
        if (promptView != null) {
            promptView.setVisibility(View.VISIBLE);
        }

        ScenePromptView retryView = this.scenePromptView;
        if (retryView != null) {
            retryView.showEmptyState();
        }

        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            tabPresenter.loadState = 258;
        }

    }

    @Override
    public boolean isContentEmpty() {
        WallpaperAdapter wallpaperAdapter = this.adapter;
        if (wallpaperAdapter != null) {
            ArrayList<WallpaperModel> items = wallpaperAdapter.wallpapers;
            if (items != null) {
                return items.isEmpty();
            }
        }
        // Counts as empty when the adapter or its list is gone, so a result arriving after
        // onDestroyView takes the empty-screen branches in ContentLoadCallback.
        return true;
    }

    /**
     * Replaces the prompt with the list and marks the tab loaded; this is used for memory and
     * cache restores, first loads and refreshes.
     */
    @Override
    public void setContentData(@NotNull List<WallpaperModel> wallpaperCidList) {
        WallpaperAdapter wallpaperAdapter = this.adapter;
        if (wallpaperAdapter != null) {
            wallpaperAdapter.setData(wallpaperCidList);
        }

        ScenePromptView promptView = this.scenePromptView;
        if (promptView != null) {
            promptView.setVisibility(View.GONE);
        }

        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }

        ScenePromptView animatedView = this.scenePromptView;
        if (animatedView != null) {
            animatedView.cancelAnimation();
        }

        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            tabPresenter.loadState = 259;
        }

    }

    @Override
    public void finishRefreshWithCount(boolean isSuccess, int loadCount) {
        // The header gets the loaded count, which is 0 on failure, before the layout finishes its
        // refresh.
        CommonRefreshHeader header = this.refreshHeader;
        if (header != null) {
            header.setSuccessCount(loadCount);
        }

        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            layout.finishRefresh(isSuccess);
        }

        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            // Set even when isSuccess is false, so a failed refresh over existing content does not
            // trigger a reload in onResume.
            tabPresenter.loadState = 259;
        }

    }

    @Override
    public void showLoadFailed() {
        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }

        ScenePromptView promptView = this.scenePromptView;
        if (promptView != null) {
            promptView.setVisibility(View.VISIBLE);
        }

        ScenePromptView failedView = this.scenePromptView;
        if (failedView != null) {
            failedView.showLoadFailed();
        }

        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            // 258 here makes the next onResume attempt a new load.
            tabPresenter.loadState = 258;
        }

    }

    /**
     * Opens the preview with the tapped item's url, id, collect count and position, and passes
     * request code 4099 to startActivityForResult.
     */
    @Override
    public void onItemClick(@NotNull View view, @NotNull WallpaperModel model, int position) {
        Intent intent = new Intent(this.getContext(), WallpaperPreviewActivity.class);
        intent.putExtra("bundle_key_wallpaper_url", model.url);
        intent.putExtra("bundle_key_wallpaper_id", model.id);
        intent.putExtra("bundle_key_position", position);
        intent.putExtra("bundle_key_wallpaper_collect_count", model.collectCount);
        intent.putExtra("bundle_key_from_source", "from_source_home_thumbnail");
        this.startActivityForResult(intent, 4099);
    }

    @Nullable
    @Override
    public List<WallpaperModel> getContentData() {
        WallpaperAdapter wallpaperAdapter = this.adapter;
        // Returns the adapter's own list object rather than a snapshot, so CacheSaveTask and
        // ContentCache hold that same list.
        return wallpaperAdapter != null ? wallpaperAdapter.wallpapers : null;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        this.scenePromptView = view.findViewById(R.id.wallpaper_tab_fragment_scene_prompt_view);
        this.refreshHeader = view.findViewById(R.id.wallpaper_tab_fragment_refresh_header);
        this.refreshLayout = view.findViewById(R.id.wallpaper_tab_fragment_refresh_view);
        this.recyclerView = view.findViewById(R.id.wallpaper_tab_fragment_content_view);
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter();
        this.adapter = wallpaperAdapter;
        // Taps on grid items come back to onItemClick.
        wallpaperAdapter.itemClickListener = this;

        RecyclerView contentView = this.recyclerView;
        if (contentView != null) {
            contentView.setAdapter(wallpaperAdapter);
        }

        contentView = this.recyclerView;
        if (contentView != null) {
            contentView.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        }

        SmartRefreshLayout layout = this.refreshLayout;
        if (layout != null) {
            layout.setEnableLoadMore(true);
        }

        if (layout != null) {
            // One listener handles both gestures, through onRefresh and onLoadMore.
            layout.setOnRefreshLoadMoreListener(this);
        }

        // The stat name falls back to the category id when the title is empty; onResume and
        // onPause use the same rule.
        String statName = TextUtils.isEmpty(this.pageTitleName) ? this.categoryId : this.pageTitleName;
        StatService.setListName(this.recyclerView, statName);
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // getString with a default turns a missing or null id into "", which onResume treats as no
        // category and answers with the load-failed screen.
        this.categoryId = args != null ? args.getString("bundle_key_category_id", "") : null;
        this.pageTitleName = args != null ? args.getString("bundle_key_page_title_name", "") : null;
        // onResume copies this into presenter.total, which bounds the paging offset in
        // ContentLoadCallback.
        this.totalCount = args != null ? args.getInt("bundle_key_wallpaper_collect_count", 0) : 0;
    }

    /**
     * Bound in onViewCreated; finishRefreshWithCount reports the loaded count to it.
     */
    public CommonRefreshHeader refreshHeader;

    @Override
    public void onResume() {
        try {
            super.onResume();
            WallpaperTabPresenter tabPresenter = this.presenter;
            if (tabPresenter != null) {
                String bundleKeyCategoryId = this.categoryId;
                int totalCount = this.totalCount;
                int loadState = tabPresenter.loadState;
                // Skipped when loadState is 259, which is set once a list is shown or a refresh or
                // load more on it ends, or 257. The
                // value 258, set by the failure screens, falls through and loads again.
                if (loadState != 259 && loadState != 257) {
                    if (TextUtils.isEmpty(bundleKeyCategoryId)) {
                        tabPresenter.taskView.showLoadFailed();
                    } else {
                        // Copied to the presenter before any load, because onRefresh, onLoadMore
                        // and the paging step in ContentLoadCallback read them from it.
                        tabPresenter.categoryId = bundleKeyCategoryId;
                        tabPresenter.total = totalCount;
                        // memory cache first, then the stored cache, then a new request
                        String memoryKey = bundleKeyCategoryId != null ? bundleKeyCategoryId : "";
                        List<WallpaperModel> memoryData = ContentCache.instance.categoryCache.get(memoryKey);
                        boolean fromMemory;
                        // A memory hit shows the list at once and skips both the stored cache and
                        // the request. The presenter's offset and timestamp stay as they were.
                        if (memoryData != null && !memoryData.isEmpty()) {
                            tabPresenter.taskView.setContentData(memoryData);
                            fromMemory = true;
                        } else {
                            fromMemory = false;
                        }
                        if (!fromMemory) {
                            String cacheCid = bundleKeyCategoryId != null ? bundleKeyCategoryId : "";
                            String cacheJson = CacheStore.getString("cache_key_thumbnail_wallpaper_cid_" + cacheCid, "");
                            boolean fromStore = true;
                            if (!TextUtils.isEmpty(cacheJson)) {
                                // The loading screen stays up until ContentLoadCallback sets the
                                // restored list or falls back to a request.
                                tabPresenter.taskView.showLoading();
                                JSONObject cacheObject = new JSONObject(cacheJson);
                                // Offset and timestamp are restored before the list is handed
                                // over, because ContentLoadCallback compares the timestamp with
                                // the current time to decide on an auto refresh.
                                tabPresenter.offset = cacheObject.optInt("startIndex");
                                tabPresenter.timestamp = cacheObject.optLong("lastReqTime");
                                // cacheData is a JSON array stored as a string by CacheSaveTask,
                                // so it is parsed again just below.
                                String cacheData = cacheObject.optString("cacheData");
                                WallpaperTabPresenter.Companion.loadContent(tabPresenter, cacheCid, new JSONArray(cacheData), false, true);
                            } else {
                                fromStore = false;
                            }
                            if (!fromStore) {
                                // Reached only when no non-empty entry exists in CacheStore for
                                // this category.
                                tabPresenter.loadWallpapers(bundleKeyCategoryId == null ? "" : bundleKeyCategoryId, false);
                            }
                        }
                    }
                }
            }
            // The page-start stat is sent on every resume, whether or not a load started.
            String statName = TextUtils.isEmpty(this.pageTitleName) ? this.categoryId : this.pageTitleName;
            StatService.onPageStart(this.getContext(), statName);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        String statName = TextUtils.isEmpty(this.pageTitleName) ? this.categoryId : this.pageTitleName;
        // Uses the same name rule as onResume, so start and end events carry the same name.
        StatService.onPageEnd(this.getContext(), statName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WallpaperTabPresenter tabPresenter = this.presenter;
        if (tabPresenter != null) {
            MeetApp app = MeetApp.instance;
            // Both the request cancel and the memory save are skipped when MeetApp.instance is
            // null.
            if (app != null) {
                VolleyManager.getInstance(app).cancelAll("WallpaperTabPresenter");
                // keep the shown list in memory for this category
                if (!TextUtils.isEmpty(tabPresenter.categoryId)) {
                    List<WallpaperModel> contentData = tabPresenter.taskView.getContentData();
                    if (contentData != null && !contentData.isEmpty()) {
                        String cacheCid = tabPresenter.categoryId;
                        if (cacheCid == null) {
                            cacheCid = "";
                        }
                        // The map keeps this list after the adapter is dropped below, and onResume
                        // shows it first when this category's view is created again.
                        ContentCache.instance.categoryCache.put(cacheCid, contentData);
                    }
                }
            }
        }

        RecyclerView contentView = this.recyclerView;
        if (contentView != null) {
            // Detaching the adapter lets the RecyclerView release it; adapter stays null until
            // onViewCreated builds a new one.
            contentView.setAdapter(null);
        }

        this.adapter = null;
    }

    // lets checked JSON errors propagate unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
