/*
 * RecyclerView adapter that shows each ShortcutModel as a name and an icon. It loads a remote icon
 * with Glide when iconUrl is set and uses the bundled drawable otherwise. The owner sets the items
 * list and clickListener directly; each bind copies the listener into the holder and attaches a
 * ShortcutClickHandler that forwards taps to it. ShortcutModel is a value type compared on title,
 * icon resource and URL.
 */
package app.mine.shortcut;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Objects;

public final class ShortcutAdapter extends RecyclerView.Adapter<ShortcutViewHolder> {

    /**
     * Null is treated as empty; the owner replaces the whole list and must call
     * notifyDataSetChanged itself.
     */
    public List<ShortcutModel> items;
    public OnShortcutClickListener clickListener;

    public interface OnShortcutClickListener {
        void onShortcutClick(ShortcutModel shortcutModel, int position);
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mine_shortcut_item_view, parent, false);
        return new ShortcutViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ShortcutViewHolder holder, int position) {
        // Drops binds for positions outside the current list, including every position when items
        // is null.
        if (position < 0 || position >= (items == null ? 0 : items.size())) {
            return;
        }
        // Copied at bind time, so a listener set later reaches a holder only when that holder is
        // bound again.
        holder.clickListener = clickListener;

        final ShortcutModel shortcutModel = items != null ? items.get(position) : null;
        if (shortcutModel != null) {
            holder.getNameView().setText(shortcutModel.title);
            final MeetApp context = MeetApp.instance;
            if (!TextUtils.isEmpty(shortcutModel.iconUrl) && context != null) {
                // PREFER_RGB_565 uses 2 bytes per pixel instead of 4. DATA caches only the
                // downloaded source. While loading or on failure, the game-center drawable shows,
                // whatever iconRes is.
                Glide.with(context)
                        .load(shortcutModel.iconUrl)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .placeholder(R.drawable.icon_shortcut_game_center)
                        .error(R.drawable.icon_shortcut_game_center)
                        .into(holder.getIconView());
            } else {
                // Used both for local-only shortcuts and when no application instance is
                // available.
                holder.getIconView().setImageResource(shortcutModel.iconRes);
            }

            // Position and model are captured at bind time; each rebind installs a new handler in
            // place of the old one.
            holder.itemView.setOnClickListener(new ShortcutClickHandler(holder, shortcutModel, position));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * The fragment uses iconRes to decide what a tap does, so the drawable also identifies the
     * shortcut's action.
     */
    public static final class ShortcutModel {
        public final String title;
        public final int iconRes;
        @Nullable
        public final String iconUrl;

        public ShortcutModel(String title, int iconRes) {
            this(title, iconRes, null);
        }

        public ShortcutModel(String title, int iconRes, @Nullable String iconUrl) {
            this.title = title;
            this.iconRes = iconRes;
            this.iconUrl = iconUrl;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof ShortcutModel) {
                final ShortcutModel that = (ShortcutModel) o;
                return Objects.equals(this.title, that.title)
                        && this.iconRes == that.iconRes
                        && Objects.equals(this.iconUrl, that.iconUrl);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Matches equals: null fields hash as 0, and the fields are mixed with the usual
            // multiplier of 31.
            int result = title != null ? title.hashCode() : 0;
            result = 31 * result + iconRes;
            result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ShortcutModel(nameRes=" + title + ", iconRes=" + iconRes + ", iconUrl=" + iconUrl + ")";
        }
    }
}
