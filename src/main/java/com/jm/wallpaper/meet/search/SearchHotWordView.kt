/*
 * Shows a list of words as rounded tags in a FlowLayout that fills the width of this FrameLayout.
 * Each showWords call removes the old tags and builds new ones. History tags get background style
 * 1 and grey text, while popular tags get white text on a gradient picked at random. The click
 * listener and the word type are read only when a tag is clicked, so they can be set before or
 * after showWords. A click reports the tag's trimmed text together with that type.
 */
package com.jm.wallpaper.meet.search

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import app.util.ScreenUtils
import app.wallpaper.layout.FlowLayout
import app.wallpaper.layout.TagTextView
import com.jm.wallpaper.meet.R
import kotlin.random.Random

class SearchHotWordView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr, 0) {

    /**
     * Ten pairs of colors, each holding a gradient's start and end color for one popular tag.
     */
    private val colorPairs = arrayOf(intArrayOf(
        R.color.colorSearchHotTag01, R.color.colorSearchHotTag02),
        intArrayOf(R.color.colorSearchHotTag11, R.color.colorSearchHotTag12),
        intArrayOf(R.color.colorSearchHotTag21, R.color.colorSearchHotTag22),
        intArrayOf(R.color.colorSearchHotTag31, R.color.colorSearchHotTag32),
        intArrayOf(R.color.colorSearchHotTag41, R.color.colorSearchHotTag42),
        intArrayOf(R.color.colorSearchHotTag51, R.color.colorSearchHotTag52),
        intArrayOf(R.color.colorSearchHotTag61, R.color.colorSearchHotTag62),
        intArrayOf(R.color.colorSearchHotTag71, R.color.colorSearchHotTag72),
        intArrayOf(R.color.colorSearchHotTag81, R.color.colorSearchHotTag82),
        intArrayOf(R.color.colorSearchHotTag91, R.color.colorSearchHotTag92)
    )
    private var clickListener: OnWordClickListener? = null
    private var tagLayout: FlowLayout? = null
    private var searchWordsType: String? = null

    init {
        tagLayout = FlowLayout(context)
        addView(tagLayout, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    interface OnWordClickListener {
        fun onWordClick(content: String, source: String?)
    }

    /**
     * All tags share one MarginLayoutParams with a 5 dp margin on every side. Paddings are 8 dp
     * horizontal and 4 dp vertical, with a 20 dp corner radius. An empty list leaves the layout
     * with no tags.
     */
    fun showWords(hotWords: MutableList<String>, isHistory: Boolean) {
        val hPadding = ScreenUtils.dpToPx(8)
        val vPadding = ScreenUtils.dpToPx(4)
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = ScreenUtils.dpToPx(5)
        layoutParams.setMargins(margin, margin, margin, margin)
        val tagRadius = ScreenUtils.dpToPx(20).toFloat()
        tagLayout?.removeAllViews()
        hotWords.forEach {
            val tag = TagTextView(context)
            tag.setText(it)
            tag.setRoundRadius(tagRadius)
            tag.setPadding(hPadding, vPadding, hPadding, vPadding)
            if (isHistory) {
                tag.setBgStyle(1)
                tag.setTextColor(ResourcesCompat.getColor(context.resources, R.color.color_ff7a7a7a, null))
            } else {
                tag.setTextColor(Color.WHITE)
                // nextInt's upper bound is exclusive, so the index runs from 0 to 9. Colors are
                // picked again on every call, so redisplaying the same words can change their
                // colors.
                val index = Random.nextInt(0, colorPairs.size)
                val selected = colorPairs[index]
                tag.gradientColors = intArrayOf(ResourcesCompat.getColor(tag.context.resources, selected[0], null), ResourcesCompat.getColor(tag.context.resources, selected[1], null))
            }
            tag.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Nothing happens when no listener is set.
                    clickListener?.let {
                        val text = tag.text.toString()
                        it.onWordClick(text.trim(), searchWordsType)
                    }
                }
            })
            tagLayout?.addView(tag, layoutParams)
        }
    }

    fun setClickListener(clickListener: OnWordClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Stored and passed back as the source in onWordClick. It stays null until this is called.
     */
    fun setSearchWordsType(type: String) {
        searchWordsType = type
    }
}
