/*
 * Shows a three-column grid of wallpapers supplied by a WallpaperSourcePresenter, switching
 * between the grid and a ScenePromptView for loading and empty states. onCreate reads a source key
 * and a page title from the launching intent's extras, wires the adapter, grid layout and click
 * listener, and only then starts the presenter, which reports back through showLoading,
 * showWallpapers and showEmpty. A tapped item is handed with its position to the presenter's
 * openPreview. When a result for request code 4099 arrives, the item at the returned position is
 * removed, and the empty state is shown once nothing is left; Baidu StatService is told of resume,
 * pause and the grid's list name.
 */
package com.jm.wallpaper.meet.wallpaper.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

        scenePromptView = findViewById(R.id.wallpaper_detail_scene_prompt_view);
        contentView = findViewById(R.id.wallpaper_detail_content_view);

        Intent intent = getIntent();

        // With extras present but no key this yields an empty string; with no intent or no extras
        // at all it is null. Either value goes straight to the presenter's constructor.
        String from = intent != null && intent.getExtras() != null ? intent.getExtras().getString("bundle_key_from_source", "")
                : null;

        Intent intent1 = getIntent();
        // A missing key falls back to the default title string resource, but with no extras the
        // title is null and the title bar shows no text.
        String title = intent1 != null && intent1.getExtras() != null ? intent1.getExtras().getString("bundle_key_page_title_name", getResources().getString(R.string.text_flikie_wallpaper_hd))
                : null;

        TextView titleView = findViewById(R.id.widget_title_bar_title_view);
        titleView.setText(title);

        contentAdapter = new WallpaperAdapter();

        if (contentAdapter != null) {
            // Routes grid taps to onItemClick below.
            contentAdapter.itemClickListener = this;
        }

        if (contentView != null) {
            contentView.setAdapter(contentAdapter);
        }

        if (contentView != null) {
            // Three items per row.
            contentView.setLayoutManager(new GridLayoutManager(this, 3));
        }

        // The presenter gets this activity as its view, so it is created and started only after
        // the adapter and grid exist, since its callbacks write into them.
        presenter = new WallpaperSourcePresenter(this, from);

        if (presenter != null) {
            presenter.start();
        }

        // Tags the grid for StatService with the presenter's title; the title is read after
        // start().
        StatService.setListName(contentView, presenter != null ? presenter.getTitle() : null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 4099 with RESULT_OK removes an item. A missing position
        // extra defaults to -1, which is skipped.
        if (requestCode == 4099) {
            if (resultCode == RESULT_OK) {
                WallpaperAdapter wallpaperAdapter = this.contentAdapter;
                if (wallpaperAdapter != null) {
                    int position = data != null ? data.getIntExtra("bundle_key_position", -1) : -1;

                    if (position >= 0) {
                        ArrayList<WallpaperModel> dataList = wallpaperAdapter.wallpapers;
                        // Bounds check against the current list size: with 5 items, position 5 or
                        // more is ignored rather than throwing.
                        if (position < (dataList != null ? dataList.size() : 0)) {
                            ArrayList<WallpaperModel> items = wallpaperAdapter.wallpapers;
                            if (items != null) {
                                items.remove(position);
                            }
                            // Removal comes first so the adapter's count already matches when
                            // RecyclerView runs the remove animation.
                            wallpaperAdapter.notifyItemRemoved(position);
                        }
                    }

                    // Checked even when no item was removed, so an already empty list also
                    // switches to the empty prompt.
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

        if (contentView != null) {
            // Detaching the adapter and nulling the field makes later view callbacks skip adapter
            // work through their null checks.
            contentView.setAdapter(null);
        }

        contentAdapter = null;
    }

    @Override
    public void showWallpapers(List<WallpaperModel> contentData) {
        if (scenePromptView != null) {
            // The prompt animation is stopped before the prompt is hidden so it does not keep
            // running while invisible.
            scenePromptView.cancelAnimation();
        }

        if (scenePromptView != null) {
            scenePromptView.setVisibility(View.GONE);
        }

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        if (contentAdapter != null) {
            contentAdapter.setData(contentData);
        }

    }

    @Override
    public void showLoading() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if (scenePromptView != null) {
            scenePromptView.setVisibility(View.VISIBLE);
        }

        if (scenePromptView != null) {
            scenePromptView.showLoading();
        }

    }

    @Override
    public void showEmpty() {

        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }

        if (scenePromptView != null) {
            scenePromptView.setVisibility(View.VISIBLE);
        }

        if (scenePromptView != null) {
            scenePromptView.showEmptyState();
        }
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        // Assumes every adapter item is a WallpaperModel; any other type throws ClassCastException
        // here.
        WallpaperModel model = (WallpaperModel) item;

        if (presenter != null) {
            presenter.openPreview(this, model, position);
        }

    }
}
