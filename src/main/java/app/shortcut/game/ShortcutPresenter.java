/*
 * Holds the ShortcutDataListener that GameListCallback notifies with the loaded shortcut and game
 * lists; it has no other behaviour.
 */
package app.shortcut.game;

import org.jetbrains.annotations.NotNull;

public final class ShortcutPresenter {

    public final ShortcutDataListener listener;

    public ShortcutPresenter(@NotNull ShortcutDataListener listener) {
        this.listener = listener;
    }

    public static final String TAG = ShortcutPresenter.class.getSimpleName();
}
