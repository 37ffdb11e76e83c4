package app.wallpaper.anim;

import androidx.fragment.app.FragmentActivity;

/**
 * View side of the preview: image load, loading and failed prompts, controls, delete option and
 * collect state.
 */
public interface PreviewView {

    void hideLoading();

    void loadImage(String url);

    void showLoading();

    FragmentActivity getHostActivity();

    void dismissDialog();

    void showDeleteOption();

    void showLoadFailed();

    boolean isCollectChecked();

    void setCollected(boolean collected);

    String getFavTotal();

}
