/*
 * Supplies one shared list of search hot words, trying sources in turn: the in-memory list, then a
 * JSON array from the feature config parsed on the thread pool, then cached words and a network
 * request. Only the feature-config result is stored in hotWords and delivered directly through
 * HotWordsCallback. The cached and network paths pass this manager and the same callback on to
 * JsonWordsTask, WordsCallback and PopularWordsListener.
 */
package app.search

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.widget.Toast
import app.featureconfig.FeatureConfigCache
import app.util.VolleyManager
import com.jm.wallpaper.meet.MeetApp
import com.jm.wallpaper.meet.R
import app.thread.ThreadPoolManager
import base.storage.CacheStore
import lib.thread.callback.ResultCallback
import org.json.JSONArray
import java.util.concurrent.Callable

/**
 * 请求热词列表
 */
internal class HotWordsManager private constructor() {

    /**
     * Set in this class by the feature-config path, and it is public. Once it is non-empty, later
     * requests are answered from it without any background work.
     */
    var hotWords: ArrayList<String>? = null

    /**
     * 请求流程：
     * 1.read the words from the feature config;
     * 2.if none, parse the cached words and request them from network;
     * 3.if network not available, show a Toast when cached words exist, else report failure.
     */
    fun requestHotWords(callback: HotWordsCallback) {
        // This shortcut calls back at once on the caller's thread, while every other path answers
        // later from background work.
        if (hotWords != null && !hotWords!!.isEmpty()) {
            callback.onSuccess(hotWords!!)
            return
        }
        ThreadPoolManager.getInstance().executor.execute(Callable<ArrayList<String>?> {
            val config = FeatureConfigCache.INSTANCE.getChildFeature("hot_words_config")
            // Malformed JSON yields null rather than throwing, so it falls through to the cache
            // and network fallback just as a missing config does.
            if (!TextUtils.isEmpty(config)) {
                try {
                    parseWords(JSONArray(config))
                } catch (e: Exception) {
                    null
                }
            } else null
        }, object : ResultCallback<ArrayList<String>?>() {

            override fun onResult(result: ArrayList<String>?) {
                // A null or an empty result from the config both lead to the fallback.
                if (result == null || result.isEmpty()) {
                    val words = CacheStore.getString("cache_key_search_popular_words", "")
                    var hasCachedWords = false
                    if (!TextUtils.isEmpty(words)) {
                        hasCachedWords = true
                        // hasCachedWords records that cached words exist and are being parsed. The
                        // network listener gets it too, and when offline it picks a toast over
                        // onFailed.
                        ThreadPoolManager.getInstance().executor.execute(JsonWordsTask(this@HotWordsManager, words), WordsCallback(callback))
                    }
                    // Without an application instance this returns after the cache parse may
                    // already have started, and the callback then gets no failure report.
                    val ctx = MeetApp.instance ?: return
                    // When cached words exist and the network is up, both the cache parse and the
                    // request are started, each holding the same callback.
                    if (isNetworkAvailable(ctx)) {
                        VolleyManager.getInstance(ctx).addRequest(
                                "http://openbox.mobilem.360.cn/html/api/wallpaperhot.html", null,
                                PopularWordsListener(this@HotWordsManager, callback, hasCachedWords), TAG)
                    } else {
                        if (hasCachedWords) {
                            Toast.makeText(ctx, R.string.text_network_invalid,
                                    Toast.LENGTH_SHORT).show()
                        } else {
                            callback.onFailed()
                        }
                    }
                    return
                }
                hotWords = result
                callback.onSuccess(hotWords!!)
            }
        })
    }

    private fun isNetworkAvailable(context: Context): Boolean {

        try {
            // Only checks that an active network exists. Any exception, such as a failed cast,
            // counts as offline.
            return (context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo != null
        } catch (e: Throwable) {
            return false
        }

    }

    /**
     * Keeps every element in order as a string, including empty ones, e.g. ["cat", 3] gives
     * ["cat", "3"]. An exception stops the loop and returns whatever was collected so far.
     */
    fun parseWords(jsonArray: JSONArray): ArrayList<String> {
        val words = ArrayList<String>()
        try {
            var value: String
            var i = 0
            val count = jsonArray.length()
            while (i < count) {
                value = jsonArray.optString(i)
                words.add(value)
                i++
            }
        } catch (ignored: Throwable) {
        }

        return words
    }

    /**
     * Holds the single instance; the constructor is private, so the companion's instance is the
     * only way in.
     */
    internal object HotWordsHolder {
        val DEFAULT = HotWordsManager()
    }

    internal interface HotWordsCallback {
        fun onError()

        fun onFailed()

        fun onSuccess(words: ArrayList<String>)
    }

    companion object {
        private const val TAG = "HotWordsManager"
        @JvmField
        val instance: HotWordsManager = HotWordsHolder.DEFAULT
    }
}
