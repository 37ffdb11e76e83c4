/*
 * Runnable that replaces the feature configs with a freshly fetched JSON array: first in the
 * shared cache map, then in the database, and finally it records the success time. Each JSON
 * object becomes a FeatureConfig, and the opt getters give empty strings and false for missing
 * keys.
 */
package app.featureconfig;

import android.content.Context;

import com.jm.wallpaper.meet.featureconfig.FeatureConfigDatabase;
import base.storage.CacheStore;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将请求到的功能配置写入内存缓存和数据库
 */
public final class FeatureConfigSaver implements Runnable {

    public final FeatureConfigCache cache;
    public final JSONArray array;
    public final Context context;

    public FeatureConfigSaver(FeatureConfigCache cache, JSONArray array, Context context) {
        this.cache = cache;
        this.array = array;
        this.context = context;
    }

    @Override
    public final void run() {
        ArrayList<FeatureConfig> newList = new ArrayList<>();
        // 重新读入新的配置，更新内存
        ConcurrentHashMap<String, FeatureConfig> featureMap = this.cache.featureMap;
        int length = this.array.length();

        for (int index = 0; index < length; ++index) {
            // 新的配置信息
            JSONObject jsonObject = this.array.optJSONObject(index);
            FeatureConfig newFeatureConfig = new FeatureConfig(jsonObject.optString("objectId"), jsonObject.optString("name"), jsonObject.optBoolean("enable"), jsonObject.optString("childFeature"));
            ConcurrentHashMap<String, FeatureConfig> map = this.cache.featureMap;
            if (map != null) {
                map.put(newFeatureConfig.featureName, newFeatureConfig);
            }

            // 将新实体添加为删除和插入列表
            newList.add(newFeatureConfig);
        }
        // retainAll compares values with FeatureConfig.equals, so an entry survives only if it
        // equals a config from this array. For example, with map {a, b} and array [a'], the loop
        // puts a' over a and then b is removed.
        if (featureMap != null) {
            // Entries are replaced in place and only the features the new array lacks are dropped
            // afterwards, so readers on other threads never see an empty or partly filled map.
            featureMap.values().retainAll(newList);
        }
        FeatureConfigDaoImpl featureConfigDao = (FeatureConfigDaoImpl) FeatureConfigDatabase.companion.getInstance(this.context).featureConfigDao();
        // 先删除旧的记录
        featureConfigDao.__db.assertNotSuspendingTransaction();
        featureConfigDao.__db.beginTransaction();
        try {
            // Rows are deleted by the objectId of each new config, so stored rows whose objectId
            // is absent from the array stay in the table.
            featureConfigDao.__deletionAdapterOfFeatureConfig.handleMultiple(newList);
            featureConfigDao.__db.setTransactionSuccessful();
        } finally {
            featureConfigDao.__db.endTransaction();
        }
        // 再插入新的记录
        featureConfigDao.__db.assertNotSuspendingTransaction();
        // This is a separate transaction: if the insert throws, the deletions above are already
        // committed and only the insert is rolled back.
        featureConfigDao.__db.beginTransaction();
        try {
            featureConfigDao.__insertionAdapterOfFeatureConfig.insert(newList);
            featureConfigDao.__db.setTransactionSuccessful();
        } finally {
            featureConfigDao.__db.endTransaction();
        }
        // 记录本次请求成功的时间
        CacheStore.mmkv.encode("mmkv_key_bmob_success_time", System.currentTimeMillis());
    }
}
