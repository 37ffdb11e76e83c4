/*
 * Data access for the FeatureConfig table: one adapter inserts all four columns and the other
 * deletes rows by objectId. Callers cast to this class and use __db and the adapters directly,
 * wrapping each batch in their own transaction, as FeatureConfigSaver does.
 */
package app.featureconfig;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FeatureConfigDaoImpl implements FeatureConfigDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<FeatureConfig> __insertionAdapterOfFeatureConfig;
    public final EntityDeletionOrUpdateAdapter<FeatureConfig> __deletionAdapterOfFeatureConfig;

    public FeatureConfigDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Binds placeholders 1 to 4 in the same order as the column list in createQuery, and binds
        // null strings as SQL NULL.
        this.__insertionAdapterOfFeatureConfig = new EntityInsertionAdapter<FeatureConfig>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, FeatureConfig config) {
                String objectId = config.objectId;
                if (objectId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, objectId);
                }

                String featureName = config.featureName;
                if (featureName == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, featureName);
                }

                // SQLite has no boolean type, so enable is stored as 1 or 0; the loader turns any
                // non-zero value back into true.
                long enable = config.enable ? 1 : 0;
                statement.bindLong(3, enable);
                String childFeature = config.childFeature;
                if (childFeature == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, childFeature);
                }

            }

            @Override
            public String createQuery() {
                // With OR ABORT, a constraint conflict aborts the statement and throws, so the
                // caller's transaction is never marked successful.
                return "INSERT OR ABORT INTO `FeatureConfig` (`objectId`,`name`,`enable`,`childFeature`) VALUES (?,?,?,?)";
            }
        };
        this.__deletionAdapterOfFeatureConfig = new EntityDeletionOrUpdateAdapter<FeatureConfig>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, FeatureConfig config) {
                // Only objectId is bound, so a delete matches rows by objectId alone, whatever the
                // other fields hold.
                String objectId = config.objectId;
                if (objectId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, objectId);
                }

            }

            @Override
            public String createQuery() {
                return "DELETE FROM `FeatureConfig` WHERE `objectId` = ?";
            }
        };
    }
}
