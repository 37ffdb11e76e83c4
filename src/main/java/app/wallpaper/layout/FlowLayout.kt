/*
 * Places children left to right and wraps to a new line when the next child would cross the right
 * padding. onMeasure measures every child and stores its final rectangle in rectList; onLayout
 * only copies those rectangles onto the children. A layout therefore depends on a measure pass
 * over the same children. Every child must carry MarginLayoutParams, which the two
 * generateLayoutParams overrides supply.
 */
package app.wallpaper.layout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {
    // 保存子View的位置
    private val rectList = ArrayList<Rect>()

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    // Children added without params get MarginLayoutParams too.
    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        //宽度
        var width = 0
        //高度
        var height = paddingTop
        //记录每一行的宽度，width不断取最大宽度
        var lineWidth = paddingLeft
        //每一行的高度，累加至height
        var lineHeight = 0

        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            // This cast is why both generate methods return MarginLayoutParams.
            val params = childView.layoutParams as MarginLayoutParams

            // measureChild measures children against the full spec without subtracting their
            // margins.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec)
            //需要换行
            if (modeWidth != MeasureSpec.UNSPECIFIED && childView.visibility != View.GONE &&
                    lineWidth + params.leftMargin + childView.measuredWidth + params.rightMargin > sizeWidth - paddingRight // 已经超出行宽
            ) {
                height += lineHeight
                //取最大的宽度
                width = Math.max(lineWidth, width)
                lineHeight = 0
                lineWidth = paddingLeft
            }

            val rect: Rect
            if (rectList.size > i) {
                rect = rectList[i]
            } else {
                rect = Rect()
                rectList.add(rect)
            }

            // Positions include the left and top margins, while the advance includes both
            // horizontal margins. The line height is the tallest child plus its vertical margins.
            if (childView.visibility != View.GONE) {
                rect.set(
                        lineWidth + params.leftMargin,
                        height + params.topMargin,
                        lineWidth + params.leftMargin + childView.measuredWidth,
                        height + params.topMargin + childView.measuredHeight
                )
                lineWidth += childView.measuredWidth + params.leftMargin + params.rightMargin
                lineHeight = Math.max(lineHeight, childView.measuredHeight + params.topMargin + params.bottomMargin)
            }
        }
        // Without EXACTLY the widest line and the right padding are used. With padding 10 and
        // children 100 and 80 wide on one line, lineWidth is 190 and the width 200.
        width = if (modeWidth == MeasureSpec.EXACTLY) sizeWidth else Math.max(lineWidth, width) + paddingRight
        // Without EXACTLY, the height is the completed lines plus the last line plus the bottom
        // padding; paddingTop is already counted from the start.
        height = if (modeHeight == MeasureSpec.EXACTLY) sizeHeight else height + lineHeight + paddingBottom

        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            // Assumes onMeasure created an entry for every index up to childCount.
            val rect = rectList[i]
            val child = getChildAt(i)
            child.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }
}
