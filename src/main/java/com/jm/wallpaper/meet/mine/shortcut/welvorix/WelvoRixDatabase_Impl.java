/*
 * Concrete WelvoRixDatabase for schema version 1, with the single table WelvoRixWallpaperModel.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates that
 * table, and passes it to the configured SQLite helper factory. createInvalidationTracker watches
 * the same table. clearAllTables empties the table off the main thread, and welvoRixDao lazily
 * creates one shared WelvoRixDaoImpl.
 */
package com.jm.wallpaper.meet.mine.shortcut.welvorix;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.welvorix.WelvoRixDao;
import app.welvorix.WelvoRixDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class WelvoRixDatabase_Impl extends WelvoRixDatabase {
    public volatile WelvoRixDao _welvoRixDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version; the first hash passed after the delegate
        // matches the value written by createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL and id is the primary key; onValidateSchema expects
                // exactly this shape.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WelvoRixWallpaperModel` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `templateStyle` INTEGER NOT NULL, `wallpaperPathArray` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the schema identity hash, which is checked when the file is opened
                // again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a3b6a18b699232076ca41bf0246f88c9')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Registered callbacks are told after the table is dropped, so a destructive
                // migration can be observed.
                _db.execSQL("DROP TABLE IF EXISTS `WelvoRixWallpaperModel`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker starts, so the tracker and the callbacks see
                // an open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // FTS sync triggers are dropped before any migration runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected column map: id has primary-key position 1 and the others 0,
                // and all columns are not-null with no default.
                final HashMap<String, TableInfo.Column> _columnsWelvoRixWallpaperModel = new HashMap<String, TableInfo.Column>(4);
                _columnsWelvoRixWallpaperModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWelvoRixWallpaperModel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWelvoRixWallpaperModel.put("templateStyle", new TableInfo.Column("templateStyle", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWelvoRixWallpaperModel.put("wallpaperPathArray", new TableInfo.Column("wallpaperPathArray", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWelvoRixWallpaperModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWelvoRixWallpaperModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWelvoRixWallpaperModel = new TableInfo("WelvoRixWallpaperModel", _columnsWelvoRixWallpaperModel, _foreignKeysWelvoRixWallpaperModel, _indicesWelvoRixWallpaperModel);
                // Reads the actual table from the file; any difference in columns, keys or indices
                // fails validation, with both descriptions in the message.
                final TableInfo _existingWelvoRixWallpaperModel = TableInfo.read(_db, "WelvoRixWallpaperModel");
                if (!_infoWelvoRixWallpaperModel.equals(_existingWelvoRixWallpaperModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "WelvoRixWallpaperModel(com.jm.wallpaper.meet.mine.shortcut.welvorix.WelvoRixWallpaperModel).\n"
                            + " Expected:\n" + _infoWelvoRixWallpaperModel + "\n"
                            + " Found:\n" + _existingWelvoRixWallpaperModel);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a3b6a18b699232076ca41bf0246f88c9", "2e883d064ae26c1423a9d9d3bc410d30");
        // The helper uses the database name and factory from the builder's configuration, with the
        // callback above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // WelvoRixWallpaperModel is the only observed table. The shadow-table and view maps are empty
        // because the schema has neither.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WelvoRixWallpaperModel");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete and VACUUM run synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction; endTransaction in finally commits only if
            // setTransactionSuccessful was reached.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `WelvoRixWallpaperModel`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint writes pending pages back to the main file before VACUUM, and
            // VACUUM is skipped while a transaction is still open because SQLite rejects it inside
            // one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public WelvoRixDao welvoRixDao() {
        // Lazy DAO creation with double-checked locking. The field is volatile, so callers share
        // one WelvoRixDaoImpl.
        if (_welvoRixDao != null) {
            return _welvoRixDao;
        } else {
            synchronized(this) {
                if(_welvoRixDao == null) {
                    _welvoRixDao = new WelvoRixDaoImpl(this);
                }
                return _welvoRixDao;
            }
        }
    }
}
