/*
 * Provides one process-wide Room database holding the FeatureConfig table and declares the DAO
 * accessor that the generated subclass fills in. Callers reach it only through
 * Companion.getInstance, which builds it lazily on first use and caches it in the volatile static
 * field.
 */
package com.jm.wallpaper.meet.featureconfig;

import android.content.Context;

import app.featureconfig.FeatureConfigDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class FeatureConfigDatabase extends RoomDatabase {

  public abstract FeatureConfigDao featureConfigDao();

  public static final Companion companion = new Companion(null);

  /**
   * Volatile, so a thread that reads it outside the lock sees either null or a fully built
   * database.
   */
  public static volatile FeatureConfigDatabase instance;

  public static final class Companion {

    public Companion(DefaultConstructorMarker marker) {
    }

    // Builds the database once, using double-checked locking.
    public final FeatureConfigDatabase getInstance(Context context) {
      FeatureConfigDatabase database = instance;
      if (database == null) {
        synchronized (this) {
          database = instance;
          if (database == null) {
            // Uses the application context, so the cached database keeps no reference to whichever
            // Activity first asked for it.
            database = instance = Room.databaseBuilder(
        context.getApplicationContext(),
        FeatureConfigDatabase.class, "FeatureConfig.db"
            ).build();
          }
        }
      }
      return database;
    }
  }
}
