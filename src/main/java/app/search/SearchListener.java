/*
 * Forwards hot-words results to the search presenter's view. Shown words are recorded with the
 * flag false, whereas history uses true.
 */
package app.search;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class SearchListener implements HotWordsManager.HotWordsCallback {
  public final SearchPresenter presenter;

  /**
   * onError is mapped to the error state, while onFailed only hides loading.
   */
  @Override public void onError() {
    presenter.taskView.showError();
  }

  @Override public void onSuccess(@NonNull ArrayList<String> hotWordsList) {
    presenter.taskView.showHotWords(hotWordsList);
    SearchPresenter.trackShownWords(presenter, hotWordsList, false);
  }

  @Override public void onFailed() {
    presenter.taskView.hideLoading();
  }

  public SearchListener(SearchPresenter presenter) {
    this.presenter = presenter;
  }
}
