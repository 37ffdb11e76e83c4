/*
 * Callbacks through which a view replaces, extends and exposes its wallpaper category list.
 */
package app.wallpaper.category;

import java.util.List;

public interface CategoryView {
    void setCategories(List<WallpaperCategory> categoryData);

    void appendCategories(List<WallpaperCategory> categoryData);

    List<WallpaperCategory> getCategories();
}
