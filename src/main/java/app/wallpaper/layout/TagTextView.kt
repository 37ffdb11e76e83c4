/*
 * A text view whose background is rebuilt as a new GradientDrawable whenever the radius, style or
 * colors change. The setters can therefore be called in any order, and the background always
 * reflects all three current values.
 */
package app.wallpaper.layout

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text tag on a rounded background: a left-to-right gradient of gradientColors, or a light grey
 * fill with bgStyle 1.
 */
class TagTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    private var radius = 0f
    private var style = 0

    var gradientColors: IntArray? = null
        set(value) {
            field = value
            updateBackground()
        }

    fun setRoundRadius(roundRadius: Float) {
        radius = roundRadius
        updateBackground()
    }

    fun setBgStyle(bgStyle: Int) {
        style = bgStyle
        updateBackground()
    }

    private fun updateBackground() {
        val drawable = GradientDrawable()
        drawable.cornerRadius = radius
        val colors = gradientColors
        // Style 1 forces the grey fill even when colors are set, and with no colors the grey fill
        // is the fallback for any style. For example, style 0 with two colors draws a two-stop
        // left-to-right gradient.
        if (style == 1 || colors == null) {
            drawable.setColor(Color.parseColor("#FFF2F2F2"))
        } else {
            drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
            drawable.colors = colors
        }
        background = drawable
    }
}
