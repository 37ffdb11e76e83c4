/*
 * Pairs an Android Context, fixed at construction, with a wallpaper config that can be replaced
 * later.
 */
package app.wallpaper.engine;

import android.content.Context;

public class EngineContext {

    public final Context context;
    public WallpaperConfig config;

    public EngineContext(Context context) {
        this.context = context;
    }
}
