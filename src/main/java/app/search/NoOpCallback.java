/*
 * A SaveHistoryTask callback that ignores both the success and the error outcome.
 */
package app.search;

import app.usecase.UseCase;

public final class NoOpCallback implements UseCase.UseCaseCallback<SaveHistoryTask.SaveHistoryResult> {

  @Override public void onSuccess(SaveHistoryTask.SaveHistoryResult response) {
  }

  @Override public void onError() {
  }
}
