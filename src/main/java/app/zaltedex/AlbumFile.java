/*
 * Holds one image's MediaStore metadata plus a UI selection flag, and moves it across a Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order. compareTo orders files
 * newest first by dateAdded. equals and hashCode treat two files with the same non-empty path as
 * equal and otherwise fall back to identity.
 */
package app.zaltedex;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

// 相册文件实体类
public final class AlbumFile implements Parcelable, Comparable {

    /**
     * Android reads CREATOR by name to rebuild AlbumFile objects and arrays from a Parcel.
     */
    public static final AlbumFileCreator CREATOR = new AlbumFileCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them; selected is not in the parcel,
     * so a rebuilt file starts unselected.
     */
    public AlbumFile(Parcel in) {
        this.path = in.readString();
        this.bucketName = in.readString();
        this.mimeType = in.readString();
        this.dateAdded = in.readLong();
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.size = in.readLong();
        this.dateModified = in.readLong();
        this.tag = in.readString();
        this.rotation = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
    }


    /**
     * 文件路径
     */
    public String path;
    /**
     * 相册名称
     */
    public String bucketName;

    /**
     * 文件类型
     */
    public String mimeType;

    /**
     * 添加时间
     */
    public long dateAdded;

    /**
     * 纬度
     */
    public float latitude;

    /**
     * 经度
     */
    public float longitude;

    /**
     * 文件大小
     */
    public long size;

    /**
     * 修改时间
     */
    public long dateModified;

    /**
     * 标签
     */
    public String tag;

    public int rotation;

    public int width;
    public int height;

    public boolean selected;


    @Override
    public final int compareTo(Object obj) {
        AlbumFile other = (AlbumFile) obj;
        // Subtracting this from other sorts newer files first: with this.dateAdded 1000 and other
        // 5000 the result is 4000, so this file goes after the newer one. The long difference is
        // clamped to plus or minus Integer.MAX_VALUE so the int cast cannot flip its sign.
        long diff = other.dateAdded - this.dateAdded;
        if (diff > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (diff >= -Integer.MAX_VALUE) {
            return (int) diff;
        }
        return -Integer.MAX_VALUE;
    }

    public AlbumFile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        // An empty path falls back to identity hashing, matching equals, which only compares by
        // path when both paths are non-empty.
        if (TextUtils.isEmpty(this.path)) {
            return super.hashCode();
        }
        return this.path != null ? this.path.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if ((other instanceof AlbumFile) && !TextUtils.isEmpty(this.path)) {
            AlbumFile albumFile = (AlbumFile) other;
            if (!TextUtils.isEmpty(albumFile.path)) {
                return TextUtils.equals(this.path, albumFile.path);
            }
        }
        return super.equals(other);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write is skipped when dest is null, and the order must mirror the Parcel
        // constructor.
        if (dest != null) {
            dest.writeString(this.path);
        }
        if (dest != null) {
            dest.writeString(this.bucketName);
        }
        if (dest != null) {
            dest.writeString(this.mimeType);
        }
        if (dest != null) {
            dest.writeLong(this.dateAdded);
        }
        if (dest != null) {
            dest.writeFloat(this.latitude);
        }
        if (dest != null) {
            dest.writeFloat(this.longitude);
        }
        if (dest != null) {
            dest.writeLong(this.size);
        }
        if (dest != null) {
            dest.writeLong(this.dateModified);
        }
        if (dest != null) {
            dest.writeString(this.tag);
        }
        if (dest != null) {
            dest.writeInt(this.rotation);
        }
        if (dest != null) {
            dest.writeInt(this.width);
        }
        if (dest != null) {
            dest.writeInt(this.height);
        }
    }

    public static final class AlbumFileCreator implements Parcelable.Creator<AlbumFile> {
        private AlbumFileCreator() {
        }

        @Override
        public AlbumFile createFromParcel(Parcel in) {
            return new AlbumFile(in);
        }

        @Override
        public AlbumFile[] newArray(int size) {
            return new AlbumFile[size];
        }
    }
}
