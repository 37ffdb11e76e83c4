/*
 * Dialog click listener that ignores the click; it holds no state, so the single INSTANCE is
 * shared.
 */
package app.settings.choice;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
    }
}
