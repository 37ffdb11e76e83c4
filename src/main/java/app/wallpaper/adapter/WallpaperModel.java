/*
 * Mutable wallpaper record; the url, the id and both counts are all kept as strings.
 */
package app.wallpaper.adapter;

public final class WallpaperModel {
    public String url;
    public String collectCount;
    public String hotNumber;
    public String id;
}
