/*
 * Forwards a tap on a shortcut row to the listener stored in its view holder, passing the model
 * and position captured at bind time.
 */
package app.mine.shortcut;

import android.view.View;

public final class ShortcutClickHandler implements View.OnClickListener {
    public final ShortcutViewHolder holder;
    public final ShortcutAdapter.ShortcutModel model;
    public final int position;

    public ShortcutClickHandler(ShortcutViewHolder holder,
                                ShortcutAdapter.ShortcutModel model,
                                int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so a null listener means the tap does nothing.
        if (holder.clickListener != null) {
            holder.clickListener.onShortcutClick(model, position);
        }
    }
}
