/*
 * Pager adapter that makes one WallpaperTabFragment per entry in tabs. It passes each category's
 * id, name and total count through the fragment's argument Bundle. It tracks the page last set as
 * primary in currentFragment and clears that field when the same fragment is destroyed. Nothing
 * here calls notifyDataSetChanged when tabs changes.
 */
package app.wallpaper.presenter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.wallpaper.category.WallpaperCategory;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WallpaperTabAdapter extends FragmentStatePagerAdapter {
    public Fragment currentFragment;
    public final ArrayList<WallpaperCategory> tabs = new ArrayList<>();
    public static final String TAG = WallpaperTabAdapter.class.getSimpleName();

    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        if (!Objects.equals(fragment, this.currentFragment)) {
            this.currentFragment = fragment;
        }

    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position still yields a fragment, with a null id and title and a count
        // of 0. The fragment's setArguments turns the null id into "", which onResume answers with
        // the load-failed screen.
        WallpaperCategory wallpaperCategory = position >= 0 && position < this.tabs.size() ? this.tabs.get(position) : null;
        String categoryId = wallpaperCategory != null ? wallpaperCategory.id : null;
        String pageTitle = wallpaperCategory != null ? wallpaperCategory.categoryName : null;
        int totalCount = wallpaperCategory != null ? wallpaperCategory.totalCount : 0;
        WallpaperTabFragment wallpaperTabFragment = new WallpaperTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_category_id", categoryId);
        bundle.putString("bundle_key_page_title_name", pageTitle);
        bundle.putInt("bundle_key_wallpaper_collect_count", totalCount);
        // WallpaperTabFragment overrides setArguments, so its id, title and count fields are
        // filled from this Bundle at this call.
        wallpaperTabFragment.setArguments(bundle);
        return wallpaperTabFragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position >= 0 && position < this.tabs.size() ? this.tabs.get(position).categoryName : null;
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        super.destroyItem(container, position, object);
        // Fragment equality is identity, so only the destroyed page's own instance clears the
        // field.
        if (Objects.equals(object, this.currentFragment)) {
            this.currentFragment = null;
        }

    }

    public WallpaperTabAdapter(@NotNull FragmentManager fm) {
        // Resumes only the current page, so each tab starts loading in onResume when it becomes the
        // current one.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
