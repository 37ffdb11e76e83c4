/*
 * Holds one shared FeatureFlags. The static initializer takes Holder's instance, which Holder
 * builds with the marker constructor when first loaded. TAG holds the simple class name for
 * logging.
 */
package app.startup;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FeatureFlags {
    public static final FeatureFlags instance;
    public static final FeatureFlags Companion = null;
    public static final String TAG = FeatureFlags.class.getSimpleName();

    static {
        instance = Holder.instance;
    }

    public FeatureFlags(DefaultConstructorMarker marker) {
    }

    public FeatureFlags() {
    }

    public static final class Holder {
        public static final Holder Companion = null;
        public static final FeatureFlags instance = new FeatureFlags(null);
    }
}
