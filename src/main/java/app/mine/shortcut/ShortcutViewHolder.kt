/*
 * Keeps the views of one shortcut grid cell. After the cell is laid out, it makes the cell square
 * and sizes the icon and the label spacing from the cell's measured width. clickListener is only
 * stored here and never read.
 */
package app.mine.shortcut

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jm.wallpaper.meet.R

class ShortcutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val rootView: View = itemView.findViewById(R.id.shortcut_item_root_view)

    val iconView: ImageView = itemView.findViewById(R.id.shortcut_item_icon_view)

    val nameView: TextView = itemView.findViewById(R.id.shortcut_item_name_view)

    @JvmField
    var clickListener: ShortcutAdapter.OnShortcutClickListener? = null

    init {
        // Sizes depend on the measured width, so they are applied after layout
        rootView.post {
            val rootParams = rootView.layoutParams
            rootParams.height = rootView.measuredWidth
            // Assigning layoutParams back asks for a new layout pass, so the change shows.
            // Changing the object alone would not.
            rootView.layoutParams = rootParams

            val iconParams = iconView.layoutParams
            (rootView.measuredWidth * 0.33f).toInt().also {
                iconParams.width = it
                iconParams.height = it
            }
            iconView.layoutParams = iconParams

            val textParams = nameView.layoutParams as ViewGroup.MarginLayoutParams
            textParams.topMargin = (rootView.measuredWidth * 0.1f).toInt()
            nameView.layoutParams = textParams
        }
    }
}
