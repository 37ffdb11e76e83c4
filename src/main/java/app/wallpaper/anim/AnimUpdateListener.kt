/*
 * Moves the screen chrome in step with one animated fraction. On each frame the maximum offsets
 * are scaled by the animator's value: the header moves up, the left and right views move sideways,
 * the bottom view moves down and bottomExtraView moves up, and alphaView takes the fraction as its
 * alpha. The optional views, and alphaView, change only while they are VISIBLE; otherwise they
 * keep whatever values they had.
 */
package app.wallpaper.anim

import android.animation.ValueAnimator
import android.view.View

class AnimUpdateListener(
        private val maxTranslateX: Int,
        private val maxTranslateY: Int,
        private val headerView: View,
        private val leftView: View,
        private val rightView: View,
        private val rightExtraView: View?,
        private val bottomLeftView: View?,
        private val bottomView: View,
        private val bottomExtraView: View?,
        private val alphaView: View
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Requires a Float-valued animator such as ValueAnimator.ofFloat, or this cast fails. With
        // rate 0.5 and maxTranslateY 200, the header goes to -100 and bottomView to +100.
        val rate = animation.animatedValue as Float
        val dx = maxTranslateX * rate
        val dy = maxTranslateY * rate
        headerView.translationY = -(dy)
        leftView.translationX = dx
        rightView.translationX = dx
        rightExtraView?.let {
            if (it.visibility == View.VISIBLE) {
                it.translationX = dx
            }
        }
        bottomLeftView?.let {
            if (it.visibility == View.VISIBLE) {
                it.translationY = dy
            }
        }
        bottomView.translationY = dy
        bottomExtraView?.let {
            if (it.visibility == View.VISIBLE) {
                // Opposite direction to bottomView: with dy 100 this view goes to -100.
                it.translationY = -(dy)
            }
        }
        if (alphaView.visibility == View.VISIBLE) {
            alphaView.alpha = rate
        }
    }
}
