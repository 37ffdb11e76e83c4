package wallpaper.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextUtils;

public class GlUtil {
    /**
     * Checks to see if a GLES error has been raised.
     *
     * @throws RuntimeException 发生 OpenGL 错误拍出异常
     */
    public static void checkGlError(String op) {
        // glGetError returns one pending error and clears it, so this also reports errors left by
        // earlier calls.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String msg = op + ": glError " + error;
            throw new RuntimeException(msg);
        }
    }
    /**
     * @return void
     * @Description 加载纹理
     * @Param [outTextures, outRatios, filePaths]
     */
    public static void loadTextures(int outTextures[], float[] outRatios, String[] filePaths) {
        // outTextures and outRatios must hold at least filePaths.length entries; a null or
        // empty list returns before any texture is generated.
        if (filePaths == null || filePaths.length == 0) return;
        // 创建纹理
        int[] textures = new int[filePaths.length];
        GLES20.glGenTextures(textures.length, textures, 0);  // 生成纹理ID
        checkGlError("glGenTextures");

        for (int i = 0; i < filePaths.length; i++) {
            // Empty paths and files that fail to decode leave their out entries unchanged.
            if (TextUtils.isEmpty(filePaths[i])) continue;
            // 加载并解码图像
            Bitmap bitmap = BitmapFactory.decodeFile(filePaths[i]);
            if (bitmap == null) continue;
            // 计算图像宽高比
            float aspect = (float) bitmap.getHeight() / (float) bitmap.getWidth();
            // Height over width, e.g. a 1920x1080 bitmap gives 0.5625; written before the upload,
            // so it stays set if the upload throws.
            outRatios[i] = aspect;

            if (textures[i] != 0) {
                // Bind the texture  绑定纹理到目标
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);

                // 设置纹理参数：过滤和环绕模式
                // 纹理缩小时线性插值(GL_LINEAR) 纹理放大时线性插值
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // Both directions clamp to the edge: GLES 2.0 samples a non-power-of-two texture
                // with GL_REPEAT as black.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                // 将 Bitmap 数据加载到绑定的纹理
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                // Once the upload succeeds GL holds its own copy and the bitmap can be recycled.
                checkGlError("texImage2D");
                // 释放内存
                bitmap.recycle();
                // unbind
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_NONE);
            }

            if (textures[i] == 0) {
                throw new RuntimeException("Error loading texture (empty texture handle).");
            }
            outTextures[i] = textures[i];
            System.gc();
        }
    }

}
