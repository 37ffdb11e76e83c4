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
  public final HotWordsManager presenter;
  public final HotWordsManager.HotWordsCallback listener;
  public final boolean loadMore;

  @Override
  public void onResult(boolean success, @NonNull String errorCode, JSONArray jsonArray) {
    // Only a successful response with error code "0" and a non-null array is parsed; otherwise
    // onLoading fires, but only when this is not a load-more request.
    if (success && TextUtils.equals(errorCode, "0") && jsonArray != null) {
      ThreadPoolManager.getInstance().getExecutor().execute(new Callable<ArrayList<String>>() {
        @Override public ArrayList<String> call() {
          // The raw array is cached before parsing, so it is stored even if parsing yields nothing
          // or fails.
          CacheStore.putString("cache_key_search_popular_words",
              jsonArray.toString());
          return presenter.parseWords(jsonArray);
        }
      }, new ResultCallback<ArrayList<String>>() {
        @Override public void onResult(@NonNull ArrayList<String> hotWordsList) {
          // An empty parse keeps the previous hotWords and does not notify the listener.
          if (!hotWordsList.isEmpty()) {
            presenter.setHotWords(hotWordsList);
            listener.onSuccess(hotWordsList);
          }
        }
      });
    } else if (!loadMore) {
      listener.onLoading();
    }
  }

  public PopularWordsListener(HotWordsManager presenter, HotWordsManager.HotWordsCallback listener, boolean loadMore) {
    this.presenter = presenter;
    this.listener = listener;
    this.loadMore = loadMore;
  }
}
