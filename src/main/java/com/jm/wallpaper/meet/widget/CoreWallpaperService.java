/*
 * Live wallpaper service whose engine draws through a GL SceneView built from a WallpaperConfig
 * stored in MMKV under a fixed key. Each engine passes surface lifecycle and touch events to the
 * render view, drops to on-demand rendering while hidden, and is subscribed to EventBus from
 * onCreate to onDestroy. A WallpaperConfigEvent posted while subscribed is turned into a
 * RenderTask queued on the render view, which reconfigures the renderer.
 */
package com.jm.wallpaper.meet.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import scene.gl.SceneRenderer;
import scene.gl.SceneView;
import app.wallpaper.engine.EngineContext;
import app.wallpaper.engine.SurfaceEngine;
import app.wallpaper.engine.WallpaperConfig;
import base.storage.CacheStore;
import app.live.event.WallpaperConfigEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CoreWallpaperService extends WallpaperService {

    public static final String logTag = CoreWallpaperService.class.getSimpleName();

    public final class WallpaperEngine extends WallpaperService.Engine {

        public final SceneView renderView;

        public WallpaperEngine(WallpaperConfig config) {
            Context context = getApplicationContext();
            // The config is placed on the EngineContext before SurfaceEngine is built, so the
            // render view starts with it.
            EngineContext engineContext = new EngineContext(context);

            engineContext.config = config;

            this.renderView = new SurfaceEngine(engineContext, engineContext.context,
                    engineContext.config, getSurfaceHolder());
        }

        /**
         * BACKGROUND delivery runs off the main thread; queueEvent hands the work to the render
         * view's GL thread so the renderer is changed only there.
         */
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public final void onMessageEvent(WallpaperConfigEvent event) {
            if (event != null) {
                WallpaperConfig config = event.config;
                if (config != null) {
                    this.renderView.queueEvent(new RenderTask(
                            config, WallpaperEngine.this));
                }
            }

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            SceneView renderView = this.renderView;
            SceneRenderer renderer = renderView.renderer;
            // With no renderer yet, visibility changes are ignored entirely.
            if (renderer != null) {
                renderer.setVisible(visible);
                // While hidden, the render mode is forced to RENDERMODE_WHEN_DIRTY. On showing, the
                // renderer's own mode is restored, and if that mode is RENDERMODE_WHEN_DIRTY one
                // frame is requested so the surface is redrawn.
                renderView.setRenderMode(visible ? renderView.renderer.getRenderMode() : GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                if (visible && renderView.renderer.getRenderMode() == GLSurfaceView.RENDERMODE_WHEN_DIRTY) {
                    renderView.requestRender();
                }
            }

        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
            EventBus eventBus = EventBus.getDefault();
            // The isRegistered check prevents registering twice, which EventBus rejects with an
            // exception.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The render view is detached before unsubscribing from EventBus.
            this.renderView.onDetach();
            EventBus eventBus = EventBus.getDefault();
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }

        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            this.renderView.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.renderView.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The render view handles surface loss before the base engine does, while the surface
            // is still valid.
            this.renderView.surfaceDestroyed(holder);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            this.renderView.onTouchEvent(event);
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Read each time an engine is created, so every new engine starts from the latest stored
        // config.
        WallpaperConfig config = CacheStore.mmkv.decodeParcelable("mmkv_key_live_wallpaper_config_object",
                WallpaperConfig.class);

        return new CoreWallpaperService.WallpaperEngine(config);
    }

    public static final CoreWallpaperService instance = null;
}
