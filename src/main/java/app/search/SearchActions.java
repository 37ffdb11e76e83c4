package app.search;

import android.content.Context;

/**
 * Operations a search screen asks of its presenter; init receives a Context.
 */
public interface SearchActions {

  void init(Context activity);

  void saveKeyword(String newKeyword);

  void refresh();

  void clear();
}
