/*
 * Supplies the home screen's three pages to a ViewPager, creating a new wallpaper, template or
 * mine fragment for each position. Only the current fragment is resumed.
 */
package app.ui.home;

import androidx.fragment.app.Fragment;

import app.mine.MineFragment;
import app.wallpaper.home.WallpaperFragment;
import app.wallpaper.template.DiyWallpaperFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class HomePagerAdapter extends FragmentPagerAdapter {
    @Override
    public int getCount() {
        // Must match the cases in getItem: positions 0 to 2 are the wallpaper, template and mine pages.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new WallpaperFragment();
            case 1:
                return new DiyWallpaperFragment();
            case 2:
                return new MineFragment();
            default:
                break;
        }
        // Positions outside 0 to 2 fall back to a new wallpaper page instead of failing.
        return new WallpaperFragment();
    }

    public HomePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
