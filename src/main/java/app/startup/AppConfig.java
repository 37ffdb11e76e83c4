package app.startup;

import l.m.c.q;

/**
 * The single shared instance is built by Holder; Companion is always null.
 */
public final class AppConfig {
    public static final AppConfig instance;
    public static final AppConfig Companion = null;
    public static final String TAG = ((l.m.c.d) q.a(AppConfig.class)).b();

    static {
        instance = Holder.instance;
    }

    /**
     * Holder uses this constructor; the marker argument is ignored.
     */
    public AppConfig(l.m.c.f marker) {
    }

    public AppConfig() {
    }

    public static final class Holder {
        public static final Holder Companion = null;
        public static final AppConfig instance = new AppConfig(null);
    }
}
