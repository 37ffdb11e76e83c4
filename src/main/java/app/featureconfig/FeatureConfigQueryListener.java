/*
 * Callback for the remote config query that hands the returned JSON array to FeatureConfigSaver on
 * the shared thread pool, so parsing and database writes run off the calling thread.
 */
package app.featureconfig;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.jm.wallpaper.meet.MeetApp;

import app.thread.ThreadPoolManager;

import org.json.JSONArray;

/**
 * 请求功能配置回码的监听处理
 */
public final class FeatureConfigQueryListener extends QueryListener {
    public final FeatureConfigCache cache;
    public final MeetApp app;

    public FeatureConfigQueryListener(FeatureConfigCache cache, MeetApp app) {
        super();
        this.cache = cache;
        this.app = app;
    }

    @Override
    public void done(Object list, BmobException exception) {
        // A null result schedules nothing, because saveFeatures checks for null.
        saveFeatures((JSONArray) list);
    }

    public void saveFeatures(JSONArray array) {
        if (array != null && array.length() >= 0) {
            // 在线程池中保存配置
            ThreadPoolManager.getInstance().getExecutor().execute(new FeatureConfigSaver(this.cache, array, this.app));
        }
    }
}
