/*
 * Stand-in for the Bmob SDK's query (see Bmob): reads the local table and answers on the main thread.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import org.json.JSONArray;

public class BmobQuery<T> {
    private final String table;

    public BmobQuery(String table) {
        this.table = table;
    }

    public void findObjectsByTable(final QueryListener<JSONArray> listener) {
        new Thread(() -> {
            JSONArray rows = null;
            BmobException error = null;
            try {
                rows = Bmob.readTable(table);
            } catch (Exception e) {
                error = new BmobException(e.getMessage());
            }
            final JSONArray result = rows;
            final BmobException exception = error;
            Bmob.post(() -> listener.done(result, exception));
        }).start();
    }
}
