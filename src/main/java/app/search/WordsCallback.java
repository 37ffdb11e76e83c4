/*
 * Passes a word list from a background task on to a HotWordsCallback, but only when the list is
 * non-null and non-empty.
 */
package app.search;

import java.util.ArrayList;

import lib.thread.callback.ResultCallback;

public final class WordsCallback extends ResultCallback<ArrayList<String>> {
  public final HotWordsManager.HotWordsCallback target;

  @Override public void onResult(ArrayList<String> words) {
    if (words != null && !words.isEmpty()) {
      target.onSuccess(words);
    }
  }

  public WordsCallback(HotWordsManager.HotWordsCallback target) {
    this.target = target;
  }
}
