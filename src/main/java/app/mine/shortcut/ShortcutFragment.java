/*
 * Shows the personal-center shortcut grid. onViewCreated sets up a three-column grid with a
 * ShortcutAdapter, makes the fragment its click listener and loads the list on the thread pool.
 * ShortcutListLoader builds the list and also writes gameUrl; ShortcutLoadCallback puts the list
 * into the adapter. onShortcutClick picks an action from the tapped model's icon resource: it
 * launches the matching activity, or asks for storage permission before opening the album. It then
 * logs a click event naming the item.
 */
package app.mine.shortcut;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StatsTracker;

import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.frequency.game.GameDetailActivity;
import com.jm.wallpaper.meet.mine.shortcut.FeedbackActivity;
import com.jm.wallpaper.meet.mine.shortcut.album.ZalteDexActivity;
import com.jm.wallpaper.meet.mine.shortcut.welvorix.WelvoRixActivity;
import com.jm.wallpaper.meet.mine.shortcut.wallpapersettings.WallpaperSettingsActivity;
import com.jm.wallpaper.meet.wallpaper.detail.WallpaperDetailActivity;

import app.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import outline.Outlines;
import permission.callback.PermissionCallback;
import permission.request.PermissionBuilder;

/**
 * 个人中心头部告诉入口 Fragment
 *
 */

public final class ShortcutFragment extends Fragment implements ShortcutAdapter.OnShortcutClickListener {

    public static final String TAG = ShortcutFragment.class.getSimpleName();
    /**
     * Null until onViewCreated; ShortcutLoadCallback checks for that before filling in items.
     */
    @Nullable
    public ShortcutAdapter adapter;
    /**
     * Written by ShortcutListLoader from the game-center config; while it is null or empty, a
     * game-center tap only logs the event.
     */
    public String gameUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_shortcut, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final RecyclerView contentView = view.findViewById(R.id.shortcut_content_view);
        contentView.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        this.adapter = new ShortcutAdapter();
        // Must be set before rows bind, because the adapter copies the listener into each holder
        // when it binds.
        adapter.clickListener = this;
        contentView.setAdapter(adapter);

        final ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
        // The loader calls getResources on this fragment, so the fragment must still be attached
        // when the task runs.
        threadPoolManager.getExecutor().execute(new ShortcutListLoader(this), new ShortcutLoadCallback(this));
    }


    @Override
    public void onShortcutClick(final ShortcutAdapter.ShortcutModel shortcutModel, int position) {
        String shortcutItem;
        // Dispatch goes by drawable id, so any model using one of these icons triggers that
        // action; the game-center item always uses icon_shortcut_game_center, even when a remote
        // icon is shown.
        switch (shortcutModel.iconRes) {
            case R.drawable.icon_shortcut_my_diy:
                shortcutItem = "my_diy";
                // This variable is declared in the first case and reused by the later cases, which
                // share the switch block's scope and assign it before use.
                Context context = getContext();
                if (context != null) {
                    context.startActivity(new Intent(context, WelvoRixActivity.class));
                }
                break;
            case R.drawable.icon_shortcut_my_collections:
                shortcutItem = "my_collections";
                context = getContext();
                if (context != null) {
                    final Intent intent = new Intent(context, WallpaperDetailActivity.class);
                    // The title and the collection source flag tell the detail page which list to
                    // show and what to call it.
                    intent.putExtra("bundle_key_page_title_name", shortcutModel.title);
                    intent.putExtra("bundle_key_from_source", "from_source_my_collection");
                    context.startActivity(intent);
                }
                break;
            case R.drawable.icon_shortcut_my_albums:
                shortcutItem = "my_albums";
                // With the permission already granted, the album opens directly; otherwise the
                // request below runs first.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    context = getContext();
                    if (context != null) {
                        context.startActivity(new Intent(context, ZalteDexActivity.class));
                    }
                } else {
                    final FragmentActivity activity = getActivity();
                    final ArrayList<String> permissions = new ArrayList<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    final HashSet<String> normalPermissions = new HashSet<>(permissions);
                    final HashSet<String> permissionsWontRequest = new HashSet<>();
                    boolean requireBackgroundLocation;
                    // 后台定位权限按系统版本单独处理
                    if (normalPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        final int sdkInt = Build.VERSION.SDK_INT;
                        final int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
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
                    // The callback opens the album only when the permission result is positive;
                    // otherwise it shows a toast explaining why the album cannot open.
                    new PermissionBuilder(activity, null, normalPermissions, requireBackgroundLocation, permissionsWontRequest).request(new PermissionCallback() {
                        @Override
                        public final void onPermissionResult(boolean hasPermission, List<String> grantedList, List<String> deniedList) {
                            if (hasPermission) {
                                // The context is read again at result time, because the fragment
                                // may have detached while the permission dialog was open.
                                final Context context = getContext();
                                if (context != null) {
                                    context.startActivity(new Intent(context, ZalteDexActivity.class));
                                }
                            } else {
                                Toast.makeText(getContext(), R.string.text_permission_failed_cannot_enter_album, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case R.drawable.icon_shortcut_wallpaper_settings:
                shortcutItem = "wallpaper_settings";
                context = getContext();
                if (context != null) {
                    context.startActivity(new Intent(context, WallpaperSettingsActivity.class));
                }
                break;
            case R.drawable.icon_shortcut_game_center:
                shortcutItem = "game_center";
                context = getContext();
                // Needs both a context and a non-empty gameUrl; before the list has loaded, or if
                // the config has no link, the tap only logs the event.
                if (context != null && !TextUtils.isEmpty(gameUrl)) {
                    final Intent intent = new Intent(context, GameDetailActivity.class);
                    intent.putExtra("bundle_key_page_source_url", gameUrl);
                    // Unlike the other cases, this launches through the fragment rather than
                    // through the context.
                    startActivity(intent);
                }
                break;
            case R.drawable.icon_shortcut_feedback:
                shortcutItem = "feedback";
                context = getContext();
                if (context != null) {
                    context.startActivity(new Intent(context, FeedbackActivity.class));
                }
                break;
            default:
                // Taps on any other icon launch nothing and are logged as "unknow".
                shortcutItem = "unknow";
                break;
        }
        // Runs after every branch, so the event is logged even when no activity was started.
        Outlines.trackEvent(shortcutItem, "shortcutItem", "shortcut_item", shortcutItem, StatsTracker.INSTANCE,
                "click_event_shortcut", "shortcut");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
