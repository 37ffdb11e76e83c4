/*
 * Loads every row of the WelvoRixWallpaperModel table as a list of models and runs as a Callable
 * task. INSTANCE can be shared because the class keeps no state. It reaches the Room database
 * through the application singleton, then casts the DAO to WelvoRixDaoImpl to use its public
 * database field. It runs a plain select and maps each cursor row by column name.
 */
package app.welvorix;

import android.database.Cursor;

import androidx.annotation.Nullable;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.mine.shortcut.welvorix.WelvoRixDatabase;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LoadWelvoRixWallpapersCallable implements Callable<List<WelvoRixWallpaperModel>> {

    public static final LoadWelvoRixWallpapersCallable INSTANCE = new LoadWelvoRixWallpapersCallable();

    @Nullable
    @Override
    public List<WelvoRixWallpaperModel> call() {
        MeetApp meetApp = MeetApp.instance;
        ArrayList<WelvoRixWallpaperModel> wallpapers = null;
        // With no application instance the database can't be opened, so call returns null rather
        // than an empty list; an empty table gives an empty list.
        if(meetApp != null) {
            WelvoRixDaoImpl welvoRixDao = (WelvoRixDaoImpl) WelvoRixDatabase.Companion.getInstance(meetApp).welvoRixDao();
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM WelvoRixWallpaperModel", 0);
            welvoRixDao.__db.assertNotSuspendingTransaction();
            Cursor cursor = DBUtil.query(welvoRixDao.__db, statement, false, null);
            try {
                // Column positions are looked up once, before the loop; a missing column throws,
                // and the finally block still closes the cursor and releases the statement.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int templateStyleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "templateStyle");
                int wallpaperPathArrayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wallpaperPathArray");
                wallpapers = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    String name = cursor.getString(nameIndex);
                    int templateStyle = cursor.getInt(templateStyleIndex);
                    String wallpaperPathArray = cursor.getString(wallpaperPathArrayIndex);
                    wallpapers.add(new WelvoRixWallpaperModel(id, name, templateStyle, wallpaperPathArray));
                }
            } finally {
                cursor.close();
                statement.release();
            }
        }
        return wallpapers;
    }

}
