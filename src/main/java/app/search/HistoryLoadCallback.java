/*
 * Shows the stored search history on the presenter's view and records those words as shown with
 * the flag true; a null or empty list does nothing.
 */
package app.search;

import java.util.ArrayList;

import lib.thread.callback.ResultCallback;

public final class HistoryLoadCallback extends ResultCallback<ArrayList<String>> {
  public final SearchPresenter presenter;

  @Override public void onResult(ArrayList<String> history) {
    if (history != null && !history.isEmpty()) {
      presenter.taskView.showHistory(history);
      SearchPresenter.trackShownWords(presenter, history, true);
    }
  }

  public HistoryLoadCallback(SearchPresenter presenter) {
    this.presenter = presenter;
  }
}
