/*
 * Pull-to-refresh header for the SmartRefreshLayout library built around a Lottie progress view.
 * While dragging, the animation progress follows the pull fraction; during refresh the animation
 * plays; on finish the title and progress are hidden and a success or failure tip is shown, and
 * the idle None state restores the title and progress. setSuccessCount must be called before the
 * refresh finishes for the success tip to include a count.
 */
package com.jm.wallpaper.meet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jm.wallpaper.meet.R;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public final class CommonRefreshHeader extends SimpleComponent {

    public static final String logTag = CommonRefreshHeader.class.getSimpleName();

    public final View titleView;
    public final LottieAnimationView progressView;
    public final TextView successTipView;
    public final View failedTipView;
    /**
     * Read only in onFinish and never reset here, so a count set for one refresh is shown again on
     * later ones until changed.
     */
    public int successCount;

    public CommonRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        RelativeLayout.inflate(context, R.layout.widget_common_refresh_header, this);

        titleView = findViewById(R.id.refresh_header_title_view);
        progressView = findViewById(R.id.refresh_header_progress_view);
        successTipView = findViewById(R.id.refresh_header_success_tip_view);
        failedTipView = findViewById(R.id.refresh_header_failed_tip_view);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None is the idle state after the header closes, so this puts back the views that
        // onFinish hid.
        if (newState == RefreshState.None) {
            this.titleView.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.VISIBLE);
            this.successTipView.setVisibility(View.GONE);
            this.failedTipView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onMoving(boolean dragging, float percent, int offset, int height, int maxHeight) {
        // Keeps only the fractional part, so pulling past the header height wraps: a percent of
        // 1.3 gives about 0.3, and exactly 1.0 gives 0.
        this.progressView.setProgress(percent % 1f);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxHeight) {
        if (!this.progressView.isAnimating()) {
            this.progressView.playAnimation();
        }

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (this.progressView.isAnimating()) {
            this.progressView.cancelAnimation();
        }

        this.titleView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);
        if (success) {
            if (this.successCount > 0) {
                String format = getResources().getString(R.string.text_refresh_success_tip);
                // Fills the count into the success tip format, e.g. a count of 12.
                String tip = String.format(format, this.successCount);
                this.successTipView.setText(tip);
            } else {
                this.successTipView.setText(R.string.text_load_success);
            }

            this.successTipView.setVisibility(View.VISIBLE);
        } else {
            this.failedTipView.setVisibility(View.VISIBLE);
        }

        // The library waits this many milliseconds before closing the header, keeping the tip
        // visible for 2 seconds.
        return 2000;
    }

    public final void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }
}
