package app.wallpaper.anim;

/**
 * View side of the preview: loading, messages, dialogs and closing.
 */
public interface PreviewView {

    void hideLoading();

    void showMessage(String message);

    void finishPreview();

    i.k.a.d getDialogManager();

    void dismissDialog();

    void refreshPage();

    void showPermissionDenied();

    boolean isPlaying();

    void setLoading(boolean loading);

    String getWallpaperTitle();

}
