/*
 * Copies each animated Float value to both scale axes of the activity's detail view, so the view
 * grows or shrinks evenly as the animator runs.
 */
package app.zaltedex

import android.animation.ValueAnimator
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity

class AlbumScaleListener(private val activity: ZalteDexActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        (animator.animatedValue as Float).also {
            // While detailView is null, the frame is skipped.
            activity.detailView?.apply {
                scaleX = it
                scaleY = it
            }
        }
    }
}
