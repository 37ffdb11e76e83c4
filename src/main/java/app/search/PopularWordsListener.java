/*
 * Handles the network response for popular search words. A good array is handed to the thread
 * pool, which caches it as raw JSON under the popular-words key and parses it. The resulting words
 * are then stored in the HotWordsManager and passed to the callback. A failure is reported through
 * onError, and the flag given at construction can suppress that report.
 */
package app.search;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;

import app.util.VolleyManager;
import base.storage.CacheStore;
import app.thread.ThreadPoolManager;
import lib.thread.callback.ResultCallback;

public final class PopularWordsListener implements VolleyManager.Listener {
  public final HotWordsManager manager;
  public final HotWordsManager.HotWordsCallback listener;
  public final boolean hasCachedWords;

  @Override
  public void onResult(boolean success, @NonNull String errorCode, JSONArray jsonArray) {
    // Only a successful response with error code "0" and a non-null array is parsed; otherwise
    // onError fires, but only when no cached words were found.
    if (success && TextUtils.equals(errorCode, "0") && jsonArray != null) {
      ThreadPoolManager.getInstance().getExecutor().execute(new Callable<ArrayList<String>>() {
        @Override public ArrayList<String> call() {
          // The raw array is cached before parsing, so it is saved even when parsing yields no
          // words.
          CacheStore.putString("cache_key_search_popular_words",
              jsonArray.toString());
          return manager.parseWords(jsonArray);
        }
      }, new ResultCallback<ArrayList<String>>() {
        @Override public void onResult(@NonNull ArrayList<String> hotWordsList) {
          // An empty parse result updates nothing and calls neither onSuccess nor onError, so the
          // listener hears nothing at all.
          if (!hotWordsList.isEmpty()) {
            manager.setHotWords(hotWordsList);
            listener.onSuccess(hotWordsList);
          }
        }
      });
    } else if (!hasCachedWords) {
      listener.onError();
    }
  }

  public PopularWordsListener(HotWordsManager manager, HotWordsManager.HotWordsCallback listener, boolean hasCachedWords) {
    this.manager = manager;
    this.listener = listener;
    this.hasCachedWords = hasCachedWords;
  }
}
