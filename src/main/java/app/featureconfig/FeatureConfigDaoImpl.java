package app.featureconfig;

/**
 * FeatureConfigSaver and FeatureConfigLoader use these public fields directly.
 */
public final class FeatureConfigDaoImpl implements FeatureConfigDao {
    public final i.p.g_2 __db;
    public final i.p.c<FeatureConfig> __insertionAdapterOfFeatureConfig;
    public final i.p.b<FeatureConfig> __deletionAdapterOfFeatureConfig;

    public FeatureConfigDaoImpl(i.p.g_2 database) {
        this.__db = database;
        this.__insertionAdapterOfFeatureConfig = new i.p.c(database) {
            @Override
            public void e(i.r.a.f.f statement, Object item) {
                FeatureConfig config = (FeatureConfig) item;
                String objectId = config.objectId;
                if (objectId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, objectId);
                }

                String featureName = config.featureName;
                if (featureName == null) {
                    statement.a.bindNull(2);
                } else {
                    statement.a.bindString(2, featureName);
                }

                long enable = (long) (config.enable ? 1 : 0);
                statement.a.bindLong(3, enable);
                String childFeature = config.childFeature;
                if (childFeature == null) {
                    statement.a.bindNull(4);
                } else {
                    statement.a.bindString(4, childFeature);
                }

            }

            @Override
            public String c() {
                // OR ABORT makes a constraint conflict fail the statement rather than replace the
                // row, so the saver deletes by objectId before inserting.
                return "INSERT OR ABORT INTO `FeatureConfig` (`objectId`,`name`,`enable`,`childFeature`) VALUES (?,?,?,?)";
            }
        };
        this.__deletionAdapterOfFeatureConfig = new i.p.b(database) {
            @Override
            public void e(i.r.a.f.f statement, Object item) {
                // Rows match only on objectId; a null objectId binds NULL, and `= NULL` matches no
                // row in SQL.
                String objectId = ((FeatureConfig) item).objectId;
                if (objectId == null) {
                    statement.a.bindNull(1);
                } else {
                    statement.a.bindString(1, objectId);
                }

            }

            @Override
            public String c() {
                return "DELETE FROM `FeatureConfig` WHERE `objectId` = ?";
            }
        };
    }
}
