/*
 * Extends SceneView to draw through a supplied SurfaceHolder. getHolder returns that holder when
 * one was given and falls back to the inherited one when it is null.
 */
package app.wallpaper.engine;

import android.content.Context;
import android.view.SurfaceHolder;

import scene.gl.SceneView;

public class SurfaceEngine extends SceneView {

    public final SurfaceHolder holder;

    public SurfaceEngine(EngineContext engineContext, Context context,
                         WallpaperConfig config, SurfaceHolder holder) {
        super(context, config);
        this.holder = holder;
    }

    @Override
    public SurfaceHolder getHolder() {
        return holder == null ? super.getHolder() : holder;
    }
}
