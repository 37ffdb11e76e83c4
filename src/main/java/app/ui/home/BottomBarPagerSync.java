/*
 * Keeps a ViewPager and a BottomBarView in step both ways. A bar click sets the pager's page, and
 * a page selection tells the bar the old and new positions; currentPosition remembers the last
 * selected page.
 */
package app.ui.home;

import androidx.viewpager.widget.ViewPager;

import com.jm.wallpaper.meet.widget.BottomBarView;

public final class BottomBarPagerSync implements ViewPager.OnPageChangeListener, BottomBarView.BottomBarClickListener {


    public int currentPosition;
    public final ViewPager viewPager;
    public final BottomBarView bottomBarView;

    @Override
    public void onBottomBarClick(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        bottomBarView.updateSelection(currentPosition, position);
        // Updated after the call so that updateSelection receives the previous position; moving
        // from page 0 to page 2 passes (0, 2).
        currentPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    public BottomBarPagerSync(ViewPager viewPager, BottomBarView bottomBarView) {
        this.viewPager = viewPager;
        this.bottomBarView = bottomBarView;

        // Marks page 0 as selected at the start, matching currentPosition's default of 0.
        this.bottomBarView.updateSelection(0, 0);
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(this);
        }
        this.bottomBarView.setClickBottomBarListener(this);
    }
}
