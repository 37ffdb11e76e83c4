/*
 * Room data access for WelvoRixWallpaperModel rows. The constructor builds two statement adapters
 * on the given database: one inserts all four columns and one deletes by id. The fields are public
 * so other code, such as the loading callable, can use the database and adapters directly. delete
 * wraps the deletion adapter in a transaction.
 */
package app.welvorix;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WelvoRixDaoImpl implements WelvoRixDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<WelvoRixWallpaperModel> __insertionAdapterOfWelvoRixWallpaperModel;

    public final EntityDeletionOrUpdateAdapter<WelvoRixWallpaperModel> __deletionAdapterOfWelvoRixWallpaperModel;

    public WelvoRixDaoImpl(RoomDatabase database) {
        super();
        this.__db = database;
        this.__insertionAdapterOfWelvoRixWallpaperModel = new EntityInsertionAdapter<WelvoRixWallpaperModel>(database) {

            @Override
            public String createQuery() {
                // OR ABORT makes an insert whose id is already in the table fail with a constraint
                // error instead of replacing the row.
                return "INSERT OR ABORT INTO `WelvoRixWallpaperModel` (`id`,`name`,`templateStyle`,`wallpaperPathArray`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WelvoRixWallpaperModel value) {
                // Bind positions are 1-based and follow the column order of the insert; null
                // strings are bound as SQL NULL.
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                stmt.bindLong(3, value.templateStyle);
                if (value.wallpaperPathArray == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.wallpaperPathArray);
                }
            }
        };
        this.__deletionAdapterOfWelvoRixWallpaperModel = new EntityDeletionOrUpdateAdapter<WelvoRixWallpaperModel>(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `WelvoRixWallpaperModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WelvoRixWallpaperModel value) {
                // Only the id is bound, so a model matches the stored row by id alone, whatever
                // its other fields hold.
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void delete(WelvoRixWallpaperModel model) {
        __db.assertNotSuspendingTransaction();
        // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // deletion back; an id not in the table deletes nothing.
        __db.beginTransaction();
        try {
            __deletionAdapterOfWelvoRixWallpaperModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
