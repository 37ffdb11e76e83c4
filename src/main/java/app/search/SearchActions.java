package app.search;

import android.content.Context;

/**
 * Operations a search screen asks of its presenter; confirmClearHistory receives a Context.
 */
public interface SearchActions {

  void confirmClearHistory(Context context);

  void saveKeyword(String newKeyword);

  void loadMore();

  void clear();
}
