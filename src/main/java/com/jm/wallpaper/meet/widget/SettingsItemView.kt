/*
 * A settings row that inflates its layout and reads the title, type, jump and subtitle attributes
 * once, in init. Type 0 shows a subtitle and type 1 shows a switch. With jump on, type 0 also
 * shows a gray view on the right and widens the right margins of the subtitle and loading views.
 * showLoading and hideLoading swap the subtitle for a spinning loading view, driven by an animator
 * that is built on first use and dropped on detach. The switch is read and written through
 * switchEnable, setSwitchEnable and the listener setter.
 */
package com.jm.wallpaper.meet.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.util.ScreenUtils
import com.jm.wallpaper.meet.MeetApp
import com.jm.wallpaper.meet.R

class SettingsItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    private var subtitleView: TextView? = null
    @JvmField var switchView: SwitchCompat? = null
    private var loadingView: View? = null
    /**
     * Built by the first showLoading call and set back to null in onDetachedFromWindow, so a later
     * showLoading builds a new one.
     */
    private var rotateAnimator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_settings_item_view, this)
        subtitleView = findViewById(R.id.settings_item_subtitle_view)
        switchView = findViewById(R.id.settings_item_switch_view)
        loadingView = findViewById(R.id.settings_item_loading_view)

        val titleView = findViewById<TextView>(R.id.settings_item_title_view)
        // The array is recycled at the end of init.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.app_corner)
        // title
        var text = typedArray.getString(R.styleable.app_corner_title)
        if (!TextUtils.isEmpty(text)) {
            titleView.text = text
        }

        val towardsRightGrayView = findViewById<View>(R.id.settings_item_towards_right_gray_view)
        // type: 0 shows a subtitle, 1 shows a switch
        val type = typedArray.getInt(R.styleable.app_corner_type, 0)
        // Any type value other than 0 or 1 leaves every view as the layout inflated it.
        when (type) {
            0 -> {
                switchView?.visibility = GONE
                subtitleView?.visibility = VISIBLE

                if (subtitleView != null) {
                    // Screen size is filled in from the application display metrics if it is not
                    // set yet; without metrics the width stays 0 and density falls back to 3.0.
                    if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
                        val metrics: DisplayMetrics? = MeetApp.instance?.resources?.displayMetrics
                        ScreenUtils.screenWidth = metrics?.widthPixels ?: 0
                        ScreenUtils.screenHeight = metrics?.heightPixels ?: 0
                        ScreenUtils.density = metrics?.density ?: 3.0f
                    }
                    // The subtitle is capped at half the screen width, for example 540 px on a
                    // 1080 px screen.
                    subtitleView!!.maxWidth = ScreenUtils.screenWidth / 2
                }
                // jump
                val jump = typedArray.getBoolean(R.styleable.app_corner_jump, true)
                if (jump) {
                    towardsRightGrayView.visibility = VISIBLE
                    val layoutParams = subtitleView?.layoutParams
                    if (layoutParams is MarginLayoutParams) {
                        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
                            val metrics: DisplayMetrics? = MeetApp.instance?.resources?.displayMetrics
                            ScreenUtils.screenWidth = metrics?.widthPixels ?: 0
                            ScreenUtils.screenHeight = metrics?.heightPixels ?: 0
                            ScreenUtils.density = metrics?.density ?: 3.0f
                        }
                        // Converts dp to px with rounding: 22 dp at density 3.0 gives 0.5 + 66,
                        // which truncates to 66 px.
                        layoutParams.rightMargin = (0.5f + 22 * ScreenUtils.density).toInt()
                    }
                    val loaderLayoutParams = loadingView?.layoutParams
                    if (loaderLayoutParams is MarginLayoutParams) {
                        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
                            val metrics: DisplayMetrics? = MeetApp.instance?.resources?.displayMetrics
                            ScreenUtils.screenWidth = metrics?.widthPixels ?: 0
                            ScreenUtils.screenHeight = metrics?.heightPixels ?: 0
                            ScreenUtils.density = metrics?.density ?: 3.0f
                        }
                        // The loading view sits further in, at 35 dp; at density 2.75 that is 0.5
                        // + 96.25, which truncates to 96 px.
                        loaderLayoutParams.rightMargin = (0.5f + 35 * ScreenUtils.density).toInt()
                    }
                }
                // subtitle
                text = typedArray.getString(R.styleable.app_corner_subtitle)
                if (!TextUtils.isEmpty(text)) {
                    setSubtitle(text)
                }
            }
            1 -> {
                switchView?.visibility = VISIBLE
                subtitleView?.visibility = GONE
                towardsRightGrayView.visibility = GONE
            }
        }

        // All attribute reads must come before this call, because a recycled TypedArray can no
        // longer be read.
        typedArray.recycle()
    }

    fun showLoading() {
        subtitleView?.visibility = GONE
        loadingView?.visibility = VISIBLE
        if (rotateAnimator == null) {
            // One full turn per second at constant speed, repeating until it is cancelled.
            rotateAnimator = ObjectAnimator.ofFloat(loadingView, ROTATION, 0f, 360f)!!
            rotateAnimator!!.interpolator = LinearInterpolator()
            rotateAnimator!!.repeatMode = ObjectAnimator.RESTART
            rotateAnimator!!.repeatCount = ObjectAnimator.INFINITE
            rotateAnimator!!.duration = 1000
        }
        // The isRunning check stops a second call from restarting the spin at 0 degrees.
        if (rotateAnimator != null && !rotateAnimator!!.isRunning) {
            rotateAnimator!!.start()
        }
    }

    fun hideLoading() {
        loadingView?.visibility = GONE
        subtitleView?.visibility = VISIBLE
        if (rotateAnimator != null && rotateAnimator!!.isRunning) {
            rotateAnimator!!.cancel()
        }
    }

    /**
     * Reads false when the layout has no switch view.
     */
    val switchEnable: Boolean
        get() = if (switchView != null) switchView!!.isChecked else false

    fun setSwitchEnable(checked: Boolean) {
        if (switchView != null) {
            // The xor is true only when the current state and the requested state differ, so the
            // switch is written only then.
            if (switchView!!.isChecked xor checked) {
                switchView!!.isChecked = checked
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (rotateAnimator != null && rotateAnimator!!.isRunning) {
            rotateAnimator!!.cancel()
        }
        // Dropping the reference lets the animator, which holds the loading view, be released.
        rotateAnimator = null
    }

    /**
     * Passing null clears the listener already on the switch.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        if (switchView != null) {
            switchView!!.setOnCheckedChangeListener(listener)
        }
    }

    @Suppress("SameParameterValue")
    fun setSubtitle(subtitle: String?) {
        if (subtitleView != null) {
            subtitleView!!.text = subtitle
        }
    }

    companion object {
        val TAG = SettingsItemView::class.simpleName
    }
}
