package app.preview;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.wallpaper.engine.EngineContext;

public interface PreviewView {

    CharSequence getButtonText();

    void showLoading();

    /**
     * buttonTextId is a string resource; callers pass different texts for setting a wallpaper and
     * for starting a DIY.
     */
    void showPreview(@NonNull EngineContext builder,@StringRes int buttonTextId);

    void resetView();

    void showLoadError();

}
