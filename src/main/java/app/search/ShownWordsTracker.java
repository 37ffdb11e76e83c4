/*
 * Sends one stats event for a list of shown words, wrapped as a Runnable so it can be posted to
 * run later.
 */
package app.search;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import app.util.StatsTracker;

/**
 * Reports shown words as one analytics event. isHistory picks the history or popular-words event,
 * and the list is sent as a JSON array string.
 */
public final class ShownWordsTracker implements Runnable {
  public final ArrayList records;
  public final boolean isHistory;

  @Override public final void run() {
    // Any exception from building the array or tracking is dropped, so run never throws to its
    // caller.
    try {
      // JSONArray wraps each element of records, so the list a, b becomes the text ["a","b"] in
      // the single parameter, whose key matches the label passed to trackEvent.
      JSONArray array = new JSONArray(records);
      if (isHistory) {
        HashMap<String, String> params = new HashMap<>();
        params.put("history_record", array.toString());
        StatsTracker.INSTANCE.trackEvent("show_event_history_record", "history_record", params);
      } else {
        HashMap<String, String> params = new HashMap<>();
        params.put("popular_words", array.toString());
        StatsTracker.INSTANCE.trackEvent("show_event_popular_words", "popular_words", params);
      }
    } catch (Exception ignored) {
    }
  }

  public ShownWordsTracker(ArrayList records, boolean isHistory) {
    this.records = records;
    this.isHistory = isHistory;
  }
}
