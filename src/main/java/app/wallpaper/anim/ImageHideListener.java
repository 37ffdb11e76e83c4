/*
 * Animation listener that hides the preview activity's collect animation image when the animation
 * ends, reading the view from the activity at that moment.
 */
package app.wallpaper.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;

public final class ImageHideListener extends AnimatorListenerAdapter {

    public final WallpaperPreviewActivity activity;

    public ImageHideListener(WallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        ImageView imageView = activity.collectAnimView;
        // The field can be null, and then the hide is skipped.
        if (imageView != null) {
            // GONE, so the hidden image no longer takes layout space.
            imageView.setVisibility(View.GONE);
        }
    }
}
