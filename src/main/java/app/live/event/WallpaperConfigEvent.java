/*
 * Carries one WallpaperConfig, held in a final field, to whoever receives the event.
 */
package app.live.event;

import app.wallpaper.engine.WallpaperConfig;

/**
 * Posted on EventBus when the running live wallpaper is to take a new config.
 */
public final class WallpaperConfigEvent {
    public final WallpaperConfig config;

    public WallpaperConfigEvent(WallpaperConfig config) {
        this.config = config;
    }
}
