/*
 * Bridges the use-case callback to the presenter's listener, passing on the shortcut and game
 * lists of a GameListResult.
 */
package app.shortcut.game;

import app.usecase.UseCase;

public final class GameListCallback implements UseCase.UseCaseCallback {
    public final ShortcutPresenter presenter;

    public GameListCallback(ShortcutPresenter shortcutPresenter) {
        this.presenter = shortcutPresenter;
    }

    @Override
    public void onSuccess(Object response) {

        GameListTask.GameListResult result = (GameListTask.GameListResult) response;

        // A null response is dropped, and onError is empty, so on failure the listener is never
        // called.
        if (result != null) {
            presenter.listener.onDataLoaded(result.shortcuts, result.games);
        }
    }

    @Override
    public void onError() {
    }
}
