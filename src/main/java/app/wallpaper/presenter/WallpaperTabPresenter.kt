/*
 * Loads one page of wallpapers for a category. It checks connectivity, rejects a call while
 * loadState is STATE_LOADING, works out start and count from offset and total, and sends the
 * request through VolleyManager. A successful JSON array is passed to loadContent, which runs
 * WallpaperListLoader on the shared UseCaseHandler with a ContentLoadCallback. Failures and the
 * offline case go back to taskView: a full-screen state when no content is shown, otherwise the
 * matching refresh or load-more indicator is stopped.
 */
package app.wallpaper.presenter

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import app.usecase.MainThreadExecutor
import app.usecase.UseCaseHandler
import app.util.VolleyManager
import com.jm.wallpaper.meet.MeetApp
import org.json.JSONArray

class WallpaperTabPresenter(@JvmField val taskView: WallpaperTabView) {
    @JvmField var categoryId: String? = null
    @JvmField var loadState: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var total: Int = 0
    @JvmField var timestamp: Long = 0

    /**
     * Does nothing when MeetApp.instance is null.
     */
    fun loadWallpapers(categoryId: String, isLoadMore: Boolean) {
        MeetApp.instance?.let {
            // Connected means an active network is present; any failure counts as offline
            val networkConnected = try {
                val connectivityManager = it.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.activeNetworkInfo != null
            } catch (e: Throwable) {
                false
            }
            if (networkConnected) {
                // Once set, loadState stays STATE_LOADING after the request is sent, including on
                // failure. While it keeps that value every call returns here without loading.
                if (loadState == STATE_LOADING) {
                    return
                }
                loadState = STATE_LOADING
                // The full-screen loading view is used only when nothing is displayed yet.
                if (taskView.isContentEmpty) {
                    taskView.showLoading()
                }
                var count = LOAD_COUNT
                // When a full page would pass total, isLoadMore asks only for the rest
                // (offset 30, total 36 gives count 6). Otherwise paging restarts at offset 0 with
                // a full page.
                if (offset + LOAD_COUNT > total) {
                    if (isLoadMore) {
                        count = total - offset
                    } else {
                        offset = 0
                        count = LOAD_COUNT
                    }
                }
                // The a and c values are fixed; cid selects the category, and start and count page
                // through it. With total 0 and offset 0, a refresh asks for start 0, count 12, but
                // a load-more asks for count 0.
                val params = HashMap<String, String>()
                params["a"] = "getAppsByCategory"
                params["c"] = "WallPaperAndroid"
                params["cid"] = categoryId
                params["start"] = offset.toString()
                params["count"] = count.toString()
                // The request counts as successful only with the success flag set, errorCode
                // exactly "0" and a non-null array.
                VolleyManager.getInstance(it).addRequest(API_URL, params, VolleyManager.Listener { success, errorCode, jsonArray ->
                    if (success && TextUtils.equals(errorCode, "0") && jsonArray != null) {
                        loadContent(this@WallpaperTabPresenter, categoryId, jsonArray, isLoadMore = isLoadMore)
                    } else {
                        // With nothing on screen the failure view replaces the content. Otherwise
                        // only the pull indicator is stopped: load-more when isLoadMore, refresh
                        // when not.
                        if (taskView.isContentEmpty) {
                            taskView.showLoadFailed()
                        } else {
                            if (isLoadMore) {
                                taskView.finishLoadMore(false)
                            } else {
                                taskView.finishRefreshWithCount(false, 0)
                            }
                        }
                    }
                }, "WallpaperTabPresenter")
            } else {
                // Offline uses the same routing as a failed request, except that the empty-content
                // case shows the no-network view.
                if (taskView.isContentEmpty) {
                    taskView.showNoNetwork()
                } else {
                    if (isLoadMore) {
                        taskView.finishLoadMore(false)
                    } else {
                        taskView.finishRefreshWithCount(false, 0)
                    }
                }
            }
        }
    }

    companion object {
        private const val API_URL = "http://wallpaper.apc.360.cn/index.php"
        private const val STATE_LOADING = 257
        /**
         * Page size for a full request.
         */
        private const val LOAD_COUNT = 12

        /**
         * Creates the shared UseCaseHandler with a MainThreadExecutor on first use and reuses it
         * afterwards. fromCache defaults to false; loadWallpapers always passes false for it.
         */
        fun loadContent(presenter: WallpaperTabPresenter, categoryId: String, array: JSONArray, isLoadMore: Boolean = false, fromCache: Boolean = false) {
            if (UseCaseHandler.instance == null) {
                UseCaseHandler.instance = UseCaseHandler(MainThreadExecutor(), null)
            }
            val useCaseHandler = UseCaseHandler.instance!!
            useCaseHandler.execute(WallpaperListLoader(), WallpaperListLoader.JsonArrayRequest(array),
                    ContentLoadCallback(presenter, fromCache, isLoadMore, categoryId))
        }
    }
}
