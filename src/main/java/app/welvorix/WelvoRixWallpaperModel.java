/*
 * Immutable value for one saved wallpaper row, built by the loading callable from a cursor and
 * read by the DAO adapters when binding. Equality and hashing cover all four fields.
 */
package app.welvorix;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * One row of WelvoRixWallpaperModel; the field order matches the insert statement's columns.
 */
public final class WelvoRixWallpaperModel {

    public final long id;

    public final String name;

    public final int templateStyle;

    public final String wallpaperPathArray;

    public WelvoRixWallpaperModel(long id, @NotNull String name, int templateStyle, @NotNull String wallpaperPathArray) {
        super();
        this.id = id;
        this.name = name;
        this.templateStyle = templateStyle;
        this.wallpaperPathArray = wallpaperPathArray;
    }

    // 实现toString()方法

    @Override
    public String toString() {
        // Output has the form WelvoRixWallpaperModel(id=5, name=a, templateStyle=1,
        // wallpaperPathArray=p), and null fields print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("WelvoRixWallpaperModel(id=");
        sb.append(id);
        sb.append(", name=");
        sb.append(name);
        sb.append(", templateStyle=");
        sb.append(templateStyle);
        sb.append(", wallpaperPathArray=");
        sb.append(wallpaperPathArray);
        sb.append(")");
        return sb.toString();
    }


    /**
     * Uses the same fields as equals, so equal models hash alike; for example id 5, null name,
     * templateStyle 2 and null paths give ((5*31+0)*31+2)*31+0 = 149017.
     */
    @Override
    public int hashCode() {
        long id = this.id;
        String name = this.name;
        // (int)(id ^ id >>> 32) folds the 64-bit id into 32 bits, as Long.hashCode does; for
        // example, id 5 gives 5.
        int hashCode = (((int)(id ^ id >>> 32) * 31 + (name != null ? name.hashCode() : 0)) * 31 + this.templateStyle) * 31;
        return hashCode + (this.wallpaperPathArray != null ? this.wallpaperPathArray.hashCode() : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Fields are compared in order, and Objects.equals treats two null strings as equal.
        if (this == other) return true;
        if (!(other instanceof WelvoRixWallpaperModel)) return false;
        WelvoRixWallpaperModel model = (WelvoRixWallpaperModel) other;
        if (this.id != model.id) return false;
        if (!Objects.equals(this.name, model.name)) return false;
        if (this.templateStyle != model.templateStyle) return false;
        return Objects.equals(this.wallpaperPathArray, model.wallpaperPathArray);
    }
}
