package com.jm.wallpaper.meet.featureconfig;

import android.content.Context;

import app.featureconfig.FeatureConfigDao;
import app.featureconfig.FeatureConfigDaoImpl;

import i.p.f;
import i.p.h;

import java.util.HashMap;
import java.util.HashSet;

public final class FeatureConfigDatabase_Impl extends FeatureConfigDatabase {
  public volatile FeatureConfigDao _featureConfigDao;

  @Override
  public i.r.a.c e(i.p.a configuration) {
    h openHelper = new h(configuration, new h.a(1) {
      @Override
      public void a(i.r.a.b db) {
        ((i.r.a.f.a) db).a

        .execSQL("CREATE TABLE IF NOT EXISTS `FeatureConfig` (`objectId` TEXT NOT NULL, `name` TEXT NOT NULL, `enable` INTEGER NOT NULL, `childFeature` TEXT, PRIMARY KEY(`objectId`))");
        i.r.a.f.a database = (i.r.a.f.a)db;
        database.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row with id 42. The hash must equal the first hash
        // passed to the helper below, so a schema change needs both updated.
        database.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7be4b6ac3a1654353fddb3d1e652f070')");
      }

      @Override
      public void b(i.r.a.b db) {
        ((i.r.a.f.a) db).a

        .execSQL("DROP TABLE IF EXISTS `FeatureConfig`");
        if (FeatureConfigDatabase_Impl.this.g_4 != null) {
          int size = FeatureConfigDatabase_Impl.this.g_4.size();
          for (int index = 0; index < size; index++) {
            FeatureConfigDatabase_Impl.this.g_4.get(index).getClass();
          }
        }
      }

      @Override
      public void c(i.r.a.b db) {
        if (FeatureConfigDatabase_Impl.this.g_4 != null) {
          int size = FeatureConfigDatabase_Impl.this.g_4.size();
          for (int index = 0; index < size; index++) {
            FeatureConfigDatabase_Impl.this.g_4.get(index).getClass();
          }
        }
      }

      @Override
      public void d(i.r.a.b db) {
        // Stores the open database before the other open-time work runs.
        FeatureConfigDatabase_Impl.this.a_3 = db;
        FeatureConfigDatabase_Impl.this.h(db);
        if (FeatureConfigDatabase_Impl.this.g_4 != null) {
          int size = FeatureConfigDatabase_Impl.this.g_4.size();
          for (int index = 0; index < size; index++) {
            FeatureConfigDatabase_Impl.this.g_4.get(index).getClass();
          }
        }
      }

      @Override
      public void e(i.r.a.b db) {
      }

      @Override
      public void f(i.r.a.b db) {
        i.p.m.b.a(db);
      }

      @Override
      public h.b g(i.r.a.b db) {
        // Expected columns: objectId is a non-null primary key at position 1, name and enable are
        // non-null, and childFeature is nullable.
        HashMap hashMap = new HashMap(4);
        hashMap.put("objectId", new i.p.m.c.a("objectId", "TEXT", true, 1, null, 1));
        hashMap.put("name", new i.p.m.c.a("name", "TEXT", true, 0, null, 1));
        hashMap.put("enable", new i.p.m.c.a("enable", "INTEGER", true, 0, null, 1));
        hashMap.put("childFeature", new i.p.m.c.a("childFeature", "TEXT", false, 0, null, 1));
        i.p.m.c expected = new i.p.m.c("FeatureConfig", hashMap, new HashSet(0), new HashSet(0));
        i.p.m.c found = i.p.m.c.a(db, "FeatureConfig");
        // Any difference in columns, types or nullability fails the check, and the message lists
        // both the expected and the found table.
        if (!expected.equals(found)) {
          return new h.b(false, "FeatureConfig(com.jm.wallpaper.meet.featureconfig.FeatureConfig).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new h.b(true, null);
      }
    }, "7be4b6ac3a1654353fddb3d1e652f070", "120a176b34c5403649322133be0bff18");
    Context context = configuration.b;
    String str = configuration.c;
    // A null context stops here with IllegalArgumentException.
    if (context != null) {
      return new i.r.a.f.c(context, str, openHelper);
    }
    throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
  }

  @Override
  public f d() {
    return new f(this, new HashMap(0), new HashMap(0), "FeatureConfig");
  }

  @Override
  public FeatureConfigDao featureConfigDao() {
    FeatureConfigDao featureConfigDao;
    // Lazily creates a single DAO. The volatile read skips the lock once it exists, and the second
    // check under the lock stops two threads from each creating one.
    if (this._featureConfigDao != null) {
      return this._featureConfigDao;
    }
    synchronized (this) {
      if (this._featureConfigDao == null) {
        this._featureConfigDao = new FeatureConfigDaoImpl(this);
      }
      featureConfigDao = this._featureConfigDao;
    }
    return featureConfigDao;
  }
}
