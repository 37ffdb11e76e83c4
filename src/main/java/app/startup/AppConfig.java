/*
 * Holds one shared AppConfig. The static initializer copies Holder's instance, which Holder
 * creates with the marker constructor when it is loaded. TAG is the simple class name.
 */
package app.startup;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppConfig {
    public static final AppConfig instance;
    public static final AppConfig Companion = null;
    public static final String TAG = AppConfig.class.getSimpleName();

    static {
        instance = Holder.instance;
    }

    public AppConfig(DefaultConstructorMarker marker) {
    }

    public AppConfig() {
    }

    public static final class Holder {
        public static final Holder Companion = null;
        public static final AppConfig instance = new AppConfig(null);
    }
}
