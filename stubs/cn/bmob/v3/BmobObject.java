/*
 * Stand-in for the Bmob SDK's object (see Bmob): save() appends the object's fields as a row of the
 * local table named after its class and answers with the new objectId on the main thread.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.UUID;

public class BmobObject {

    public void save(final SaveListener<String> listener) {
        final String table = getClass().getSimpleName();
        new Thread(() -> {
            String objectId = null;
            BmobException error = null;
            try {
                JSONObject row = new JSONObject();
                for (Field field : getClass().getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        row.put(field.getName(), field.get(this));
                    }
                }
                // The new objectId goes only to the listener and is never set on this object,
                // whereas the SDK also stores it on the saved object for getObjectId().
                objectId = UUID.randomUUID().toString();
                row.put("objectId", objectId);
                JSONArray rows = Bmob.readTable(table);
                rows.put(row);
                Bmob.writeTable(table, rows);
            } catch (Exception e) {
                objectId = null;
                error = new BmobException(e.getMessage());
            }
            final String result = objectId;
            final BmobException exception = error;
            Bmob.post(() -> listener.done(result, exception));
        }).start();
    }
}
