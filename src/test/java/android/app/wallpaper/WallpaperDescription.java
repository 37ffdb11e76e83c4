package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its method signatures,
 * and android-all 15 lacks it, so any WallpaperManager call failed to load the shadow. Only its
 * name is needed.
 */
public final class WallpaperDescription {
}
