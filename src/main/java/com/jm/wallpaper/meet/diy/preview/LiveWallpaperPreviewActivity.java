/*
 * Previews a live-wallpaper configuration and lets the user start a DIY wallpaper or set the
 * wallpaper. onCreate picks a presenter from the source extra and binds the intent's config to it.
 * The presenter then calls back through PreviewView (showLoading, showPreview, showLoadError,
 * resetView). The start button's current label decides what a click does: ask for storage
 * permission and open the album picker, or apply the wallpaper. Picker results and back presses
 * are routed to the presenter.
 */
package com.jm.wallpaper.meet.diy.preview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.preview.DeleteDialogListener;
import app.preview.PermissionListener;
import app.preview.PreviewActions;
import app.preview.PreviewPresenter;
import app.preview.PreviewView;
import app.preview.WallpaperPresenter;
import app.dialog.promo.EventConfirmDialog;
import app.util.StatsTracker;
import app.util.StatusBarUtil;
import app.util.WallpaperUtils;
import app.wallpaper.engine.EngineContext;
import app.wallpaper.engine.SurfaceEngine;
import app.wallpaper.engine.WallpaperConfig;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;
import com.jm.wallpaper.meet.widget.ScenePromptView;

import permission.request.PermissionBuilder;

import scene.gl.SceneView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class LiveWallpaperPreviewActivity extends AppCompatActivity implements PreviewView, View.OnClickListener {

	/**
	 * The simple name of this class, "LiveWallpaperPreviewActivity".
	 */
	public static final String TAG = LiveWallpaperPreviewActivity.class.getSimpleName();

	/**
	 * Its label doubles as a mode flag; showPreview sets it and onClick compares it against string
	 * resources.
	 */
	public TextView startButton;
	public ScenePromptView scenePromptView;

	/**
	 * Null when the source extra is absent or unrecognized, and every use checks for that.
	 */
	@Nullable
	public PreviewActions presenter;

	@Override
	public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_wallpaper_preview);

		scenePromptView = findViewById(R.id.live_wallpaper_preview_scene_prompt_view);
		startButton = findViewById(R.id.live_wallpaper_preview_start_btn);
		if (startButton != null) {
			startButton.setOnClickListener(this);
		}
		findViewById(R.id.live_wallpaper_preview_back_view).setOnClickListener(this);
		// May be null if the extra is absent; it is passed to the presenter unchanged.
		WallpaperConfig config = getIntent().getParcelableExtra("bundle_key_live_wallpaper_config");
		String fromSource = getIntent().getStringExtra("bundle_key_from_source");

		PreviewActions actions = null;
		if (fromSource != null) {
			switch (fromSource) {
				case "from_source_my_diy":
					actions = new PreviewPresenter(this);
					break;
				case "from_source_diy_template_list":
					actions = new WallpaperPresenter(this);
					break;
				// Any other source leaves the presenter null, so the set-wallpaper branch does
				// nothing and back uses the default behaviour.
				default:
					break;
			}
		}
		if (actions != null) {
			presenter = actions;
			presenter.bindConfig(config);
		} else {
			presenter = null;
		}
	}

	@Override
	public void onContentChanged() {
		StatusBarUtil statusBarUtil = StatusBarUtil.INSTANCE;
		statusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, 0.0F);
		statusBarUtil.addMarginTopEqualStatusBarHeight(this, findViewById(R.id.live_wallpaper_preview_back_view));
		statusBarUtil.addMarginTopEqualStatusBarHeight(this, findViewById(R.id.live_wallpaper_preview_delete_view));
	}

	@Override
	public void onClick(View v) {
		// Boxing the id lets a null view produce null, which matches no branch.
		Integer id = v != null ? v.getId() : null;
		if (id == null || id != R.id.live_wallpaper_preview_start_btn) {
			if (id == null || id != R.id.live_wallpaper_preview_back_view) {
				if (id != null && id == R.id.live_wallpaper_preview_delete_view) {
					EventConfirmDialog.Builder builder = new EventConfirmDialog.Builder(this);
					String title = getResources().getString(R.string.text_confirm_delete_wallpaper);
					builder.setTitle(title);
					builder.listener = new DeleteDialogListener(this);
					builder.create().show();
				}
			} else {
				onBackPressed();
			}
		} else {
			TextView target = startButton;
			CharSequence text = target != null ? target.getText() : null;
			// A label matching neither string resource makes the click do nothing.
			if (Objects.equals(text, getResources().getString(R.string.text_start_produce_diy))) {
				String granted;
				// Without the permission, the picker is not opened here and the event records "0".
				// With it, the picker opens at once and the event records "1".
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
					List<String> normalPermissions = new ArrayList<>(Arrays.asList(permissions));
					Set<String> normalSet = new HashSet<>(normalPermissions);
					Set<String> autoRejectGroup = new HashSet<>();
					boolean requestBackground =  false;
					if (normalSet.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
						int sdkVersion = Build.VERSION.SDK_INT;
						int targetSdkVersion = getApplicationInfo().targetSdkVersion;
						if (sdkVersion >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
							normalSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
							requestBackground = true;
						} else if (sdkVersion < Build.VERSION_CODES.Q) {
							normalSet.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
							autoRejectGroup.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
						}
					}
					// The request takes the remaining normal permissions, the background flag and
					// the auto-reject group, and reports the outcome to PermissionListener.
					new PermissionBuilder(this, null, normalSet, requestBackground, autoRejectGroup).request(new PermissionListener(this));
					granted = "0";
				} else {
					launchAlbumPicker();
					granted = "1";
				}
				// The literal "null" is sent when there is no presenter or config, so the event
				// always carries the key.
				String templateStyle = "null";
				if (presenter != null) {
					WallpaperConfig config = presenter.getConfig();
					if (config != null) {
						templateStyle = String.valueOf(config.templateStyle);
					}
				}
				HashMap<String, String> params = new HashMap<>();
				params.put("template_style", templateStyle);
				params.put("permission_granted", granted);
				StatsTracker.INSTANCE.trackEvent("click_event_start_produce", "start_produce", params);
			} else if (Objects.equals(text, getResources().getString(R.string.text_set_wallpaper))) {
				if (presenter != null) {
					WallpaperConfig config = presenter.getConfig();
					if (config != null) {
						// The success callback fires only when applying succeeds, but the stats
						// event below is sent either way.
						boolean hasSuccess = WallpaperUtils.setLiveWallpaper(this, config);
						if (hasSuccess) {
							if (presenter != null) {
								presenter.onSetWallpaperSuccess(this);
							}
						}
						Intent intent = getIntent();
						String fromSource = intent.getStringExtra("bundle_key_from_source");
						String templateStyle = String.valueOf(config.templateStyle);
						// bgFilePaths must be non-null here; three background images give
						// picture_count "3".
						String pictureCount = String.valueOf(config.bgFilePaths.length);
						if (fromSource == null) {
							fromSource = "null";
						}
						HashMap<String, String> params = new HashMap<>();
						params.put("template_style", templateStyle);
						params.put("picture_count", pictureCount);
						params.put("from_source", fromSource);
						StatsTracker.INSTANCE.trackEvent("click_event_set_live_wallpaper", "set_live_wallpaper", params);
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public CharSequence getButtonText() {
		return startButton != null ? startButton.getText() : null;
	}

	@Override
	public void showPreview(@NonNull EngineContext engineContext, @StringRes final int title) {
		if (startButton != null) {
			startButton.setVisibility(View.VISIBLE);
		}
		if (startButton != null) {
			startButton.setText(title);
		}
		if (scenePromptView != null) {
			scenePromptView.cancelAnimation();
		}
		if (scenePromptView != null) {
			scenePromptView.setVisibility(View.GONE);
		}
		final ViewGroup parent = findViewById(R.id.live_wallpaper_preview_root_view);
		View child = parent.getChildAt(0);
		if (child == null) {
			final StringBuilder sb = new StringBuilder();
			sb.append("Index: ");
			sb.append(0);
			sb.append(", Size: ");
			sb.append(parent.getChildCount());
			throw new IndexOutOfBoundsException(sb.toString());
		} else {
			if (child instanceof SceneView) {
				parent.removeViewAt(0);
			}
			SurfaceEngine engine = new SurfaceEngine(engineContext, engineContext.context, engineContext.config, null);
			parent.addView(engine, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void showLoading() {
		if (scenePromptView != null) {
			scenePromptView.setVisibility(View.VISIBLE);
		}
		if (scenePromptView != null) {
			scenePromptView.showLoading();
		}
	}

	@Override
	public void showLoadError() {
		if (scenePromptView != null) {
			scenePromptView.showNetworkInvalid();
		}
		if (scenePromptView != null) {
			scenePromptView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void resetView() {
		View deleteView = findViewById(R.id.live_wallpaper_preview_delete_view);
		if (deleteView != null) {
			deleteView.setVisibility(View.VISIBLE);
		}
		if (deleteView != null) {
			deleteView.setOnClickListener(this);
		}
	}

	/**
	 * The count defaults to 1 and fills the page title's format, so a count of 3 formats the title
	 * with 3. Request code 4097 is the one onActivityResult treats as a picker result.
	 */
	public final void launchAlbumPicker() {
		int selectCount = getIntent().getIntExtra("bundle_key_select_count", 1);
		Intent intent = new Intent(this, ZalteDexActivity.class);
		String format = getResources().getString(R.string.text_select_picture_reach_max);
		String title = String.format(format, selectCount);
		intent.putExtra("bundle_key_page_title_name", title);
		intent.putExtra("bundle_key_style", 4098);
		intent.putExtra("bundle_key_select_count", selectCount);
		startActivityForResult(intent, 4097);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String[] urls = null;
		if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				urls = data.getStringArrayExtra("bundle_key_wallpaper_url");
			}
			if (presenter != null) {
				presenter.setImages(urls);
			}
		} else if (requestCode == 4098 && resultCode == Activity.RESULT_OK) {
			if (presenter != null) {
				presenter.onSetWallpaperSuccess(this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The presenter returns true to consume the back press; otherwise the activity handles it
		// normally.
		if (presenter == null || !presenter.handleBackPress(this)) {
			super.onBackPressed();
		}
	}

}
