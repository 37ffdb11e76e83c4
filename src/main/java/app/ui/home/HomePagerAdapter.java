package app.ui.home;

import androidx.fragment.app.Fragment;

import app.mine.MineFragment;
import app.wallpaper.home.WallpaperFragment;
import app.wallpaper.template.TemplateFragment;

import i.k.a.i_2;
import i.k.a.q;

public final class HomePagerAdapter extends q {
    @Override
    public int c() {
        // Must match the cases in l: positions 0 to 2 are the wallpaper, template and mine pages.
        return 3;
    }

    @Override
    public Fragment l(int position) {
        switch (position) {
            case 0:
                return new WallpaperFragment();
            case 1:
                return new TemplateFragment();
            case 2:
                return new MineFragment();
            // An out-of-range position gets a new WallpaperFragment instead of null.
            default:
                break;
        }
        return new WallpaperFragment();
    }

    public HomePagerAdapter(i_2 fm) {
        super(fm, 1);
    }
}
