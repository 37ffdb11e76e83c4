/*
 * Three-tab bottom bar whose home, diy and mine tabs stand for positions 0, 1 and 2. A click on a
 * tab is turned into its position and passed to the listener set through
 * setClickBottomBarListener; the bar never changes its own selection, so the owner must call
 * updateSelection with the old and new positions. Icons are sized to 22 dp from the shared
 * ScreenUtils metrics, which are filled on first use as in the other widgets.
 */
package com.jm.wallpaper.meet.widget;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.util.ScreenUtils;

import java.util.ArrayList;

public final class BottomBarView extends FrameLayout implements View.OnClickListener {

    /**
     * Index in this list is the tab position used by updateSelection; its order must match the
     * positions sent from onClick.
     */
    public final ArrayList<View> childViewList;

    /**
     * May be null, in which case clicks are dropped.
     */
    public BottomBarClickListener clickListener;


    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.widget_bottom_bar_view, this);
        TextView bottomBarHomeView = findViewById(R.id.widget_bottom_bar_home_view);
        TextView bottomBarDiyView = findViewById(R.id.widget_bottom_bar_diy_view);
        TextView bottomBarMineView = findViewById(R.id.widget_bottom_bar_mine_view);
        this.childViewList = new ArrayList<View>();
        this.childViewList.add(bottomBarHomeView);
        this.childViewList.add(bottomBarDiyView);
        this.childViewList.add(bottomBarMineView);

        // Lazily read the screen metrics once from the application resources
        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            DisplayMetrics dm = null;
            Application app = MeetApp.instance;
            if (app != null) {
                Resources res = app.getResources();
                if (res != null) {
                    dm = res.getDisplayMetrics();
                }
            }

            ScreenUtils.screenWidth = dm != null ? dm.widthPixels : 0;
            ScreenUtils.screenHeight = dm != null ? dm.heightPixels : 0;
            ScreenUtils.density = dm != null ? dm.density : 3.0F;
        }
        // 22 dp in pixels, rounded: at the fallback density 3.0 this is 66.5, truncated to 66.
        int iconSize = (int) (ScreenUtils.density * 22 + 0.5f);

        Context viewContext = this.getContext();
        // With no context the tabs get no icons but still receive click listeners below.
        if (viewContext != null) {
            Drawable homeIcon = viewContext.getResources().getDrawable(R.drawable.selector_bottom_bar_home_icon);
            homeIcon.setBounds(0, 0, iconSize, iconSize);
            bottomBarHomeView.setCompoundDrawables(null, homeIcon, null, null);

            Drawable diyIcon = viewContext.getResources().getDrawable(R.drawable.selector_bottom_bar_diy_icon);
            diyIcon.setBounds(0, 0, iconSize, iconSize);
            bottomBarDiyView.setCompoundDrawables(null, diyIcon, null, null);

            Drawable mineIcon = viewContext.getResources().getDrawable(R.drawable.selector_bottom_bar_mine_icon);
            mineIcon.setBounds(0, 0, iconSize, iconSize);
            bottomBarMineView.setCompoundDrawables(null, mineIcon, null, null);
        }

        bottomBarHomeView.setOnClickListener(this);
        bottomBarDiyView.setOnClickListener(this);
        bottomBarMineView.setOnClickListener(this);
    }

    public final void setClickBottomBarListener(BottomBarClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Positions outside 0 to 2 are ignored, so passing -1 as the old position on the first
     * selection only selects the new tab.
     */
    public final void updateSelection(int oldPosition, int currentPosition) {
        if (oldPosition >= 0 && oldPosition < this.childViewList.size()) {
            this.childViewList.get(oldPosition).setSelected(false);
        }

        if (currentPosition >= 0 && currentPosition < this.childViewList.size()) {
            this.childViewList.get(currentPosition).setSelected(true);
        }

    }

    @Override
    public void onClick(View v) {
        // A null view gives a null id, which fails every comparison below and returns without
        // notifying.
        Integer id = v != null ? v.getId() : null;
        BottomBarClickListener listener;
        // Home maps to 0, diy to 1, mine to 2; any other id returns, and each branch also returns
        // when no listener is set.
        if (id == null || id != R.id.widget_bottom_bar_home_view) {
            if (id == null || id != R.id.widget_bottom_bar_diy_view) {
                if (id == null || id != R.id.widget_bottom_bar_mine_view) {
                    return;
                }

                listener = this.clickListener;
                if (listener == null) {
                    return;
                }
                listener.onBottomBarClick(2);
            } else {
                listener = this.clickListener;
                if (listener == null) {
                    return;
                }

                listener.onBottomBarClick(1);
            }
        } else {
            listener = this.clickListener;
            if (listener == null) {
                return;
            }

            listener.onBottomBarClick(0);
        }

    }

    public interface BottomBarClickListener {
        void onBottomBarClick(int position);
    }
}
