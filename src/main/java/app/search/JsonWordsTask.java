/*
 * Parses a JSON string into words with the given HotWordsManager, as a Callable; malformed JSON or
 * any other throwable yields null rather than an exception.
 */
package app.search;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;

public final class JsonWordsTask implements Callable<ArrayList<String>> {
  public final String json;
  public final HotWordsManager source;

  @Override public ArrayList<String> call() {
    try {
      JSONArray jsonArray = new JSONArray(json);
      return source.parseWords(jsonArray);
    } catch (Throwable ignored) {
    }
    return null;
  }

  public JsonWordsTask(HotWordsManager source, String json) {
    this.source = source;
    this.json = json;
  }
}
