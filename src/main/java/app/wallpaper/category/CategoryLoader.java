/*
 * Parses a JSON array of category objects into WallpaperCategory models and moves any entry with
 * id "9" to the front under a fixed display name. It then drops every entry whose id already
 * appears in the request's existing list and passes the rest to the UseCase callback's onSuccess.
 * A null request or array, or any Throwable raised while parsing or delivering, goes to onError
 * instead. When no callback is set, both results and errors are dropped without notice.
 */
package app.wallpaper.category;

import android.text.TextUtils;

import app.usecase.UseCase;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CategoryLoader extends UseCase<CategoryLoader.CategoryRequest, CategoryLoader.CategoryResult> {
    @Override
    public void run(CategoryRequest request) {
        // A null request takes the same error path as a request without an array. The request's
        // own constructor already rejects a null array.
        JSONArray jsonArray = request != null ? request.jsonArray : null;
        UseCase.UseCaseCallback<CategoryResult> callback;
        if (jsonArray == null) {
            callback = this.callback;
            if (callback == null) {
                return;
            }

            callback.onError();
        } else {
            try {
                ArrayList<WallpaperCategory> categories = new ArrayList<>();
                int length = jsonArray.length();

                for (int i = 0; i < length; ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.optString("id");
                    String name = jsonObject.optString("name");
                    // The count arrives as a string and is parsed, so a missing or non-numeric
                    // totalcnt makes parseInt throw. The whole batch then goes to onError rather
                    // than only that entry being skipped.
                    String totalCount = jsonObject.optString("totalcnt");
                    WallpaperCategory wallpaperCategory = new WallpaperCategory(id, name, Integer.parseInt(totalCount));
                    // The matched entry is renamed and inserted at index 0. If several entries had
                    // id 9, the last one parsed would end up first.
                    if (TextUtils.equals(id, "9")) {
                        wallpaperCategory.categoryName = "推荐";
                        categories.add(0, wallpaperCategory);
                    } else {
                        categories.add(wallpaperCategory);
                    }
                }

                UseCase.UseCaseCallback<CategoryResult> resultCallback = this.callback;
                if (resultCallback != null) {
                    // request cannot be null here, because jsonArray came from it.
                    resultCallback.onSuccess(new CategoryResult(this.excludeExisting(request.categories, categories)));
                }
            } catch (Throwable e) {
                callback = this.callback;
                if (callback == null) {
                    return;
                }

                callback.onError();
            }
        }
    }

    /**
     * Mutates and returns the list it is given rather than a copy, matching entries by id only.
     * With existing ids [1, 9] and new ids [9, 1, 4], the result is [4]. A null or empty existing
     * list returns categories unchanged.
     */
    public final List<WallpaperCategory> excludeExisting(List<WallpaperCategory> existing, ArrayList<WallpaperCategory> categories) {
        if (existing != null && !existing.isEmpty()) {
            ArrayList<WallpaperCategory> duplicates = new ArrayList<>();

            for (WallpaperCategory newCategory : categories) {
                for (WallpaperCategory existingCategory : existing) {
                    if (TextUtils.equals(newCategory.id, existingCategory.id)) {
                        duplicates.add(newCategory);
                        break;
                    }
                }
            }

            // removeAll uses equals over all three fields. That works here because duplicates holds
            // the same objects as categories.
            categories.removeAll(duplicates);
        }

        return categories;
    }

    /**
     * jsonArray is required and the constructor throws on null. categories may be null, which
     * means nothing is excluded.
     */
    public static final class CategoryRequest implements UseCase.RequestValues {
        public final JSONArray jsonArray;
        public final List<WallpaperCategory> categories;

        public CategoryRequest(JSONArray jsonArray, List<WallpaperCategory> categories) {
            Intrinsics.checkNotNullParameter(jsonArray, "jsonArray");
            this.jsonArray = jsonArray;
            this.categories = categories;
        }
    }

    /**
     * Carries the filtered list handed to onSuccess; the constructor rejects null.
     */
    public static final class CategoryResult implements UseCase.ResponseValues {
        public final List<WallpaperCategory> categories;

        public CategoryResult(List<WallpaperCategory> mCategoryDataList) {
            Intrinsics.checkNotNullParameter(mCategoryDataList, "mCategoryDataList");
            this.categories = mCategoryDataList;
        }
    }
}
