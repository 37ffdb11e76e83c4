/*
 * Builds, in memory and with no I/O, the fixed list of eleven wallpaper templates that
 * DiyWallpaperFragment shows. The fragment hands the shared INSTANCE to the thread pool. The list
 * comes back through the unchecked generic V, which the caller casts back to a List of
 * DiyWallpaperModel. Each call builds a new list, so every reload gets the full set.
 */
package app.wallpaper.template;

import app.wallpaper.template.DiyWallpaperFragment.DiyWallpaperModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TemplateLoader<V> implements Callable<V> {

    /**
     * The instance holds no state, so calls that overlap each build their own list.
     */
    public static final TemplateLoader INSTANCE = new TemplateLoader();

    @Override
    public V call() {
        List<DiyWallpaperModel> wallpaperList = new ArrayList<>();

        // The first number is the style passed to buildConfig. The last is sent as
        // bundle_key_select_count. Styles 6 to 10 use 6, and styles 32 to 37 use 1.
        // Insertion order is the order the grid shows.
        wallpaperList.add(new DiyWallpaperModel(6, "清雅淡然", "http://p17.qhimg.com/t016486f38cc1c4075a.jpg", 6));
        wallpaperList.add(new DiyWallpaperModel(7, "蝶舞轻盈", "http://p5.qhimg.com/bdr/__85/d/_sjzs/xianshi20141118/1396578506258.jpg", 6));
        wallpaperList.add(new DiyWallpaperModel(8, "浮生未歇", "http://p15.qhimg.com/t01b941f2d5283ec57e.jpg", 6));
        wallpaperList.add(new DiyWallpaperModel(9, "听风忆雪", "http://p15.qhimg.com/t014ab4815010529d64.jpg", 6));
        wallpaperList.add(new DiyWallpaperModel(10, "浅碎时光", "http://p16.qhimg.com/t01f6d0ad026d46efe9.jpg", 6));

        wallpaperList.add(new DiyWallpaperModel(32, "一顾倾城", "http://p19.qhimg.com/t014b3e8ae9e91c13b6.jpg", 1));
        wallpaperList.add(new DiyWallpaperModel(33, "浅墨入画", "http://p16.qhimg.com/t015ea7aad47b40db8a.jpg", 1));
        wallpaperList.add(new DiyWallpaperModel(34, "与风归去", "http://p15.qhimg.com/t01e6e8504d56e13608.jpg", 1));
        wallpaperList.add(new DiyWallpaperModel(35, "染黛如诗", "http://p15.qhimg.com/t011b08db9101d240ad.jpg", 1));
        wallpaperList.add(new DiyWallpaperModel(36, "北城南笙", "http://p19.qhimg.com/t0146e25fc3f40ace59.jpg", 1));
        wallpaperList.add(new DiyWallpaperModel(37, "陌上流桑", "http://p17.qhimg.com/t01ac20ff29b65bae6b.jpg", 1));

        return (V) wallpaperList;
    }

}
