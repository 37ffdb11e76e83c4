/*
 * Shows a two-column grid of wallpapers that are loaded off the UI thread and lets the user open
 * or remove them. onCreate builds the grid and the rounded-corner thumbnail transformation, puts
 * up the loading prompt, and hands the load to the thread pool through an observer that wraps a
 * presenter built around this activity. The view methods switch between the grid and the prompt
 * view so that only one of them is visible. onBindItem loads each row's first image. A result for
 * request 4099 removes one row by position and falls back to the empty prompt when none are left.
 */
package com.jm.wallpaper.meet.mine.shortcut.welvorix

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.thread.ThreadPoolManager
import app.ui.home.BaseActivity
import app.welvorix.LoadWelvoRixWallpapersCallable
import app.welvorix.WelvoRixItemClickListener
import app.welvorix.WelvoRixLoadObserver
import app.welvorix.WelvoRixPresenter
import app.welvorix.WelvoRixView
import app.welvorix.WelvoRixWallpaperModel
import app.wallpaper.template.DiyWallpaperAdapter
import app.wallpaper.template.DiyWallpaperViewHolder
import app.util.ScreenUtils
import com.baidu.mobstat.StatService
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.jm.wallpaper.meet.MeetApp
import com.jm.wallpaper.meet.R
import com.jm.wallpaper.meet.widget.ScenePromptView

/**
 * Serves as the presenter's view for the loading, empty and list states, and as the adapter's bind
 * listener for drawing each row.
 */
class WelvoRixActivity : BaseActivity(), WelvoRixView, DiyWallpaperAdapter.BindListener<WelvoRixWallpaperModel> {
    private var scenePromptView: ScenePromptView? = null
    private var recyclerView: RecyclerView? = null

    private var wallpaperAdapter: DiyWallpaperAdapter<WelvoRixWallpaperModel>? = null
    /**
     * Built once in onCreate; onBindItem dereferences it with !!, so it must be set before any row
     * with a path binds.
     */
    private var transformation: MultiTransformation<Bitmap>? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_diy)

        scenePromptView = findViewById(R.id.my_diy_scene_prompt_view)
        recyclerView = findViewById(R.id.my_diy_content_view)

        findViewById<View>(R.id.widget_title_bar_back_view).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        (findViewById<View>(R.id.widget_title_bar_title_view) as TextView).setText(R.string.text_shortcut_my_diy)

        wallpaperAdapter = DiyWallpaperAdapter()
        recyclerView?.setAdapter(wallpaperAdapter)
        recyclerView?.setLayoutManager(GridLayoutManager(this, 2))
        // With this listener set, onBindItem below runs for each item as it binds.
        wallpaperAdapter?.listener = this

        val centerCrop = CenterCrop()
        // Lazily cache the screen metrics before converting the corner radius from dp to px
        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            val displayMetrics = MeetApp.instance?.resources?.displayMetrics
            ScreenUtils.screenWidth = if (displayMetrics == null) 0 else displayMetrics.widthPixels
            ScreenUtils.screenHeight = if (displayMetrics == null) 0 else displayMetrics.heightPixels
            // With no metrics the density falls back to 3.0, while width and height stay 0, so
            // this block runs again on the next onCreate.
            ScreenUtils.density = if (displayMetrics == null) 3.0f else displayMetrics.density
        }

        // The corner radius is 6 dp rounded to the nearest pixel, e.g. density 3.0 gives 3.0*6+0.5
        // = 18.5, truncated to 18 px.
        val multiTransformation = MultiTransformation(centerCrop, RoundedCorners((ScreenUtils.density * 6 + 0.5f).toInt()))
        this.transformation = multiTransformation

        val presenter = WelvoRixPresenter(this)
        // The loading prompt goes up before the work is submitted, so it is already visible
        // whatever the load reports.
        presenter.view.showLoading()
        val threadPoolManager: ThreadPoolManager = ThreadPoolManager.getInstance()
        // The result reaches this activity only through the observer wrapping the presenter.
        threadPoolManager.executor.execute(LoadWelvoRixWallpapersCallable.INSTANCE, WelvoRixLoadObserver(presenter))
        StatService.setListName(recyclerView, activityName)
    }

    override fun showLoading() {
        recyclerView?.visibility = View.GONE

        scenePromptView?.visibility = View.VISIBLE
        scenePromptView?.showLoading()
    }

    override fun showEmpty() {
        recyclerView?.visibility = View.GONE

        scenePromptView?.visibility = View.VISIBLE
        scenePromptView?.showEmptyState()
    }

    /**
     * Replaces the whole list rather than merging it, then refreshes every row; if the adapter is
     * missing, only the visibility switches.
     */
    override fun showWallpapers(models: MutableList<WelvoRixWallpaperModel>) {
        if (wallpaperAdapter != null) {
            wallpaperAdapter!!.items.clear()
            wallpaperAdapter!!.items.addAll(models)
            wallpaperAdapter!!.notifyDataSetChanged()
        }

        recyclerView?.visibility = View.VISIBLE
        scenePromptView?.visibility = View.GONE
        scenePromptView?.cancelAnimation()
    }

    override fun onBindItem(holder: DiyWallpaperViewHolder, wallpaper: WelvoRixWallpaperModel, position: Int) {
        // "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"]. An empty string would still split into a
        // one-element array, so it is nulled just below and treated as having no path.
        var sources = wallpaper.wallpaperPathArray?.split(",")?.toTypedArray()
        if (TextUtils.isEmpty(wallpaper.wallpaperPathArray)) {
            sources = null
        }

        if (sources != null
                && sources.isNotEmpty()) {
            // Only the first path is shown as the thumbnail; the click listener gets the full
            // array and the holder, for its position at click time.
            val source = sources[0]
            // Decodes at RGB_565, keeps the fetched source data in the disk cache, and applies the
            // shared crop-and-round transformation.
            Glide.with(this)
                    .load(source)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .transform(transformation!!)
                    .placeholder(R.drawable.icon_wallpaper_def_thumbnail)
                    .into(holder.thumbnailView)

            holder.itemView.setOnClickListener(WelvoRixItemClickListener(this, wallpaper, sources, holder))
        } else {
            // A recycled row keeps nothing of the item it showed before.
            Glide.with(this).clear(holder.thumbnailView)
            holder.thumbnailView.setImageResource(R.drawable.icon_wallpaper_def_thumbnail)
            holder.itemView.setOnClickListener(null)
        }
        // The name and the stats title are set for every row, whether or not it has an image.
        holder.nameView.text = wallpaper.name
        //数据动态插入，使用百度mobileStat统计，要注意设置content-title
        StatService.setContentTitle(holder.itemView, wallpaper.name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 4099 with RESULT_OK is handled; the removed row's index comes in the
        // "bundle_key_position" extra.
        if (requestCode == 4099) {
            if (resultCode == RESULT_OK) {
                if (wallpaperAdapter != null) {
                    // A missing extra or missing data gives -1, which the bounds check below
                    // rejects, so nothing is removed.
                    val position = data?.getIntExtra("bundle_key_position", -1) ?: -1
                    if (position >= 0 && position < wallpaperAdapter!!.items.size) {
                        wallpaperAdapter!!.items.removeAt(position)
                        // A one-item range notify lets the grid animate the single removal instead
                        // of redrawing everything.
                        wallpaperAdapter!!.notifyItemRangeRemoved(position, 1)
                    }
                    // Runs even when no row was removed, so an already empty list shows the empty
                    // prompt again.
                    if (wallpaperAdapter!!.itemCount <= 0) {
                        showEmpty()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the onPause call below so the stats service can track each span while the
        // page is in the foreground.
        StatService.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(this)
    }

    companion object {
        /**
         * The simple class name is used as the grid's list name for the stats service in onCreate.
         */
        val activityName = WelvoRixActivity::class.simpleName
    }
}
