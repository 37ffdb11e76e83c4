/*
 * Extends the library's tab layout by remembering the pager passed to setViewPager.
 * notifyDataSetChanged can then hand the same pager to the superclass again, which rebuilds the
 * tabs.
 */
package com.jm.wallpaper.meet.widget.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The library's tab layout, with notifyDataSetChanged to rebuild the tabs after the pager's
 * adapter changed.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {
    private ViewPager viewPager;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        super.setViewPager(viewPager);
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // setViewPager must have been called first; the stored pager is reused as it is.
        super.setViewPager(viewPager);
    }
}
