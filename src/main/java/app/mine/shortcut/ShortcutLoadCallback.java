/*
 * Delivers the loaded shortcut list to the fragment's adapter, replacing its items and refreshing
 * the whole grid; it does nothing if the adapter has not been created yet.
 */
package app.mine.shortcut;

import lib.thread.callback.ResultCallback;

import java.util.List;

public final class ShortcutLoadCallback extends ResultCallback<List<ShortcutAdapter.ShortcutModel>> {
    public final ShortcutFragment fragment;

    public ShortcutLoadCallback(ShortcutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ShortcutAdapter.ShortcutModel> shortcuts) {
        if (fragment.adapter != null) {
            fragment.adapter.items = shortcuts;
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
