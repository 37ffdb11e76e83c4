/*
 * Callable that reads the first entry of the game-center JSON config and sets the activity's
 * homeUrl to its link. It returns the entry's "service_provider_name", or null when the config is
 * empty or cannot be parsed.
 */
package app.shortcut.game;

import android.text.TextUtils;

import app.featureconfig.GameCenterConfig;

import com.jm.wallpaper.meet.mine.frequency.game.GameDetailActivity;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceProviderTask implements Callable {
    public final GameDetailActivity activity;

    public ServiceProviderTask(GameDetailActivity gameDetailActivity) {
        this.activity = gameDetailActivity;
    }

    @Override
    public Object call() {

        String gameLink = null;
        String serviceProviderName = null;
        String gameConfig = GameCenterConfig.INSTANCE.getConfig();
        if (!TextUtils.isEmpty(gameConfig)) {
            try {
                JSONArray array = new JSONArray(gameConfig);
                JSONObject object = array.getJSONObject(0);
                gameLink = object.optString("link");
                activity.homeUrl = gameLink;
                // A missing key yields an empty string rather than null, and homeUrl has already
                // been updated by this point either way.
                serviceProviderName = object.optString("service_provider_name");
            } catch (Exception ignore) {
                // 配置无效时返回null，由调用方使用默认名称
            }
        }

        return serviceProviderName;
    }
}
