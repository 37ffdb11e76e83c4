/*
 * Picks one concrete renderer from the config's templateStyle and forwards every SceneRenderer and
 * GLSurfaceView.Renderer call to it, wrapping those calls with shared GL setup. onSurfaceCreated
 * compiles a common shader program and publishes its handles into the shared
 * ShaderHandles.Defaults instance before the child's own setup. onDrawFrame clears the buffers and
 * enables the position and texcoord attributes around the child's draw. An unmatched templateStyle
 * leaves renderer null, and each forwarding method then does only its own part.
 */
package scene.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import app.gl.sensor.SensorRenderer;
import app.render.shader.ShaderHandles;
import app.wallpaper.engine.WallpaperConfig;
import app.wallpaper.slideshow.SlideshowRenderer;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import wallpaper.gl.ShaderLoader;
import wallpaper.image.ImageRenderer;
import wallpaper.video.VideoRenderer;

import static android.opengl.GLES20.*;

/** 渲染委托，根据 {@link WallpaperConfig} 的模板类型加载相应的渲染器实现。 */
public class RendererDelegate implements GLSurfaceView.Renderer, SceneRenderer {

    public final Context context;
    public final GlHost view;
    /**
     * Null when templateStyle matches no case, so every use checks for null first.
     */
    public SceneRenderer renderer;
    /**
     * Last surface size from onSurfaceChanged, reused by configure.
     */
    public int width, height;
    public int positionHandle;
    public int texCoordHandle;

    /**
     * Starts false, so onDrawFrame draws nothing until setVisible(true).
     */
    public boolean visible;

    // ------------------------------------------------------------------------

    public RendererDelegate(Context ctx, WallpaperConfig config, GlHost host) {
        context = ctx;
        view = host;
        // 按模板类型选择渲染器
        switch (config.templateStyle) {
            // Mapping: 1 image, 2 slideshow, 6–10 scene, 32–37 sensor, 64 video; any other value
            // leaves renderer null. configure repeats the same table, so both must change
            // together.
            case 1:
                renderer = new ImageRenderer(ctx, config, host);
                break;
            case 2:
                renderer = new SlideshowRenderer(ctx, config, host);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                renderer = new app.gl.scene.SceneRenderer(ctx, config, host);
                break;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                renderer = new SensorRenderer(ctx, config, host);
                break;
            case 64:
                renderer = new VideoRenderer(ctx, config, host);
                break;
            default:
        }
    }

    @Override
    public void release() {
        if (null != renderer) {
            renderer.release();
        }
        // Undoes the GL_BLEND enabled in onSurfaceCreated.
        glDisable(GL_BLEND);
    }

    /** 根据动态类型正确获取 {@link #renderer} 的渲染模式 */
    @Override
    public int getRenderMode() {
        // With no child renderer the view renders continuously.
        return renderer == null ? GLSurfaceView.RENDERMODE_CONTINUOUSLY : renderer.getRenderMode();
    }

    @Override
    public void onTouchStart() {
        if (null != renderer) {
            renderer.onTouchStart();
        }
    }

    @Override
    public void onTouchMove(float x, float y) {
        if (null != renderer) {
            renderer.onTouchMove(x, y);
        }
    }

    @Override
    public void onTouchEnd() {
        if (null != renderer) {
            renderer.onTouchEnd();
        }
    }

    @Override
    public void setVisible(boolean visibility) {
        visible = visibility;
        if (null != renderer) {
            renderer.setVisible(visibility);
        }
    }

    /** 释放当前渲染器，按新配置创建渲染器，并以当前尺寸配置它 */
    @Override
    public void configure(WallpaperConfig config, int width, int height) {
        // The old renderer is released before its replacement is built.
        if (null != renderer) {
            renderer.release();
            renderer = null;
        }
        Context ctx = context;
        GlHost host = view;
        // 按模板类型选择渲染器
        switch (config.templateStyle) {
            case 1:
                renderer = new ImageRenderer(ctx, config, host);
                break;
            case 2:
                renderer = new SlideshowRenderer(ctx, config, host);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                renderer = new app.gl.scene.SceneRenderer(ctx, config, host);
                break;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                renderer = new SensorRenderer(ctx, config, host);
                break;
            case 64:
                renderer = new VideoRenderer(ctx, config, host);
                break;
            default:
        }
        if (null != renderer) {
            // Uses the size stored by the last onSurfaceChanged, e.g. 1080×1920, so the new
            // renderer matches the current surface.
            renderer.configure(config, this.width, this.height);
        }
    }

    /** {@link GLSurfaceView.Renderer#onSurfaceCreated} 基础共同准备 */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glClearColor(0f, 0f, 0f, 1f);
        // Color uses standard source-alpha blending, while the alpha channel adds the source and
        // destination alpha.
        glEnable(GL_BLEND);
        glBlendFuncSeparate(
                GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA,
                GL_ONE, GL_ONE);

        int program = ShaderLoader.loadProgram(context.getResources(),
                com.jm.wallpaper.meet.R.string.common_vertex_shader,
                com.jm.wallpaper.meet.R.string.common_fragment_shader);
        positionHandle = glGetAttribLocation(program, "vPosition");
        int mvpMatrixHandle = glGetUniformLocation(program, "uMVPMatrix");
        texCoordHandle = glGetAttribLocation(program, "aTexcoord");
        int samplerHandle = glGetUniformLocation(program, "uTexture");
        int alphaHandle = glGetUniformLocation(program, "uAlpha");
        // Bound before the child's setup, so the common program is current when the child's
        // onSurfaceCreated runs.
        glUseProgram(program);
        // Shared singleton: any renderer reading these handles sees the values from the most
        // recent surface creation.
        ShaderHandles handles = ShaderHandles.Defaults.INSTANCE;
        handles.mvpHandle = mvpMatrixHandle;
        handles.positionHandle = positionHandle;
        handles.texCoordHandle = texCoordHandle;
        handles.samplerHandle = samplerHandle;
        handles.alphaHandle = alphaHandle;
        if (null != renderer) {
            renderer.onSurfaceCreated(gl, config);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // While hidden, even the clear is skipped.
        if (!visible) {
            return;
        }
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        // The attributes are enabled only for the duration of the child's draw and are disabled
        // after it.
        glEnableVertexAttribArray(texCoordHandle);
        glEnableVertexAttribArray(positionHandle);
        if (null != renderer) {
            renderer.onDrawFrame(gl);
        }
        glDisableVertexAttribArray(positionHandle);
        glDisableVertexAttribArray(texCoordHandle);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Clamps a zero height to 1, e.g. 720×0 is stored and passed on as 720×1, so a
        // width/height ratio stays finite.
        height = height == 0 ? 1 : height;
        this.width = width;
        this.height = height;
        // The viewport covers the whole surface before the child is notified.
        glViewport(0, 0, width, height);
        if (null != renderer) {
            renderer.onSurfaceChanged(gl, width, height);
        }
    }
}
