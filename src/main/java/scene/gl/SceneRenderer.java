package scene.gl;

import android.opengl.GLSurfaceView;

import app.wallpaper.engine.WallpaperConfig;

/**
 * Adds lifecycle, touch and visibility hooks to the GL renderer; SceneView and RendererDelegate
 * forward their calls through it.
 */
public interface SceneRenderer extends GLSurfaceView.Renderer {

    /** 释放资源 */
    void release();

    /** 对应的渲染模式，取值为 {@link GLSurfaceView} 的 RENDERMODE_* 之一 */
    int getRenderMode();

    /** 触摸事件 - 触摸开始 */
    void onTouchStart();

    /** 触摸事件 - 触摸移动 */
    void onTouchMove(float x, float y);

    /** 触摸事件 - 触摸结束 */
    void onTouchEnd();

    /** 切换配置，并以给定宽高重新准备渲染 */
    void configure(WallpaperConfig config, int width, int height);

    /** 设置可见性 @param visibility true 可见 */
    void setVisible(boolean visibility);
}
