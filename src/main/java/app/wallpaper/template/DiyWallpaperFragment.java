/*
 * Shows the DIY live-wallpaper templates as a two-column grid of rounded thumbnails with names.
 * onCreate settles the screen metrics and builds the thumbnail transformation, and onViewCreated
 * gives each new view a fresh adapter with this fragment as its bind listener. onResume loads the
 * template list with TemplateLoader on the thread pool and fills the adapter. Once set, the loaded
 * flag stops later resumes from reloading; onDestroyView clears it. onBindItem loads each
 * thumbnail with Glide and attaches a TemplateClickListener, while onResume and onPause report the
 * page to StatService.
 */
package app.wallpaper.template;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.ui.home.BaseFragment;
import app.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.thread.ThreadPoolManager;
import lib.thread.callback.ResultCallback;

import java.util.List;
import java.util.Objects;

public final class DiyWallpaperFragment extends BaseFragment implements DiyWallpaperAdapter.BindListener<DiyWallpaperFragment.DiyWallpaperModel> {

    public static final String TAG = DiyWallpaperFragment.class.getSimpleName();

    /**
     * Replaced on every onViewCreated; the loader callback writes into whichever adapter is
     * current when it finishes.
     */
    public DiyWallpaperAdapter<DiyWallpaperModel> adapter;

    /**
     * Created in onCreate and passed to every thumbnail request in onBindItem.
     */
    public MultiTransformation<Bitmap> transformation;

    /**
     * 是否已经加载完成
     */
    public boolean loaded;

    /**
     * 动态壁纸模板模型
     */
    public static final class DiyWallpaperModel {

        /**
         * 模板样式
         */
        public final int templateStyle;

        /**
         * 模板名称
         */
        @NonNull
        public final String name;

        /**
         * 模板背景图片链接
         */
        @NonNull
        public final String bgPicUrl;

        /**
         * 背景图片数量
         */
        public final int bgPictureCount;

        public DiyWallpaperModel(int templateStyle, @NonNull String name, @NonNull String bgPicUrl, int bgPictureCount) {
            this.templateStyle = templateStyle;
            this.name = name;
            this.bgPicUrl = bgPicUrl;
            this.bgPictureCount = bgPictureCount;
        }

        /**
         * Two models are equal when all four fields match; names and URLs are compared with
         * Objects.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof DiyWallpaperModel) {
                    DiyWallpaperModel other = (DiyWallpaperModel) o;
                    if (templateStyle == other.templateStyle && Objects.equals(name, other.name)
                            && Objects.equals(bgPicUrl, other.bgPicUrl) && bgPictureCount == other.bgPictureCount) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Works out to templateStyle·31³ + name hash·31² + URL hash·31 + bgPictureCount, with
            // int overflow wrapping; style 6 alone contributes 6·29791 = 178746.
            int result = templateStyle * 31;
            result = (result + (name != null ? name.hashCode() : 0)) * 31;
            return (result + (bgPicUrl != null ? bgPicUrl.hashCode() : 0)) * 31 + bgPictureCount;
        }

        @Override
        public String toString() {
            return "DiyWallpaperModel(templateStyle=" + templateStyle + ", name=" + name
                    + ", bgPicUrl=" + bgPicUrl + ", bgPictureCount=" + bgPictureCount + ")";
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_diy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 屏幕信息尚未初始化时，从 Application 读取
        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            Application app = MeetApp.instance;
            Resources resources;
            DisplayMetrics displayMetrics;
            // If the application or its resources are missing, width and height become 0 and
            // density falls back to 3.0, so the corner radius below still gets a value.
            if (app != null && (resources = app.getResources()) != null) {
                displayMetrics = resources.getDisplayMetrics();
            } else {
                displayMetrics = null;
            }
            ScreenUtils.screenWidth = displayMetrics != null ? displayMetrics.widthPixels : 0;
            ScreenUtils.screenHeight = displayMetrics != null ? displayMetrics.heightPixels : 0;
            ScreenUtils.density = displayMetrics != null ? displayMetrics.density : 3.0F;
        }
        // The 6 dp radius is rounded to pixels by adding 0.5 before truncating: at density 3.0
        // that is 18.5, giving 18 px, and at 2.75 it is exactly 17 px.
        transformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) (6 * ScreenUtils.density + 0.5F)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page-stats interval that onResume opens under the same TAG name.
        StatService.onPageEnd(getContext(), TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view gets a new, empty adapter, which the next onResume fills.
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!loaded) {
            // The callback copies the loader's list into the current adapter; if no adapter exists
            // yet the list is dropped, but loaded still becomes true.
            ThreadPoolManager.getInstance().getExecutor().execute(TemplateLoader.INSTANCE, new ResultCallback() {

                @Override
                public void onResult(@NonNull Object result) {
                    // The unchecked cast relies on TemplateLoader returning a List of
                    // DiyWallpaperModel.
                    List<DiyWallpaperModel> models = (List<DiyWallpaperModel>) result;
                    if (adapter != null) {
                        adapter.items.clear();
                        adapter.items.addAll(models);
                        // The whole list is replaced, so every row is redrawn.
                        adapter.notifyDataSetChanged();
                    }

                    loaded = true;
                }

            });
        }

        StatService.onPageStart(getContext(), TAG);
    }

    @Override
    public void onViewDestroyed() {

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 掩码 2：第二个参数使用默认值
        BaseFragment.updateTitleBar(this, R.string.text_diy_live_wallpaper, false, false, 2, null);

        RecyclerView contentList = view.findViewById(R.id.diy_fragment_content_view);
        // Rows bind through adapter.listener, so this fragment is set as the listener right after
        // the adapter is created.
        contentList.setAdapter(adapter = new DiyWallpaperAdapter<>());
        contentList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        if (adapter != null) {
            adapter.listener = this;
        }

        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                //列表停止滚动之后，再判断是否已滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the idle list can't scroll any further, a toast says more templates are
                    // coming; it shows again each time scrolling stops at the end.
                    boolean hasMore = recyclerView.canScrollVertically(0);

                    if (!hasMore) {
                        Toast.makeText(getContext(), R.string.text_look_forward_to_more_templates, Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        StatService.setListName(contentList, TAG);
    }

    @Override
    public void onBindItem(@NonNull DiyWallpaperViewHolder holder, @NonNull DiyWallpaperModel model, int position) {
        MeetApp app = MeetApp.instance;
        if (app != null) {
            // Passing the application to Glide.with ties these requests to the app's lifecycle,
            // not this fragment's. RGB_565 uses 2 bytes per pixel instead of 4, DATA caches the
            // downloaded file, and the shared transformation crops the image and rounds its
            // corners. Without the application instance no thumbnail is requested, but the name
            // and click handler are still bound.
            Glide.with(app)
                    .load(model.bgPicUrl)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerCrop()
                    .transform(transformation)
                    .placeholder(R.drawable.icon_wallpaper_def_thumbnail)
                    .into(holder.thumbnailView);
        }

        holder.nameView.setText(model.name);

        // Each bind makes a new listener holding this fragment and the row's current model, so a
        // recycled row opens the template it now shows.
        holder.itemView.setOnClickListener(new TemplateClickListener(this, model));
        StatService.setContentTitle(holder.itemView, model.name);
    }

}
