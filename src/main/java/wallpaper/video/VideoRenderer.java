/*
 * Plays a muted, looping video from model.videoFilePath as the wallpaper through an external OES
 * texture. The constructor builds the quad buffers and configures the MediaPlayer.
 * onSurfaceCreated builds the shader program and the texture, wraps the texture in a
 * SurfaceTexture, hands it to the player and starts playback. Each decoded frame triggers a render
 * request; onDrawFrame latches the frame and draws a full-screen quad. The surface and video size
 * callbacks store their sizes and rebuild mvpMatrix under the object lock.
 */
package wallpaper.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.jm.wallpaper.meet.R;

import app.wallpaper.engine.WallpaperConfig;
import wallpaper.gl.GlUtil;
import wallpaper.gl.ShaderLoader;
import scene.gl.AbstractRenderer;
import scene.gl.GlHost;
import scene.gl.SceneView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer extends AbstractRenderer
        implements MediaPlayer.OnVideoSizeChangedListener,
        SurfaceTexture.OnFrameAvailableListener {

    /**
     * Read by glVertexAttribPointer each frame; its position must stay at 0.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    /**
     * The array stays all zeros, so the quad collapses and nothing shows, until both surface and
     * video sizes are known.
     */
    public final float[] mvpMatrix = new float[16];
    public int mvpMatrixHandle;

    /**
     * Four corners in triangle-strip order: bottom-right, bottom-left, top-right and top-left.
     * Together they cover the whole clip-space square.
     */
    public static final float[] VERTEX_COORDS = {
            1.0f, -1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f,
            1.0f, 1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f
    };
    // 纹理坐标 变换
    public static final float[] TEXTURE_COORDS = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f
    };


    public MediaPlayer mediaPlayer = null;
    public boolean prepared = false;

    // 外部纹理 ID
    public int textureId;
    public int texCoordHandle;
    public int positionHandle;
    public SurfaceTexture surfaceTexture;
    /**
     * Refilled from the SurfaceTexture every frame and sent to uSTMatrix.
     */
    public final float[] stMatrix = new float[16];
    public int stMatrixHandle;
    public int textureHandle;

    public int surfaceWidth;
    public int surfaceHeight;
    public int videoWidth;
    public int videoHeight;

    public VideoRenderer(Context context, WallpaperConfig model, GlHost view) {
        super(context,model,view);
        // A direct buffer in native byte order is needed for GL to read client memory; 12 floats
        // take 48 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(VERTEX_COORDS);
        // put() leaves the position at the end; rewinding it lets GL read from the first vertex.
        vertexBuffer.position(0);

        // 8 texture floats take 32 bytes; rewound below for the same reason.
        texCoordBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(TEXTURE_COORDS);
        texCoordBuffer.position(0);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        String dataSource = this.model==null?null:this.model.videoFilePath;
        // With no path, no data source is set, so prepare() in onSurfaceCreated throws, the error
        // is swallowed, and prepared stays false.
        if (dataSource!=null){
            try {
                mediaPlayer.setDataSource(dataSource);
            } catch (Exception e) {
                return;
            }
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
        // Both channel volumes are set to 0, so playback is silent.
        mediaPlayer.setVolume(0, 0);
        // Lets the player report the video size, which updateMatrix needs before anything is
        // visible.
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // 从 SurfaceTexture 中获取解码后的视频帧
        synchronized (this){
            // Must run on the GL thread with the context current; it latches the newest decoded
            // frame into textureId. It throws if onSurfaceCreated has not yet created
            // surfaceTexture.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(stMatrix);
        }

        // 传递视频帧纹理和变换矩阵到 shader 中
        // 在绘制顶点之前调用 glVertexAttribPointer() 后，顶点数据才会与顶点属性相关联，否则，它们就是一对一对毫无关系的数据。
        //确保即将进行的顶点数据赋值等操作作用在 vPosition 属性上，而不是其他属性上。
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // 将顶点属性指向可用的顶点数据
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // 传递顶点坐标矩阵到着色器程序中
        // The lock keeps a size callback on another thread from changing the matrix mid-upload.
        synchronized (this) {
            GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        }
        // stMatrix is written and read only on the GL thread, so no lock is taken here.
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);

        // Sampler unit 0 matches the GL_TEXTURE0 unit chosen in onSurfaceCreated.
        GLES20.glUniform1i(textureHandle,0);
        // The frame must be bound to the external OES target, not GL_TEXTURE_2D. 12 vertex floats
        // / 3 gives the 4 strip vertices drawn next.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // 绘制矩形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEX_COORDS.length / 3);
        // 禁止顶点数组的句柄
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    /**
     * @return void
     * @Description 通知绘制渲染
     * @Param [surfaceTexture]
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The host must be a SceneView or the cast throws; each new frame asks for one draw.
        if (view!=null){
            ((SceneView) view).requestRender();
        }
    }


    /**
     * @return void
     * @Description 初始化纹理 并与MediaPlayer 绑定
     * @Param [gl, config]
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // 顶点着色器 ，片段着色器
        int program = ShaderLoader.loadProgram(context.getResources()
                , R.string.video_vertex_shader, R.string.video_fragment_shader);

        // The names must match the shader sources; a missing attribute or uniform yields -1.
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");

        stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");

        textureHandle = GLES20.glGetUniformLocation(program, "uTexture");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexcoord");

        // The program stays in use for all later frames, since it is never switched.
        GLES20.glUseProgram(program);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        // Nearest filtering is used when minifying and linear when magnifying. The binding is
        // undone afterwards so later texture calls do not change this one.
        if (textures[0] != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
            GlUtil.checkGlError("glBindTexture mTextureID");

            // 设置纹理滤波
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_NONE);
        }
        if (textures[0] == 0) {
            throw new RuntimeException("Error loading texture (empty texture handle).");
        }
        textureId = textures[0];

        // 根据外部纹理ID创建SurfaceTexture
        surfaceTexture = new SurfaceTexture(textures[0]);// 创建 SurfaceTexture并绑定到 OpenGL 纹理
        // The listener is set before the player gets the surface, so the first decoded frame
        // already requests a render.
        surfaceTexture.setOnFrameAvailableListener(this); // 監聽

        // 实际上 MediaPlayer 与SurfaceTexture 之间的连接并不是通过外部纹理 ID，而是通过 Surface 对象进行的,将Surface 对象设置给 MediaPlayer
        // 用于将媒体播放器的输出（视频流等）绑定到 OpenGL 纹理 ID 上
        Surface surface = new Surface(surfaceTexture);
        // The player decodes into the Surface, which feeds the SurfaceTexture and so the external
        // texture.
        mediaPlayer.setSurface(surface);
        surface.release();
        try {
            // prepare blocks until the source is ready; prepared gates setVisible, so after a
            // failed prepare the player is never started and visibility changes are ignored.
            mediaPlayer.prepare();
            // Set before start() so setVisible works from now on, even if start() throws.
            prepared = true;
            mediaPlayer.start();
        } catch (Exception t) {
        }
    }

    /**
     * @return void
     * @Description 释放渲染相资源
     * @Param []
     */
    @Override
    public void release() {
        // After this the player cannot be used again. Clearing prepared turns setVisible into a
        // no-op.
        mediaPlayer.release();
        prepared = false;
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        // Leaves the external texture target unbound.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    /**
     * @return void
     * @Description 通知视频显示 开始播发和停止播放
     * @Param [visibility]
     */
    @Override
    public void setVisible(boolean visibility) {
        // Calls before a successful prepare, or after release, are ignored.
        if (!prepared) return;
        if (visibility) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
        }
    }

    /**
     * @return void
     * @Description 调整视频的比例以适配Surface 的大小
     * @Param []
     */
    public final void updateMatrix() {
        // These guards avoid dividing by zero and keep the previous matrix until both sizes are
        // known.
        if (surfaceWidth == 0 || surfaceHeight == 0) {
            return;
        }
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // For example, a 1080x1920 surface gives 0.5625 and a 1920x1080 video gives 1.778. That
        // takes the else branch with x bounds ±0.316, so the quad overflows horizontally and the
        // video fills the height, cropped at the sides. A narrower video instead fills the width
        // and is cropped top and bottom.
        float surfaceRatio = (float) surfaceWidth / surfaceHeight;
        float videoRatio = (float) videoWidth / videoHeight;
        //水平方向的裁剪比例
        if (videoRatio <= surfaceRatio) {
            // 屏幕比例大于或等于视频比例
            //正交投影 水平方向上，左右边界为 -1 和 1 垂直方向上，上下边界为 -h/w 和 h/w
            Matrix.orthoM(mvpMatrix, 0, -1, 1, -videoRatio / surfaceRatio, videoRatio / surfaceRatio, -1, 1);
        } else {
            // 屏幕比例小于视频比例
            Matrix.orthoM(mvpMatrix, 0, -surfaceRatio / videoRatio, surfaceRatio / videoRatio, -1, 1, -1, 1);
        }
    }

    @Override
    public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
        // synchronized shares the lock that onDrawFrame holds while uploading mvpMatrix.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        updateMatrix();
    }


    @Override
    public synchronized void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Runs on the player's callback thread; the method lock keeps the size and matrix update
        // atomic.
        this.videoWidth = width;
        this.videoHeight = height;
        updateMatrix();
    }
}
