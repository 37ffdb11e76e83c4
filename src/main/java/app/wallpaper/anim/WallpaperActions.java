/*
 * Drives the actions of a wallpaper preview screen: init loads the image through the PreviewView,
 * records the source and url, and restores the collect mark. setWallpaper, requestDownload and
 * downloadWallpaper form a chain: setting a wallpaper that is not yet saved first asks for storage
 * permission, then downloads it, then calls setWallpaper again once the save succeeds. The url,
 * fromSource, isCollected and wallpaperSet fields are shared across these steps, so init must run
 * before the other actions. The two Glide callbacks only switch the view between its loading
 * prompt and its failure state.
 */
package app.wallpaper.anim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.util.StatsTracker;
import app.util.WallpaperUtils;
import app.usecase.MainThreadExecutor;
import app.usecase.UseCase;
import app.usecase.UseCaseHandler;
import app.wallpaper.engine.WallpaperConfig;

import app.thread.ThreadPoolManager;
import base.storage.CacheStore;
import base.share.ShareHelper;
import lib.thread.callback.ResultCallback;
import permission.callback.PermissionCallback;
import permission.request.PermissionBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the state of one previewed wallpaper. isCollected records the stored collect state,
 * and wallpaperSet records whether it was applied in this session. Collections persist as one JSON
 * array string under cache_key_collection_wallpaper_array.
 */
public final class WallpaperActions implements PreviewActions, RequestListener<Drawable> {
    /**
     * View that the actions report back to; it also supplies the host activity used for permission
     * checks and for applying the live wallpaper.
     */
    public final PreviewView taskView;

    /**
     * True only for the home thumbnail, search and collection sources; a wallpaper opened from the
     * saved list, or one whose fromSource is still null before init, counts as not online.
     */
    @Override
    public boolean isOnlineWallpaper() {
        return TextUtils.equals(this.fromSource, "from_source_home_thumbnail") || TextUtils.equals(this.fromSource, "from_source_search") || TextUtils.equals(this.fromSource, "from_source_my_collection");
    }

    @Override
    public String getFromSource() {
        return this.fromSource;
    }

    public static final String TAG = WallpaperActions.class.getSimpleName();
    public boolean isCollected;
    public String fromSource;
    /**
     * Image address saved by init; downloadWallpaper refuses to run while it is empty.
     */
    public String url;
    /**
     * Set once a live wallpaper is applied, either in setWallpaper or on a RESULT_OK for request
     * 4098; after that, setWallpaper only shows a toast instead of applying the wallpaper again.
     */
    public boolean wallpaperSet;

    public WallpaperActions(PreviewView previewView) {
        this.taskView = previewView;
    }

    @Override
    public void shareApp(Context context) {
        String appName = context.getResources().getString(R.string.app_name);
        String pentagram = context.getResources().getString(R.string.symbol_unicode_pentagram);
        String coffee = context.getResources().getString(R.string.symbol_unicode_coffee);
        String shareContent = context.getResources().getString(R.string.text_common_share_content);
        // Fills the template's five placeholders in order: symbol, name, symbol, name, coffee
        // symbol.
        String shareText = String.format(shareContent, pentagram, appName, pentagram, appName, coffee);
        ShareHelper.instance.share(context, 1, shareText);
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returns false every time, after the loading prompt gives way to the controls.
        this.taskView.dismissDialog();
        return false;
    }

    @Override
    public void deleteWallpaper(String id) {
        // An empty or null id does nothing, with no toast and no stats event.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        MeetApp meetApp = MeetApp.instance;
        if (meetApp != null) {
            File file = WallpaperUtils.getWallpaperFile(meetApp, (id == null ? "" : id));
            // A missing file is not treated as an error; the success toast and the delete event
            // follow either way.
            if (file != null && file.exists()) {
                file.delete();
            }
            Toast.makeText(meetApp, R.string.text_delete_success, Toast.LENGTH_SHORT).show();
            HashMap<String, String> params = new HashMap<>();
            params.put("wallpaper_id", id == null ? "null" : id);
            StatsTracker.INSTANCE.trackEvent("click_event_delete_wallpaper", "delete_wallpaper", params);
        }
    }

    @Override
    public void updateCollection(String id) {
        if (!isCollectionEnabled()) {
            return;
        }
        // Read from the view and stored as a string alongside a newly collected entry.
        String favTotal = this.taskView.getFavTotal();
        // Only persist when the collect state differs from the last stored one
        if (this.isCollected ^ this.taskView.isCollectChecked()) {
            boolean collect = this.taskView.isCollectChecked();
            try {
                // Collecting appends a new entry without looking for an existing pid, so the
                // isCollected gate above is what keeps repeated calls from adding duplicates.
                if (collect) {
                    JSONArray array = getCollectionArray();
                    JSONObject object = new JSONObject();
                    object.put("pid", id);
                    object.put("url", this.url);
                    object.put("fav_total", favTotal);
                    array.put(object);
                    CacheStore.putString("cache_key_collection_wallpaper_array", array.toString());
                    MeetApp meetApp = MeetApp.instance;
                    if (meetApp != null && !TextUtils.isEmpty(id)) {
                        // When the download-on-collect setting is on and the file is not yet
                        // saved, a silent download starts that does not set the wallpaper.
                        boolean downloadOnCollect = CacheStore.getBoolean("settings_key_download_collecting_wallpaper_switch", false);
                        boolean downloaded = WallpaperUtils.hasWallpaper(meetApp, id);
                        if (downloadOnCollect && !downloaded) {
                            requestDownload(id, false, true);
                        }
                    }
                } else {
                    JSONArray array = getCollectionArray();
                    List<JSONObject> list = new ArrayList<>();
                    int index = -1;
                    int length = array.length();
                    // Each entry is copied into a list so that the match can be removed and the
                    // rest rewritten; index keeps the last entry whose pid equals id, so if the
                    // same pid appears twice, one call drops only the later entry.
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        list.add(jsonObject);
                        if (TextUtils.equals(jsonObject.optString("pid"), id)) {
                            index = i;
                        }
                    }
                    if (index >= 0) {
                        list.remove(index);
                        // Removing the last entry deletes the key instead of storing an empty
                        // array; getCollectionArray reads a missing key as an empty array.
                        if (list.isEmpty()) {
                            CacheStore.mmkv.remove("cache_key_collection_wallpaper_array");
                        } else {
                            CacheStore.putString("cache_key_collection_wallpaper_array", new JSONArray(list).toString());
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            // This runs even when the JSON work above threw, so the field always follows the
            // checkbox state once the states differ.
            this.isCollected = collect;
        }
    }

    @Override
    public boolean isWallpaperDownloaded(String id) {
        MeetApp meetApp = MeetApp.instance;
        if (meetApp != null) {
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            return WallpaperUtils.hasWallpaper(meetApp, id);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK for request 4098 counts as a set wallpaper; any other pair is ignored.
        if (requestCode != 4098 || resultCode != Activity.RESULT_OK) {
            return;
        }
        this.wallpaperSet = true;
        Toast.makeText(MeetApp.instance, R.string.text_set_wallpaper_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the image at url under id through SaveWallpaperTask. silent suppresses the hideLoading
     * call and every toast; setAfterDownload hands the id to setWallpaper on success instead of
     * showing the success toast. For example, setWallpaper passes true and false, so the user sees
     * the loading prompt hidden and then the result of setting the wallpaper.
     */
    public final void downloadWallpaper(String id, boolean setAfterDownload, boolean silent) {
        if (TextUtils.isEmpty(this.url)) {
            Toast.makeText(MeetApp.instance, R.string.text_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The shared handler is created on first use and reused by later downloads.
        if (UseCaseHandler.instance == null) {
            UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
        }
        UseCaseHandler.instance.execute(new SaveWallpaperTask(), new SaveWallpaperTask.SaveParams(this.url, id), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object result) {
                if (!silent) {
                    WallpaperActions.this.taskView.hideLoading();
                }
                if (setAfterDownload) {
                    WallpaperActions.this.setWallpaper(id);
                } else if (!silent) {
                    Toast.makeText(MeetApp.instance, R.string.text_download_success, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                if (!silent) {
                    Toast.makeText(MeetApp.instance, R.string.text_download_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is unchecked and erased, so
     * checked exceptions such as JSONException pass through unchanged. The RuntimeException return
     * type lets callers write throw sneakyThrow(th).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.taskView.showLoadFailed();
        return false;
    }

    /**
     * A missing or empty stored value gives a new empty array, while a malformed string raises its
     * JSONException through sneakyThrow. updateCollection catches that exception, but the call in
     * init lets it propagate to init's caller.
     */
    public final JSONArray getCollectionArray() {
        try {
            String json = CacheStore.getString("cache_key_collection_wallpaper_array", "");
            return TextUtils.isEmpty(json) ? new JSONArray() : new JSONArray(json);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public void init(String id, String url, String from) {
        // An empty url shows the failure state and leaves fromSource, url and the collect mark
        // unchanged.
        if (TextUtils.isEmpty(url)) {
            this.taskView.showLoadFailed();
            return;
        }
        this.fromSource = from;
        this.url = url;
        this.taskView.showLoading();
        this.taskView.loadImage(url == null ? "" : url);
        if (isCollectionEnabled()) {
            JSONArray array = getCollectionArray();
            // The first entry whose pid equals id marks the wallpaper as collected in both the
            // field and the view; entries that are not JSON objects are skipped by the catch.
            // isCollected is only ever set to true here, never reset.
            if (array.length() > 0 && !TextUtils.isEmpty(id)) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    try {
                        if (TextUtils.equals(array.getJSONObject(i).optString("pid"), id)) {
                            this.isCollected = true;
                            this.taskView.setCollected(true);
                            break;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        // Only wallpapers opened from the saved-wallpaper thumbnails get the delete option.
        if (TextUtils.equals(this.fromSource, "from_source_my_wallpaper_thumbnail")) {
            this.taskView.showDeleteOption();
        }
    }

    @Override
    public void requestDownload(String id, boolean setAfterDownload, boolean silent) {
        // With write storage already granted, the download starts at once; otherwise the
        // permission is requested, and the download runs only if every requested permission is
        // granted.
        if (ContextCompat.checkSelfPermission(this.taskView.getHostActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            downloadWallpaper(id, setAfterDownload, silent);
            return;
        }
        FragmentActivity activity = this.taskView.getHostActivity();
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
        Set<String> requestSet = new HashSet<>(permissionList);
        Set<String> skippedSet = new HashSet<>();
        boolean requireBackgroundLocation;
        // Background location is requested separately on Android 11+ and is not needed below Android 10
        if (requestSet.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
            int sdkInt = Build.VERSION.SDK_INT;
            int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
            if (sdkInt >= Build.VERSION_CODES.R && targetSdkVersion >= Build.VERSION_CODES.R) {
                requestSet.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                requireBackgroundLocation = true;
            } else {
                if (sdkInt < Build.VERSION_CODES.Q) {
                    requestSet.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                    skippedSet.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                }
                requireBackgroundLocation = false;
            }
        } else {
            requireBackgroundLocation = false;
        }
        new PermissionBuilder(activity, null, requestSet, requireBackgroundLocation, skippedSet).request(new PermissionCallback() {
            @Override
            public final void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    WallpaperActions.this.downloadWallpaper(id, setAfterDownload, silent);
                } else {
                    Toast.makeText(WallpaperActions.this.taskView.getHostActivity(), R.string.text_permission_failed_cannot_download, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean isCollectionEnabled() {
        return TextUtils.equals(this.fromSource, "from_source_home_thumbnail") || TextUtils.equals(this.fromSource, "from_source_search") || TextUtils.equals(this.fromSource, "from_source_my_collection");
    }

    @Override
    public void setWallpaper(String id) {
        MeetApp meetApp = MeetApp.instance;
        if (meetApp == null) {
            return;
        }
        // A wallpaper already applied in this session is not applied again; a toast reports it
        // instead.
        if (this.wallpaperSet) {
            Toast.makeText(meetApp, R.string.text_wallpaper_has_been_set, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // A saved file is turned into a WallpaperConfig on the thread pool, and the callback
        // applies it. An unsaved one is first downloaded with setAfterDownload true and silent
        // false, which brings control back here after the save.
        if (WallpaperUtils.hasWallpaper(meetApp, id != null ? id : "")) {
            ThreadPoolManager.getInstance().getExecutor().execute(new WallpaperConfigLoader(meetApp, id), new ResultCallback<WallpaperConfig>() {
                @Override
                public void onResult(WallpaperConfig config) {
                    // An empty path means the file was absent when the loader ran; a failed
                    // loader gives null.
                    if (config != null && !TextUtils.isEmpty(config.topStaticalPath)) {
                        // wallpaperSet and the success toast follow only when setLiveWallpaper
                        // returns true.
                        if (WallpaperUtils.setLiveWallpaper(WallpaperActions.this.taskView.getHostActivity(), config)) {
                            WallpaperActions.this.wallpaperSet = true;
                            Toast.makeText(MeetApp.instance, R.string.text_set_wallpaper_success, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(meetApp, R.string.text_file_damaged_cannot_set_wallpaper, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            requestDownload(id, true, false);
        }
    }
}
