/*
 * Reads the game center config JSON and turns its array entries into GameItem objects for
 * GameCancelDialog, appending each name plus a comma to the dialog's label as it goes. The
 * returned list, or null, is what GameListCallback receives.
 */
package app.dialog.promo;

import android.text.TextUtils;

import app.featureconfig.GameCenterConfig;
import app.shortcut.game.GameItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class GameListLoader implements Callable<ArrayList<GameItem>> {
    public final GameCancelDialog owner;

    @Override
    public ArrayList<GameItem> call() {
        GameCancelDialog dialog = this.owner;

        ArrayList<GameItem> gameCenterModelList = null;
        String configJson;

        ArrayList<GameItem> result;
        configJson = GameCenterConfig.INSTANCE.getConfig();

        // A null or empty config yields null, which makes the callback hide the summary.
        if(TextUtils.isEmpty(configJson)) {
            result = gameCenterModelList;
        } else {
            gameCenterModelList = new ArrayList<>();
            try {

                JSONArray array = new JSONArray(configJson);
                // at most the first five entries, the entry at index 0 is skipped
                int count = array.length() < 5 ? array.length() : 5;

                // With 7 entries count is 5 and indices 1 to 4 are read, so at most four games
                // fill the four recommend views; a one-entry array yields an empty list.
                for(int index = 1; index < count; index++) {

                    JSONObject object = array.optJSONObject(index);
                    GameItem gameItem = new GameItem();
                    // optString returns an empty string for a missing key.
                    gameItem.name = object.optString("name");
                    gameItem.icon = object.optString("icon");
                    gameItem.link = object.optString("link");

                    gameCenterModelList.add(gameItem);

                    StringBuilder sbName = new StringBuilder();
                    sbName.append( dialog.label) ;
                    sbName.append( gameItem.name);
                    sbName.append( ",");

                    dialog.label = sbName.toString();
                }

                result = gameCenterModelList;
            } catch (Exception e) {

                // Invalid JSON, or an entry that is not an object (optJSONObject then gives null),
                // discards the whole list; names already appended stay in label.
                result = null;
            }
        }

        return result;
    }

    public GameListLoader(GameCancelDialog owner) {
        this.owner = owner;
    }
}
