/*
 * Turns a JSON array of wallpaper records into WallpaperModel objects and reports them through the
 * use-case callback. A missing parameter, a null array, or any exception while reading the records
 * ends in onError. A success always carries a ContentResult, whose list may be empty.
 */
package app.search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.usecase.UseCase;
import app.wallpaper.adapter.WallpaperModel;

public final class ContentListTask extends UseCase<ContentListTask.ContentParam,
    ContentListTask.ContentResult> {

  @Override
  public void run(ContentParam param) {
    JSONArray jsonArray =
        param != null ? param.jsonArray : null;
    // A null parameter and a parameter holding a null array are handled alike: onError, and no
    // result.
    if (jsonArray == null) {
      if (callback != null) {
        callback.onError();
      }
      return;
    }
    try {
      ArrayList<WallpaperModel> wallpaperList = new ArrayList<>();
      int jsonLength = jsonArray.length();
      for (int i = 0; i < jsonLength; i++) {
        // getJSONObject throws when element i is not an object, which drops the whole list and
        // falls through to onError. optString gives an empty string for a missing key, so absent
        // fields do not fail.
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        WallpaperModel model = new WallpaperModel();
        model.hotNumber = jsonObject.optString("class_id");
        model.id = jsonObject.optString("id");
        model.url = jsonObject.optString("url");
        wallpaperList.add(model);
      }
      if (callback != null) {
        callback.onSuccess(new ContentResult(wallpaperList));
      }
      // The return sits inside the try, so the onError below runs only when something in the try
      // throws, including onSuccess itself.
      return;
    } catch (Throwable ignored) {
    }
    if (callback != null) {
      callback.onError();
    }
  }

  public static final class ContentResult implements ResponseValues {
    public final List<WallpaperModel> items;

    public ContentResult(List<WallpaperModel> contentDataList) {
      items = contentDataList;
    }
  }

  public static final class ContentParam implements RequestValues {
    public final JSONArray jsonArray;

    public ContentParam(JSONArray jsonArray) {
      this.jsonArray = jsonArray;
    }
  }
}
