/*
 * Builds the shortcut list on a worker thread in fixed grid order: DIY, collections, albums and
 * wallpaper settings, then a game-center entry only when GameCenterConfig is enabled, and feedback
 * last. The game-center name, icon and link come from the first object of the config's JSON array.
 * As a side effect, the link is written into the fragment's gameUrl, which the fragment's click
 * handling reads later.
 */
package app.mine.shortcut;

import android.text.TextUtils;

import app.featureconfig.GameCenterConfig;

import com.jm.wallpaper.meet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShortcutListLoader implements Callable<List<ShortcutAdapter.ShortcutModel>> {
    public final ShortcutFragment fragment;

    public ShortcutListLoader(ShortcutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<ShortcutAdapter.ShortcutModel> call() {
        List<ShortcutAdapter.ShortcutModel> elements = new ArrayList<>();
        final ShortcutAdapter.ShortcutModel welvoRix = new ShortcutAdapter.ShortcutModel(
                fragment.getResources().getString(R.string.text_shortcut_my_diy),
                R.drawable.icon_shortcut_my_diy);
        final ShortcutAdapter.ShortcutModel myCollections = new ShortcutAdapter.ShortcutModel(
                fragment.getResources().getString(R.string.text_shortcut_my_collections),
                R.drawable.icon_shortcut_my_collections);
        final ShortcutAdapter.ShortcutModel myAlbums = new ShortcutAdapter.ShortcutModel(
                fragment.getResources().getString(R.string.text_shortcut_my_albums),
                R.drawable.icon_shortcut_my_albums);
        final ShortcutAdapter.ShortcutModel wallpaperSettings = new ShortcutAdapter.ShortcutModel(
                fragment.getResources().getString(R.string.text_shortcut_wallpaper_settings),
                R.drawable.icon_shortcut_wallpaper_settings);
        final ShortcutAdapter.ShortcutModel feedback = new ShortcutAdapter.ShortcutModel(
                fragment.getResources().getString(R.string.text_shortcut_feedback),
                R.drawable.icon_shortcut_feedback);

        // The order added here is the order shown in the grid.
        elements.add(welvoRix);
        elements.add(myCollections);
        elements.add(myAlbums);
        elements.add(wallpaperSettings);

        final GameCenterConfig gameCenterConfig = GameCenterConfig.INSTANCE;
        if (gameCenterConfig.isEnabled()) {
            // Both stay null unless parsing succeeds; a null name falls back to the default string
            // and a null icon makes the adapter use the bundled drawable.
            String name = null, icon = null;
            String config = gameCenterConfig.getConfig();
            String defaultName = fragment.getResources().getString(R.string.text_shortcut_game_center);
            if (!TextUtils.isEmpty(config)) {
                try {
                    // Only element 0 is read. An unparsable config or an empty array throws here
                    // and is swallowed, leaving name and icon null and gameUrl unchanged.
                    final JSONObject jsonObject = new JSONArray(config).getJSONObject(0);
                    name = jsonObject.optString("name");
                    try {
                        icon = jsonObject.optString("icon");
                        try {
                            // A missing "link" key gives "" rather than null, so gameUrl becomes
                            // empty and a game-center tap only logs the event. Example:
                            // {"name":"Play","icon":""} gives the title "Play" and the bundled
                            // drawable.
                            fragment.gameUrl = jsonObject.optString("link");
                        } catch (Exception ignore) {
                        }
                    } catch (Exception ignore) {
                    }
                } catch (Exception ignore) {
                }
            }
            // This drawable id is what the fragment's click switch uses to recognise the
            // game-center entry.
            elements.add(new ShortcutAdapter.ShortcutModel(
                    TextUtils.isEmpty(name) ? defaultName : name,
                    R.drawable.icon_shortcut_game_center,
                    icon));
        }
        elements.add(feedback);
        return elements;
    }

}
