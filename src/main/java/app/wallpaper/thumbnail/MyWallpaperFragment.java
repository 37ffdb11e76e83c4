/*
 * Shows up to three of the user's saved wallpapers in a row under a title that opens the full
 * list. onViewCreated finds the views, builds the shared crop-and-round transform and creates a
 * ThumbnailLoadTask with this fragment as its view, and that task's callback later calls
 * showThumbnails or hideThumbnails. showThumbnails fills each slot through bindThumbnail, which
 * posts a ThumbnailBindRunnable, and those runnables read thumbnailTransform and thumbnailLoader
 * from this fragment.
 */
package app.wallpaper.thumbnail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.wallpaper.detail.WallpaperDetailActivity;

import app.util.ScreenUtils;
import app.util.StatsTracker;
import app.wallpaper.adapter.WallpaperModel;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.HashMap;
import java.util.List;

public final class MyWallpaperFragment extends Fragment implements WallpaperThumbnailView {
    public static final String TAG = MyWallpaperFragment.class.getSimpleName();

    public ImageView startThumbnailView; // 横排起始的缩略图
    public ImageView centerThumbnailView; // 横排中间的缩略图
    public ImageView endThumbnailView; // 横排最后的缩略图
    public MultiTransformation<Bitmap> thumbnailTransform; // 缩略图的图片变换
    public ThumbnailLoader thumbnailLoader; // 缩略图加载

    public boolean isViewAttached; // 当前是否附加在Activity上
    public boolean pendingLoad; // 视图创建后是否加载缩略图

    /**
     * Marks the view as detached; onViewCreated sets it back to true.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        isViewAttached = false;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        startThumbnailView = view.findViewById(R.id.my_wallpaper_thumbnail_start);
        centerThumbnailView = view.findViewById(R.id.my_wallpaper_thumbnail_center);
        endThumbnailView = view.findViewById(R.id.my_wallpaper_thumbnail_end);
        TextView titleView = view.findViewById(R.id.my_wallpaper_title_view);
        //{ 设置END的图
        Drawable arrowIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_expand_towards_right_gray, null);
        // The arrow gets 16dp square bounds first, because setCompoundDrawables draws a drawable
        // with the bounds it already has.
        int arrowSize = ScreenUtils.dpToPx(16);
        if (arrowIcon != null) arrowIcon.setBounds(0, 0, arrowSize, arrowSize);
        titleView.setCompoundDrawables(null, null, arrowIcon, null);
        //}

        thumbnailTransform = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ScreenUtils.dpToPx(6)));

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Context context = getContext();
                // A detached fragment has no context, so the tap is ignored and nothing is
                // tracked.
                if (context == null) return;
                Intent intent = new Intent(context, WallpaperDetailActivity.class);
                intent.putExtra("bundle_key_page_title_name", titleView.getText());
                intent.putExtra("bundle_key_from_source", "from_source_my_wallpaper_thumbnail");
                context.startActivity(intent);
                // The count sent with the event is the capped thumbnail count from 0 to 3, or 0
                // when no loader exists or no load has finished.
                int thumbCount = 0;
                if(thumbnailLoader != null) thumbCount = thumbnailLoader.getThumbCount();
                HashMap<String, String> params = new HashMap<>();
                params.put("wallpaper_count", String.valueOf(thumbCount));
                StatsTracker.INSTANCE.trackEvent("click_event_enter_my_wallpaper", "enter_my_wallpaper",params);
            }
        });

        // A new loader is made each time the view is created; loading starts here only if
        // pendingLoad was already set.
        thumbnailLoader = new ThumbnailLoadTask(this);
        isViewAttached = true;
        if (pendingLoad){
            pendingLoad = true;
            thumbnailLoader.start();
        }
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_my_wallpaper, container, false);
    }

    /**
     * Called when the load gives no wallpapers; all three slots are removed from the layout rather
     * than left as empty space.
     */
    @Override public void hideThumbnails() {
        startThumbnailView.setVisibility(View.GONE);
        centerThumbnailView.setVisibility(View.GONE);
        endThumbnailView.setVisibility(View.GONE);
    }

    /**
     * Expects a non-empty list, since contentData.get(0) is read in every branch;
     * WallpaperLoadCallback only calls this with a non-empty list. Entries past the third are
     * ignored. With two wallpapers the end slot gets a null model and so shows the add-more tile;
     * with one, the centre slot shows that tile and the end slot stays invisible with no tile.
     */
    @Override public void showThumbnails(List<WallpaperModel> contentData) {
        Context context = getContext();
        if (context == null) return;
        if (contentData.size() > 2){
            WallpaperModel startWallpaper = contentData.get(0);
            bindThumbnail(context, startWallpaper, startThumbnailView, true, 0);
            WallpaperModel centerWallpaper = contentData.get(1);
            bindThumbnail(context, centerWallpaper, centerThumbnailView, true, 1);
            WallpaperModel endWallpaper = contentData.get(2);
            bindThumbnail(context, endWallpaper, endThumbnailView, true, 2);
        }else if (contentData.size() > 1){
            WallpaperModel startWallpaper = contentData.get(0);
            bindThumbnail(context, startWallpaper, startThumbnailView, true, 0);
            WallpaperModel centerWallpaper = contentData.get(1);
            bindThumbnail(context, centerWallpaper, centerThumbnailView, true, 1);
            bindThumbnail(context, null, endThumbnailView, true, 2);
        }else {
            WallpaperModel startWallpaper = contentData.get(0);
            bindThumbnail(context, startWallpaper, startThumbnailView, true, 0);
            bindThumbnail(context, null, centerThumbnailView, true, 1);
            bindThumbnail(context, null, endThumbnailView, false, 2);
            endThumbnailView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Visibility is set at once, but sizing and image loading are posted to the view so they run
     * after layout, when the measured width is known.
     */
    public final void bindThumbnail(Context context, WallpaperModel wallpaper, ImageView imageView, boolean isVisible, int index) {
        imageView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        imageView.post(new ThumbnailBindRunnable(this, context, wallpaper, imageView, isVisible, index));
    }

}
