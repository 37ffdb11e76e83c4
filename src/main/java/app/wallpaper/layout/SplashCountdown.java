/*
 * Adapts CountDownTimer to a listener. Each tick passes on the remaining milliseconds, and the end
 * of the countdown calls dismissWithAnimation.
 */
package app.wallpaper.layout;

import android.os.CountDownTimer;

/**
 * The start page's countdown: reports each tick, then asks the page to dismiss itself.
 */
public final class SplashCountdown extends CountDownTimer {
    public final Listener listener;

    /**
     * Both values are in milliseconds; ticks come every countDownInterval until millisInFuture has
     * passed.
     */
    public SplashCountdown(long millisInFuture, long countDownInterval, Listener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.dismissWithAnimation();
    }

    public interface Listener {
        void onTick(long remain);

        void dismissWithAnimation();
    }
}
