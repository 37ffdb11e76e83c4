/*
 * Rebuilds the saved wallpaper collection from a JSON array string in CacheStore. Each object's
 * pid, url and fav_total become a WallpaperModel's id, url and collectCount. An empty cache string
 * or an empty array reports onSuccess(null); otherwise the models are wrapped in a
 * CollectionResult.
 */
package app.mine.shortcut;

import android.text.TextUtils;

import app.usecase.UseCase;
import app.wallpaper.adapter.WallpaperModel;

import base.storage.CacheStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CollectionLoader extends UseCase<CollectionLoader.CollectionRequest, CollectionLoader.CollectionResult> {


    @Override
    public void run(CollectionRequest request) {
        String cache = CacheStore.getString("cache_key_collection_wallpaper_array", "");
        if (TextUtils.isEmpty(cache)) {
            // With no callback, nothing is reported.
            if (callback == null) {
                return;
            }
            callback.onSuccess(null);
            return;
        }
        JSONArray itemList;
        try {
            itemList = new JSONArray(cache);
        } catch (JSONException e) {
            // 缓存内容无法解析时直接抛出
            throw sneakyThrow(e);
        }
        if (itemList.length() > 0) {
            List<WallpaperModel> collections = new ArrayList<>();
            int length = itemList.length();
            // An element that is not an object is skipped: [{"pid":"1"}, 5] yields one model, and
            // its url and collectCount are "" because optString returns an empty string for
            // missing keys.
            for (int i = 0; i < length; i++) {
                try {
                    final WallpaperModel element = new WallpaperModel();
                    final JSONObject jsonObject = itemList.getJSONObject(i);
                    element.id = jsonObject.optString("pid");
                    element.url = jsonObject.optString("url");
                    element.collectCount = jsonObject.optString("fav_total");
                    collections.add(element);
                } catch (Throwable ignore) {
                }
            }

            // An array with no usable elements still reports a result, with an empty list rather
            // than null.
            CollectionResult collectionResult = new CollectionResult(collections);
            if (callback != null) {
                callback.onSuccess(collectionResult);
            }
        } else if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Carries no values; run ignores the request.
     */
    public static final class CollectionRequest implements UseCase.RequestValues {

    }

    public static final class CollectionResult implements UseCase.ResponseValues {
        public final List<WallpaperModel> collections;

        public CollectionResult(List<WallpaperModel> collections) {
            this.collections = collections;
        }
    }

}
