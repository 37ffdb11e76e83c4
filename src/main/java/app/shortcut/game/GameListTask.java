/*
 * Use case that turns the game-center JSON config into the shortcut grid's data. It parses the
 * array and, for each entry after the first, builds a GameItem and a matching ShortcutModel, so
 * index i refers to the same game in both lists. It hands both lists to the callback, then records
 * a show event listing the game names. An empty config or a parse error calls onError instead.
 */
package app.shortcut.game;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.featureconfig.GameCenterConfig;
import app.mine.shortcut.ShortcutAdapter;
import app.usecase.UseCase;
import app.util.StatsTracker;

import com.jm.wallpaper.meet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class GameListTask extends UseCase<UseCase.RequestValues, GameListTask.GameListResult> {


    @Override
    public void run(@Nullable UseCase.RequestValues params) {
        String gameConfig = GameCenterConfig.INSTANCE.getConfig();
        if (TextUtils.isEmpty(gameConfig)) {
            if (callback != null) {
                callback.onError();
                return;
            }
            return;
        }
        try {
            ArrayList<GameItem> games = new ArrayList<>();
            ArrayList<ShortcutAdapter.ShortcutModel> shortcuts = new ArrayList<>();
            StringBuilder gameItems = new StringBuilder();
            JSONArray array = new JSONArray(gameConfig);
            // 第0项是游戏详情页的主游戏，列表从第1项开始
            for (int i = 1, N = array.length(); i < N; i++) {
                // optJSONObject returns null for an entry that is not an object. The optString
                // call below then throws NullPointerException, which the catch turns into onError
                // for the whole list.
                JSONObject object = array.optJSONObject(i);
                GameItem item = new GameItem();
                item.name = object.optString("name");
                item.icon = object.optString("icon");
                item.link = object.optString("link");
                games.add(item);
                shortcuts.add(new ShortcutAdapter.ShortcutModel(item.name, R.drawable.icon_shortcut_game_center, item.icon));
                // Names are joined with a trailing comma; for example, games A and B give "A,B,".
                gameItems.append(item.name).append(",");
            }

            // A config with only the first entry yields no games, so onSuccess is skipped, yet the
            // stats event below still fires with an empty item string.
            if (!games.isEmpty() && callback != null) {
                callback.onSuccess(new GameListResult(shortcuts, games));
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("game_center_items", gameItems.toString());
            StatsTracker.INSTANCE.trackEvent("show_event_game_center", "game_center", map);
        } catch (Exception ex) {
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Pairs the two lists built in the same loop; they have equal length and share indexes.
     */
    public static final class GameListResult implements UseCase.ResponseValues {
        @NotNull
        public final List<ShortcutAdapter.ShortcutModel> shortcuts;
        @NotNull
        public final List<GameItem> games;

        public GameListResult(@NotNull List<ShortcutAdapter.ShortcutModel> shortcutModelList, @NotNull List<GameItem> gameModelList) {

            shortcuts = shortcutModelList;
            games = gameModelList;
        }
    }

    public static final String TAG = GameListTask.class.getSimpleName();
}
