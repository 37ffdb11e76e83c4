/*
 * Puts a search keyword at the front of the stored search history, a JSON string array kept under
 * the history cache key. An empty keyword or a missing parameter gets onError. Otherwise the list
 * is read, trimmed and cleared of this keyword, then written back before onSuccess(null).
 */
package app.search;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.usecase.UseCase;
import base.storage.CacheStore;

public final class SaveHistoryTask extends UseCase<SaveHistoryTask.KeywordParam,
    SaveHistoryTask.SaveHistoryResult> {

  @Override
  public void run(KeywordParam param) {
    String keyword =
        param != null ? param.keyword : null;
    if (TextUtils.isEmpty(keyword)) {
      if (callback != null) {
        callback.onError();
      }
      return;
    }
    String localSearchHistoryData = CacheStore.getString(
        "cache_key_search_history_record", "");
    JSONArray jsonArray;
    if (TextUtils.isEmpty(localSearchHistoryData)) {
      jsonArray = new JSONArray();
    } else {
      try {
        jsonArray = new JSONArray(localSearchHistoryData);
      } catch (JSONException e) {
        // Stored text that is not valid JSON leaves run as the JSONException itself, and onError
        // is not called.
        throw SaveHistoryTask.<RuntimeException>rethrow(e);
      }
    }
    ArrayList<String> savedHistory = new ArrayList<>();
    for (int i = 0, size = jsonArray.length(); i < size; i++) {
      savedHistory.add(jsonArray.optString(i));
    }
    // A list of 20 or more loses its last, oldest entry before the keyword goes in. With 20 new
    // words, 19 remain and the insert makes 20. If the keyword was already stored elsewhere, it is
    // also removed, leaving 19 after the insert.
    if (savedHistory.size() >= 20) {
      savedHistory.remove(savedHistory.size() - 1);
    }
    // remove(Object) drops only the first equal entry; re-adding at index 0 makes a repeated
    // search the newest entry.
    savedHistory.remove(keyword);
    savedHistory.add(0, keyword);
    CacheStore.putString("cache_key_search_history_record",
        new JSONArray(savedHistory).toString());
    if (callback != null) {
      callback.onSuccess(null);
    }
  }

  // Lets a checked exception propagate unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static final class SaveHistoryResult implements ResponseValues {
  }

  public static final class KeywordParam implements RequestValues {
    public final String keyword;

    public KeywordParam(String newKeyWord) {
      keyword = newKeyWord;
    }
  }
}
