/*
 * Placeholder panel with a Lottie icon and a tip line for loading, empty, network-invalid and
 * load-failed states. Loading plays a looping animation; each other state cancels it and shows a
 * static image, and leaving the window also cancels it.
 */
package com.jm.wallpaper.meet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jm.wallpaper.meet.R;

public final class ScenePromptView extends FrameLayout {

    public static final String logTag = ScenePromptView.class.getSimpleName();

    public final LottieAnimationView iconView;
    public final TextView tipView;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.cancelAnimation();
    }

    public final void cancelAnimation() {
        if (this.iconView.isAnimating()) {
            this.iconView.cancelAnimation();
        }

    }

    public final void showLoading() {
        // A running animation is left alone, so repeated calls neither reload nor restart it.
        if (!this.iconView.isAnimating()) {
            this.tipView.setText(R.string.text_loading);
            this.iconView.setAnimation("lottie_anim_loading.json");
            this.iconView.playAnimation();
        }

    }

    public final void showNetworkInvalid() {
        this.cancelAnimation();
        // Replaces the animation with a static image; the next showLoading loads the animation
        // file again through setAnimation.
        iconView.setImageResource(R.drawable.icon_scene_prompt_network_invalid);
        this.tipView.setText(R.string.text_network_invalid);
    }

    public final void showEmptyState() {
        this.cancelAnimation();
        iconView.setImageResource(R.drawable.icon_scene_prompt_empty_content);
        this.tipView.setText(R.string.text_empty_content);
    }

    public final void showLoadFailed() {
        this.cancelAnimation();
        iconView.setImageResource(R.drawable.icon_scene_prompt_load_failed);
        this.tipView.setText(R.string.text_load_failed);
    }

    public ScenePromptView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.widget_scene_prompt_view, this);
        this.iconView = findViewById(R.id.scene_prompt_icon_view);
        this.tipView = findViewById(R.id.scene_prompt_tip_view);

        this.iconView.enableMergePathsForKitKatAndAbove(true);
        // The loading animation loops until it is cancelled.
        this.iconView.setRepeatCount(LottieDrawable.INFINITE);
    }
}
