/*
 * Activity that lists album folders in a two-column grid and opens a folder's files in an overlay
 * detail view. It serves as the ZalteDexView handed to an AlbumPickPresenter. onCreate reads
 * style, selection count, wallpaper URL and title from the intent extras, wires the views, adapter
 * and one shared rounded-corner transform, then starts the presenter. Grid clicks go through
 * onItemClick to presenter.onAlbumClick. openFolder fills the detail view and runs a 240 ms
 * ValueAnimator. Back reverses that animator while the detail view is visible. Otherwise, with
 * selections above 0, back asks for confirmation first. setWallpaperPaths returns the chosen paths
 * as the result and finishes.
 */
package com.jm.wallpaper.meet.mine.shortcut.album;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.widget.ScenePromptView;

import app.dialog.promo.EventConfirmDialog;
import app.zaltedex.ActivityAnimatorListener;
import app.zaltedex.AlbumFile;
import app.zaltedex.ZalteDexDetailAdapter;
import app.zaltedex.AlbumFolder;
import app.zaltedex.AlbumPickPresenter;
import app.zaltedex.AlbumScaleListener;
import app.zaltedex.ZalteDexAdapter;
import app.zaltedex.ZalteDexListener;
import app.zaltedex.ZalteDexView;
import app.ui.home.BaseActivity;
import app.util.ScreenUtils;
import app.wallpaper.adapter.ItemClickListener;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能相册
 */
public final class ZalteDexActivity extends BaseActivity implements ZalteDexView, ItemClickListener<AlbumFolder> {

    /**
     * Used as the StatService list name for the folder grid.
     */
    public static final String TAG = ZalteDexActivity.class.getSimpleName();

    public ScenePromptView promptView;

    /**
     * Shown only when promptView is hidden, and the other way round.
     */
    public RecyclerView recyclerView;

    public ZalteDexAdapter albumAdapter;

    public AlbumDetailView detailView;

    public TextView confirmView;

    public TextView titleView;
    public String pageTitle;

    /**
     * Every use is null-checked.
     */
    public ZalteDexListener presenter;

    /**
     * Runs 0 to 1 to open the detail view; onBackPressed reverses it and onDestroy releases it.
     */
    public ValueAnimator animator;

    public boolean detailOpen;

    /**
     * Hides the grid and puts the prompt view into its empty state.
     */
    @Override
    public void showLoading() {
        if (this.recyclerView != null) this.recyclerView.setVisibility(View.GONE);
        if (this.promptView != null) this.promptView.setVisibility(View.VISIBLE);
        if (promptView != null) promptView.showEmptyState();
    }

    @Override
    public void showConfirmView() {
        if (confirmView != null) confirmView.setVisibility(View.VISIBLE);
        if (confirmView != null) confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.confirmSelection();
                }
            }
        });
    }

    @Override
    public void showAlbums(List<AlbumFolder> albumFolderList) {
        if (promptView != null) {
            promptView.cancelAnimation();
        }

        if (promptView != null) promptView.setVisibility(View.GONE);
        if (recyclerView != null) recyclerView.setVisibility(View.VISIBLE);
        if (albumAdapter != null) {
            albumAdapter.items = albumFolderList;
            if (!albumFolderList.isEmpty()) {
                albumAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void hideContent() {
        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
        if (promptView != null) promptView.setVisibility(View.VISIBLE);
        if (promptView != null) promptView.showLoadFailed();
    }

    @Override
    public void showSelectedCount(int selectedCount, int maxCount) {
        if (selectedCount >= 0 && maxCount > 0) {
            if (confirmView != null) confirmView.setText(String.format(getResources().getString(R.string.text_ok) + "(%d/%d)", selectedCount, maxCount));
        }
    }

    @Override
    public void onBackPressed() {
        if (detailView != null && detailView.getVisibility() == View.VISIBLE) {
            if (animator != null && !animator.isRunning()) {
                if (animator != null) animator.reverse();
            }
            if (titleView != null) titleView.setText(pageTitle);
        } else {
            // A selected count above 0 asks for confirmation first. onNegativeClick (the positive view)
            // leaves through the dispatcher rather than calling this override again, which would
            // reopen the dialog. onPositiveClick (the negative view) only dismisses.
            if ((presenter != null ? presenter.getSelectedCount() : 0) > 0) {
                EventConfirmDialog.Builder builder = new EventConfirmDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.text_donot_save_current_operation));
                builder.listener = new EventConfirmDialog.DialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        dialog.dismiss();
                        ZalteDexActivity.this.getOnBackPressedDispatcher().onBackPressed();
                    }
                };
                builder.create().show();
                return;
            }
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_album);

        int style = 0;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            style = extras.getInt("bundle_key_style", 0);
        }

        int selectCount = 0;
        Intent intentCount = getIntent();
        if (intentCount != null && intentCount.getExtras() != null) {
            Bundle extras = intentCount.getExtras();
            selectCount = extras.getInt("bundle_key_select_count", 0);
        }

        String wallpaperUrl = null;
        Intent wallpaperIntent = getIntent();
        if (wallpaperIntent != null && wallpaperIntent.getExtras() != null) {
            Bundle extras = wallpaperIntent.getExtras();
            wallpaperUrl = extras.getString("bundle_key_wallpaper_url", "");
        }

        String pageTitleTemp = getResources().getString(R.string.text_shortcut_my_albums);
        Intent pageTitleIntent = getIntent();
        if (pageTitleIntent != null && pageTitleIntent.getExtras() != null) {
            Bundle extras = pageTitleIntent.getExtras();
            pageTitleTemp = extras.getString("bundle_key_page_title_name", pageTitleTemp);
        }
        pageTitle = pageTitleTemp;

        this.promptView = findViewById(R.id.smart_album_scene_prompt_view);

        this.recyclerView = findViewById(R.id.smart_album_content_view);

        this.detailView = findViewById(R.id.smart_album_detail_view);

        this.confirmView = findViewById(R.id.smart_album_confirm_view);

        this.titleView = findViewById(R.id.smart_album_title_view);
        if (this.titleView != null) this.titleView.setText(pageTitle);
        findViewById(R.id.smart_album_back_view).setOnClickListener((v) -> onBackPressed());

        // 屏幕参数尚未初始化时从应用资源中读取
        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            DisplayMetrics metrics = null;
            Application application = MeetApp.instance;
            if (application != null) {
                Resources resources = application.getResources();
                if (resources != null) {
                    metrics = resources.getDisplayMetrics();
                }
            }
            // Without metrics, width and height become 0 and density falls back to 3.0.
            ScreenUtils.screenWidth = metrics != null ? metrics.widthPixels : 0;
            ScreenUtils.screenHeight = metrics != null ? metrics.heightPixels : 0;
            ScreenUtils.density = metrics != null ? metrics.density : 3.0F;
        }
        int imageRadius = (int) (6 * ScreenUtils.density + 0.5f); // 6dp 圆角
        // The same transformation instance goes to the detail view and the grid thumbnails, so
        // both crop and round corners identically. With density 3.0 the radius is (int) 18.5 = 18
        // px.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(imageRadius));
        if (this.detailView != null) this.detailView.setMultiTransformation(multiTransformation);

        this.albumAdapter = new ZalteDexAdapter();
        this.albumAdapter.clickListener = this;
        this.albumAdapter.thumbnailTransform = multiTransformation;
        if (this.recyclerView != null) this.recyclerView.setAdapter(albumAdapter);
        
        // Two columns per row.
        if (this.recyclerView != null) this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // The views and adapter are assigned before the presenter gets the request, because its
        // ZalteDexView callbacks write into them.
        this.presenter = new AlbumPickPresenter(this);
        // The argument order is style, then wallpaperUrl, then selectCount.
        this.presenter.start(style, wallpaperUrl, selectCount);

        // The animator is created after start, so an openFolder called during start finds it null
        // and skips starting it.
        this.animator = ValueAnimator.ofFloat(0, 1);
        if (animator != null) animator.setDuration(240);
        if (animator != null) animator.addUpdateListener(new AlbumScaleListener(this));
        if (animator != null) animator.addListener(new ActivityAnimatorListener(this));

        StatService.setListName(recyclerView, TAG);
    }

    @Override
    public void openFolder(View view, AlbumFolder albumFolder, boolean multiPick, int maxCount) {
        if (this.detailView != null) {
            ArrayList<AlbumFile> albumFiles = albumFolder.files;
            // The list name carries the file count as a suffix, for example "_12" for 12 files, or
            // "_0" when the list is null.
            StatService.setListName(this.detailView.contentView,
                    AlbumDetailView.TAG + "_" + (albumFiles != null ? albumFiles.size() : 0));
            ZalteDexDetailAdapter adapter = this.detailView.adapter;
            if (adapter != null) {
                adapter.items = albumFiles;
                adapter.notifyDataSetChanged();
            }
            this.detailView.setPresenter(presenter);
        }

        // The centre uses the view's position in its parent: x 40 and width 300 give pivotX 190.
        float pivotX = view.getX() + view.getWidth() * 0.5F;
        float pivotY = view.getY() + view.getHeight() * 0.5F;
        if (this.detailView != null) this.detailView.setPivotX(pivotX);
        if (this.detailView != null) this.detailView.setPivotY(pivotY);
        // A running animator is not restarted, so a second tap mid-animation only repopulates the
        // view.
        if (this.animator != null && !animator.isRunning()) {
            if (this.animator != null) animator.start();
        }

        if (!multiPick) {
            if (this.titleView != null) this.titleView.setText(albumFolder.name);
        }
    }

    @Override
    public void onAlbumChanged(AlbumFolder nextAlbumFolder, int formerIndex, int targetIndex) {

        if (formerIndex >= 0) {
            AlbumFolder albumFolder = null;
            if (albumAdapter != null) {
                List<AlbumFolder> albums = albumAdapter.items;
                if (albums != null && formerIndex >= 0 && formerIndex < albums.size()) {
                    albumFolder = albums.get(formerIndex);
                }
            }
            if (albumFolder != null) albumFolder.selected = false;
        }

        nextAlbumFolder.selected = true;
        if (albumAdapter != null) albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void setWallpaperPaths(String[] wallpaperPaths) {
        if (wallpaperPaths != null) {
            Intent intent = new Intent();
            intent.putExtra("bundle_key_wallpaper_url", wallpaperPaths);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onItemClick(View view, AlbumFolder albumFolder, int position) {
        if (presenter != null) {
            presenter.onAlbumClick(view, albumFolder, position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) recyclerView.setAdapter(null);
        this.albumAdapter = null;
        if (animator != null) animator.cancel();
        if (animator != null) animator.removeAllUpdateListeners();
        if (animator != null) animator.removeAllListeners();
        this.animator = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with StatService.onResume so page time is recorded between resume and pause.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
