/*
 * Runnable queued on the render view's GL thread that applies a new WallpaperConfig to the
 * engine's renderer and then syncs the view's render mode with the renderer's.
 */
package com.jm.wallpaper.meet.widget;

import scene.gl.SceneRenderer;
import scene.gl.SceneView;
import app.wallpaper.engine.WallpaperConfig;

public final class RenderTask implements Runnable {

    public final WallpaperConfig config;
    public final CoreWallpaperService.WallpaperEngine engine;

    @Override
    public final void run() {
        SceneView renderView = this.engine.renderView;
        SceneRenderer renderer = renderView.renderer;
        if (renderer != null) {
            renderer.configure(this.config, 0, 0);
            // Read after configure, so a config that changes the render mode takes effect at once.
            renderView.setRenderMode(renderView.renderer.getRenderMode());
        }

    }

    public RenderTask(WallpaperConfig config, CoreWallpaperService.WallpaperEngine engine) {
        this.config = config;
        this.engine = engine;
    }
}
