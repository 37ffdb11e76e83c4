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

/**
 * Three-tab bar. A tab's position is its index in childViewList and the value passed to
 * BottomBarClickListener, from 0 to 2.
 */
public final class BottomBarView extends FrameLayout implements View.OnClickListener {

    /**
     * Order is home, diy, mine, and it must match the positions sent from onClick.
     */
    public final ArrayList<View> childViewList;

    public BottomBarClickListener clickListener;


    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.widget_bottom_bar_view, this);
        View bottomHomeView = findViewById(R.id.widget_bottom_bar_home_view);
        TextView bottomBarHomeView = (TextView) bottomHomeView;
        View bottomDiyView = findViewById(R.id.widget_bottom_bar_diy_view);
        TextView bottomBarDiyView = (TextView) bottomDiyView;
        View bottomMyView = findViewById(R.id.widget_bottom_bar_mine_view);
        TextView bottomBarMineView = (TextView) bottomMyView;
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

            // Without metrics, width and height stay 0 so the check repeats later, and density
            // falls back to 3.0.
            ScreenUtils.screenWidth = dm != null ? dm.widthPixels : 0;
            ScreenUtils.screenHeight = dm != null ? dm.heightPixels : 0;
            ScreenUtils.density = dm != null ? dm.density : 3.0F;
        }
        // 22dp icons. Density 3.0 gives 66.5, so 66 px; density 2.0 gives 44.5, so 44 px.
        int density = (int) (ScreenUtils.density * 22 + 0.5f);

        Context viewContext = this.getContext();
        if (viewContext != null) {
            // Bounds are set before setCompoundDrawables because that call uses them as given.
            Drawable drawable = viewContext.getResources().getDrawable(R.drawable.selector_bottom_bar_home_icon);
            drawable.setBounds(0, 0, density, density);
            bottomBarHomeView.setCompoundDrawables(null, drawable, null, null);

            Drawable drawable1 = viewContext.getResources().getDrawable(R.drawable.selector_bottom_bar_diy_icon);
            drawable1.setBounds(0, 0, density, density);
            bottomBarDiyView.setCompoundDrawables(null, drawable1, null, null);

            Drawable drawable2 = viewContext.getResources().getDrawable(R.drawable.selector_bottom_bar_mine_icon);
            drawable2.setBounds(0, 0, density, density);
            bottomBarMineView.setCompoundDrawables(null, drawable2, null, null);
        }

        bottomBarHomeView.setOnClickListener(this);
        bottomBarDiyView.setOnClickListener(this);
        bottomBarMineView.setOnClickListener(this);
    }

    public final void setClickBottomBarListener(BottomBarClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Out-of-range positions are skipped, so an oldPosition of -1 only selects the new tab. When
     * both positions are equal, that tab ends up selected.
     */
    public final void updateSelection(int oldPosition, int currentPosition) {
        if (oldPosition >= 0 && oldPosition < this.childViewList.size()) {
            Object oldView = this.childViewList.get(oldPosition);
            ((View) oldView).setSelected(false);
        }

        if (currentPosition >= 0 && currentPosition < this.childViewList.size()) {
            Object currentView = this.childViewList.get(currentPosition);
            ((View) currentView).setSelected(true);
        }

    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the three tabs does nothing, and so does any click
        // while no listener is set.
        Integer id = v != null ? v.getId() : null;
        BottomBarClickListener listener;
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

    /**
     * position is 0 for home, 1 for diy and 2 for mine.
     */
    public interface BottomBarClickListener {
        void onBottomBarClick(int position);
    }
}
