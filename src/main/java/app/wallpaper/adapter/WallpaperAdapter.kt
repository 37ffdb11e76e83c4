/*
 * Shows wallpaper thumbnails in a RecyclerView. setData replaces the backing list and rebinds
 * every row. onCreateViewHolder inflates an item, sets its top margin and hands the adapter's
 * click listener and shared transformation to the holder. onBindViewHolder fills in the collect
 * count, loads the image with Glide and attaches a click listener for that position. Both init and
 * onCreateViewHolder fill ScreenUtils from the display metrics whenever the stored width or height
 * is not positive, so that dp-to-px conversions use a real density.
 */
package app.wallpaper.adapter

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.ScreenUtils
import com.baidu.mobstat.StatService
import com.jm.wallpaper.meet.MeetApp
import com.jm.wallpaper.meet.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class WallpaperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Copied into each holder only when the holder is created, so it must be set before the first
     * layout to reach every row.
     */
    @JvmField var itemClickListener: ItemClickListener<WallpaperModel>? = null

    /**
     * Public and mutable; setData is the path that also notifies the adapter after changing it.
     */
    @JvmField val wallpapers = ArrayList<WallpaperModel>()

    /**
     * Built once in init and shared by every holder: a center crop followed by corners rounded to
     * 6 dp.
     */
    var transformation: MultiTransformation<Bitmap>

    init {
        val radiusPx: Int
        val centerCrop = CenterCrop()
        val radius = 6
        val screenWidth = ScreenUtils.screenWidth
        val screenHeight = ScreenUtils.screenHeight
        // When no metrics are available, width and height stay 0 and density falls back to 3.0.
        if (screenWidth <= 0 || screenHeight <= 0) {
            val metrics = MeetApp.instance?.resources?.displayMetrics
            ScreenUtils.screenWidth = metrics?.widthPixels ?: 0
            ScreenUtils.screenHeight = metrics?.heightPixels ?: 0
            ScreenUtils.density = metrics?.density ?: 3.0f
        }
        radius.let {
            // Converts dp to px with +0.5 rounding. At density 3.0, 6 dp gives 18.5, which
            // truncates to 18 px; at 2.75 it gives 17.
            radiusPx = (it * ScreenUtils.density + 0.5f).toInt()
        }
        transformation = MultiTransformation(centerCrop, RoundedCorners(radiusPx))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.view_wallpaper_content_item, parent, false)

        val wallpaperViewHolder = WallpaperViewHolder(view)

        val screenWidth = ScreenUtils.screenWidth
        val screenHeight = ScreenUtils.screenHeight
        if (screenWidth <= 0 || screenHeight <= 0) {
            val metrics = MeetApp.instance?.resources?.displayMetrics
            ScreenUtils.screenWidth = metrics?.widthPixels ?: 0
            ScreenUtils.screenHeight = metrics?.heightPixels ?: 0
            ScreenUtils.density = metrics?.density ?: 3.0f
        }
        // A 4 dp top margin: at density 3.0, 12.5 truncates to 12 px.
        var margin = (4 * ScreenUtils.density + 0.5f).toInt()
        val layoutParams = wallpaperViewHolder.contentRootView.layoutParams
        // The margin only takes effect if the item root was inflated with margin-capable params.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = margin
        }

        wallpaperViewHolder.itemClickListener = itemClickListener
        wallpaperViewHolder.transformation = transformation

        return wallpaperViewHolder
    }

    override fun getItemCount(): Int {
        return wallpapers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wallpaperViewHolder = holder as WallpaperViewHolder
        // Out-of-range positions leave the holder as it was bound before.
        if (position < 0 || position >= wallpapers.size) {
            return
        }
        val wallpaper = wallpapers[position]
        // The count is shown only when it is non-empty and not exactly "0"; otherwise the view is
        // GONE and takes no space.
        if (!TextUtils.isEmpty(wallpaper.collectCount) && !TextUtils.equals(wallpaper.collectCount, "0")) {
            wallpaperViewHolder.hotNumberView.visibility = View.VISIBLE
            wallpaperViewHolder.hotNumberView.text = wallpaper.collectCount
        } else {
            wallpaperViewHolder.hotNumberView.visibility = View.GONE
        }
        // The load goes through the application context. RGB_565 uses 2 bytes per pixel instead of
        // 4. DiskCacheStrategy.DATA caches the downloaded source data rather than the transformed
        // result.
        MeetApp.instance?.let {
            Glide.with(it)
                    .load(wallpaper.url)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .transform(wallpaperViewHolder.transformation)
                    .placeholder(R.drawable.icon_wallpaper_def_thumbnail)
                    .into(wallpaperViewHolder.thumbnailView)
        }
        // A new listener on every bind, so a recycled holder reports its current wallpaper; the
        // listener reads the position at click time.
        wallpaperViewHolder.itemView.setOnClickListener(
                WallpaperClickListener(wallpaperViewHolder, wallpaper, position)
        )
        // Labels the item view with the wallpaper id for the StatService statistics SDK.
        StatService.setContentTitle(wallpaperViewHolder.itemView, wallpaper.id)
    }

    /**
     * Copies the given list, so later changes to the caller's list do not affect the adapter; the
     * full notify rebinds every visible row.
     */
    fun setData(wallpaperContentList: List<WallpaperModel>) {
        wallpapers.clear()
        wallpapers.addAll(wallpaperContentList)
        notifyDataSetChanged()
    }
}
