/*
 * Routes the result of a wallpaper list load to the tab view: it shows a cached list, fills an
 * empty screen, appends a load-more page, or replaces the list on refresh. When a cache load
 * returns nothing or fails, it calls presenter.loadWallpapers again with the same flags. After
 * each non-empty load that is not from cache, it advances the presenter's paging offset and stamps
 * the time. It then hands the view's whole list to CacheSaveTask on the shared thread pool.
 */
package app.wallpaper.presenter;

import app.usecase.UseCase;
import app.wallpaper.adapter.WallpaperModel;

import app.thread.ThreadPoolManager;

import java.util.List;

/*
* 请求数据回调处理
* */
public final class ContentLoadCallback implements UseCase.UseCaseCallback<WallpaperListLoader.ContentListResult> {
    public final WallpaperTabPresenter presenter;
    public final String categoryId;
    /**
     * True for data restored from the stored cache; this turns on the staleness check and skips
     * the offset update and the save.
     */
    public final boolean fromCache;
    public final boolean isLoadMore;

    public ContentLoadCallback(WallpaperTabPresenter presenter, boolean fromCache, boolean isLoadMore, String categoryId) {
        super();
        this.presenter = presenter;
        this.fromCache = fromCache;
        this.isLoadMore = isLoadMore;
        this.categoryId = categoryId;
    }

    @Override
    public void onSuccess(WallpaperListLoader.ContentListResult result) {
        // Branches are checked in order: cache, then empty screen, then load-more, then refresh.
        // When isLoadMore is true the list is appended and load-more ends; when it is false the
        // list is replaced.
        List<WallpaperModel> contentList = result != null ? result.contentList : null;
        if (contentList != null && !contentList.isEmpty()) {
            // 加载缓存
            if (fromCache) {
                presenter.taskView.setContentData(contentList);
                // 缓存时间超过一小时，自动刷新
                if (System.currentTimeMillis() - presenter.timestamp > 60L * 60L * 1000L) {
                    presenter.taskView.autoRefresh();
                }
            }
            // 初次刷新或者重新刷新
            else if (presenter.taskView.isContentEmpty()) {
                presenter.taskView.setContentData(contentList);
            }
            // 加载更多
            else if (isLoadMore) {
                presenter.taskView.finishLoadMore(true);
                presenter.taskView.appendContentData(contentList);
            }
            // 重新刷新
            else {
                presenter.taskView.setContentData(contentList);
                presenter.taskView.finishRefreshWithCount(true, contentList.size());
            }
            // 更新下标位置到缓存
            if (!fromCache) {
                // Pages advance by 12 and wrap to 0 at total. With offset 24 and total 30, the sum
                // 36 is not below 30, so the offset becomes 0; with offset 0 it becomes 12.
                int nextOffset = presenter.offset + 12;
                presenter.offset = nextOffset < presenter.total ? nextOffset : 0;
                presenter.timestamp = System.currentTimeMillis();
                // This is the view's current list, so after a load more it also holds the earlier
                // pages.
                List<WallpaperModel> wallpaperData = presenter.taskView.getContentData();
                boolean contentNull = wallpaperData == null || wallpaperData.isEmpty();
                if (!contentNull) {
                    ThreadPoolManager.getInstance().getExecutor().execute(new CacheSaveTask(presenter, wallpaperData, categoryId));
                }
            }
        }
        // 加载缓存为空的情况下加载网络数据
        else if (fromCache) {
            // An empty cache is never shown; the same request is made again through
            // loadWallpapers.
            presenter.loadWallpapers(categoryId, isLoadMore);
        }
        // 刷新/加载失败
        else if (presenter.taskView.isContentEmpty()) {
            // An empty result on a blank screen shows the retry prompt, while onError below shows
            // the load-failed screen instead.
            presenter.taskView.showRetryPrompt();
        }
        // 加载更多
        else if (isLoadMore) {
            presenter.taskView.finishLoadMore(false);
        }
        // 重新刷新
        else {
            presenter.taskView.finishRefreshWithCount(false, 0);
        }
    }

    @Override
    public void onError() {
        if (fromCache) {
            presenter.loadWallpapers(categoryId, isLoadMore);
        }
        // 刷新/加载失败
        else if (presenter.taskView.isContentEmpty()) {
            presenter.taskView.showLoadFailed();
        }
        // 加载更多
        else if (isLoadMore) {
            presenter.taskView.finishLoadMore(false);
        }
        // 重新刷新
        else {
            presenter.taskView.finishRefreshWithCount(false, 0);
        }
    }
}
