/*
 * Callable that parses the game-center config as a JSON array and sets the activity's homeUrl to
 * the first entry's "link". It returns Kotlin Unit because it produces no value.
 */
package app.shortcut.game;

import android.text.TextUtils;

import app.featureconfig.GameCenterConfig;

import com.jm.wallpaper.meet.mine.frequency.game.GameDetailActivity;

import java.util.concurrent.Callable;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameLinkTask implements Callable {
    public final GameDetailActivity activity;

    public GameLinkTask(GameDetailActivity gameDetailActivity) {
        this.activity = gameDetailActivity;
    }

    @Override
    public Object call() {

        String gameLink = null;
        String gameConfig = GameCenterConfig.INSTANCE.getConfig();
        if (!TextUtils.isEmpty(gameConfig)) {
            try {
                JSONArray array = new JSONArray(gameConfig);
                JSONObject object = array.getJSONObject(0);
                gameLink = object.optString("link");

                // Reached only when parsing and getJSONObject(0) succeed. An empty array or
                // malformed JSON throws, is caught, and leaves homeUrl unchanged. A missing "link"
                // key makes optString return an empty string, which still overwrites homeUrl.
                activity.homeUrl = gameLink;
            } catch (Exception ignore) {
                // 配置无效时保留原有主页地址
            }
        }

        return Unit.INSTANCE;
    }
}
