/*
 * Pages through the AlbumFile list and start position that AlbumDetailView puts in the intent. The
 * top view's counter and info are kept in step with the current page, and a preview action from
 * the pager adapter toggles the top view.
 */
package com.jm.wallpaper.meet.mine.shortcut.album;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jm.wallpaper.meet.R;

import app.ui.home.BaseActivity;
import app.zaltedex.AlbumFile;
import app.zaltedex.PreviewPagerAdapter;

import java.util.ArrayList;

/**
 * Full-screen pictures of one album folder, with the info top view.
 */
public final class AlbumPreviewActivity extends BaseActivity implements PreviewPagerAdapter.PreviewActionListener {

    public AlbumPreviewTopView topView;

    public PreviewPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);
        ArrayList<AlbumFile> albumFiles = getIntent().getParcelableArrayListExtra("bundle_key_album_files");
        int position = getIntent().getIntExtra("bundle_key_position", 0);

        this.topView = findViewById(R.id.album_preview_top_view);
        ViewPager pagerView = findViewById(R.id.album_preview_pager_view);
        // A missing list becomes an empty one, so the adapter always has a list.
        this.pagerAdapter = new PreviewPagerAdapter(albumFiles != null ? albumFiles : new ArrayList<>());
        this.pagerAdapter.listener = this;
        pagerView.setAdapter(pagerAdapter);
        pagerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Pages are 0-based but the counter is 1-based, so index 2 of 5 items shows as 3
                // of 5.
                topView.updateIndicator(index + 1, pagerAdapter.getCount(), pagerAdapter.getItem(index));
            }
        });
        // With smooth scrolling off, the pager jumps straight to the tapped picture.
        pagerView.setCurrentItem(position, false);
        // Called directly because selecting the page that is already current, such as position 0,
        // does not fire onPageSelected.
        topView.updateIndicator(position + 1, pagerAdapter.getCount(), pagerAdapter.getItem(position));
    }

    @Override
    public void onPreviewAction() {
        topView.setVisibility(topView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
