/*
 * Drives a search screen and reports each outcome to SearchView. It sends paged keyword searches
 * over the network, converts result arrays through ContentListTask, saves keywords to history, and
 * loads hot words and history for the first view. Every request is tagged with TAG so clear can
 * cancel them all at once. keyword holds the current search and gates loadMore, so saveKeyword
 * must run before loadMore does anything. UseCaseHandler.instance is created lazily, with a
 * main-thread executor, the first time it is needed.
 */
package app.search

import android.app.Dialog
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.widget.Toast
import app.dialog.promo.EventConfirmDialog
import app.usecase.MainThreadExecutor
import app.usecase.UseCaseHandler
import app.util.StatsTracker
import app.util.VolleyManager
import com.jm.wallpaper.meet.MeetApp
import com.jm.wallpaper.meet.R
import app.thread.ThreadPoolManager
import base.storage.CacheStore
import org.json.JSONArray
import java.util.HashMap

class SearchPresenter internal constructor(@JvmField val taskView: SearchView) : SearchActions {

    /**
     * Last saved keyword. loadMore does nothing while it is null or empty.
     */
    var keyword: String? = null

    /**
     * Cancels every pending request tagged with TAG. Without an application instance it does
     * nothing.
     */
    override fun clear() = MeetApp.instance?.let {
        VolleyManager.getInstance(it).cancelAll(TAG)
    } ?: Unit


    override fun loadMore() {
        if (!TextUtils.isEmpty(keyword)) {
            // The view's current item count is the next start offset, e.g. 24 shown items request
            // from start 24.
            val startIndex = taskView.getContentCount()
            requestSearch(startIndex, keyword!!, true)
        }
    }

    override fun saveKeyword(keyWord: String) {
        // Repeating the current keyword starts no new search and saves no history.
        if (TextUtils.equals(keyWord, keyword)) {
            return
        }
        // Set before the search starts, so loadMore uses this word from now on.
        this.keyword = keyWord

        requestSearch(0, keyWord, false)

        if (UseCaseHandler.instance == null) {
            UseCaseHandler.instance = UseCaseHandler(MainThreadExecutor(), null)
        }
        // History is saved whether or not the search could start, with a callback that ignores the
        // outcome.
        UseCaseHandler.instance!!.execute(SaveHistoryTask(), SaveHistoryTask.KeywordParam(keyWord), NoOpCallback())
    }

    override fun confirmClearHistory(context: Context) {
        val builder = EventConfirmDialog.Builder(context)
        builder.setTitle(context.resources.getString(R.string.text_clear_history_record))
        builder.listener = object : EventConfirmDialog.DialogListener {
            // onNegativeClick (fired by the dialog's positive view) clears the stored history and
            // shows the empty view.
            override fun onNegativeClick(dialog: Dialog) {
                dialog.dismiss()
                // Removes only the stored history key.
                CacheStore.mmkv.remove("cache_key_search_history_record")
                taskView.showEmpty()
                StatsTracker.INSTANCE.trackEvent("click_event_delete_history", "delete_history", HashMap())
            }

            override fun onPositiveClick(dialog: Dialog) {
                dialog.dismiss()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    fun requestSearch(startIndex: Int, keyWord: String, isLoadMore: Boolean) {
        val ctx = MeetApp.instance ?: return
        // Uses the same test as HotWordsManager: any active network counts as available, and an
        // exception counts as offline.
        val isNetworkAvailable = try {
            (ctx.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo != null
        } catch (e: Throwable) {
            false
        }
        // When offline it only shows a toast and returns before showLoading, so neither
        // showLoading nor finishLoadMore is called.
        if (!isNetworkAvailable) {
            Toast.makeText(ctx, R.string.text_network_invalid,
                    Toast.LENGTH_SHORT).show()
            return
        }
        if (!isLoadMore) {
            taskView.showLoading()
        }

        val params = HashMap<String, String>()
        params["a"] = "search"
        params["c"] = "WallPaper"
        params["start"] = startIndex.toString()
        params["count"] = SEARCH_PAGE_SIZE.toString()
        params["kw"] = keyWord
        VolleyManager.getInstance(ctx).addRequest("http://wallpaper.apc.360.cn/index.php", params, object : VolleyManager.Listener {
            override fun onResult(success: Boolean, errorCode: String, arr: JSONArray?) {
                // Only a response with success set, error code "0" and an array counts as
                // success. An empty page ends load-more quietly but shows retry for a first page.
                if (success && TextUtils.equals(errorCode, "0") && arr != null) {
                    if (arr.length() == 0) {
                        if (isLoadMore) {
                            taskView.finishLoadMore(false)
                        } else {
                            taskView.showRetry()
                        }
                    } else {
                        // The array is converted by ContentListTask on the UseCaseHandler, and
                        // ContentCallback receives this presenter and isLoadMore.
                        if (UseCaseHandler.instance == null) {
                            UseCaseHandler.instance = UseCaseHandler(MainThreadExecutor(), null)
                        }
                        UseCaseHandler.instance!!.execute(ContentListTask(), ContentListTask.ContentParam(arr), ContentCallback(this@SearchPresenter, isLoadMore))
                    }

                } else {
                    // On a failed first page, loading is hidden but retry is not shown, unlike the
                    // empty-page case.
                    if (isLoadMore) {
                        taskView.finishLoadMore(false)
                    } else {
                        taskView.hideLoading()
                    }
                }
            }

        }, TAG)
    }

    fun bindHotWords() {
        // Loading is shown before both loads start. Hot words and history then load on their own,
        // and hot words may be answered at once from memory.
        taskView.showLoading()
        HotWordsManager.instance.requestHotWords(SearchListener(this))
        ThreadPoolManager.getInstance().executor.execute(HistoryLoadTask.instance, HistoryLoadCallback(this))
    }

    companion object {
        private const val TAG = "SearchPresenter"
        /**
         * Sent as the count parameter of every search page.
         */
        private val SEARCH_PAGE_SIZE = 12

        @JvmStatic
        fun trackShownWords(presenter: SearchPresenter, list: ArrayList<String>, isHistory: Boolean) {
            // An empty list reports nothing.
            if (!list.isEmpty()) {
                // Tracking runs on the shared thread pool, off the caller's thread.
                ThreadPoolManager.getInstance().executor.execute(ShownWordsTracker(list, isHistory))
            }
        }
    }
}
