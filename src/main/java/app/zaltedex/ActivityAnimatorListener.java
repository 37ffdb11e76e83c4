package app.zaltedex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;

// 动画监听
public final class ActivityAnimatorListener extends AnimatorListenerAdapter {
    /**
     * detailOpen flips only when the animation ends, so during the animation it still holds the
     * state from before the toggle.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // When closing, the detail view is hidden only after the animation has finished.
        if (this.activity.detailOpen) {
            FrameLayout frameLayout = this.activity.detailView;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
        }
        this.activity.detailOpen = !this.activity.detailOpen;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // When opening, the detail view is made visible at the start, so it is on screen while the
        // animation runs.
        if (!this.activity.detailOpen) {
            FrameLayout frameLayout = this.activity.detailView;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public ActivityAnimatorListener(ZalteDexActivity zalteDexActivity) {
        this.activity = zalteDexActivity;
    }

    public final ZalteDexActivity activity;
}
