package app.util;

import l.m.c.q;

import org.jetbrains.annotations.NotNull;

public final class TagHolder {
    public static final TagHolder INSTANCE = null;

    @NotNull
    public static final String TAG = ((l.m.c.d) q.a(TagHolder.class)).b();
}
