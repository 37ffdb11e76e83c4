package app.featureconfig;

import android.database.Cursor;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.featureconfig.FeatureConfigDatabase;

import i.p.i_2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 从数据库读取拆解的子功能配置到内存缓存
 */
public final class FeatureConfigLoader implements Runnable {
    public final FeatureConfigCache cache;
    public final MeetApp app;

    public FeatureConfigLoader(FeatureConfigCache cache, MeetApp app) {
        this.cache = cache;
        this.app = app;
    }

    /**
     * Puts every stored row into the map by featureName without clearing it first, so entries
     * under other names stay. An empty table leaves the cache unchanged, and a null map drops the
     * rows.
     */
    @Override
    public final void run() {
        FeatureConfigDaoImpl featureConfigDao = (FeatureConfigDaoImpl) FeatureConfigDatabase.Companion.getInstance(app).featureConfigDao();
        i_2 query = i_2.I("SELECT * FROM FeatureConfig", 0);
        featureConfigDao.__db.b();
        Cursor cursor = i.p.m.b.b(featureConfigDao.__db, query, false, null);

        ArrayList<FeatureConfig> cacheList;
        try {
            int objectIdIndex = i.f.b.e.G(cursor, "objectId");
            int nameIndex = i.f.b.e.G(cursor, "name");
            int enableIndex = i.f.b.e.G(cursor, "enable");
            int childFeatureIndex = i.f.b.e.G(cursor, "childFeature");
            cacheList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                String objectId = cursor.getString(objectIdIndex);
                String featureName = cursor.getString(nameIndex);
                // Any non-zero value reads as true, matching the 1 or 0 written by the insert
                // adapter.
                boolean enable = cursor.getInt(enableIndex) != 0;
                String childFeature = cursor.getString(childFeatureIndex);
                cacheList.add(new FeatureConfig(objectId, featureName, enable, childFeature));
            }
        } finally {
            // The cursor is closed and J() runs even when reading a row throws.
            cursor.close();
            query.J();
        }

        // 使用数据库的内容更新缓存
        if (!cacheList.isEmpty()) {
            for (FeatureConfig config : cacheList) {
                ConcurrentHashMap<String, FeatureConfig> map = this.cache.featureMap;
                if (map != null) {
                    map.put(config.featureName, config);
                }
            }
        }
    }
}
