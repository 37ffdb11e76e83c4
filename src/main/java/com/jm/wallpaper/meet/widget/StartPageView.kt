/*
 * A white start screen that covers the activity and answers the callbacks of both a splash
 * countdown and a privacy agreement dialog. When the user agrees, it stores the agreement flag and
 * checks the storage write permission, requesting it if needed. It then starts a SplashCountdown
 * and turns on the statistics service. dismissWithAnimation fades the view out, hides it and
 * clears the fullscreen flags on the host activity. When the user disagrees, the host activity is
 * finished.
 */
package com.jm.wallpaper.meet.widget

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.dialog.promo.PrivacyAgreementDialog
import app.util.ScreenUtils
import app.wallpaper.layout.SplashCountdown
import com.baidu.mobstat.StatService
import com.jm.wallpaper.meet.MeetApp
import com.jm.wallpaper.meet.R
import permission.request.PermissionBuilder
import base.storage.CacheStore
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import java.util.ArrayList
import java.util.HashSet

class StartPageView(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs, 0
), SplashCountdown.Listener, PrivacyAgreementDialog.Callback {
    /**
     * Set to false only after the fade-out has ended.
     */
    var isShowing = false

    init {
        // Being clickable lets the cover take touches, so they do not reach the views beneath it.
        isClickable = true
        setBackgroundColor(Color.WHITE)

        LayoutInflater.from(context).inflate(R.layout.widget_start_page_view, this)
        val appNameView = findViewById<TextView>(R.id.start_page_app_name_view)
        val drawable = ResourcesCompat.getDrawable(resources, R.mipmap.ic_launcher, null)
        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            val metrics: DisplayMetrics? = MeetApp.instance?.resources?.displayMetrics
            ScreenUtils.screenWidth = metrics?.widthPixels ?: 0
            ScreenUtils.screenHeight = metrics?.heightPixels ?: 0
            ScreenUtils.density = metrics?.density ?: 3.0f
        }
        // The launcher icon is 40 dp square, for example 0.5 + 120, which truncates to 120 px at
        // density 3.0. setCompoundDrawables needs these bounds set first.
        val iconWidth = (0.5f + 40 * ScreenUtils.density).toInt()
        drawable?.setBounds(0, 0, iconWidth, iconWidth)
        appNameView.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Ticks are ignored.
     */
    override fun onTick(remain: Long) {
    }

    override fun onAgree() {
        // The agreement is saved before the permission step, so it is kept even if the permission
        // is later denied.
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true)

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            SplashCountdown(2000, 1000, this).start()
        } else {
            val activity = context as FragmentActivity

            val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val permissionList =
                ArrayList(listOf(*permissions))
            // Duplicates collapse in the set; grantedList carries permissions handed to the
            // builder as already granted.
            val permissionSet = HashSet(permissionList)
            val grantedList = HashSet<String>()
            // 是否申请后台定位权限
            var isBackgroundPermissionRequest = false
            if (permissionSet.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                val sdk = Build.VERSION.SDK_INT
                val target = activity.applicationInfo.targetSdkVersion
                if (sdk >= Build.VERSION_CODES.R && target >= Build.VERSION_CODES.R) {
                    isBackgroundPermissionRequest = true
                    // 设备系统版本 >= 11 且目标版本 >= 11 时，后台定位权限不放在普通权限中申请
                    permissionSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                } else if (sdk < Build.VERSION_CODES.Q) {
                    // 设备系统版本 < 10 时，不申请后台定位权限
                    permissionSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    grantedList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
            }
            val builder = PermissionBuilder(activity,
                null, permissionSet, isBackgroundPermissionRequest, grantedList)
            // The countdown starts once the request reports back, whatever the result, since all
            // three callback values are ignored.
            builder.request { _, _, _ ->
                SplashCountdown(2000, 1000, this@StartPageView).start()
            }
        }

        // Start百度移动统计
        StatService.setAuthorizedState(context, true)
        StatService.start(context)
    }

    override fun dismissWithAnimation() {
        // Fades out over 240 ms before the view is hidden.
        animate().alpha(0f).setDuration(240).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                this@StartPageView.visibility = GONE
                // Alpha goes back to 1 once the view is hidden, so it is opaque if it is shown
                // again.
                alpha = 1f
                isShowing = false

                val c = context
                if (c is Activity) {
                    val window = c.window
                    val attrs = window.attributes
                    // ANDing with the inverted flag clears only the fullscreen bit, and assigning
                    // the attributes back applies the change to the window.
                    attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                    window.attributes = attrs
                    window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
            }
        })
    }

    override fun onDisagree() {
        val c = context
        if (c is Activity) {
            // If the context is not an Activity, disagreeing does nothing.
            c.finish()
        }
    }

    companion object {
        val TAG = StartPageView::class.simpleName
    }
}
