/*
 * Room database exposing WelvoRixDao through Companion.getInstance, which builds a single instance
 * on the file WelvoRixModel.db and caches it in the volatile instance field, so later calls from
 * any thread reuse it.
 */
package com.jm.wallpaper.meet.mine.shortcut.welvorix;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.welvorix.WelvoRixDao;

public abstract class WelvoRixDatabase extends RoomDatabase {

    public static volatile WelvoRixDatabase instance;
    public static final Companion Companion = new Companion();

    public abstract WelvoRixDao welvoRixDao();

    public static final class Companion {

        // Double-checked lazy singleton
        public final WelvoRixDatabase getInstance(Context context) {
            WelvoRixDatabase database = WelvoRixDatabase.instance;
            if (database == null) {
                synchronized (this) {
                    // Re-read inside the lock so a thread that waited does not build a second
                    // database.
                    database = WelvoRixDatabase.instance;
                    if (database == null) {
                        // The application context is used so the cached database does not keep a
                        // caller's activity alive.
                        database = Room.databaseBuilder(
                                context.getApplicationContext(),
                                WelvoRixDatabase.class,
                                "WelvoRixModel.db"
                        ).build();
                        WelvoRixDatabase.instance = database;
                    }
                }
            }
            return database;
        }
    }
}
