package app.zaltedex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.jm.wallpaper.meet.mine.shortcut.album.AlbumPreviewTopView;

// 预览顶部视图动画监听
public final class TopViewAnimatorListener extends AnimatorListenerAdapter {
    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        // Alpha is set to 0 before the detail view is made visible, so it never appears at its earlier
        // opacity.
        View detailView = this.topView.detailView;
        if (detailView != null) {
            detailView.setAlpha(0.0f);
        }
        detailView = this.topView.detailView;
        if (detailView != null) {
            detailView.setVisibility(View.VISIBLE);
        }
    }

    public TopViewAnimatorListener(AlbumPreviewTopView topView) {
        this.topView = topView;
    }

    public final AlbumPreviewTopView topView;
}
