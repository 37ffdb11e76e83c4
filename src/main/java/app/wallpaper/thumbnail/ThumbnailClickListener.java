/*
 * Handles taps on a thumbnail slot, taking the fragment, wallpaper and slot position from the
 * ThumbnailBindRunnable that created it. Type 0 opens WallpaperPreviewActivity for the wallpaper
 * and logs a thumbnail click; type 1 posts a MainActivity.ResetToHomeEvent on the default EventBus
 * and logs an add-wallpaper click.
 */
package app.wallpaper.thumbnail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util.StatsTracker;
import app.wallpaper.adapter.WallpaperModel;

import com.jm.wallpaper.meet.home.MainActivity;
import com.jm.wallpaper.meet.wallpaper.preview.WallpaperPreviewActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/** 缩略图的点击事件监听 */

public final class ThumbnailClickListener implements View.OnClickListener {

    // 0: 打开壁纸预览, 1: 添加更多壁纸
    public final int type;

    // 绑定缩略图的Runnable
    public final ThumbnailBindRunnable target;

    // 构造函数
    public ThumbnailClickListener(int type, ThumbnailBindRunnable target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                MyWallpaperFragment fragment = target.fragment;
                WallpaperModel wallpaper = target.wallpaper;
                int position = target.position;

                // The preview opens only with a non-empty url and a non-null getContext(). The click is
                // tracked either way.
                if (!TextUtils.isEmpty(wallpaper==null?null:wallpaper.url) && fragment.getContext() != null) {
                    Intent intent = new Intent(fragment.getContext(), WallpaperPreviewActivity.class);
                    intent.putExtra("bundle_key_wallpaper_url", wallpaper==null?null:wallpaper.url);
                    String wallpaperId = wallpaper==null?null:wallpaper.id;
                    intent.putExtra("bundle_key_wallpaper_id", wallpaperId);
                    intent.putExtra("bundle_key_from_source", "from_source_my_wallpaper_thumbnail");
                    fragment.startActivity(intent);
                }
                // The tracked id falls back to an empty string when the model or its id is null,
                // so the event map never holds a null id.
                String wallpaperId = (wallpaper==null || wallpaper.id==null)?"":wallpaper.id;
                int thumbCount = 0;
                if(fragment.thumbnailLoader != null) thumbCount = fragment.thumbnailLoader.getThumbCount();
                HashMap<String, String> params = new HashMap<>();
                // position is the slot index from 0 to 2 given by showThumbnails, and
                // wallpaper_count is the loader's capped count, 0 if no load has finished.
                params.put("position", String.valueOf(position));
                params.put("wallpaper_id", wallpaperId);
                params.put("wallpaper_count", String.valueOf(thumbCount));
                StatsTracker.INSTANCE.trackEvent("click_event_my_wallpaper_thumb", "my_wallpaper_thumb",params);
                break;
            case 1:
                MyWallpaperFragment fragment2 = target.fragment;
                // noinspection ConstantConditions
                EventBus.getDefault().post(new MainActivity.ResetToHomeEvent(0));
                int thumbCount2 = 0;
                if(fragment2.thumbnailLoader != null) thumbCount2 = fragment2.thumbnailLoader.getThumbCount();
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("wallpaper_count", String.valueOf(thumbCount2));
                StatsTracker.INSTANCE.trackEvent("click_event_add_wallpaper", "add_wallpaper",params2);
                break;
            default:
                // Only 0 and 1 are passed by ThumbnailBindRunnable; any other type throws a
                // NullPointerException, as throw null does.
                throw null;
        }
    }
}
