/*
 * Tracks a picture selection for an album screen in one of two modes and hands the chosen paths
 * back to the view. start stores the mode and the limit, prepares the view, and runs AlbumLoader
 * through UseCaseHandler, with this presenter wrapped as the result handler. Album clicks and file
 * selection changes update the selection state. confirmSelection then passes that state to
 * taskView.setWallpaperPaths. start must run first, because the mode and the multi-pick list are
 * set there.
 */
package app.zaltedex

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.usecase.UseCaseHandler
import com.jm.wallpaper.meet.MeetApp
import com.jm.wallpaper.meet.R

class AlbumPickPresenter(@JvmField val taskView: ZalteDexView) : ZalteDexListener {

    companion object {
        private val TAG = AlbumPickPresenter::class.simpleName
    }

    /**
     * This stays 0 until start is called. With any value other than 4097 or 4098, confirmSelection
     * does nothing and album clicks open folders in non-multi mode.
     */
    private var pickMode = 0
    private var maxCount = 0
    private var selectedPath: String? = null
    /**
     * This list is created only in multi mode. In single mode the add and remove calls are skipped
     * and the count stays 0.
     */
    private var selectedPaths: ArrayList<String>? = null
    /**
     * -1 means no album has been chosen yet, so a first click at position 0 still counts as a
     * change.
     */
    @JvmField var selectedPosition = -1

    // Pick mode 4097 selects a single picture, 4098 several
    override fun start(type: Int, path: String?, maxSize: Int) {
        pickMode = type
        maxCount = maxSize
        when (type) {
            4097 -> {
                taskView.showConfirmView()
            }
            4098 -> {
                selectedPaths = ArrayList()
                taskView.showConfirmView()
                taskView.showSelectedCount(getSelectedCount(), maxSize)
            }
        }

        // The loader's flag is true only in single mode.
        val loadParams = AlbumLoader.AlbumLoadParams(pickMode == 4097, path)
        UseCaseHandler.instance.execute(AlbumLoader(), loadParams, ZalteDexResultHandler(this))
    }

    override fun confirmSelection() {
        when (pickMode) {
            4097 -> {
                // A null or empty path gives null, not an empty array.
                taskView.setWallpaperPaths(if (TextUtils.isEmpty(selectedPath)) null else arrayOf(selectedPath as String))
            }
            4098 -> {
                val selectedPaths = selectedPaths
                when {
                    // An empty selection shows a toast and never reaches the view.
                    selectedPaths == null || selectedPaths.isEmpty() -> {
                        Toast.makeText(MeetApp.instance, R.string.text_please_select_one_picture, Toast.LENGTH_SHORT).show()
                    }
                    else -> taskView.setWallpaperPaths(selectedPaths.toTypedArray())
                }
            }
        }
    }

    override fun onFileSelectionChanged(albumFile: AlbumFile) {
        val albumPath = albumFile.path
        // Null or empty paths are ignored, and no count update is sent for them.
        if (!TextUtils.isEmpty(albumPath)) {
            if (albumFile.selected) {
                // There is no check for duplicates here. A file reported as selected twice is
                // stored twice, and remove drops only the first copy.
                selectedPaths?.add(albumPath as String)
            } else {
                selectedPaths?.remove(albumPath as String)
            }
            taskView.showSelectedCount(getSelectedCount(), maxCount)
        }
    }

    override fun onAlbumClick(view: View, albumFolder: AlbumFolder, position: Int) {
        when (pickMode) {
            4097 -> {
                // Clicking the current position again is ignored. Otherwise the view gets the old
                // and new positions before selectedPosition moves. Example: the first pick at
                // index 3 passes -1 and 3.
                if (position != selectedPosition) {
                    selectedPath = albumFolder.path
                    taskView.onAlbumChanged(albumFolder, selectedPosition, position)
                    selectedPosition = position
                }
            }
            else -> {
                taskView.openFolder(view, albumFolder, pickMode == 4098, maxCount)
            }
        }
    }

    override fun getPickMode(): Int {
        return pickMode
    }

    override fun getMaxCount(): Int {
        return maxCount
    }

    override fun getSelectedCount(): Int {
        return if (selectedPaths != null) selectedPaths!!.size else 0
    }
}
