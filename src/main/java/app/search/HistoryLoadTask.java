/*
 * Reads the search history, stored as a JSON string under the history cache key, and parses it
 * into words with the shared HotWordsManager.
 */
package app.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;

import base.storage.CacheStore;

public final class HistoryLoadTask implements Callable<ArrayList<String>> {
  public static final HistoryLoadTask instance = new HistoryLoadTask();

  @Override public ArrayList<String> call() {
    String localSearchHistoryData = CacheStore.getString(
        "cache_key_search_history_record", "");
    ArrayList<String> historyWords = null;
    if (!TextUtils.isEmpty(localSearchHistoryData)) {
      try {
        JSONArray jsonArray = new JSONArray(localSearchHistoryData);
        // A parse error leaves historyWords null, the same result as when nothing is stored.
        historyWords = HotWordsManager.instance.parseWords(jsonArray);
      } catch (Exception ignored) {
      }
    }
    return historyWords;
  }
}
