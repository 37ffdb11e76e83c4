/*
 * Backs a RecyclerView with a public list of items, inflating one item layout per row and handing
 * each row's holder, item and position to the BindListener, which does all the binding. The owner
 * fills items directly and must call a notify method after changing the list.
 */
package app.wallpaper.template;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.R;

import java.util.ArrayList;

public final class DiyWallpaperAdapter<T> extends RecyclerView.Adapter {

    public static final String TAG = DiyWallpaperAdapter.class.getSimpleName();

    public ArrayList<T> items = new ArrayList<>();

    public BindListener<T> listener;

    public interface BindListener<T> {
        void onBindItem(@NonNull DiyWallpaperViewHolder holder, @NonNull T model, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_diy_wallpaper_content_item, parent, false);
        return new DiyWallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only DiyWallpaperViewHolder; a null
        // item or a missing listener leaves the row showing whatever it showed before.
        T model = items.get(position);
        if (model != null && listener != null) {
            listener.onBindItem((DiyWallpaperViewHolder) holder, model, position);
        }
    }

}
