/*
 * Filters a wallpaper config's background file paths down to the ones that exist on disk, writes
 * them back into the config and passes the callback an EngineContext holding that config. A
 * missing config, an empty path list or no surviving file ends in onError.
 */
package app.preview

import android.text.TextUtils
import app.usecase.UseCase
import app.wallpaper.engine.EngineContext
import app.wallpaper.engine.WallpaperConfig
import com.jm.wallpaper.meet.MeetApp
import java.io.File

class WallpaperPreviewAction :
    UseCase<WallpaperPreviewAction.PreviewInput, WallpaperPreviewAction.PreviewResult>() {
    override fun run(requestValues: PreviewInput?) {
        // Without an application instance the run returns without calling either callback.
        val context = MeetApp.instance ?: return
        val config = requestValues?.config
        var paths = config?.bgFilePaths
        // Flow : Keep only available files and push back to config.
        if (config == null || paths == null || paths.size == 0) {
            callback?.onError()
            return
        }
        // Any throw while copying or filtering counts as no usable files and ends in onError.
        try {
            val existing = paths.toMutableList()
            // Blank entries and paths with no file behind them are dropped, e.g. ["a.jpg", "",
            // "gone.jpg"] with only a.jpg present leaves ["a.jpg"].
            existing.removeAll { TextUtils.isEmpty(it) || !File(it).exists() }

            if (existing.isNotEmpty()) {
                paths = existing.toTypedArray()
            } else {
                paths = null
            }
        } catch (e: Throwable) {
            paths = null
        }

        if (paths != null && paths.isNotEmpty()) {
            // The caller's config object is changed in place before it is wrapped, so the caller
            // also sees the filtered paths.
            config.bgFilePaths = paths
            callback?.onSuccess(PreviewResult(EngineContext(context).apply {
                this.config = config
            }))
        } else {
            callback?.onError()
        }
    }

    class PreviewInput(val config: WallpaperConfig?) : UseCase.RequestValues
    class PreviewResult(@JvmField val builder: EngineContext) : UseCase.ResponseValues
}
