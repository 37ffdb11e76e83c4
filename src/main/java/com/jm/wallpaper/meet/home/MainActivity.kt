/*
 * Runs the home screen: a ViewPager of fragments kept in step with a bottom bar, with a start-page
 * overlay on top at launch. onCreate decides whether to show that overlay from two CacheStore
 * values: the privacy-agreement flag, and the timestamp that onStop writes. When shown, the
 * overlay opens either the privacy dialog or a short countdown. A back press returns to the first
 * page before it offers to quit. A posted ResetToHomeEvent makes the same jump, but it only
 * arrives between onStart and onStop, while the activity is registered on the EventBus.
 */
package com.jm.wallpaper.meet.home

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.viewpager.widget.ViewPager
import com.baidu.mobstat.StatService
import com.jm.wallpaper.meet.R
import com.jm.wallpaper.meet.widget.BottomBarView
import com.jm.wallpaper.meet.widget.StartPageView
import app.dialog.promo.EventConfirmDialog
import app.dialog.promo.PrivacyAgreementDialog
import app.ui.home.BaseActivity
import app.ui.home.BottomBarPagerSync
import app.ui.home.HomeDialogCallback
import app.ui.home.HomePagerAdapter
import app.util.StatsTracker
import app.wallpaper.layout.SplashCountdown
import base.storage.CacheStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    var viewPager: ViewPager? = null
    var pageController: BottomBarPagerSync? = null

    /**
     * The constructor argument is not kept as a property, so a subscriber can only react to the
     * event's type.
     */
    class ResetToHomeEvent(msg: Int)

    var startPageView: StartPageView? = null

    override fun onBackPressed() {
        // On the first page a back press never finishes the activity directly. It opens a confirm
        // dialog whose listener is HomeDialogCallback, and it does nothing at all while the start
        // page is still showing.
        if (viewPager?.currentItem == 0) {
            if (startPageView?.isShowing != true) {
                val builder = EventConfirmDialog.Builder(this@MainActivity)
                // text_confirm_quit is used as a format string, with the app name as its single
                // argument.
                builder.setTitle(String.format(resources.getString(R.string.text_confirm_quit),
                        resources.getString(R.string.app_name)))
                builder.positiveText = resources.getText(R.string.text_quit)
                builder.listener = HomeDialogCallback(this@MainActivity)
                builder.create().show()
            }
        } else {
            // Any other page jumps back to the first page instead of leaving the activity.
            viewPager?.currentItem = 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        startPageView = findViewById(R.id.activity_main_start_page_view)
        val startView = startPageView
        if (startView != null) {
            // Show the start page while the privacy agreement is not accepted,
            // or when more than 30 minutes have passed since the last stop.
            val needShow: Boolean
            if (!CacheStore.getBoolean("mmkv_key_start_agree_privacy_agreement", false)) {
                // Statistics stay marked unauthorized until the agreement is accepted;
                // StatService.start only runs in the agreed branch.
                StatService.setAuthorizedState(startView.context, false)
                needShow = true
            } else {
                StatService.start(startView.context)
                val lastShowTime = CacheStore.mmkv.decodeLong("mmkv_key_show_start_page_time", 0L)
                // 1800000 ms is 30 minutes. If no time was ever stored, lastShowTime is 0, the
                // difference is the whole current epoch time, and the start page shows.
                needShow = System.currentTimeMillis() - lastShowTime > 1800000
            }
            if (needShow) {
                startView.setVisibility(View.VISIBLE)
                startView.isShowing = true
                if (startView.context is Activity) {
                    val window = (startView.context as Activity).window
                    val attributes = window.attributes
                    // The window is made fullscreen and unlimited so the start page can cover the
                    // status bar; these flags are not cleared here.
                    attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    window.attributes = attributes
                    window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
                }
                // This re-reads the same flag as the check above, so it is true exactly when
                // needShow came from the not-yet-agreed branch.
                val showPrivacyAgree = !CacheStore.getBoolean("mmkv_key_start_agree_privacy_agreement", false)
                if (showPrivacyAgree) {
                    PrivacyAgreementDialog(startView.context, startView).show()
                } else {
                    // A countdown of 2000 ms in 1000 ms steps is handed the start page view.
                    SplashCountdown(2000L, 1000L, startView).start()
                }
                val map: HashMap<String, String> = HashMap()
                map["show_privacy_agree"] = if (showPrivacyAgree) "1" else "0"
                // The event records whether the privacy dialog was part of this showing, as "1" or
                // "0".
                StatsTracker.INSTANCE.trackEvent("show_event_start_page_view", "start_page", map)
            }
        }

        viewPager = findViewById(R.id.activity_main_view_pager)
        val bottomBar: BottomBarView = findViewById(R.id.activity_main_bottom_bar_view)
        pageController = BottomBarPagerSync(viewPager, bottomBar)
        // Keeps up to two pages on each side of the current one alive, instead of the default of
        // one.
        viewPager?.offscreenPageLimit = 2

        viewPager?.adapter = HomePagerAdapter(supportFragmentManager)
    }

    override fun onDestroy() {
        super.onDestroy()
        val controller = pageController
        if (controller != null) {
            // The controller itself is the page-change listener, so removing it and clearing the
            // bottom-bar listener drops both references to it.
            controller.viewPager?.removeOnPageChangeListener(controller)
            controller.bottomBarView.setClickBottomBarListener(null)
        }
    }

    override fun onStop() {
        super.onStop()
        if (startPageView != null) {
            // The time is written on every stop whenever the view exists, even if the start page
            // was not shown, so the 30-minute window counts from the last time the activity was
            // stopped.
            CacheStore.mmkv.encode("mmkv_key_show_start_page_time", System.currentTimeMillis())
        }
        val eventBus = EventBus.getDefault()
        // The check keeps onStop from unregistering a subscriber that was never registered; it
        // pairs with the guarded register in onStart.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    /**
     * Delivered on the main thread because the handler changes the ViewPager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: ResetToHomeEvent?) {
        viewPager?.currentItem = 0
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        StatService.onResume(this)
    }

    override fun onStart() {
        super.onStart()
        val eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    companion object {
        val logTag: String? = MainActivity::class.simpleName
    }
}
