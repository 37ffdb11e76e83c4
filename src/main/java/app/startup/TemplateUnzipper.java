/*
 * Unpacks bundled templates in two stages inside TemplateCopyTask.run. First, the asset archive is
 * extracted into the cache directory. Then each entry of the cache's template folder is copied
 * into the files directory's template folder, and the cache folder is deleted. An existing target
 * folder is replaced only when the name of its first listed entry differs from that of the source.
 * Any throwable that escapes run is rethrown unchanged, checked ones included, through
 * rethrowUnchecked.
 */
package app.startup;

import android.content.Context;
import android.text.TextUtils;

import com.jm.wallpaper.meet.MeetApp;

import app.usecase.UseCase;

import app.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TemplateUnzipper {
    public static final TemplateUnzipper instance;
    public static final TemplateUnzipper Companion = null;
    public static final String TAG = TemplateUnzipper.class.getSimpleName();

    static {
        instance = Holder.instance;
    }

    public TemplateUnzipper(DefaultConstructorMarker marker) {
    }

    public TemplateUnzipper() {
    }

    public static final class Holder {
        public static final Holder Companion = null;
        public static final TemplateUnzipper instance = new TemplateUnzipper(null);
    }

    /**
     * First extracts assets template/template.zip under getCacheDirPath(context, null), then
     * copies each folder of its template subdirectory to getFilesDirPath(context, "template").
     */
    public static final class TemplateCopyTask extends UseCase<UseCase.RequestValues, UseCase.ResponseValues> {
        @Override
        public void run(UseCase.RequestValues requestValues) {
            try {
                // Without an application instance, neither stage runs.
                Context context = MeetApp.instance;
                if (context != null) {
                    String outPath = FileUtils.getCacheDirPath(context, null);
                    // An empty output path skips extraction, but the copy step still runs; a failed
                    // extraction skips both.
                    if (!TextUtils.isEmpty(outPath)) {
                        InputStream input = null;
                        ZipInputStream zipInput = null;
                        FileOutputStream output = null;
                        try {
                            input = context.getAssets().open("template/template.zip");
                            zipInput = new ZipInputStream(input);
                            ZipEntry entry;
                            // Entries are read in archive order. Each file entry is written from
                            // the current stream position until read returns -1 at the end of that
                            // entry.
                            while ((entry = zipInput.getNextEntry()) != null) {
                                String name = entry.getName();
                                if (name == null) {
                                    name = "";
                                }
                                if (entry.isDirectory()) {
                                    // Directory entries end with a separator, which is cut off.
                                    String dirName = name.substring(0, name.length() - 1);
                                    // mkdirs also creates missing parent folders, and its false
                                    // result for a folder that already exists is ignored.
                                    new File(outPath + File.separator + dirName).mkdirs();
                                    continue;
                                }
                                // Entry names are joined to the output path unchanged, so a name
                                // such as a/b.txt lands in a matching subfolder.
                                File file = new File(outPath + File.separator + name);
                                // An existing file is not deleted first; the FileOutputStream
                                // below truncates it, so re-extraction overwrites the earlier
                                // content.
                                if (!file.exists()) {
                                    File parentFile = file.getParentFile();
                                    if (parentFile != null) {
                                        parentFile.mkdirs();
                                    }
                                    file.createNewFile();
                                }
                                // output keeps the latest stream so that finally can close it if a
                                // write fails partway through an entry.
                                output = new FileOutputStream(file);
                                // Reads take up to 1024 bytes each; for example, a 2500-byte entry
                                // may arrive as 1024, 1024 and 452 bytes before -1.
                                byte[] buffer = new byte[1024];
                                int read;
                                while ((read = zipInput.read(buffer)) != -1) {
                                    output.write(buffer, 0, read);
                                    output.flush();
                                }
                                output.close();
                            }
                        } catch (Exception e) {
                            // A failed extraction stops here, so the copy step below does not
                            // replace user templates with partly extracted ones.
                            return;
                        } finally {
                            // An exception thrown while closing is caught by the outer catch and
                            // rethrown from run.
                            if (input != null) {
                                input.close();
                            }
                            if (output != null) {
                                output.close();
                            }
                            if (zipInput != null) {
                                zipInput.close();
                            }
                        }
                    }
                    String templatePath = FileUtils.getCacheDirPath(context, "template");
                    if (!TextUtils.isEmpty(templatePath)) {
                        File templateDir = new File(templatePath != null ? templatePath : "");
                        // listFiles returns null when the folder is missing or cannot be read, and
                        // the check below treats that like an empty folder.
                        File[] files = templateDir.listFiles();
                        String userTemplatePath = FileUtils.getFilesDirPath(context, "template");
                        // With no listed files, nothing is copied, but deleteRecursively(templateDir) still
                        // runs.
                        if (files != null && files.length != 0) {
                            for (File file : files) {
                                // Each top-level source entry maps to an entry of the same name in
                                // the user template folder.
                                File target = new File(userTemplatePath, file.getName());
                                if (target.exists()) {
                                    // Only the first listed entry on each side is compared.
                                    // listFiles guarantees no order, so which entry counts as
                                    // first depends on the file system.
                                    File[] sourceFiles = file.listFiles();
                                    File sourceFirst;
                                    if (sourceFiles != null && sourceFiles.length != 0) {
                                        sourceFirst = sourceFiles[0];
                                    } else {
                                        sourceFirst = null;
                                    }
                                    File[] targetFiles = target.listFiles();
                                    File targetFirst;
                                    if (targetFiles != null && targetFiles.length != 0) {
                                        targetFirst = targetFiles[0];
                                    } else {
                                        targetFirst = null;
                                    }
                                    // An existing folder is left alone when its first entry has the same name.
                                    if (TextUtils.equals(sourceFirst != null ? sourceFirst.getName() : null,
                                            targetFirst != null ? targetFirst.getName() : null) || !FilesKt.deleteRecursively(target)) {
                                        // Example: if the source's first entry is bg.png and the
                                        // target's first entry is also bg.png, the target is kept;
                                        // if it is old.png, the target is deleted and copied
                                        // again. A failed delete also skips the folder, so the
                                        // copy never meets a target that still exists.
                                        continue;
                                    }
                                }
                                // overwrite is false and the error handler rethrows, so any copy
                                // error ends run with that exception and leaves templateDir
                                // undeleted.
                                FilesKt.copyRecursively(file, target, false, (f, e) -> {
                                    throw rethrowUnchecked(e);
                                });
                            }
                        }
                        // The cache folder is removed after every entry has been handled, skipped
                        // ones included, so each later run extracts the archive again.
                        FilesKt.deleteRecursively(templateDir);
                    }
                }
            } catch (Throwable thrown) {
                // The throwable leaves run unchanged, not wrapped.
                throw rethrowUnchecked(thrown);
            }
        }

        // Rethrows any throwable, checked ones included, without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            // Because the cast is unchecked and T is erased, the original throwable reaches the
            // caller. The RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }
    }
}
