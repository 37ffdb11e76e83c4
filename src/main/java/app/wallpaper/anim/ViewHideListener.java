package app.wallpaper.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;

public final class ViewHideListener extends AnimatorListenerAdapter {

    public final WallpaperPreviewActivity activity;
    public final View view;

    public ViewHideListener(WallpaperPreviewActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Hides only if the widgets are still meant to be hidden when the animation ends, so a
        // view shown again mid-animation stays visible.
        if (!activity.widgetsVisible && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }
}
