package app.welvorix;

import i.p.b;
import i.p.c;
import i.p.g_2;
import i.r.a.f.f;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WelvoRixDaoImpl implements WelvoRixDao {
    public final g_2 __db;

    public final c<WelvoRixWallpaperModel> __insertionAdapterOfWelvoRixWallpaperModel;

    public final b<WelvoRixWallpaperModel> __deletionAdapterOfWelvoRixWallpaperModel;

    public WelvoRixDaoImpl(g_2 database) {
        super();
        this.__db = database;
        this.__insertionAdapterOfWelvoRixWallpaperModel = new c<WelvoRixWallpaperModel>(database) {

            @Override
            public String c() {
                // OR ABORT makes inserting an existing id fail the statement rather than replace
                // the row.
                return "INSERT OR ABORT INTO `WelvoRixWallpaperModel` (`id`,`name`,`templateStyle`,`wallpaperPathArray`) VALUES (?,?,?,?)";
            }

            @Override
            public void e(f stmt, WelvoRixWallpaperModel value) {
                // Bind indexes are 1-based and follow the column order in the SQL above.
                stmt.a.bindLong(1, value.id);
                // Nullable columns bind NULL explicitly, since bindString rejects null.
                if (value.name == null) {
                    stmt.a.bindNull(2);
                } else {
                    stmt.a.bindString(2, value.name);
                }
                stmt.a.bindLong(3, value.templateStyle);
                if (value.wallpaperPathArray == null) {
                    stmt.a.bindNull(4);
                } else {
                    stmt.a.bindString(4, value.wallpaperPathArray);
                }
            }
        };
        this.__deletionAdapterOfWelvoRixWallpaperModel = new b<WelvoRixWallpaperModel>(database) {

            @Override
            public String c() {
                // Deletion matches on id alone; the other fields are not compared.
                return "DELETE FROM `WelvoRixWallpaperModel` WHERE `id` = ?";
            }

            @Override
            public void e(f stmt, WelvoRixWallpaperModel value) {
                stmt.a.bindLong(1, value.id);
            }
        };
    }
}
