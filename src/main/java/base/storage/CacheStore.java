/*
 * Wraps the default MMKV instance with static string and boolean accessors. The instance is
 * fetched when the class first loads, so MMKV.initialize must have run before any use.
 */
package base.storage;

import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store: one MMKV instance, opened after the module hook has initialised MMKV.
 */
public final class CacheStore {
    public static final CacheStore INSTANCE = new CacheStore();
    public static final MMKV mmkv = MMKV.defaultMMKV();

    private CacheStore() {
    }

    public static String getString(String key, String defaultValue) {
        // The default value is returned when the key is absent.
        return mmkv.decodeString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        mmkv.encode(key, value);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
    }
}
