package app.wallpaper.presenter;

import app.usecase.UseCase;
import app.wallpaper.adapter.WallpaperModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperListLoader extends UseCase<WallpaperListLoader.JsonArrayResult, WallpaperListLoader.ContentListResult> {
    @Override
    public final void run(JsonArrayResult requestValues) {
        // A request of any other type throws here, outside the try, so no onError is sent for it.
        JsonArrayResult jsonArrayResult = (JsonArrayResult) requestValues;
        JSONArray jsonArray = jsonArrayResult != null ? jsonArrayResult.jsonArray : null;
        if (jsonArray != null) {
            try {
                ArrayList<WallpaperModel> mDataList = new ArrayList<>();

                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // An element that is not an object throws, which ends the loop and reports
                    // onError instead of a partial list.
                    JSONObject jElement = jsonArray.getJSONObject(i);
                    // Missing keys become empty strings. These key names must match the ones
                    // CacheSaveTask writes, so a saved list parses into the same fields.
                    String wallpaperContentHotNumber = jElement.optString("cid");
                    String wallpaperContentId = jElement.optString("pid");
                    String wallpaperContentUrl = jElement.optString("url");
                    String wallpaperContentCollectCount = jElement.optString("fav_total");
                    WallpaperModel wallpaperModel = new WallpaperModel();
                    wallpaperModel.hotNumber = wallpaperContentHotNumber;
                    wallpaperModel.id = wallpaperContentId;
                    wallpaperModel.url = wallpaperContentUrl;
                    wallpaperModel.collectCount = wallpaperContentCollectCount;
                    mDataList.add(wallpaperModel);
                }

                UseCase.UseCaseCallback callback = this.callback;
                if (callback != null) {
                    // An empty array still succeeds, with an empty list. Only a parse failure is
                    // caught below, so an exception thrown inside onSuccess is not followed by onError.
                    callback.onSuccess(new ContentListResult(mDataList));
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

        public ContentListResult(@NotNull List<WallpaperModel> mContentDataList) {
            this.contentList = mContentDataList;
        }
    }

    public static final class JsonArrayResult implements UseCase.RequestValues {
        @NotNull
        public final JSONArray jsonArray;

        public JsonArrayResult(@NotNull JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }
    }
}
