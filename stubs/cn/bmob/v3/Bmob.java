/*
 * Stand-in for the Bmob cloud SDK (the service can't be reached here): each table is a local JSON
 * array file under the app's files dir, seeded on first use from the resource /bmob/<table>.json.
 */
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Bmob {
    static Context context;

    private Bmob() {
    }

    /**
     * The application id is ignored here; the Bmob SDK uses it to tie the app to its cloud
     * account, while these tables are read and written on the device only.
     */
    public static void initialize(Context context, String applicationId) {
        Bmob.context = context.getApplicationContext();
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The table file; seeded from the bundled resource when it does not exist yet. */
    public static File tableFile(String table) throws IOException {
        File file = new File(new File(context.getFilesDir(), "bmob"), table + ".json");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream seed = Bmob.class.getResourceAsStream("/bmob/" + table + ".json")) {
                Files.write(file.toPath(), seed != null ? seed.readAllBytes() : "[]".getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    static synchronized JSONArray readTable(String table) throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(tableFile(table).toPath()), StandardCharsets.UTF_8));
    }

    static synchronized void writeTable(String table, JSONArray rows) throws IOException {
        Files.write(tableFile(table).toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
    }
}
