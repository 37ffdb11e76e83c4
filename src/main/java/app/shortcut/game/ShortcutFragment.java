/*
 * Fragment that shows game-center shortcuts in a four-column grid and opens the matching game page
 * on tap. When the view is created it wires the adapter and runs GameListTask through the shared
 * UseCaseHandler. The result reaches onDataLoaded through GameListCallback and ShortcutPresenter,
 * which fills the adapter and keeps the game list. onShortcutClick looks up the game by the tapped
 * position, so the shortcut and game lists must stay in the same order.
 */
package app.shortcut.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mine.shortcut.ShortcutAdapter;
import app.usecase.MainThreadExecutor;
import app.usecase.UseCaseHandler;
import app.util.StatsTracker;

import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.frequency.game.GameDetailActivity;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ShortcutFragment extends Fragment implements ShortcutAdapter.OnShortcutClickListener, ShortcutDataListener {
    public ShortcutAdapter adapter;
    public List<GameItem> gameModels;

    public static final String TAG = ShortcutFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_shortcut, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        RecyclerView contentView = view.findViewById(R.id.shortcut_content_view);

        contentView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        adapter = new ShortcutAdapter();
        adapter.clickListener = this;
        contentView.setAdapter(adapter);

        ShortcutPresenter presenter = new ShortcutPresenter(this);
        // 懒加载共享的UseCaseHandler
        if (UseCaseHandler.instance == null) {
            UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
        }
        UseCaseHandler handler = UseCaseHandler.instance;
        handler.execute(new GameListTask(), null, new GameListCallback(presenter));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDataLoaded(@NotNull List<ShortcutAdapter.ShortcutModel> shortcutModelList, @NotNull List<GameItem> gameModelList) {

        // The adapter is null only before onViewCreated. The game list is stored regardless, so
        // clicks can resolve against it.
        if (adapter != null) {
            adapter.items = shortcutModelList;
            adapter.notifyDataSetChanged();
        }
        gameModels = gameModelList;
    }

    @Override
    public void onShortcutClick(@NotNull ShortcutAdapter.ShortcutModel shortcutModel, int position) {
        Context context = getContext();
        if (context != null) {
            GameItem gameItem = null;
            // If gameModels is null or the position falls outside it, gameItem stays null and no
            // page opens.
            if (position >= 0 && position < (gameModels != null ? gameModels.size() : 0) && gameModels != null) {
                gameItem = gameModels.get(position);
            }
            // Only an item with a non-empty link opens GameDetailActivity, with the link passed as
            // the page source URL; otherwise the click is only recorded.
            if (!TextUtils.isEmpty(gameItem != null ? gameItem.link : null)) {
                Intent intent = new Intent(context, GameDetailActivity.class);
                intent.putExtra("bundle_key_page_source_url", gameItem != null ? gameItem.link : null);
                startActivity(intent);
            }

            // A missing item or name is recorded as "unknow".
            String gameName = gameItem != null && gameItem.name != null ? gameItem.name : "unknow";
            HashMap<String, String> map = new HashMap<>();
            map.put("game_item", gameName);
            StatsTracker.INSTANCE.trackEvent("click_event_game_center", "game_center", map);
        }
    }
}
