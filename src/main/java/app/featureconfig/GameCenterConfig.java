/*
 * Reads the game center switch and its value from the shared feature cache under the fixed feature
 * name "game_center_config".
 */
package app.featureconfig;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 游戏中心配置
 */
public final class GameCenterConfig {
    public static final GameCenterConfig INSTANCE;

    static {
        INSTANCE = SingletonHolder.INSTANCE;
    }

    /**
     * Returns false when the map is null, the key is absent or the entry is null, so the switch
     * reads as off until configs are loaded.
     */
    public final boolean isEnabled() {
        // 在内存缓存中查找游戏中心配置的开关
        FeatureConfigCache cache = FeatureConfigCache.INSTANCE;
        ConcurrentHashMap<String, FeatureConfig> featureMap = cache.featureMap;
        boolean enabled = false;
        if (featureMap != null && featureMap.containsKey("game_center_config")) {
            ConcurrentHashMap<String, FeatureConfig> currentMap = cache.featureMap;
            FeatureConfig config = currentMap != null ? currentMap.get("game_center_config") : null;
            if (config != null) {
                enabled = config.enable;
            }
        }
        return enabled;
    }

    /**
     * Returns the configured value string, or null when the map is null or holds no entry for the
     * name.
     */
    public final String getConfig() {
        return FeatureConfigCache.INSTANCE.getChildFeature("game_center_config");
    }

    public static final class SingletonHolder {
        public static final GameCenterConfig INSTANCE = new GameCenterConfig();
    }
}
