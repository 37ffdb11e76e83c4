/*
 * Groups AlbumFile entries under a display name and directory path. compareTo orders folders
 * newest first by the dateAdded of their first file, so file lists are expected to be sorted
 * before the folders are.
 */
package app.zaltedex;

import java.util.ArrayList;

// 相册目录实体类
public final class AlbumFolder implements Comparable {

    public ArrayList<AlbumFile> files;

    public String name;

    public String path;

    public boolean selected;

    public final void addFile(AlbumFile albumFile) {
        this.files.add(albumFile);
    }

    @Override
    public final int compareTo(Object obj) {
        AlbumFolder other = (AlbumFolder) obj;
        ArrayList<AlbumFile> otherFiles = other.files;
        ArrayList<AlbumFile> myFiles = this.files;
        // A folder with a null or empty list compares equal to any other folder.
        if (otherFiles == null || myFiles == null || otherFiles.isEmpty() || myFiles.isEmpty()) {
            return 0;
        }
        long diff = otherFiles.get(0).dateAdded - myFiles.get(0).dateAdded;
        if (diff > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (diff >= -Integer.MAX_VALUE) {
            return (int) diff;
        }
        return -Integer.MAX_VALUE;
    }

    public AlbumFolder() {
        this.files = new ArrayList<>();
    }
}
