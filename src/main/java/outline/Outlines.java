/*
 * Static helpers: two that build strings through a StringBuilder, and one that checks a required
 * argument and then sends a stats event with a single attribute.
 */
package outline;

import java.util.HashMap;

import app.util.StatsTracker;

/**
 * Small helpers shared by many callers: string building and one-attribute stats events.
 */
public final class Outlines {
    private Outlines() {
    }

    public static StringBuilder stringBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(StringBuilder builder, String first, String second) {
        // Appends both parts to the given builder, so the builder keeps the combined text
        // afterwards. For example, a builder holding "a" with "b" and "c" returns "abc".
        return builder.append(first).append(second).toString();
    }

    /** Tracks event id/label with the one attribute key=value; a null {@code checked} throws, naming {@code name}. */
    public static void trackEvent(Object checked, String name, String key, Object value, StatsTracker tracker,
                                  String eventId, String eventLabel) {
        if (checked == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns 5 into "5" and a null value into "null".
        map.put(key, String.valueOf(value));
        tracker.trackEvent(eventId, eventLabel, map);
    }
}
