/*
 * An OpenGL ES 2.0 view that creates a RendererDelegate from the config, takes its render mode,
 * and routes touch and window visibility to it. Touches reach the renderer as coordinates through
 * onTouchMove, plus start and end signals. Visibility becomes a boolean on the renderer.
 */
package scene.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import app.wallpaper.engine.WallpaperConfig;

/** 根据配置 {@link WallpaperConfig}，加载的渲染器，是提供渲染的场景。

 <p>关联的渲染器，实现了 {@link GLSurfaceView.Renderer} 接口。</p>
 <p>触摸事件处理 {@link #onTouchEvent} 将触摸坐标和触摸状态分发到渲染器。</p> */
public class SceneView extends GLSurfaceView implements GlHost {

    public SceneRenderer renderer;

    public SceneView(Context ctx, WallpaperConfig config) {
        super(ctx);
        setEGLContextClientVersion(2);
        setRenderer(renderer = new RendererDelegate(ctx, config, this));
        // Read after construction, so the delegate's chosen child decides the mode; it is
        // continuous if there is none.
        setRenderMode(renderer.getRenderMode());
    }

    @Override
    public void onDetach() {
        super.onDetachedFromWindow();
        if (null != renderer) {
            renderer.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != renderer) {
                    // The position is sent before onTouchStart so the renderer knows where the
                    // touch began.
                    renderer.onTouchMove(event.getX(), event.getY());
                    renderer.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (null != renderer) {
                    renderer.onTouchMove(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (null != renderer) {
                    renderer.onTouchEnd();
                }
                break;
        }
        // Every event is consumed, including actions not handled above.
        return true;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (null != renderer) {
            // Only View.VISIBLE counts as visible; INVISIBLE and GONE both hide.
            renderer.setVisible(View.VISIBLE == visibility);
        }
    }

    @Override
    public void setRendererMode(int mode) {
        setRenderMode(mode);
    }
}
