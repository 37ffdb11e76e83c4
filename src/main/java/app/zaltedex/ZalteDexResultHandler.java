package app.zaltedex;

import app.usecase.UseCase;

import java.util.List;

public final class ZalteDexResultHandler implements UseCase.UseCaseCallback<AlbumLoader.AlbumLoadResult> {

    public final AlbumPickPresenter presenter;

    @Override
    public void onSuccess(AlbumLoader.AlbumLoadResult t) {
        final List<AlbumFolder> albumFolders = t != null ? t.albumFolders : null;
        // selectedPosition becomes -1 when the result itself is null.
        presenter.selectedPosition = t != null ? t.selectedIndex : -1;
        // A null or empty folder list hides the content instead of showing an empty grid.
        if (albumFolders != null && !albumFolders.isEmpty()) {
            presenter.mTaskView.showAlbums(albumFolders);
        } else {
            presenter.mTaskView.hideContent();
        }
    }

    @Override
    public void onError() {
        presenter.mTaskView.hideLoading();
    }

    public ZalteDexResultHandler(AlbumPickPresenter presenter) {
        this.presenter = presenter;
    }
}
