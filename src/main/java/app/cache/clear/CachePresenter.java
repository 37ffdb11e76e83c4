package app.cache.clear;

/**
 * 任务界面交互接口
 *
 */
public interface CachePresenter {
    /**
     * 释放资源
     */
    public void release();
    /**
     * 执行清理
     */
    public void clearCache();
    /**
     * 加载缓存的大小
     */
    public void loadCacheSize();
}
