package app.wallpaper.presenter;

import app.usecase.UseCase;
import app.wallpaper.adapter.WallpaperModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperListLoader extends UseCase<WallpaperListLoader.JsonArrayRequest, WallpaperListLoader.ContentListResult> {
    @Override
    public final void run(JsonArrayRequest request) {
        // A request of any other type throws before this runs, so no onError is sent for it.
        JSONArray jsonArray = request != null ? request.jsonArray : null;
        if (jsonArray != null) {
            try {
                ArrayList<WallpaperModel> wallpapers = new ArrayList<>();

                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // An element that is not an object throws, which ends the loop and reports
                    // onError instead of a partial list.
                    JSONObject jElement = jsonArray.getJSONObject(i);
                    // Missing keys become empty strings. These key names must match the ones
                    // CacheSaveTask writes, so a saved list parses into the same fields.
                    WallpaperModel wallpaperModel = new WallpaperModel();
                    wallpaperModel.hotNumber = jElement.optString("cid");
                    wallpaperModel.id = jElement.optString("pid");
                    wallpaperModel.url = jElement.optString("url");
                    wallpaperModel.collectCount = jElement.optString("fav_total");
                    wallpapers.add(wallpaperModel);
                }

                UseCase.UseCaseCallback callback = this.callback;
                if (callback != null) {
                    // An empty array still succeeds, with an empty list. Only a parse failure is
                    // caught below, so an exception thrown inside onSuccess is not followed by onError.
                    callback.onSuccess(new ContentListResult(wallpapers));
                }
                return;
            } catch (JSONException e) {
                // a parse failure is reported through onError below
            }
        }

        UseCase.UseCaseCallback callback = this.callback;
        if (callback == null) {
            return;
        }

        callback.onError();
    }

    public static final class ContentListResult implements UseCase.ResponseValues {
        @NotNull
        public final List<WallpaperModel> contentList;

        public ContentListResult(@NotNull List<WallpaperModel> contentList) {
            this.contentList = contentList;
        }
    }

    public static final class JsonArrayRequest implements UseCase.RequestValues {
        @NotNull
        public final JSONArray jsonArray;

        public JsonArrayRequest(@NotNull JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }
    }
}
