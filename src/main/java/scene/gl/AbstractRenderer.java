/*
 * Base SceneRenderer that holds the context, config and host, with no-op touch, release and
 * visibility hooks and a continuous render mode. Subclasses supply the GLSurfaceView.Renderer
 * callbacks, and configure reuses them to rebuild for a new config.
 */
package scene.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import app.wallpaper.engine.WallpaperConfig;

/** 场景渲染器基类，提供默认的空实现。 */
public abstract class AbstractRenderer implements SceneRenderer {

    public final Context context;
    public WallpaperConfig model;
    public GlHost view;

    public AbstractRenderer(Context ctx, WallpaperConfig config, GlHost view) {
        this.view = view;
        context = ctx;
        model = config;
    }

    @Override
    public void release() {
    }

    @Override
    public int getRenderMode() {
        return GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    }

    @Override
    public void onTouchStart() {

    }

    @Override
    public void onTouchMove(float x, float y) {

    }

    @Override
    public void onTouchEnd() {

    }

    @Override
    public void configure(WallpaperConfig config, int width, int height) {
        // Replays surface creation and sizing with a null GL10 and EGLConfig, so subclasses that
        // override these callbacks must not rely on those arguments.
        model = config;
        onSurfaceCreated(null, null);
        onSurfaceChanged(null, width, height);
    }

    @Override
    public void setVisible(boolean visibility) {

    }
}
