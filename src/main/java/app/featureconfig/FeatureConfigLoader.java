/*
 * Runnable that copies every FeatureConfig row from the database into the shared cache map. It
 * queries the whole table and builds the configs in a list while the cursor is open. It then
 * closes the cursor and puts each config under its feature name. Entries already in the map are
 * either overwritten or kept, and none are removed.
 */
package app.featureconfig;

import android.database.Cursor;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.featureconfig.FeatureConfigDatabase;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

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

    @Override
    public final void run() {
        // The cast gives access to the DAO's database handle, which the raw query below needs.
        FeatureConfigDaoImpl featureConfigDao = (FeatureConfigDaoImpl) FeatureConfigDatabase.companion.getInstance(app).featureConfigDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FeatureConfig", 0);
        featureConfigDao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(featureConfigDao.__db, query, false, null);

        ArrayList<FeatureConfig> cacheList;
        try {
            // Column indexes are looked up by name once. A missing column throws before any row is
            // read, and the finally block still closes the cursor.
            int objectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "objectId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int enableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enable");
            int childFeatureIndex = CursorUtil.getColumnIndexOrThrow(cursor, "childFeature");
            cacheList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                String objectId = cursor.getString(objectIdIndex);
                String featureName = cursor.getString(nameIndex);
                boolean enable = cursor.getInt(enableIndex) != 0;
                String childFeature = cursor.getString(childFeatureIndex);
                cacheList.add(new FeatureConfig(objectId, featureName, enable, childFeature));
            }
        } finally {
            // The cursor is closed and release() runs even when reading a row throws.
            cursor.close();
            query.release();
        }

        // 使用数据库的内容更新缓存
        if (!cacheList.isEmpty()) {
            for (FeatureConfig config : cacheList) {
                ConcurrentHashMap<String, FeatureConfig> map = this.cache.featureMap;
                // When the map is null, the rows are read but dropped.
                if (map != null) {
                    map.put(config.featureName, config);
                }
            }
        }
    }
}
