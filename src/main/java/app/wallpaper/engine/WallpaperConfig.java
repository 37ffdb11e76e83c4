/*
 * Wallpaper settings that travel between components as a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order. Each string array is written as a count,
 * followed by the array itself only when the count is positive. A null or empty array comes back
 * as null, and toString lists every field.
 */
package app.wallpaper.engine;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class WallpaperConfig implements Parcelable {

    /**
     * The platform uses this to rebuild instances from a parcel and to create typed arrays.
     */
    public static final Parcelable.Creator<WallpaperConfig> CREATOR
            = new Parcelable.Creator<WallpaperConfig>() {
        @Override
        public WallpaperConfig createFromParcel(Parcel in) {
            return new WallpaperConfig(in);
        }

        @Override
        public WallpaperConfig[] newArray(int size) {
            return new WallpaperConfig[size];
        }
    };
    /* 模板风格 */
    public int templateStyle;
    /* 壁纸是否启用 */
    public boolean enable;
    /* 背景图路径 */
    public String[] bgFilePaths;
    /* 静态图路径 */
    public String topStaticalPath;
    /* 漂浮物路径 */
    public String[] floatFilePaths;
    /* 漂浮物动画样式 */
    public int floatAnimStyle;
    /* 漂浮物速度 */
    public int speed = 2;
    /* 漂浮物数量 */
    public int amount = 1;
    /* 漂浮物分层混合 */
    public int blendEnable;
    /* 漂浮物切换方向 */
    public int changeDirectionEnable;
    /* 互动路径 */
    public String[] interactionFilePaths;
    /* 视差层路径 */
    public String[] parallaxLayerFilePaths;
    /* 视频路径 */
    public String videoFilePath;
    /* 切换频率 */
    public long changeFrequency;

    /**
     * Only the style is set. speed and amount keep their defaults of 2 and 1, and the rest stay
     * null, false or 0.
     */
    public WallpaperConfig(int style) {
        templateStyle = style;
    }

    public WallpaperConfig(Parcel in) {
        templateStyle = in.readInt();
        // The flag is stored as one byte, 1 for true.
        enable = in.readByte() != 0;
        int length = in.readInt();
        if (length > 0) {
            // writeStringArray stores its own length before the strings, and readStringArray fills
            // an array of that length, so the array is sized from the count read just before.
            bgFilePaths = new String[length];
            in.readStringArray(bgFilePaths);
        }
        topStaticalPath = in.readString();
        length = in.readInt();
        if (length > 0) {
            floatFilePaths = new String[length];
            in.readStringArray(floatFilePaths);
        }
        floatAnimStyle = in.readInt();
        // These overwrite the field defaults with the values that were sent.
        speed = in.readInt();
        amount = in.readInt();
        blendEnable = in.readInt();
        changeDirectionEnable = in.readInt();
        length = in.readInt();
        if (length > 0) {
            interactionFilePaths = new String[length];
            in.readStringArray(interactionFilePaths);
        }
        length = in.readInt();
        if (length > 0) {
            parallaxLayerFilePaths = new String[length];
            in.readStringArray(parallaxLayerFilePaths);
        }
        videoFilePath = in.readString();
        changeFrequency = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(templateStyle);
        dest.writeByte((byte) (enable ? 1 : 0));
        // Null or empty is written as count 0 with no array data after it. This matches the
        // reader, which skips readStringArray when the count is 0.
        if (bgFilePaths == null || bgFilePaths.length == 0) {
            dest.writeInt(0);
        } else {
            // The count precedes the array so the reader can size its array before calling
            // readStringArray.
            dest.writeInt(bgFilePaths.length);
            dest.writeStringArray(bgFilePaths);
        }
        dest.writeString(topStaticalPath);
        if (floatFilePaths == null || floatFilePaths.length == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(floatFilePaths.length);
            dest.writeStringArray(floatFilePaths);
        }
        dest.writeInt(floatAnimStyle);
        dest.writeInt(speed);
        dest.writeInt(amount);
        dest.writeInt(blendEnable);
        dest.writeInt(changeDirectionEnable);
        if (interactionFilePaths == null || interactionFilePaths.length == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(interactionFilePaths.length);
            dest.writeStringArray(interactionFilePaths);
        }
        if (parallaxLayerFilePaths == null || parallaxLayerFilePaths.length == 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(parallaxLayerFilePaths.length);
            dest.writeStringArray(parallaxLayerFilePaths);
        }
        dest.writeString(videoFilePath);
        // This is the last field, so any new field must be added at the same position in the
        // Parcel constructor.
        dest.writeLong(changeFrequency);
    }

    @Override
    public String toString() {
        return "WallpaperConfig{" +
                "mTemplateStyle=" + templateStyle +
                ", mEnable=" + enable +
                ", mBgFilePathList=" + Arrays.toString(bgFilePaths) +
                ", mTopStaticalPath='" + topStaticalPath + '\'' +
                ", mFloatFilePathList=" + Arrays.toString(floatFilePaths) +
                ", mFloatAnimStyle=" + floatAnimStyle +
                ", mFloatElementSpeed=" + speed +
                ", mFloatElementAmount=" + amount +
                ", mFloatElementBlendEnable=" + blendEnable +
                ", mFloatElementChangeDirectionEnable=" + changeDirectionEnable +
                ", mInteractionFilePathList=" + Arrays.toString(interactionFilePaths) +
                ", mParallaxLayerFilePathList=" + Arrays.toString(parallaxLayerFilePaths) +
                ", mVideoFilePath=" + videoFilePath +
                ", mChangeFrequency=" + changeFrequency +
                '\'' +
                '}';
    }
}
