/*
 * Lets the fragment start a thumbnail load and read how many thumbnails it shows.
 */
package app.wallpaper.thumbnail;

/** 缩略图加载*/

public interface ThumbnailLoader {

    void start();

    int getThumbCount();
}
