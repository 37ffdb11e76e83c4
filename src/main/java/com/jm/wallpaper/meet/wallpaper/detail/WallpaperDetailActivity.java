package com.jm.wallpaper.meet.wallpaper.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.widget.ScenePromptView;

import app.ui.home.BaseActivity;
import app.wallpaper.adapter.ItemClickListener;
import app.wallpaper.adapter.WallpaperAdapter;
import app.wallpaper.adapter.WallpaperModel;
import app.wallpaper.source.WallpaperListView;
import app.wallpaper.source.WallpaperSource;
import app.wallpaper.source.WallpaperSourcePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing a three-column wallpaper grid fed by a WallpaperSourcePresenter. The grid and the
 * ScenePromptView take turns: one is GONE while the other shows.
 */
public final class WallpaperDetailActivity extends BaseActivity implements WallpaperListView, ItemClickListener {

    public static final String logTag = WallpaperDetailActivity.class.getSimpleName();

    public ScenePromptView scenePromptView;
    public RecyclerView contentView;
    public WallpaperAdapter contentAdapter;
    public WallpaperSource presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_wallpaper_detail);

        View view = findViewById(R.id.widget_title_bar_back_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        scenePromptView = (ScenePromptView) findViewById(R.id.wallpaper_detail_scene_prompt_view);
        contentView = (RecyclerView) findViewById(R.id.wallpaper_detail_content_view);

        Intent intent = getIntent();

        // from is "" when extras exist without the key, and null when there is no intent or no
        // extras. The presenter receives either value as is.
        String from = intent != null && (intent != null ? intent.getExtras() : null) != null ? (intent != null ? intent.getExtras() : null).getString("bundle_key_from_source", "")
                : null;

        Intent intent1 = getIntent();
        // The default title applies only when extras exist. With no intent or no extras the title
        // view is set to null.
        String title = intent1 != null && (intent1 != null ? intent1.getExtras() : null) != null ? (intent1 != null ? intent1.getExtras() : null).getString("bundle_key_page_title_name", getResources().getString(R.string.text_flikie_wallpaper_hd))
                : null;

        View titleView = findViewById(R.id.widget_title_bar_title_view);
        ((TextView) titleView).setText(title);

        contentAdapter = new WallpaperAdapter();

        WallpaperAdapter contentAdapter = this.contentAdapter;
        if (contentAdapter != null) {
            // Grid clicks come back to onItemClick, which hands them on to the presenter.
            contentAdapter.itemClickListener = this;
        }

        RecyclerView contentView = this.contentView;
        if (contentView != null) {
            contentView.setAdapter(contentAdapter);
        }

        RecyclerView contentView1 = this.contentView;
        if (contentView1 != null) {
            contentView1.setLayoutManager(new GridLayoutManager(this, 3));
        }

        // The presenter is created after the adapter and grid are wired, so anything start()
        // reports lands in a ready grid.
        presenter = new WallpaperSourcePresenter(this, from);

        WallpaperSource presenter = this.presenter;
        if (presenter != null) {
            presenter.start();
        }

        RecyclerView recyclerView = this.contentView;
        WallpaperSource presenter1 = this.presenter;
        StatService.setListName(recyclerView, presenter1 != null ? presenter1.getTitle() : null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 4099 with resultCode -1 (RESULT_OK) removes an item. A missing position
        // extra defaults to -1, which is skipped.
        if (requestCode == 4099) {
            if (resultCode == -1) {
                WallpaperAdapter wallpaperAdapter = this.contentAdapter;
                if (wallpaperAdapter != null) {
                    int position = data != null ? data.getIntExtra("bundle_key_position", -1) : -1;

                    if (position >= 0) {
                        ArrayList<WallpaperModel> dataList = wallpaperAdapter.wallpapers;
                        // The list is changed first and then the adapter is notified, so its count
                        // matches its data. For example, with three items, removing position 1
                        // leaves two.
                        if (position < (dataList != null ? dataList.size() : 0)) {
                            ArrayList<WallpaperModel> items = wallpaperAdapter.wallpapers;
                            if (items != null) {
                                items.remove(position);
                            }
                            wallpaperAdapter.notifyItemRemoved(position);
                        }
                    }

                    // This runs whether or not an item was removed, so an adapter that was already
                    // empty also switches to the empty prompt.
                    if (wallpaperAdapter.getItemCount() <= 0) {
                        this.showEmpty();
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RecyclerView contentView = this.contentView;
        if (contentView != null) {
            // After this, the null contentAdapter turns later presenter callbacks and activity
            // results into no-ops through the null checks.
            contentView.setAdapter(null);
        }

        contentAdapter = null;
    }

    @Override
    public void showWallpapers(List<WallpaperModel> contentData) {
        ScenePromptView scenePromptView = this.scenePromptView;
        if (scenePromptView != null) {
            scenePromptView.cancelAnimation();
        }

        FrameLayout promptLayout = this.scenePromptView;
        if (promptLayout != null) {
            promptLayout.setVisibility(View.GONE);
        }

        ViewGroup contentView = this.contentView;
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        WallpaperAdapter contentAdapter = this.contentAdapter;
        if (contentAdapter != null) {
            contentAdapter.setData(contentData);
        }

    }

    @Override
    public void showLoading() {
        ViewGroup contentView = this.contentView;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        FrameLayout promptLayout = this.scenePromptView;
        if (promptLayout != null) {
            promptLayout.setVisibility(View.VISIBLE);
        }

        ScenePromptView scenePromptView = this.scenePromptView;
        if (scenePromptView != null) {
            scenePromptView.showLoading();
        }

    }

    @Override
    public void showEmpty() {

        ViewGroup contentView = this.contentView;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        FrameLayout promptLayout = this.scenePromptView;
        if (promptLayout != null) {
            promptLayout.setVisibility(View.VISIBLE);
        }

        ScenePromptView scenePromptView = this.scenePromptView;
        if (scenePromptView != null) {
            scenePromptView.showEmptyState();
        }
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        // Items must be WallpaperModel; anything else throws ClassCastException here.
        WallpaperModel model = (WallpaperModel) item;

        WallpaperSource presenter = this.presenter;
        if (presenter != null) {
            presenter.openPreview(this, model, position);
        }

    }
}
