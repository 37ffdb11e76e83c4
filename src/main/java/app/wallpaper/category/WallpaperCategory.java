/*
 * Mutable model of one wallpaper category (id, display name, item count) with value equality and
 * hashing over all three fields.
 */
package app.wallpaper.category;

import kotlin.jvm.internal.Intrinsics;

import outline.Outlines;

public final class WallpaperCategory {
    public String id;
    public String categoryName;
    public int totalCount;

    public WallpaperCategory(String id, String categoryName, int totalCount) {
        this.id = id;
        this.categoryName = categoryName;
        this.totalCount = totalCount;
    }

    /**
     * Compares id and name null-safely and count by value. Because the fields are public and
     * mutable, none may change while the object sits in a hash-based collection.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof WallpaperCategory) {
                WallpaperCategory other = (WallpaperCategory) obj;
                if (Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.categoryName, other.categoryName) && this.totalCount == other.totalCount) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String id = this.id;
        // Combines the fields as (idHash * 31 + nameHash) * 31 + count, with null strings counting
        // as 0. For example, null id, null name and count 5 give 5.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String categoryName = this.categoryName;
        return (result + (categoryName != null ? categoryName.hashCode() : 0)) * 31 + this.totalCount;
    }

    @Override
    public String toString() {
        return Outlines.stringBuilder("WallpaperCategoryModel(id=").append(this.id).append(", categoryName=").append(this.categoryName)
                .append(", totalCount=").append(this.totalCount).append(")").toString();
    }
}
