/*
 * Routes taps on the wallpaper preview to the activity's shared widget animation and reports them
 * to StatsTracker. The five views are held untyped and cast per mode, so their order must match
 * what the activity passes. Mode 0 expects the set-wallpaper view, the preview button, the share
 * view, the back view and the DesktopWidgetView. Mode 1 expects the DesktopWidgetView first, then
 * the other four in that same order.
 */
package com.jm.wallpaper.meet.wallpaper.preview

import android.view.View
import android.widget.TextView
import com.jm.wallpaper.meet.R
import app.util.StatsTracker
import java.text.SimpleDateFormat
import java.util.Date

/**
 * activity must be a WallpaperPreviewActivity for either mode, and a mode other than 0 or 1 makes
 * every click throw.
 */
class ClickHandler(val mode: Int, val activity: Any,
                   val firstView: Any, val secondView: Any,
                   val thirdView: Any, val fourthView: Any,
                   val fifthView: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                WallpaperPreviewActivity.toggleWidgetAnimation(activity as WallpaperPreviewActivity, activity.downloadView,
                        firstView as View, secondView as TextView, activity.collectView, thirdView as TextView,
                        fourthView as View, fifthView as DesktopWidgetView, activity.deleteView)
                // toggleWidgetAnimation has already flipped widgetsVisible, so only the tap that
                // shows the widgets is logged, not the one that hides them.
                if (activity.widgetsVisible) {
                    // A missing id or source is logged as the literal text "null".
                    val wallpaperId = activity.wallpaperId ?: "null"
                    val url = activity.presenter?.getFromSource() ?: "null"
                    StatsTracker.INSTANCE.clickPreviewWallpaper(wallpaperId, url,
                            "0")
                }
            }
            1 -> {
                // update time and date
                val timeView = (firstView as DesktopWidgetView).findViewById<TextView>(R.id.widget_icon_time_view)
                val dateView = firstView.findViewById<TextView>(R.id.widget_icon_date_view)
                val now = Date()
                val dateFormat = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT)
                val yearFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL)
                timeView.text = dateFormat.format(now)
                dateView.text = yearFormat.format(now)

                // The widget is made visible at zero alpha before the animation runs, so it is
                // laid out but not yet seen.
                firstView.alpha = 0f
                firstView.visibility = View.VISIBLE
                WallpaperPreviewActivity.toggleWidgetAnimation(activity as WallpaperPreviewActivity, activity.downloadView,
                        secondView as View, thirdView as TextView, activity.collectView, fourthView as TextView,
                        fifthView as View, firstView, activity.deleteView)
                val wallpaperId = activity.wallpaperId ?: "null"
                val url = activity.presenter?.getFromSource() ?: "null"
                // Unlike mode 0, every tap here is logged, with "1", whether the animation shows
                // or hides the widgets.
                StatsTracker.INSTANCE.clickPreviewWallpaper(wallpaperId, url,
                        "1")
            }
            else -> throw NullPointerException()
        }
    }
}
