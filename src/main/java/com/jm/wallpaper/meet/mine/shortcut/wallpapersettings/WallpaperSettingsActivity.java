/*
 * Lets the user edit auto-change wallpaper settings: an auto-change switch, a change frequency
 * chosen in a dialog, an album path picked in ZalteDexActivity, and a download-collecting switch.
 * onCreate loads the stored values into the rows and keeps a saved copy (autoChangeEnabled,
 * savedFrequency, originalPath) next to the pending one. onCheckedChanged and onActivityResult
 * call updateSaveButton, which shows the title-bar save button only when the pending values differ
 * from the saved ones. Tapping save either persists through saveSettings, or first builds a
 * WallpaperConfig and applies it when the live wallpaper must change. The download switch is
 * persisted separately in onStop.
 */
package com.jm.wallpaper.meet.mine.shortcut.wallpapersettings;

import android.Manifest;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import app.settings.choice.NoOpClickListener;
import app.settings.choice.OptionClickListener;
import app.ui.home.BaseActivity;
import app.util.StatsTracker;
import app.util.WallpaperUtils;
import app.wallpaper.engine.WallpaperConfig;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;
import com.jm.wallpaper.meet.widget.SettingsItemView;
import permission.callback.PermissionCallback;
import permission.request.PermissionBuilder;

import base.storage.CacheStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Registers itself as the click listener for the title bar and rows, and as the checked-change
 * listener for the auto-change row.
 */
public final class WallpaperSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public static final String TAG = WallpaperSettingsActivity.class.getSimpleName();

	/**
	 * Request code for the album picker launched by openAlbum; a RESULT_OK result with it replaces
	 * wallpaperPath.
	 */
	private static final int REQUEST_CODE_ALBUM = 0x1000;
	/**
	 * A RESULT_OK result with this code counts as a successful wallpaper set, so the settings are
	 * saved and the screen closes.
	 */
	private static final int REQUEST_CODE_SETTINGS = 0x1002;

	public TextView saveButton;
	public SettingsItemView autoChangeItem,filePathItem,frequencyItem;

	public SettingsItemView autoDownloadItem;

	/**
	 * Pending index into the wallpaper_auto_change_frequency labels; savedFrequency keeps the
	 * stored index so the two can be compared.
	 */
	public int changeFrequency;
	public int savedFrequency;

	/**
	 * Stored auto-change state as loaded in onCreate; the row's switch holds the pending state,
	 * and an XOR of the two means the user toggled it.
	 */
	public boolean autoChangeEnabled;

	/**
	 * Last persisted download-collecting state, which onStop compares with the switch.
	 */
	public boolean downloadCollecting;

	public String wallpaperPath;
	/**
	 * Path as loaded in onCreate; only a non-empty wallpaperPath that differs from it counts as a
	 * change.
	 */
	public String originalPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper_settings);
		findViewById(R.id.widget_title_bar_back_view).setOnClickListener(this);
		((TextView) findViewById(R.id.widget_title_bar_title_view)).setText(R.string.text_shortcut_wallpaper_settings);
		saveButton = findViewById(R.id.widget_title_bar_right_view);
		if (saveButton != null) {
			saveButton.setText(R.string.text_save);
		}

		autoChangeItem = findViewById(R.id.wallpaper_settings_auto_change_view);
		if (autoChangeItem != null) {
			autoChangeItem.setOnClickListener(this);
		}
		if (autoChangeItem != null) {
			autoChangeItem.setOnCheckedChangeListener(this);
		}

		autoDownloadItem = findViewById(R.id.wallpaper_settings_auto_download_view);
		if (autoDownloadItem != null) {
			autoDownloadItem.setOnClickListener(this);
		}


		filePathItem = findViewById(R.id.wallpaper_settings_file_path_view);
		if(filePathItem!=null){
			filePathItem.setOnClickListener(this);
		}

		frequencyItem = findViewById(R.id.wallpaper_settings_change_frequency_view);
		if(frequencyItem!=null){
			frequencyItem.setOnClickListener(this);
		}

		// A stored "on" is kept only while the current live wallpaper belongs to this package;
		// getWallpaperInfo returns null for a static wallpaper, so that case also resets the
		// stored switch to false.
		autoChangeEnabled = CacheStore.getBoolean("settings_key_auto_change_wallpaper_switch", false);
		if (autoChangeEnabled) {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
			String packageName = wallpaperInfo == null ? null : wallpaperInfo.getPackageName();
			boolean ownWallpaper = TextUtils.equals(packageName, getPackageName());
			if (!ownWallpaper) {
				autoChangeEnabled = false;
				CacheStore.putBoolean("settings_key_auto_change_wallpaper_switch", false);
			}
		}

		if(autoChangeItem!=null){
			autoChangeItem.setSwitchEnable(autoChangeEnabled);
		}

		downloadCollecting = CacheStore.getBoolean("settings_key_download_collecting_wallpaper_switch", false);

		if(autoDownloadItem!=null){
			autoDownloadItem.setSwitchEnable(downloadCollecting);
		}

		// 壁纸交换频率
		savedFrequency = CacheStore.mmkv.getInt("settings_key_change_wallpaper_frequency_switch", 2);
		// With nothing stored the index defaults to 2, and both copies start equal, so no
		// frequency change is pending.
		changeFrequency = savedFrequency;

		String[] frequencyLabels = getResources().getStringArray(R.array.wallpaper_auto_change_frequency);
		// An out-of-range stored index leaves the subtitle unset instead of throwing.
		if(changeFrequency>=0 && changeFrequency < frequencyLabels.length){
			String text = frequencyLabels[changeFrequency];
			if(frequencyItem!=null){
				frequencyItem.setSubtitle(text);
			}
		}

		// 壁纸保存路径
		String dirPath;
		// With external storage mounted, the folder goes under the app's external files dir, which
		// can be null; otherwise it goes under internal files. Example: a null external dir gives
		// a null dirPath, no folder is made, and the path default becomes an empty string.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File externalFilesDir = getExternalFilesDir("meet_wallpaper");
			dirPath = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
		} else {
			dirPath = getFilesDir().toString() + File.separator + "meet_wallpaper";
		}
		String cachePath = null;
		if (!TextUtils.isEmpty(dirPath)) {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			cachePath = dir.getAbsolutePath();
		}
		// A stored path always wins; the folder computed above is only the default.
		wallpaperPath = CacheStore.getString("settings_key_change_wallpaper_path_switch", cachePath == null ? "" : cachePath);
		originalPath=wallpaperPath;
		if(filePathItem!=null){
			filePathItem.setSubtitle(wallpaperPath);
		}

	}

	@Override
	public void onClick(View v) {
		// A null view yields a null id, which matches no branch.
		Integer viewId = v == null ? null : v.getId();
		if (viewId != null && viewId == R.id.widget_title_bar_right_view) {

			boolean enable;
			if(autoChangeItem!=null){
				enable = autoChangeItem.getSwitchEnable();
			} else {
				enable = autoChangeEnabled;
			}
			// True only when the switch differs from the stored state.
			boolean dataChanged = autoChangeEnabled ^ enable;
			// With the switch unchanged and on, a new frequency or a new non-empty path still
			// counts as a change; with it unchanged and off, nothing else matters. Example: stored
			// on, still on, index 2 changed to 3 gives dataChanged true, and the wallpaper is
			// reapplied.
			if (!dataChanged && enable) {
				if (!(savedFrequency == changeFrequency
						&& (TextUtils.isEmpty(wallpaperPath) || TextUtils.equals(wallpaperPath, originalPath)))) {
					dataChanged = true;
				}
			}

			// Nothing needs applying to the wallpaper, so the settings are only persisted and the
			// screen closes.
			if (!dataChanged) {
				Toast.makeText(this, R.string.text_saved_successfully, Toast.LENGTH_SHORT).show();
				saveSettings();
				finish();
				return;
			}

			// 组装壁纸
			WallpaperConfig config=new WallpaperConfig(2);
			config.enable=enable;
			long frequency;
			// Maps the index to milliseconds; example: index 3 gives 1×60×60×1000 = 3,600,000. Any
			// index outside 0–5 gives 0.
			switch (changeFrequency) {
				case 0:
					frequency = 1 * 60 * 1000;
					break;
				case 1:
					frequency = 10 * 60 * 1000;
					break;
				case 2:
					frequency = 30 * 60 * 1000;
					break;
				case 3:
					frequency = 1 * 60 * 60 * 1000;
					break;
				case 4:
					frequency = 12 * 60 * 60 * 1000;
					break;
				case 5:
					frequency = 24 * 60 * 60 * 1000;
					break;
				default:
					frequency = 0;
					break;
			}
			config.changeFrequency = frequency;
			config.topStaticalPath=wallpaperPath;
			// If this fails, nothing is saved and the screen stays open.
			boolean success = WallpaperUtils.setLiveWallpaper(this, config);
			if(success){
				Toast.makeText(this, R.string.text_set_wallpaper_success, Toast.LENGTH_SHORT).show();
				saveSettings();
				finish();
			}

		} else if (viewId != null && viewId == R.id.widget_title_bar_back_view) {
			finish();
		} else if (viewId != null && viewId == R.id.wallpaper_settings_auto_change_view) {
			if (autoChangeItem != null) {
				// Tapping the row flips its switch, which fires onCheckedChanged for the
				// auto-change row.
				SwitchCompat switchView = autoChangeItem.switchView;
				if (switchView != null) {
					switchView.setChecked(!switchView.isChecked());
				}
			}
		} else if (viewId != null && viewId == R.id.wallpaper_settings_auto_download_view) {
			if (autoDownloadItem != null) {
				SwitchCompat switchView = autoDownloadItem.switchView;
				if (switchView != null) {
					switchView.setChecked(!switchView.isChecked());
				}
			}
			// The download switch itself is written to storage only in onStop.
			Toast.makeText(this, R.string.text_saved_successfully, Toast.LENGTH_SHORT).show();
		} else if (viewId != null && viewId == R.id.wallpaper_settings_file_path_view) {

			String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
			// If write-storage permission is already granted, the album opens at once; otherwise
			// the permission builder is asked, and the album opens only when all requested
			// permissions come back granted.
			boolean granted = ContextCompat.checkSelfPermission(this, storagePermission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
			if (granted) {
				openAlbum();
			} else {
				String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
				ArrayList<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
				HashSet<String> normalPermissions = new HashSet<>(permissionList);
				HashSet<String> permissionsWontRequest = new HashSet<>();
				// Background location needs a separate request on Android 11+, and does not exist before Android 10
				boolean requireBackgroundLocation;
				if (normalPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
					int sdkInt = Build.VERSION.SDK_INT;
					int targetSdkVersion = getApplicationInfo().targetSdkVersion;
					if (sdkInt >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
						normalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
						requireBackgroundLocation = true;
					} else {
						if (sdkInt < Build.VERSION_CODES.Q) {
							normalPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
							permissionsWontRequest.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
						}
						requireBackgroundLocation = false;
					}
				} else {
					requireBackgroundLocation = false;
				}
				// normalPermissions is the set that gets requested; permissionsWontRequest lists
				// the ones skipped on this device.
				new PermissionBuilder(this, null, normalPermissions, requireBackgroundLocation, permissionsWontRequest)
						.request(new PermissionCallback() {
							@Override
							public void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
								if (allGranted) {
									openAlbum();
								} else {
									Toast.makeText(WallpaperSettingsActivity.this, R.string.text_permission_failed_cannot_enter_album, Toast.LENGTH_SHORT).show();
								}
							}
						});
			}

		} else if (viewId != null && viewId == R.id.wallpaper_settings_change_frequency_view) {

			String[] frequencyLabels = getResources().getStringArray(R.array.wallpaper_auto_change_frequency);
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle(R.string.text_auto_changed_frequency);
			// The dialog pre-selects the pending index; the choice goes to OptionClickListener,
			// which receives this activity and the labels.
			int checkedItem = changeFrequency;
			alertBuilder.setSingleChoiceItems(frequencyLabels, checkedItem, new OptionClickListener(this, frequencyLabels));
			alertBuilder.setNegativeButton(R.string.text_cancel, NoOpClickListener.INSTANCE);

			AlertDialog alertDialog = alertBuilder.create();
			alertDialog.show();

			// The button exists only after show(), so the negative button is recoloured
			// afterwards.
			Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			if (button != null) {
				button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimaryText, null));
			}

		}
	}

	public final void openAlbum() {
		Intent intent = new Intent(this, ZalteDexActivity.class);
		intent.putExtra("bundle_key_style", 4097);
		// Passes the current path to the picker, along with the style value 4097 and a page title.
		intent.putExtra("bundle_key_wallpaper_url", wallpaperPath);
		intent.putExtra("bundle_key_page_title_name", getResources().getString(R.string.text_select_auto_changed_album));
		startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the first returned path is used; a missing, empty or blank result keeps the current
		// path.
		if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
			String[] paths = null;
			if (data != null) {
				paths = data.getStringArrayExtra("bundle_key_wallpaper_url");
			}
			if (paths != null && paths.length != 0) {
				String path = paths[0];
				if (!TextUtils.isEmpty(path)) {
					wallpaperPath=path;
					if(filePathItem!=null){
						filePathItem.setSubtitle(wallpaperPath);
					}
					// The new path may differ from originalPath, so the save button is
					// re-evaluated.
					updateSaveButton();
				}
			}

		} else if (requestCode == REQUEST_CODE_SETTINGS && resultCode == RESULT_OK) {
			Toast.makeText(this, R.string.text_set_wallpaper_success, Toast.LENGTH_SHORT).show();
			saveSettings();
			finish();
		}

	}

	/**
	 * Persists each auto-change value only when it differs from what was loaded, then logs the
	 * pending state as an analytics event whether or not anything was written.
	 */
	public final void saveSettings() {

		boolean checked;
		if (autoChangeItem != null) {
			checked = autoChangeItem.getSwitchEnable();
		} else {
			checked = autoChangeEnabled;
		}
		if (autoChangeEnabled ^ checked) {
			CacheStore.putBoolean("settings_key_auto_change_wallpaper_switch", checked);
		}


		if (savedFrequency != changeFrequency) {
			CacheStore.mmkv.putInt("settings_key_change_wallpaper_frequency_switch", changeFrequency);
		}
		if (!TextUtils.isEmpty(wallpaperPath) && !TextUtils.equals(wallpaperPath, originalPath)) {
			CacheStore.putString("settings_key_change_wallpaper_path_switch", wallpaperPath == null ? "" : wallpaperPath);
		}

		String frequencyLabel;
		// The labels follow the same 0–5 index scale as the millisecond mapping in onClick.
		switch (this.changeFrequency) {
			case 0:
				frequencyLabel = "1分钟";
				break;
			case 1:
				frequencyLabel = "10分钟";
				break;
			case 2:
				frequencyLabel = "30分钟";
				break;
			case 3:
				frequencyLabel = "1小时";
				break;
			case 4:
				frequencyLabel = "12小时";
				break;
			case 5:
				frequencyLabel = "1天";
				break;
			default:
				frequencyLabel = "unknow";
				break;
		}

		String changePath=wallpaperPath;
		// A null path is reported as a placeholder text.
		if(changePath==null){
			changePath = "unkonw";
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("auto_change_switch", checked?"1":"0");
		params.put("auto_change_frequenc", frequencyLabel);
		params.put("auto_change_path", changePath);
		StatsTracker.INSTANCE.trackEvent("click_event_auto_set_wallpaper"
				, "auto_set_wallpaper"
				, params);
	}


	@Override
	public void onStop() {
		super.onStop();

		// Writes and logs the download switch only when it changed, then updates
		// downloadCollecting so a later onStop does not log it again.
		boolean downloadEnabled;
		if (autoDownloadItem != null) {
			downloadEnabled = autoDownloadItem.getSwitchEnable();
			if (downloadCollecting ^ downloadEnabled) {
				CacheStore.putBoolean("settings_key_download_collecting_wallpaper_switch", downloadEnabled);
				downloadCollecting = downloadEnabled;
				HashMap<String, String> params = new HashMap<>();
				params.put("switch_enable", downloadEnabled?"1":"0");
				StatsTracker.INSTANCE.trackEvent("click_event_collect_download"
						, "collect_download"
						, params);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Registered only on the auto-change row.
		updateSaveButton();
	}

	public final void updateSaveButton() {
		// Unlike the save handler, a frequency or path change counts here even when the switch is
		// off and unchanged; tapping save then takes the persist-only branch.
		boolean dataChanged = autoChangeEnabled ^ (autoChangeItem!=null ? autoChangeItem.getSwitchEnable() : autoChangeEnabled);
		if (!dataChanged) {
			if (!(savedFrequency == changeFrequency
					&& (TextUtils.isEmpty(wallpaperPath) || TextUtils.equals(wallpaperPath, originalPath)))) {
				dataChanged = true;
			}
		}

		if (saveButton != null) {
			saveButton.setVisibility(dataChanged ? View.VISIBLE : View.GONE);
		}
		if (saveButton != null) {
			// The listener is removed when nothing changed, so a hidden button also cannot be
			// clicked.
			saveButton.setOnClickListener(dataChanged ? this : null);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs StatService page tracking with the activity lifecycle.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
