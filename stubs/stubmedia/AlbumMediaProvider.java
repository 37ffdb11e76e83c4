/*
 * Stand-in for the host's media store (MediaStore.Images) in runs here. It answers the image
 * queries of app.zaltedex.AlbumLoader from the placeholder pictures in the resource folder
 * /album/<folder>/*.jpg (stubs/data/album): each picture is copied under the app's cache dir, so
 * the app can open it, and reported with that path, its folder as bucket, its own size and the width and height
 * that its JPEG header gives.
 * Registered under MediaStore.AUTHORITY by AppStart.standIns().
 */
package stubmedia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public final class AlbumMediaProvider extends ContentProvider {

    private static final String[] COLUMNS = {"_data", "bucket_display_name", "mime_type", "date_added",
            "latitude", "longitude", "_size", "width", "height"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        URL root = AlbumMediaProvider.class.getResource("/album");
        // selection, selectionArgs and sortOrder are ignored, so every placeholder image is
        // returned, ordered by folder and then file name; MediaStore would filter and sort by
        // them.
        if (root == null || !uri.getPathSegments().contains("images")) {
            return cursor;
        }
        try {
            File[] folders = new File(root.toURI()).listFiles(File::isDirectory);
            Arrays.sort(folders);
            long dateAdded = 1700000000L;
            for (File folder : folders) {
                File[] pictures = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
                Arrays.sort(pictures);
                for (File picture : pictures) {
                    File copy = new File(getContext().getCacheDir(), "album/" + folder.getName() + "/" + picture.getName());
                    copy.getParentFile().mkdirs();
                    try (InputStream in = Files.newInputStream(picture.toPath())) {
                        Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    ExifInterface header = new ExifInterface(copy.getAbsolutePath());
                    Object[] row = new Object[cursor.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        switch (cursor.getColumnName(i)) {
                            case "_data": row[i] = copy.getAbsolutePath(); break;
                            case "bucket_display_name": row[i] = folder.getName(); break;
                            case "mime_type": row[i] = "image/jpeg"; break;
                            case "date_added": row[i] = dateAdded++; break;
                            case "_size": row[i] = copy.length(); break;
                            case "width": row[i] = header.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0); break;
                            case "height": row[i] = header.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0); break;
                            // latitude, longitude and any other requested column get 0 here, where
                            // MediaStore gives the stored value or null.
                            default: row[i] = 0; break;
                        }
                    }
                    cursor.addRow(row);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update change nothing here, unlike MediaStore.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
