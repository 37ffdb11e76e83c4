/*
 * Holds only a TAG constant, set to this class's simple name.
 */
package app.util;


import org.jetbrains.annotations.NotNull;

public final class TagHolder {
    public static final TagHolder INSTANCE = null;

    @NotNull
    public static final String TAG = TagHolder.class.getSimpleName();
}
