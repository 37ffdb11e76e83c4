/*
 * Loads wallpaper categories into a CategoryView, showing a cached JSON array first and then
 * refreshing from the network. start reads the cache, loadCategories runs CategoryLoader through
 * the shared UseCaseHandler, and requestCategoriesFromNetwork fetches, caches and passes the array
 * back to loadCategories, so any cache load chains into a network request. The integer loadState
 * is shared by all three: set to 257 when loading begins, 259 after a network load succeeds and
 * 258 on failure, and start acts only at 0 or 258.
 */
package app.wallpaper.category

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import app.usecase.MainThreadExecutor
import app.usecase.UseCase
import app.usecase.UseCaseHandler
import app.util.VolleyManager
import com.jm.wallpaper.meet.MeetApp
import base.storage.CacheStore
import org.json.JSONArray

@SuppressLint("LongLogTag")
internal class CategoryPresenter(private val view: CategoryView) : CategoryActions {

    private var loadState = 0

    override fun start() {
        // In state 257 or 259 start does nothing, so repeated calls do not begin another load.
        if (loadState == 0 || loadState == 258) {
            // True for a null or empty list; only then is the cache read.
            if (view.categories?.isEmpty() != false) {
                loadState = 257
                val data = CacheStore.getString("cache_key_wallpaper_category", "")
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Returning skips the network call below because the cache load's callback
                        // makes it; a parse error falls through to it instead.
                        loadCategories(JSONArray(data), true)
                        return
                    } catch (t: Throwable) {
                        // unreadable cache, fall back to the network
                    }

                }
                requestCategoriesFromNetwork()
            } else {
                requestCategoriesFromNetwork()
            }
        }
    }

    override fun stop() {
        MeetApp.instance?.let {
            VolleyManager.getInstance(it).cancelAll(REQUEST_TAG)
        }
    }

    private fun loadCategories(jsonArray: JSONArray?, fromCache: Boolean) {
        if (UseCaseHandler.instance == null) {
            UseCaseHandler.instance = UseCaseHandler(MainThreadExecutor(), null)
        }
        val handler = UseCaseHandler.instance!!
        // A cache result replaces the view's list, a network result is appended to it.
        handler.execute(CategoryLoader(), CategoryLoader.CategoryRequest(jsonArray, view.categories), object : UseCase.UseCaseCallback<CategoryLoader.CategoryResult?> {
            override fun onSuccess(response: CategoryLoader.CategoryResult?) {
                val categories = response?.categories
                if (fromCache) {
                    if (!categories.isNullOrEmpty()) {
                        view.categories = categories
                    }
                    requestCategoriesFromNetwork()
                } else {
                    loadState = 259
                    if (!categories.isNullOrEmpty()) {
                        view.appendCategories(categories)
                    }
                }
            }

            override fun onError() {
                // A failed cache load still goes to the network; a failed network load sets 258 so
                // start can retry.
                if (fromCache) {
                    requestCategoriesFromNetwork()
                } else {
                    loadState = 258
                }
            }
        })
    }

    private fun requestCategoriesFromNetwork() {
        // Without an application instance it returns leaving loadState unchanged.
        val context = MeetApp.instance ?: return
        var isNetworkConnected = false
        try {
            val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Any exception from the lookup counts as disconnected.
            if (cm.activeNetworkInfo != null) {
                isNetworkConnected = true
            }
        } catch (ignored: Throwable) {
        }

        if (!isNetworkConnected) {
            loadState = 258
            return
        }
        loadState = 257
        val params = HashMap<String, String?>()
        params["a"] = "getAllCategories"
        params["c"] = "WallPaperAndroid"
        VolleyManager.getInstance(context).addRequest("http://wallpaper.apc.360.cn/index.php", params, object : VolleyManager.Listener {
            override fun onResult(isSuccess: Boolean, errorCode: String, data: JSONArray?) {
                // The raw array is cached at once, before CategoryLoader has finished with it.
                if (isSuccess && TextUtils.equals(errorCode, "0") && data != null) {
                    loadCategories(data, false)
                    CacheStore.putString("cache_key_wallpaper_category", data.toString())
                } else {
                    loadState = 258
                }
            }
        }, REQUEST_TAG)
    }

    companion object {
        private const val REQUEST_TAG = "WallpaperCategoryPresenter"
    }
}
