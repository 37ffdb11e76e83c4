/*
 * Applies an album load result to the presenter: it stores the selected index, then shows the
 * folders, or hides the content when there are none. An error shows the confirm view.
 */
package app.zaltedex;

import app.usecase.UseCase;

import java.util.List;

public final class ZalteDexResultHandler implements UseCase.UseCaseCallback<AlbumLoader.AlbumLoadResult> {

    public final AlbumPickPresenter presenter;

    @Override
    public void onSuccess(AlbumLoader.AlbumLoadResult result) {
        final List<AlbumFolder> albumFolders = result != null ? result.albumFolders : null;
        // A null result leaves -1 as the selected position.
        presenter.selectedPosition = result != null ? result.selectedIndex : -1;
        if (albumFolders != null && !albumFolders.isEmpty()) {
            presenter.taskView.showAlbums(albumFolders);
        } else {
            presenter.taskView.hideContent();
        }
    }

    @Override
    public void onError() {
        presenter.taskView.showConfirmView();
    }

    public ZalteDexResultHandler(AlbumPickPresenter presenter) {
        this.presenter = presenter;
    }
}
