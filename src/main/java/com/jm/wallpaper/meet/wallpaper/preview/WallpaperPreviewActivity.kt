/*
 * Shows one wallpaper full screen with buttons to set, download, share, collect and delete it,
 * driven by a WallpaperActions presenter through the PreviewView callbacks. onCreate reads the
 * wallpaper id, url and source from the intent extras, binds the views and starts the presenter.
 * The presenter calls back to load the image and to switch between the loading, failed and ready
 * states. dismissDialog, the ready state, is where the collect and download buttons get their
 * click listeners. widgetsVisible is state shared with ClickHandler and is flipped by
 * toggleWidgetAnimation, and most taps are also reported to StatsTracker with the wallpaper id and
 * source.
 */
package com.jm.wallpaper.meet.wallpaper.preview

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.baidu.mobstat.StatService
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.jm.wallpaper.meet.MeetApp
import com.jm.wallpaper.meet.R
import com.jm.wallpaper.meet.widget.ScenePromptView
import app.dialog.promo.EventConfirmDialog
import app.util.ScreenUtils
import app.util.StatsTracker
import app.util.StatusBarUtil
import app.util.WallpaperUtils
import app.wallpaper.anim.AnimUpdateListener
import app.wallpaper.anim.ImageHideListener
import app.wallpaper.anim.PreviewActions
import app.wallpaper.anim.PreviewView
import app.wallpaper.anim.ViewHideListener
import app.wallpaper.anim.WallpaperActions

class WallpaperPreviewActivity : AppCompatActivity(), View.OnClickListener, PreviewView {

    /**
     * Read from the intent extras in onCreate. It is "" when the extras lack the key and null when
     * there are no extras.
     */
    var wallpaperId: String? = null

    companion object {
        @JvmField
        val TAG = WallpaperPreviewActivity::class.simpleName

        // Plays the widget animation forward, or reverses it when the widgets are already shown
        fun toggleWidgetAnimation(activity: WallpaperPreviewActivity, downloadView: View?,
                                  setWallpaper: View?, preview: View?, collectView: View?,
                                  shareView: View?, back: View?, widgetView: View?, delete: View?) {
            // The animator runs from 0 to 1 over 240 ms, and reverse() plays it from 1 back to 0,
            // so one update listener serves both showing and hiding.
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 240
            val widgetOffset = ScreenUtils.dpToPx(50)
            val bottomOffset = ScreenUtils.dpToPx(65)
            // The !! requires the back, preview, share, set-wallpaper and widget views to be
            // non-null, while collect, download and delete may be null.
            animator.addUpdateListener(AnimUpdateListener(widgetOffset, bottomOffset, back!!, preview!!,
                    shareView!!, collectView, downloadView, setWallpaper!!, delete, widgetView!!))
            animator.addListener(ViewHideListener(activity, widgetView))
            // The flag changes before the animation starts, so a caller that reads it right after
            // this call, such as ClickHandler, sees the new state.
            if (activity.widgetsVisible) {
                activity.widgetsVisible = false
                animator.reverse()
            } else {
                activity.widgetsVisible = true
                animator.start()
            }
        }
    }

    var previewImageView: ImageView? = null
    var scenePromptView: ScenePromptView? = null
    var presenter: PreviewActions? = null
    var widgetGroup: Group? = null
    @JvmField
    var widgetsVisible: Boolean = false
    var downloadView: View? = null
    var collectView: TextView? = null
    var deleteView: View? = null
    @JvmField
    var collectAnimView: LottieAnimationView? = null

    /**
     * Does nothing until onCreate has bound previewImageView. presenter is cast to
     * WallpaperActions to serve as the Glide request listener, so it must be that type when this
     * runs.
     */
    override fun loadImage(url: String) {
        val view = previewImageView
        if (view != null) {
            Glide.with(this)
                    .load(url)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate()
                    .listener(presenter as WallpaperActions)
                    .centerCrop()
                    .into(view)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.wallpaper_preview_back_view -> {
                finish()
            }
            R.id.wallpaper_preview_set_wallpaper -> {
                // The presenter gets the raw id, which may be null, while the stats below use the
                // text "null".
                presenter?.setWallpaper(wallpaperId)
                val from = presenter?.getFromSource() ?: "null"
                val wallpaperId = this.wallpaperId ?: "null"
                // A null id is checked as an empty string, and both flags are reported as "1" or
                // "0".
                val hasDownload = if (WallpaperUtils.hasWallpaper(this, this.wallpaperId ?: "")) "1" else "0"
                val selfIsRunning = if (WallpaperUtils.isLiveWallpaperActive(this)) "1" else "0"
                val map = hashMapOf(
                        "wallpaper_id" to wallpaperId,
                        "from_source" to from,
                        "has_download" to hasDownload,
                        "self_is_running" to selfIsRunning
                )
                StatsTracker.INSTANCE.trackEvent("click_event_set_wallpaper", "set_wallpaper", map)
            }
            R.id.wallpaper_preview_download_wallpaper -> {
                presenter?.requestDownload(wallpaperId, false, false)
                val from = presenter?.getFromSource() ?: "null"
                val wallpaperId = this.wallpaperId ?: "null"
                val map = hashMapOf("wallpaper_id" to wallpaperId, "from_source" to from)
                StatsTracker.INSTANCE.trackEvent("click_event_download_wallpaper", "download_wallpaper", map)
            }
            R.id.wallpaper_preview_share_wallpaper -> {
                presenter?.shareApp(this)
                val from = presenter?.getFromSource() ?: "null"
                val wallpaperId = this.wallpaperId ?: "null"
                val map = hashMapOf("wallpaper_id" to wallpaperId, "from_source" to from)
                StatsTracker.INSTANCE.trackEvent("click_event_share_wallpaper", "share_wallpaper", map)
            }
            R.id.wallpaper_preview_collect_wallpaper -> {
                val collectAnimView = collectAnimView
                // Taps are ignored while collectAnimView.isAnimating() returns true. With no anim
                // view the comparison is null != true, so the tap still goes through.
                if (collectAnimView?.isAnimating() != true) {
                    // view is non-null here because its id matched. selected is the state
                    // after this tap.
                    val selected = !view!!.isSelected
                    // Only a selecting tap plays the animation, starting from 27% of its progress.
                    // Deselecting just updates the state and the toast.
                    if (selected) {
                        this.collectAnimView?.visibility = View.VISIBLE
                        this.collectAnimView?.progress = 0.27f
                        this.collectAnimView?.playAnimation()
                        this.collectAnimView?.addAnimatorListener(ImageHideListener(this))
                    }

                    collectView?.isSelected = selected
                    // The collect listener is set only on collectView, so view is
                    // collectView. Its isSelected already holds the new state from the line above.
                    Toast.makeText(this,
                            if (view.isSelected) R.string.text_collect_wallpaper_success
                            else R.string.text_collect_wallpaper_cancel,
                            Toast.LENGTH_SHORT).show()
                    val from = presenter?.getFromSource() ?: "null"
                    val wallpaperId = this.wallpaperId ?: "null"
                    // collect_status reports the state after this tap, "1" for collected and "0"
                    // for cancelled.
                    val status = if (selected) "1" else "0"
                    val map = hashMapOf("wallpaper_id" to wallpaperId, "collect_status" to status, "from_source" to from)
                    StatsTracker.INSTANCE.trackEvent("click_event_collect_wallpaper", "collect_wallpaper", map)
                }
            }
            R.id.wallpaper_preview_delete_view -> {
                val builder = EventConfirmDialog.Builder(this)
                val title = resources.getString(R.string.text_confirm_delete_wallpaper)
                builder.setTitle(title)
                // The negative button performs the delete. It deletes through the presenter,
                // returns RESULT_OK with the launching intent and closes the activity, while the
                // positive button only dismisses the dialog.
                builder.listener = object : EventConfirmDialog.DialogListener {
                    override fun onNegativeClick(dialog: Dialog) {
                        dialog.dismiss()
                        presenter?.deleteWallpaper(wallpaperId)
                        setResult(RESULT_OK, intent)
                        finish()
                    }

                    override fun onPositiveClick(dialog: Dialog) {
                        dialog.dismiss()
                    }
                }
                builder.create().show()
            }
        }
    }


    /**
     * Called during setContentView, so the back and delete views already exist here. Both get a
     * top margin equal to the status bar height, so they sit below the transparent status bar.
     */
    override fun onContentChanged() {
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, 0f)
        var view = findViewById<View>(R.id.wallpaper_preview_back_view)
        StatusBarUtil.addMarginTopEqualStatusBarHeight(this, view)

        view = findViewById(R.id.wallpaper_preview_delete_view)
        StatusBarUtil.addMarginTopEqualStatusBarHeight(this, view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_preview)
        previewImageView = findViewById(R.id.wallpaper_preview_image_view)
        scenePromptView = findViewById(R.id.wallpaper_preview_scene_prompt_view)
        widgetGroup = findViewById(R.id.wallpaper_preview_widget_group)
        downloadView = findViewById(R.id.wallpaper_preview_download_wallpaper)
        collectView = findViewById(R.id.wallpaper_preview_collect_wallpaper)
        collectAnimView = findViewById(R.id.wallpaper_preview_collect_anim_view)
        collectAnimView?.enableMergePathsForKitKatAndAbove(true)
        // getString with a default gives "" for a missing key, but wallpaperId stays null when the
        // intent has no extras at all.
        wallpaperId = intent?.extras?.getString("bundle_key_wallpaper_id", "")
        deleteView = findViewById(R.id.wallpaper_preview_delete_view)

        val url: String? = intent?.extras?.getString("bundle_key_wallpaper_url", "")
        val from = intent?.extras?.getString("bundle_key_from_source", "")
        val previewPresenter = WallpaperActions(this)
        // presenter is assigned before init, so anything init calls back into on this activity
        // already finds it set.
        presenter = previewPresenter
        previewPresenter.init(wallpaperId, url, from)

        val backView = findViewById<View>(R.id.wallpaper_preview_back_view)
        val shareView = findViewById<TextView>(R.id.wallpaper_preview_share_wallpaper)
        val setWallpaper = findViewById<View>(R.id.wallpaper_preview_set_wallpaper)
        val preview = findViewById<TextView>(R.id.wallpaper_preview_preview_wallpaper)
        val widgetView = findViewById<DesktopWidgetView>(R.id.wallpaper_preview_desktop_widget_view)

        // Collect, download and delete get this listener only later, from dismissDialog and
        // showDeleteOption.
        backView.setOnClickListener(this)
        shareView.setOnClickListener(this)
        setWallpaper.setOnClickListener(this)

        // The image tap uses mode 0 with the widget view last, and the preview button uses mode 1
        // with the widget view first, matching what ClickHandler casts in each mode.
        previewImageView?.setOnClickListener(ClickHandler(0, this,
                setWallpaper, preview, shareView, backView, widgetView))
        preview.setOnClickListener(ClickHandler(1, this, widgetView,
                setWallpaper, preview, shareView, backView))

        // Fills in the ScreenUtils metrics if they are not set yet. With no app instance, width
        // and height fall back to 0 and density to 3.0.
        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            val displayMetrics = MeetApp.instance?.resources?.displayMetrics
            ScreenUtils.screenWidth = displayMetrics?.widthPixels ?: 0
            ScreenUtils.screenHeight = displayMetrics?.heightPixels ?: 0
            ScreenUtils.density = displayMetrics?.density ?: 3.0f
        }
        // 30 dp rounded to pixels: at density 3.0, 30*3+0.5 = 90.5 gives 90, and at 2.75, 82.5+0.5
        // gives 83.
        val iconSize = (30 * ScreenUtils.density + 0.5f).toInt()
        // setCompoundDrawables draws nothing without bounds, so each icon is sized to an iconSize
        // square and placed above its label.
        var drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_wallpaper_preview, null)
        drawable?.setBounds(0, 0, iconSize, iconSize)
        preview.setCompoundDrawables(null, drawable, null, null)
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.selector_collect_wallpaper_icon, null)
        drawable?.setBounds(0, 0, iconSize, iconSize)
        collectView?.setCompoundDrawables(null, drawable, null, null)
        drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_wallpaper_share, null)
        drawable?.setBounds(0, 0, iconSize, iconSize)
        shareView.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * Clearing the listener as well keeps a hidden download button from acting on a stray click.
     */
    override fun hideLoading() {
        downloadView?.visibility = View.GONE
        downloadView?.setOnClickListener(null)
    }

    override fun getHostActivity(): FragmentActivity? = this

    /**
     * Switches from the loading or failed prompt to the ready state. A null presenter leaves
     * collect and download hidden, since both checks compare with true.
     */
    override fun dismissDialog() {
        scenePromptView?.cancelAnimation()
        scenePromptView?.visibility = View.GONE
        widgetGroup?.visibility = View.VISIBLE
        if (presenter?.isCollectionEnabled() == true) {
            collectView?.visibility = View.VISIBLE
            collectView?.setOnClickListener(this)
        }
        // The download button stays hidden when isWallpaperDownloaded returns null, because only an
        // explicit false shows it.
        if (presenter?.isOnlineWallpaper() == true && presenter?.isWallpaperDownloaded(wallpaperId) == false) {
            downloadView?.visibility = View.VISIBLE
            downloadView?.setOnClickListener(this)
        }
    }

    /**
     * Only sets the selected state, with no animation, toast or stats, unlike a tap on
     * collectView.
     */
    override fun setCollected(collected: Boolean) {
        collectView?.isSelected = collected
    }

    /**
     * Hides the same controls as showLoadFailed. The two differ only in the prompt's state, loading
     * here and failed there.
     */
    override fun showLoading() {
        collectView?.visibility = View.GONE
        widgetGroup?.visibility = View.GONE
        downloadView?.visibility = View.GONE
        scenePromptView?.visibility = View.VISIBLE
        scenePromptView?.showLoading()
    }

    override fun showLoadFailed() {
        collectView?.visibility = View.GONE
        widgetGroup?.visibility = View.GONE
        downloadView?.visibility = View.GONE
        scenePromptView?.visibility = View.VISIBLE
        scenePromptView?.showLoadFailed()
    }

    /**
     * The delete button has no listener until the presenter calls this.
     */
    override fun showDeleteOption() {
        deleteView?.visibility = View.VISIBLE
        deleteView?.setOnClickListener(this)
    }

    /**
     * A missing collectView counts as not collected.
     */
    override fun isCollectChecked(): Boolean = collectView?.isSelected == true
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the presenter after the default handling.
        presenter?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        // StatService.onPause and onResume are paired across the pause and resume callbacks for
        // Baidu page statistics.
        StatService.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        StatService.onResume(this)
    }

    override fun onStop() {
        super.onStop()
        // updateCollection runs on every stop, so the collect state reaches the presenter even
        // when the user only leaves the screen briefly.
        presenter?.updateCollection(wallpaperId)
    }

    /**
     * Returns "" when the count key is missing and null when the intent has no extras.
     */
    override fun getFavTotal(): String? = intent?.extras?.getString("bundle_key_wallpaper_collect_count", "")
}
