/*
 * Colours the system status bar and switches its icons to a dark style, choosing by API level
 * between the window's own status bar colour and, on API 19–20, a coloured View added to the decor
 * view under a translucent bar. calculateColorWithAlpha feeds both routes, and getStatusBarHeight
 * sizes the added View and top margins. addStatusBarView finds that View again by
 * android.R.id.custom, so repeated calls recolour one View instead of stacking new ones.
 * setStatusBarDarkMode applies the colour first, then tries non-standard window flags by
 * reflection before the platform light-status-bar flag.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object StatusBarUtil {

    /**
     * On API 21+ translucency is cleared and bar backgrounds enabled so statusBarColor shows; on
     * 19–20 an added View stands in and the method returns early. Every other level, below 19
     * included, ORs in the fullscreen-layout and stable flags so content lies under the bar.
     */
    fun setStatusBarColor(activity: Activity, statusColor: Int, alpha: Float) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = calculateColorWithAlpha(statusColor, alpha)
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView as ViewGroup
            addStatusBarView(decorView, statusColor, alpha)
            return
        }
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    /**
     * With darkMode false only the colour is set. Otherwise, from API 19, routes are tried in
     * order: a non-empty getprop line selects setExtraFlags, an installed package selects a flag
     * bit, and API 23+ falls back to the light-status-bar flag. Reflection failures are swallowed,
     * leaving just the colour.
     */
    fun setStatusBarDarkMode(activity: Activity, statusColor: Int, darkMode: Boolean) {
        val sdkInt = Build.VERSION.SDK_INT
        val window = activity.window
        if (!darkMode) {
            setWindowStatusBarColor(window, statusColor)
            return
        }
        if (sdkInt >= 19) {
            //4.4 以上
            setWindowStatusBarColor(window, statusColor)
            var result: String? = null
            var br: BufferedReader? = null
            try {
                // Only the first output line is read; an IOException leaves result null, which
                // sends control to the next route.
                val p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name")
                br = BufferedReader(InputStreamReader(p.inputStream), 1024)
                result = br.readLine()
                br.close()
                p.destroy()
            } catch (ex: IOException) {
            } finally {
                try {
                    br?.close()
                } catch (e: IOException) {
                }
            }
            if (!TextUtils.isEmpty(result)) {
                if (null != activity.window) {
                    val clazz = activity.window.javaClass
                    try {
                        var darkModeFlag = 0
                        // The flag value and setExtraFlags(int, int) are looked up by name at run
                        // time; the second argument is the mask, so passing the flag twice sets
                        // that bit.
                        val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                        val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                        darkModeFlag = field.getInt(layoutParams)
                        val setExtraFlags = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        if (darkMode) {
                            setExtraFlags.invoke(activity.window, darkModeFlag, darkModeFlag)
                        } else {
                            setExtraFlags.invoke(activity.window, 0, darkModeFlag)
                        }
                        // Assigns systemUiVisibility outright, so flags set earlier on the decor
                        // view, such as the stable layout flag, are replaced.
                        if (sdkInt >= 23) {
                            if (darkMode) {
                                // 状态栏亮色且黑色文字
                                activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            } else {
                                // 清除黑色文字
                                activity.window.decorView.systemUiVisibility = 0
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            } else {
                var isFlyme = false
                try {
                    // A missing package throws NameNotFoundException, which leaves isFlyme false.
                    val packageInfo = activity.packageManager.getPackageInfo("com.meizu.flyme.update", 0)
                    isFlyme = packageInfo != null
                } catch (ex: PackageManager.NameNotFoundException) {
                }
                if (isFlyme) {
                    if (null != activity.window) {
                        try {
                            val lp = activity.window.attributes
                            val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                            val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                            darkFlag.isAccessible = true
                            meizuFlags.isAccessible = true
                            val bit = darkFlag.getInt(null)
                            var value = meizuFlags.getInt(lp)
                            // For example, value 0x10 with bit 0x200 gives 0x210 in dark mode,
                            // keeping the other bits.
                            value = if (darkMode) {
                                value or bit
                            } else {
                                value and bit.inv()
                            }
                            meizuFlags.setInt(lp, value)
                            // The edited LayoutParams only take effect once assigned back to the
                            // window.
                            activity.window.attributes = lp
                        } catch (e: Exception) {
                        }

                    }
                } else if (sdkInt >= 23) {
                    // 其他厂商
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    // Clearing translucency lets the colour set earlier show; the flag assignment
                    // below again replaces earlier visibility flags.
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // 状态栏亮色且黑色文字
                    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
            }
        } else {
            window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }

    /**
     * Uses the platform status_bar_height dimension in pixels; if the lookup yields 0, it converts
     * 24 dp with the system metrics instead, e.g. 72 px at density 3.
     */
    fun getStatusBarHeight(context: Context): Int {
        var result = 24
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            result = context.resources.getDimensionPixelSize(resId)
        } else {
            result = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, result.toFloat(), Resources.getSystem().getDisplayMetrics()).toInt()
        }
        return result
    }

    /**
     * Scales the alpha byte by alpha, expected in 0..1, and keeps the RGB. An alpha byte of 0
     * counts as 255, so 0x00FF0000 at 0.5 gives 127.5, truncated to 127, i.e. 0x7FFF0000;
     * 0x80FF0000 at 0.5 gives 0x40FF0000.
     */
    fun calculateColorWithAlpha(topColor: Int, alpha: Float): Int {
        // Infix and/ushr share precedence and group left, giving (topColor and 0xFF000000) ushr
        // 24.
        val originalAlpha = topColor and -0x1000000 ushr 24

        val newAlpha = (if (originalAlpha == 0) 255 else originalAlpha) * alpha

        return topColor and 0x00ffffff or (newAlpha.toInt() shl 24)
    }

    /**
     * Adds rather than sets, so each call shifts the view down by another bar height; non-margin
     * layout params are ignored.
     */
    fun addMarginTopEqualStatusBarHeight(context: Context, view: View) {
        if (Build.VERSION.SDK_INT >= 19) {
            val layoutParams = view.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin += getStatusBarHeight(context)
            }

        }
    }

    /**
     * Applies the colour unscaled and sets no window flags, unlike setStatusBarColor.
     */
    fun setWindowStatusBarColor(window: Window, color: Int) {
        if (Build.VERSION.SDK_INT >= 21) {
            window.statusBarColor = color
        } else if (Build.VERSION.SDK_INT >= 19) {
            val decorView = window.decorView as ViewGroup
            addStatusBarView(decorView, color, 1f)
        }
    }

    fun addStatusBarView(contentView: ViewGroup?, statusBarColor: Int, alpha: Float) {
        if (Build.VERSION.SDK_INT >= 19) {
            val realStatusBarColor = StatusBarUtil.calculateColorWithAlpha(statusBarColor, alpha)

            var fakeStatusBarView: View? = contentView!!.findViewById(android.R.id.custom)
            // A View is created only for a non-zero colour; an existing one is still recoloured,
            // even to transparent 0, without being removed.
            if (fakeStatusBarView == null && realStatusBarColor != 0) {
                fakeStatusBarView = View(contentView.context)
                fakeStatusBarView.id = android.R.id.custom
                val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        StatusBarUtil.getStatusBarHeight(contentView.context))
                contentView.addView(fakeStatusBarView, lp)
            }

            fakeStatusBarView?.setBackgroundColor(realStatusBarColor)
        }
    }
}
