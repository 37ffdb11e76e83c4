package app.startup;

import l.m.c.q;

/**
 * The single shared instance is built by Holder; Companion is always null and the marker
 * constructor ignores its argument.
 */
public final class FeatureFlags {
    public static final FeatureFlags instance;
    public static final FeatureFlags Companion = null;
    public static final String TAG = ((l.m.c.d) q.a(FeatureFlags.class)).b();

    static {
        instance = Holder.instance;
    }

    public FeatureFlags(l.m.c.f marker) {
    }

    public FeatureFlags() {
    }

    public static final class Holder {
        public static final Holder Companion = null;
        public static final FeatureFlags instance = new FeatureFlags(null);
    }
}
