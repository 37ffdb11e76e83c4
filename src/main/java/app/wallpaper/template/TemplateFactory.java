/*
 * Turns a template style number into a WallpaperConfig. Each case creates a TemplateBuilder, sets
 * the background images, and for some styles adds a top static image, float files, a float
 * animation style or blending. The extra files come from the first entry of the template's folder
 * under the app files directory. Builder methods return the builder for chaining, and each one
 * writes a different config field, so the order of calls does not change the result. Unknown
 * styles get a plain config with only the backgrounds set.
 */
package app.wallpaper.template;

import android.content.Context;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

import app.util.FileUtils;
import app.wallpaper.engine.WallpaperConfig;

public final class TemplateFactory {

    public static final String tag = TemplateFactory.class.getSimpleName();

    /**
     * Every use goes through the one instance held by Holder.
     */
    public static final TemplateFactory shared = Holder.INSTANCE;

    @NotNull
    public final WallpaperConfig buildConfig(@NotNull Context context, int templateStyle,
        @Nullable String[] images) {

        // For example, style 8 with {"p.jpg"} gives bgFilePaths {"p.jpg","p.jpg"}, float files
        // when the float folder exists, floatAnimStyle 2 and blendEnable 1.
        switch (templateStyle) {
            // Style 32 is built the same way as the default: an empty or null image array keeps
            // the config's own bgFilePaths.
            case 32: {
                WallpaperConfig config = new WallpaperConfig(templateStyle);
                if (images != null && images.length != 0) {
                    config.bgFilePaths = images;
                }
                return config;
            }

            // Styles 33 to 37 pass needDuplicate false, so a single image stays a one-element
            // array.
            case 33:
                return new TemplateBuilder(context, templateStyle).setImages(images, false)
                       .loadTopStatic().config;
            case 34: {
                TemplateBuilder builder = new TemplateBuilder(context, templateStyle).setImages(images, false)
                        .loadFloatFiles();
                // Styles 34 and 36 set float animation style 2, while 35 and 37 keep the config's
                // own value.
                builder.config.floatAnimStyle = 2;
                return builder.config;
            }
            case 36: {
                TemplateBuilder builder = new TemplateBuilder(context, templateStyle).setImages(images, false)
                        .loadTopStatic().loadFloatFiles();
                builder.config.floatAnimStyle = 2;
                return builder.config;
            }
            case 35:
                return new TemplateBuilder(context, templateStyle).setImages(images, false)
                       .loadFloatFiles().config;

            case 37:
                return new TemplateBuilder(context, templateStyle).setImages(images, false)
                       .loadTopStatic().loadFloatFiles().config;

            // Styles 6 to 10 pass needDuplicate true, so one image becomes two identical entries.
            case 6:
                return new TemplateBuilder(context, templateStyle).setImages(images, true)
                       .config;
            case 7: {
                TemplateBuilder builder = new TemplateBuilder(context, templateStyle).setImages(images, true);
                // interaction images live in the "interaction" folder of the first template entry
                File interactionDir = null;
                // This is the same folder lookup loadFloatFiles uses, but it reads the
                // "interaction" subfolder instead.
                String templatePath = FileUtils.getFilesDirPath(context,
                        "template" + File.separator + templateStyle);
                if (!TextUtils.isEmpty(templatePath)) {
                    File[] templateFiles = new File(templatePath).listFiles();
                    if (templateFiles != null && templateFiles.length != 0) {
                        interactionDir = new File(templateFiles[0], "interaction");
                    }
                }
                // If the folder is missing, is not a directory or is empty, interactionFilePaths
                // keeps the config's own value.
                if (interactionDir != null && interactionDir.exists() && interactionDir.isDirectory()) {
                    File[] interactionFiles = interactionDir.listFiles();
                    if (interactionFiles != null && interactionFiles.length != 0) {
                        // For example, three files give three absolute paths in the order
                        // listFiles returned them, not sorted.
                        String[] interactionFilePaths = new String[interactionFiles.length];
                        int index = 0;
                        for (int count = interactionFiles.length; index < count; ++index) {
                            File file = interactionFiles[index];
                            interactionFilePaths[index] = file.getAbsolutePath();
                        }
                        builder.config.interactionFilePaths = interactionFilePaths;
                    }
                }
                return builder.config;
            }
            // Style 9 adds blending but keeps the config's own float animation style.
            case 9:
                return new TemplateBuilder(context, templateStyle).setImages(images, true)
                       .loadFloatFiles().enableBlend().config;
            case 8: {
                TemplateBuilder builder = new TemplateBuilder(context, templateStyle).setImages(images, true)
                        .loadFloatFiles();
                builder.config.floatAnimStyle = 2;
                // blendEnable and floatAnimStyle are separate fields, so calling enableBlend
                // before or after setting the style gives the same config.
                return builder.enableBlend().config;
            }
            case 10: {
                TemplateBuilder builder = new TemplateBuilder(context, templateStyle).setImages(images, true)
                        .loadFloatFiles();
                // Style 10 matches style 8 except that it uses float animation style 1 instead of
                // 2.
                builder.config.floatAnimStyle = 1;
                return builder.enableBlend().config;
            }

            default: {
                WallpaperConfig config = new WallpaperConfig(templateStyle);
                if (images != null && images.length != 0) {
                    config.bgFilePaths = images;
                }
                return config;
            }
        }
    }

    /**
     * Builds up one WallpaperConfig for one style; the config is created in the constructor and is
     * read through the public field once chaining ends.
     */
    public static final class TemplateBuilder {
        @NotNull
        public final Context context;

        /**
         * The style selects the "template/<style>" folder that the load methods search.
         */
        public final int templateStyle;

        @NotNull
        public final WallpaperConfig config;

        /**
         * Null or empty images leave bgFilePaths unchanged. With needDuplicate and a single image,
         * {"p.jpg"} becomes {"p.jpg","p.jpg"}. Otherwise the caller's array itself is stored, so
         * later edits to it show in the config.
         */
        @NotNull
        public final TemplateFactory.TemplateBuilder setImages(@Nullable String[] images,
            boolean needDuplicate) {
            if (images != null && images.length != 0) {
                if (needDuplicate && images.length == 1) {
                    this.config.bgFilePaths = new String[] {images[0], images[0]};
                } else {
                    this.config.bgFilePaths = images;
                }
            }
            return this;
        }

        @NotNull
        public final TemplateFactory.TemplateBuilder loadFloatFiles() {
            // The lookup goes to the "float" folder inside the first entry of the template folder;
            // when that folder cannot be found, floatFilePaths is left as it was.
            File floatDir = null;
            String templatePath = FileUtils.getFilesDirPath(this.context,
                    "template" + File.separator + this.templateStyle);
            if (!TextUtils.isEmpty(templatePath)) {
                File[] templateFiles = new File(templatePath).listFiles();
                if (templateFiles != null && templateFiles.length != 0) {
                    floatDir = new File(templateFiles[0], "float");
                }
            }

            if (floatDir != null && floatDir.exists() && floatDir.isDirectory()) {
                File[] floatFiles = floatDir.listFiles();
                if (floatFiles != null && floatFiles.length != 0) {
                    // For example, four files in the float folder give four absolute paths, in
                    // listFiles order.
                    String[] floatPaths = new String[floatFiles.length];
                    int index = 0;
                    for (int count = floatFiles.length; index < count; ++index) {
                        File file = floatFiles[index];
                        floatPaths[index] = file.getAbsolutePath();
                    }
                    this.config.floatFilePaths = floatPaths;
                }
            }
            return this;
        }

        @NotNull
        public final TemplateFactory.TemplateBuilder loadTopStatic() {
            // topStaticalPath is set only when topStatical.png exists in the first template entry;
            // otherwise the config keeps its own value.
            File topStatic = null;
            String templatePath = FileUtils.getFilesDirPath(this.context,
                    "template" + File.separator + this.templateStyle);
            if (!TextUtils.isEmpty(templatePath)) {
                File[] templateFiles = new File(templatePath).listFiles();
                if (templateFiles != null && templateFiles.length != 0) {
                    topStatic = new File(templateFiles[0], "topStatical.png");
                }
            }

            if (topStatic != null && topStatic.exists()) {
                config.topStaticalPath = topStatic.getAbsolutePath();
            }

            return this;
        }

        @NotNull
        public final TemplateFactory.TemplateBuilder enableBlend() {
            // Blending is enabled by the value 1; nothing in the builder sets it back.
            this.config.blendEnable = 1;
            return this;
        }

        public TemplateBuilder(@NotNull final Context context, int templateStyle) {
            this.context = context;
            this.templateStyle = templateStyle;
            // Every builder starts from a new config that carries its style.
            this.config = new WallpaperConfig(templateStyle);
        }
    }

    public TemplateFactory() { }

    public static final class Holder {
        /**
         * Created when Holder is first used; the shared field triggers this as soon as
         * TemplateFactory is initialised.
         */
        public static final TemplateFactory INSTANCE = new TemplateFactory();
    }
}
