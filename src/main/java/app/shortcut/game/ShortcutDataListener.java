package app.shortcut.game;

import app.mine.shortcut.ShortcutAdapter;

import java.util.List;

/**
 * Both lists are built in the same order, so index i in one matches index i in the other.
 */
public interface ShortcutDataListener {
    /**
     * Delivers the shortcut entries together with the game entries they open.
     */
    void onDataLoaded(List<ShortcutAdapter.ShortcutModel> shortcutModelList, List<GameItem> gameModelList);
}
