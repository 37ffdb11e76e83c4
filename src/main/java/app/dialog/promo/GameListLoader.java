package app.dialog.promo;

import android.text.TextUtils;

import app.featureconfig.GameCenterConfig;
import app.shortcut.game.GameItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Background task that parses the game center config into at most four GameItems and appends each
 * name to the dialog's label.
 */
public final class GameListLoader implements Callable {
    public final GameCancelDialog owner;

    @Override
    public Object call() {
        GameCancelDialog dialog = this.owner;

        ArrayList gameCenterModelList = null;
        String configJson;

        Object result;
        configJson = GameCenterConfig.INSTANCE.getConfig();

        // An empty config returns null, as does malformed JSON. The callback treats null like an
        // empty list.
        if(TextUtils.isEmpty(configJson)) {
            result = gameCenterModelList;
        } else {
            gameCenterModelList = new ArrayList<GameItem>();
            try {

                JSONArray arr = new JSONArray(configJson);
                // at most the first five entries, the entry at index 0 is skipped
                int count = arr.length() < 5 ? arr.length() : 5;

                // E.g. with seven entries count is 5, and indices 1 to 4 give four items.
                for(int index = 1; index < count; index++) {

                    // optJSONObject returns null for a non-object entry. The optString call below
                    // then throws, so the whole result becomes null.
                    JSONObject obj = arr.optJSONObject(index);
                    GameItem gameItem = new GameItem();
                    gameItem.name = obj.optString("name");
                    gameItem.icon = obj.optString("icon");
                    gameItem.link = obj.optString("link");

                    gameCenterModelList.add(gameItem);

                    StringBuilder sbName = new StringBuilder();
                    sbName.append( dialog.label) ;
                    sbName.append( gameItem.name);
                    sbName.append( ",");

                    // label is written from the background thread; e.g. names A then B give
                    // "A,B,".
                    dialog.label = sbName.toString();
                }

                result = gameCenterModelList;
            } catch (Exception e) {

                result = null;
            }
        }

        return result;
    }

    public GameListLoader(GameCancelDialog owner) {
        this.owner = owner;
    }
}
