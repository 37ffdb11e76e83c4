/*
 * Process-wide holder of sub-feature configs keyed by feature name, shared by the loader, the
 * saver and readers such as GameCenterConfig. The concurrent map allows the background loader and
 * saver to write while other threads read.
 */
package app.featureconfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 拆解的子功能配置缓存的列表
 */
public final class FeatureConfigCache {
    public static final String TAG = FeatureConfigCache.class.getSimpleName();
    public static final FeatureConfigCache INSTANCE;

    static {
        INSTANCE = SingletonHolder.INSTANCE;
    }

    /**
     * Null until assigned. Every reader and writer shown checks for null and then does nothing or
     * returns a default.
     */
    public ConcurrentHashMap<String, FeatureConfig> featureMap; // 内存缓存

    public FeatureConfigCache() {
    }

    /**
     * Returns the childFeature string for the key, or null when the map is null, the key is absent
     * or the stored value is null.
     */
    public final String getChildFeature(String key) {
        // 从内存缓存中读取配置的功能值
        ConcurrentHashMap<String, FeatureConfig> map = this.featureMap;
        String childFeature = null;
        if (map != null && map.containsKey(key)) {
            ConcurrentHashMap<String, FeatureConfig> currentMap = this.featureMap;
            FeatureConfig config = currentMap != null ? currentMap.get(key) : null;
            if (config != null) {
                childFeature = config.childFeature;
            }
        }
        return childFeature;
    }

    public static final class SingletonHolder {
        public static final FeatureConfigCache INSTANCE = new FeatureConfigCache();
    }
}
