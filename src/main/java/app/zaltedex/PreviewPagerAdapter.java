/*
 * Supplies one full-size ImageView page per AlbumFile for a ViewPager, loading each path with
 * Glide and routing page taps through PreviewClickListener to the listener field. The page view
 * itself is the key object, so instantiateItem, isViewFromObject and destroyItem all work on that
 * view.
 */
package app.zaltedex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jm.wallpaper.meet.R;

import java.util.List;

// 预览视图适配器
public final class PreviewPagerAdapter extends PagerAdapter {
    public PreviewActionListener listener;
    public final List<AlbumFile> previewList;

    public PreviewPagerAdapter(List<AlbumFile> previewList) {
        this.previewList = previewList;
    }

    // 页面数量
    @Override
    public final int getCount() {
        // Reads the list passed to the constructor on each call, so changes to that list reach the
        // pager only after notifyDataSetChanged.
        return this.previewList.size();
    }

    // 判断视图是否属于该页面
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 创建页面
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An out-of-range position still yields an added, empty page with no click listener, so
        // the pager always gets a view back.
        if (position < this.previewList.size() && 0 <= position) {
            Context context = container.getContext();
            AlbumFile albumFile = this.previewList.get(position);
            // RGB_565 halves memory per pixel compared with ARGB_8888, and the placeholder also
            // covers load errors.
            Glide.with(context).load(albumFile.path)
                    .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().placeholder(R.drawable.icon_wallpaper_def_thumbnail)
                    .error(R.drawable.icon_wallpaper_def_thumbnail).into(imageView);
            imageView.setOnClickListener(new PreviewClickListener(this));
        }
        container.addView(imageView);
        return imageView;
    }

    // 移除页面
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returns null for positions outside the list instead of throwing.
     */
    public final AlbumFile getItem(int position) {
        if (position >= 0 && position < this.previewList.size()) {
            return this.previewList.get(position);
        }
        return null;
    }

    // 预览接口
    public interface PreviewActionListener {
        void onPreviewAction();
    }
}
