/*
 * A vertical RecyclerView that does not scroll by touch: onTouchEvent returns false, so drags are
 * not consumed. Scrolling comes from code, through a layout manager whose smoothScrollToPosition
 * builds a fresh LinearSmoothScroller subclass for each call. That subclass uses a slower
 * per-pixel speed than the library default.
 */
package com.jm.wallpaper.meet.widget.verticalscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class VerticalScrollRecyclerView extends RecyclerView {

    public static final class VerticalScrollLayoutManager extends LinearLayoutManager {

        /**
         * Holds the scroller from the most recent smoothScrollToPosition call.
         */
        public SmoothScroller smoothScroller;


        public VerticalScrollLayoutManager(final Context context) {
            super(context);
        }


        @Override
        public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, final int position) {
            // A scroller runs once, so each call builds a new one.
            final Context context = recyclerView.getContext();

            this.smoothScroller = new SmoothScroller(context);

            final RecyclerView.SmoothScroller scroller = this.smoothScroller;
            if (scroller != null) {
                scroller.setTargetPosition(position);
            }
            startSmoothScroll(scroller);
        }


        public static final class SmoothScroller extends LinearSmoothScroller {

            public SmoothScroller(final Context context) {
                super(context);
            }


            @Override
            public float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                if (displayMetrics == null) {
                    return 25.0f / displayMetrics.densityDpi;
                }
                // Returns milliseconds per pixel. At 480 dpi this is 1000/480 ≈ 2.08 ms, so 1000
                // pixels take about 2.1 s. That is 40 times slower than LinearSmoothScroller's
                // default of 25/densityDpi.
                return 1000.0f / displayMetrics.densityDpi;
            }
        }
    }


    public VerticalScrollRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false consumes no touch events, so the user cannot drag the list.
        return false;
    }
}
