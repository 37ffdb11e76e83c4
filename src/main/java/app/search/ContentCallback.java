package app.search;

import android.widget.Toast;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.usecase.UseCase;

public final class ContentCallback implements UseCase.UseCaseCallback<ContentListTask.ContentResult> {
  public final SearchPresenter presenter;
  public final boolean loadMore;

  @Override public void onSuccess(ContentListTask.ContentResult response) {
    if (response != null) {
      // A load-more appends to the current content; a first load replaces it. A null response is
      // ignored.
      if (loadMore) {
        presenter.taskView.appendContent(response.items);
        presenter.taskView.finishLoadMore(true);
      } else {
        presenter.taskView.showContent(response.items);
      }
    }
  }

  /**
   * A failed load-more only stops loading more. A failed first load shows a toast when results
   * are shown, otherwise the error state.
   */
  @Override public void onError() {
    if (loadMore) {
      presenter.taskView.finishLoadMore(false);
    } else if (presenter.taskView.getContentCount() > 0) {
      Toast.makeText(MeetApp.instance, R.string.text_network_invalid,
          Toast.LENGTH_SHORT).show();
    } else {
      presenter.taskView.showError();
    }
  }

  public ContentCallback(SearchPresenter presenter, boolean loadMore) {
    this.presenter = presenter;
    this.loadMore = loadMore;
  }
}
