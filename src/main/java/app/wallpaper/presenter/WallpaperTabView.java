/*
 * Screen contract that ContentLoadCallback and WallpaperTabFragment call to show loading, empty,
 * failed and no-network states, end a refresh or load more, and read or change the shown list.
 */
package app.wallpaper.presenter;

import app.wallpaper.adapter.WallpaperModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface WallpaperTabView {

    /**
     * 正在加载过程中
     * */
    void showLoading();

    /**
     * 无数据，也无网络
     * */
    void showLoadFailed();

    /**
     * 无网络
     * */
    void showNoNetwork();

    /**
     * 结束刷新
     * */
    void finishRefreshWithCount(boolean isSuccess, int loadCount);

    /**
     * 无数据，有网络
     * */
    void showRetryPrompt();

    /**
     * Starts a refresh from code; ContentLoadCallback calls it when a cached list is more than an
     * hour old.
     */
    void autoRefresh();

    /**
     * 当前是否没有数据
     * */
    boolean isContentEmpty();

   /**
    * 首次加载或重新加载时更新界面
    * */
    void setContentData(@NotNull List<WallpaperModel> contentList);

    /**
     * 向已有的数据之后追加新的数据，并更新界面
     * */
    void appendContentData(@NotNull List<WallpaperModel> contentList);

    /**
     * 加载更多
     * */
    void finishLoadMore(boolean isSuccess);

    /**
     * 获取列表缓存数据
     * */
    List<WallpaperModel> getContentData();
}
