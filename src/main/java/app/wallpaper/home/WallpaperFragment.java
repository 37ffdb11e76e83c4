/*
 * Home wallpaper screen with a search title bar, a hot-word banner, and a tab strip over a pager
 * of wallpaper categories. onViewCreated builds the views, the pager adapter, the banner and a
 * CategoryPresenter that is given this fragment as its CategoryView. setCategories and
 * appendCategories replace or extend the adapter's tabs list, then refresh both the adapter and
 * the tab strip. onResume starts the presenter and schedules banner message 1, onPause clears
 * banner messages and schedules message 2, and onDestroy stops the presenter and detaches the
 * adapter. Page start and end are reported to StatService under TAG.
 */
package app.wallpaper.home;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.search.HotWordsBanner;
import app.util.ScreenUtils;
import app.util.StatsTracker;
import app.wallpaper.category.CategoryActions;
import app.wallpaper.category.CategoryPresenter;
import app.wallpaper.category.CategoryView;
import app.wallpaper.category.WallpaperCategory;
import app.wallpaper.presenter.WallpaperTabAdapter;
import app.wallpaper.presenter.WallpaperTabFragment;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.widget.smarttablayout.SmartTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import outline.Outlines;

public final class WallpaperFragment extends Fragment implements CategoryView {
    public SmartTabLayout tabLayout;
    public ViewPager pager;
    /**
     * Null before onViewCreated and after onDestroy; every use checks for that.
     */
    public WallpaperTabAdapter pagerAdapter;
    public TextView titleView;
    /**
     * Null until onViewCreated runs.
     */
    public CategoryActions presenter;
    /**
     * Stays null when onViewCreated finds no context, and every user skips banner work in that
     * case.
     */
    public HotWordsBanner hotWords;
    /**
     * Used as the page name passed to StatService on resume and pause.
     */
    public static final String TAG = WallpaperFragment.class.getSimpleName();

    @Override
    public void onDestroy() {
        super.onDestroy();
        CategoryActions presenter = this.presenter;
        if (presenter != null) {
            presenter.stop();
        }

        // Once the adapter is cleared, later category updates have nothing to fill until
        // onViewCreated builds a new one.
        ViewPager pager = this.pager;
        if (pager != null) {
            pager.setAdapter(null);
        }

        this.pagerAdapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        HotWordsBanner hotWords = this.hotWords;
        if (hotWords != null) {
            Handler handler = hotWords.handler;
            if (handler != null) {
                handler.removeMessages(1);
            }

            handler = hotWords.handler;
            if (handler != null) {
                handler.removeMessages(2);
            }

            handler = hotWords.handler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(2, 1000L);
            }
        }

        StatService.onPageEnd(this.getContext(), TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        CategoryActions presenter = this.presenter;
        if (presenter != null) {
            presenter.start();
        }

        HotWordsBanner hotWords = this.hotWords;
        if (hotWords != null) {
            Handler handler = hotWords.handler;
            if (handler != null) {
                handler.removeMessages(1);
            }

            handler = hotWords.handler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 10000L);
            }
        }

        StatService.onPageStart(this.getContext(), TAG);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.titleView = view.findViewById(R.id.wallpaper_fragment_title_view);
        Context context = this.getContext();
        if (context != null) {
            Drawable searchIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_search, null);
            // Screen metrics are cached in ScreenUtils and filled from the application's display
            // metrics only while width or height is unset. If no metrics are available, width and
            // height stay 0 and density falls back to 3.0.
            if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
                Application application = MeetApp.instance;
                Resources resources;
                DisplayMetrics displayMetrics;
                if (application != null && (resources = application.getResources()) != null) {
                    displayMetrics = resources.getDisplayMetrics();
                } else {
                    displayMetrics = null;
                }

                ScreenUtils.screenWidth = displayMetrics != null ? displayMetrics.widthPixels : 0;
                ScreenUtils.screenHeight = displayMetrics != null ? displayMetrics.heightPixels : 0;
                ScreenUtils.density = displayMetrics != null ? displayMetrics.density : 3.0F;
            }

            // Converts 16 dp to pixels, rounding to nearest: density 2.75 gives 44.5, which
            // truncates to 44, and the 3.0 fallback gives 48. Bounds must be set explicitly
            // because setCompoundDrawables draws the drawable at its existing bounds.
            int size = (int) (16 * ScreenUtils.density + 0.5F);
            if (searchIcon != null) {
                searchIcon.setBounds(0, 0, size, size);
            }

            TextView titleView = this.titleView;
            if (titleView != null) {
                titleView.setCompoundDrawables(searchIcon, null, null, null);
            }
        }

        TextView titleView = this.titleView;
        if (titleView != null) {
            // Attached even when no context was available and the icon setup above was skipped.
            titleView.setOnClickListener(new HomeSearchClickListener(this));
        }

        this.tabLayout = view.findViewById(R.id.wallpaper_fragment_smart_tab_view);
        this.pager = view.findViewById(R.id.wallpaper_fragment_page_view);
        SmartTabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            tabLayout.setViewPager(this.pager);
        }

        FragmentManager fragmentManager = this.getChildFragmentManager();
        // Uses the child fragment manager, so the tab page fragments belong to this fragment's
        // lifecycle.
        this.pagerAdapter = new WallpaperTabAdapter(fragmentManager);
        ViewPager pager = this.pager;
        if (pager != null) {
            pager.setAdapter(this.pagerAdapter);
        }

        pager = this.pager;
        if (pager != null) {
            // Keeps up to two pages on each side of the current one alive instead of recreating
            // them.
            pager.setOffscreenPageLimit(2);
        }

        // Created here, so onResume and onDestroy only start or stop it after onViewCreated has
        // run.
        this.presenter = new CategoryPresenter(this);
        Context hotWordsContext = this.getContext();
        if (hotWordsContext != null) {
            RecyclerView hotWordsRecycler = view.findViewById(R.id.wallpaper_fragment_hot_words_view);
            this.hotWords = new HotWordsBanner(hotWordsContext, hotWordsRecycler);
        }

        SmartTabLayout clickTabLayout = this.tabLayout;
        if (clickTabLayout != null) {
            clickTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                @Override
                public void onTabClicked(int position) {
                    StatsTracker tracker = StatsTracker.INSTANCE;
                    WallpaperTabAdapter adapter = pagerAdapter;
                    CharSequence title;
                    String category;
                    // pagerAdapter is read from the outer field on each click, so taps after
                    // onDestroy log "null".
                    if (adapter == null || (title = adapter.getPageTitle(position)) == null || (category = title.toString()) == null) {
                        category = "null";
                    }

                    Outlines.trackEvent(category, "clickCategory", "wallpaper_category", category, tracker,
                            "click_event_wallpaper_category", "wallpaper_category");
                    ViewPager currentPager = WallpaperFragment.this.pager;
                    if (currentPager != null && currentPager.getCurrentItem() == position) {
                        WallpaperTabAdapter currentAdapter = pagerAdapter;
                        Fragment current = currentAdapter != null ? currentAdapter.currentFragment : null;
                        // Only a WallpaperTabFragment page has the list and refresh layout to act
                        // on; any other current fragment is ignored.
                        if (current instanceof WallpaperTabFragment) {
                            WallpaperTabFragment tabFragment = (WallpaperTabFragment) current;
                            RecyclerView recyclerView = tabFragment.recyclerView;
                            if (recyclerView != null) {
                                recyclerView.smoothScrollToPosition(0);
                            }

                            SmartRefreshLayout refreshLayout = tabFragment.refreshLayout;
                            if (refreshLayout != null) {
                                refreshLayout.autoRefresh(100);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void appendCategories(List<WallpaperCategory> categoryData) {
        Intrinsics.checkNotNullParameter(categoryData, "categoryData");
        WallpaperTabAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.tabs.addAll(categoryData);
            adapter.notifyDataSetChanged();
        }

        SmartTabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            tabLayout.notifyDataSetChanged();
        }
    }

    @Override
    public void setCategories(List<WallpaperCategory> categoryData) {
        Intrinsics.checkNotNullParameter(categoryData, "categoryData");
        WallpaperTabAdapter adapter = this.pagerAdapter;
        if (adapter != null) {
            adapter.tabs.clear();
            adapter.tabs.addAll(categoryData);
            adapter.notifyDataSetChanged();
        }

        SmartTabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            tabLayout.notifyDataSetChanged();
        }
    }

    @Override
    public List<WallpaperCategory> getCategories() {
        WallpaperTabAdapter adapter = this.pagerAdapter;
        return adapter != null ? adapter.tabs : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates without attaching, because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wallpaper, container, false);
    }
}
