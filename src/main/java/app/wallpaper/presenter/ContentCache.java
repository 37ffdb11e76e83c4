/*
 * Holds one shared instance whose map keeps each category's last shown list. WallpaperTabFragment
 * stores the list in onDestroyView and checks the map first in onResume.
 */
package app.wallpaper.presenter;

import app.wallpaper.adapter.WallpaperModel;

import java.util.HashMap;
import java.util.List;

/*
 * In-memory wallpaper lists, keyed by category id
 * */
public final class ContentCache {
    public static final ContentCache instance = Holder.INSTANCE;
    private ContentCache() {}
    public final HashMap<String, List<WallpaperModel>> categoryCache = new HashMap<>();
    public static final class Holder {
        public static final ContentCache INSTANCE = new ContentCache();
    }
}
