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
import g.e.a.l.n_2
import g.e.a.l.t
import g.e.a.l.v.k_2
import g.e.a.l.x.c.i_2
import g.e.a.l.x.c.y

/**
 * Shows a replaceable list of WallpaperModel. setData swaps the whole list, and every holder
 * shares one transformation built in init.
 */
class WallpaperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: ItemClickListener<WallpaperModel>? = null

    private val wallpapers = ArrayList<WallpaperModel>()

    var transformation: n_2<Bitmap>

    init {
        val width: Int
        val centerCrop = i_2()
        val radius = 6
        val screenWidth = ScreenUtils.SCREEN_WIDTH
        val screenHeight = ScreenUtils.SCREEN_HEIGHT
        // Screen size that is still unset (zero or less) is read from the app's display metrics.
        // Without an app instance, width and height stay 0 and density falls back to 3.0.
        if (screenWidth <= 0 || screenHeight <= 0) {
            val metrics = MeetApp.instance?.resources?.displayMetrics
            ScreenUtils.SCREEN_WIDTH = metrics?.widthPixels ?: 0
            ScreenUtils.SCREEN_HEIGHT = metrics?.heightPixels ?: 0
            ScreenUtils.DENSITY = metrics?.density ?: 3.0f
        }
        // Converts 6 dp to pixels, rounded to nearest: at density 3.0, 6 * 3.0 + 0.5 = 18.5,
        // giving 18.
        radius.let {
            width = (it * ScreenUtils.DENSITY + 0.5f).toInt()
        }
        transformation = n_2(*arrayOf<t<Bitmap>>(centerCrop, y(width)))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.view_wallpaper_content_item, parent, false)

        val wallpaperViewHolder = WallpaperViewHolder(view)

        val screenWidth = ScreenUtils.SCREEN_WIDTH
        val screenHeight = ScreenUtils.SCREEN_HEIGHT
        if (screenWidth <= 0 || screenHeight <= 0) {
            val metrics = MeetApp.instance?.resources?.displayMetrics
            ScreenUtils.SCREEN_WIDTH = metrics?.widthPixels ?: 0
            ScreenUtils.SCREEN_HEIGHT = metrics?.heightPixels ?: 0
            ScreenUtils.DENSITY = metrics?.density ?: 3.0f
        }
        // Top margin of 4 dp: at density 2.0, 4 * 2.0 + 0.5 = 8.5, giving 8. It applies only when
        // the parent gives margin-capable params.
        var margin = (4 * ScreenUtils.DENSITY + 0.5f).toInt()
        val layoutParams = wallpaperViewHolder.contentRootView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = margin
        }

        // The listener is copied when the holder is made, so holders made before itemClickListener
        // is set keep null.
        wallpaperViewHolder.itemClickListener = itemClickListener
        wallpaperViewHolder.imageRequest = transformation

        return wallpaperViewHolder
    }

    override fun getItemCount(): Int {
        return wallpapers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wallpaperViewHolder = holder as WallpaperViewHolder
        // An out-of-range position leaves the holder showing whatever it was last bound to.
        if (position < 0 || position >= wallpapers.size) {
            return
        }
        val wallpaper = wallpapers[position]
        // Hidden for null, empty or exactly "0". Any other string, such as "00", is shown as is.
        if (!TextUtils.isEmpty(wallpaper.collectCount) && !TextUtils.equals(wallpaper.collectCount, "0")) {
            wallpaperViewHolder.hotNumberView.visibility = View.VISIBLE
            wallpaperViewHolder.hotNumberView.text = wallpaper.collectCount
        } else {
            wallpaperViewHolder.hotNumberView.visibility = View.GONE
        }
        // No image is requested while MeetApp.instance is null.
        MeetApp.instance?.let {
            g.e.a.b.d(it)
                    .n(wallpaper.url)
                    .g(g.e.a.l.b.PREFER_RGB_565)
                    .d(k_2.c_3)
                    .e()
                    .u(wallpaperViewHolder.imageRequest)
                    .k(R.drawable.icon_wallpaper_def_thumbnail)
                    .z(wallpaperViewHolder.thumbnailView)
        }
        // A new listener on every bind, so a recycled holder reports its current wallpaper and
        // position.
        wallpaperViewHolder.itemView.setOnClickListener(
                WallpaperClickListener(wallpaperViewHolder, wallpaper, position)
        )
        StatService.setContentTitle(wallpaperViewHolder.itemView, wallpaper.id)
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter. An empty
     * list clears it.
     */
    fun setData(wallpaperContentList: List<WallpaperModel>) {
        wallpapers.clear()
        wallpapers.addAll(wallpaperContentList)
        notifyDataSetChanged()
    }
}
