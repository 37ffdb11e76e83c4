/*
 * Turns a category's wallpaper list into JSON on a worker thread and stores it in CacheStore,
 * together with the presenter's paging offset and last request time. ContentLoadCallback submits
 * it after each non-empty network load. WallpaperTabFragment.onResume reads the same keys back to
 * restore the tab.
 */
package app.wallpaper.presenter;

import app.wallpaper.adapter.WallpaperModel;

import base.storage.CacheStore;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CacheSaveTask implements Runnable {
    public final WallpaperTabPresenter presenter;
    public final List<WallpaperModel> contentList;
    public final String categoryId;

    @Override
    public final void run() {
        try {
            String categoryId = this.categoryId;
            JSONArray jsonList = new JSONArray();

            for (WallpaperModel it : this.contentList) {
                JSONObject jElement = new JSONObject();
                // These keys are the ones WallpaperListLoader reads, so a stored entry can be
                // parsed back by it.
                jElement.put("cid", it.hotNumber);
                jElement.put("pid", it.id);
                jElement.put("url", it.url);
                jElement.put("fav_total", it.collectCount);
                jsonList.put(jElement);
            }

            JSONObject saveData = new JSONObject();
            // Offset and timestamp are read from the presenter when the task runs, not when it is
            // built.
            saveData.put("startIndex", presenter.offset);
            saveData.put("lastReqTime", presenter.timestamp);
            // The array is stored as a string inside the outer object, so readers must parse
            // cacheData a second time as a JSONArray.
            saveData.put("cacheData", jsonList.toString());
            CacheStore.putString("cache_key_thumbnail_wallpaper_cid_" + categoryId, saveData.toString());
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public CacheSaveTask(WallpaperTabPresenter presenter, List<WallpaperModel> contentData, String categoryId) {
        super();
        this.presenter = presenter;
        this.contentList = contentData;
        this.categoryId = categoryId;
    }

    // lets checked JSON errors propagate unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
