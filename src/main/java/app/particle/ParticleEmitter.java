package app.particle;

import app.thread.ThreadPoolManager;
import app.scene.event.ElementListener;
import app.wallpaper.engine.WallpaperConfig;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Spawns particles of one style on a fixed-rate timer. The list is copy-on-write, so draw,
 * reprojection and release iterate a snapshot while timer and element threads add or remove
 * entries.
 */
public class ParticleEmitter implements ElementListener {

    public final CopyOnWriteArrayList<AnimatedElement> particles;
    public final Runnable tickTask;
    public final WallpaperConfig settings;
    public float surfaceAspect;
    public ScheduledFuture<?> tickFuture;
    public float[] ratios;
    public int[] textureIds;
    public int mode;
    public int capacity;
    public int period;

    /**
     * Texture ids and ratios are read pairwise by the index of textureIds, so ratios must be at least as
     * long. Each kept pair becomes a spawned element's texture and its second constructor
     * argument.
     */
    public ParticleEmitter(WallpaperConfig config, int[] textureIds, float[] ratios) {
        particles = new CopyOnWriteArrayList<>();
        tickTask = new Runnable() {
            @Override
            public void run() {
                // Drop the oldest particle once the scene is over capacity, then spawn a new one
                if (particles.size() > capacity + 5) {
                    // At most one element is removed per tick, index 0 being the earliest added.
                    // Once the size reaches capacity + 6 it stays there.
                    particles.remove(0);
                }
                spawn(mode, false);
            }
        };
        this.settings = config;
        int count = 0;
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != 0 && ratios[i] != 0.0f) {
                count++;
            }
        }
        // With no pair left, textureIds and ratios stay null and capacity and period stay 0. Spawn and
        // startTimer then do nothing.
        if (count == 0) {
            return;
        }
        this.textureIds = new int[count];
        this.ratios = new float[count];
        int index = 0;
        for (int i = 0; i < textureIds.length; i++) {
            if (textureIds[i] != 0 && ratios[i] != 0.0f) {
                this.textureIds[index] = textureIds[i];
                this.ratios[index] = ratios[i];
                index++;
            }
        }
        this.mode = config == null ? 0 : config.floatAnimStyle;
        int floatAmount = config == null ? 0 : config.amount;
        // Amount 0 gives 16 particles, 2 gives 30, and any other value gives 22.
        this.capacity = floatAmount != 0 ? floatAmount != 2 ? 22 : 30 : 16;
        // Total time over which a full set of particles is emitted, depending on style and speed
        int style = this.mode;
        // Speed level 2 is assumed without a config. Styles 1 and 3 ignore speed.
        int speedLevel = 2;
        int duration = 38222;
        if (style == 1) {
            duration = 14400;
        } else if (style != 3) {
            if (config != null) {
                speedLevel = config.speed;
            }
            if (speedLevel != 0) {
                if (speedLevel != 1) {
                    if (speedLevel != 3) {
                        if (speedLevel != 4) {
                            duration = 38222;
                        } else {
                            duration = 16380;
                        }
                    } else {
                        duration = 22933;
                    }
                } else {
                    duration = 68800;
                }
            } else {
                duration = 92972;
            }
        } else {
            duration = 19200;
        }
        // Integer division gives the spawn interval in ms, e.g. 38222 / 22 = 1737. The smallest is
        // 14400 / 30 = 480, so the period is never zero while pairs exist.
        this.period = duration / this.capacity;
        // Pre-populate the scene with particles at random positions
        for (int n = 1; n < this.capacity - 1; n++) {
            spawn(this.mode, true);
        }
    }

    public final void spawn(int style, boolean prePlace) {
        if (this.ratios != null && this.ratios.length != 0) {
            if (this.textureIds != null && this.textureIds.length != 0) {
                // Uniform index in [0, textureIds.length).
                int idx = (int) (this.textureIds.length * Math.random());
                AnimatedElement element = null;
                // Style 0 is left swirl, 1 is pulse, 2 is right swirl, and any other value is
                // border.
                if (style == 0) {
                    element = new LeftSwirlParticle(this.settings, this.textureIds[idx], this.ratios[idx]);
                } else if (style != 1) {
                    if (style != 2) {
                        element = new BorderParticle(this.textureIds[idx], this.ratios[idx]);
                    } else {
                        element = new RightSwirlParticle(this.settings, this.textureIds[idx], this.ratios[idx]);
                    }
                } else {
                    PulseElement pulseElement = new PulseElement(this.textureIds[idx], this.ratios[idx]);
                    if (prePlace) {
                        // Pre-placed pulses start at a random whole-degree angle in [0, 360), used
                        // as heading and, down to a multiple of the 5-degree step that meets 270,
                        // as phase.
                        int direction = (int) ((float) Math.random() * 360.0f);
                        pulseElement.phase = direction / 5 * 5;
                        pulseElement.heading = direction;
                    }
                    element = pulseElement;
                }
                element.listener = this;
                // Pre-placed particles are scattered over the whole view, from -half extent up to
                // +half extent. Timer spawns keep their own start position and get the current
                // surface aspect projection.
                if (prePlace) {
                    float halfWidth = element.halfWidth;
                    float halfHeight = element.halfHeight;
                    element.x = (float) ((halfWidth * (Math.random() * 2.0d)) - halfWidth);
                    element.y = (float) ((halfHeight * (Math.random() * 2.0d)) - halfHeight);
                } else {
                    element.updateProjection(this.surfaceAspect);
                }
                this.particles.add(element);
            }
        }
    }

    /**
     * The timer is switched first, then every current element's animation.
     */
    public void setRunning(boolean running) {
        if (running) {
            startTimer();
        } else {
            stopTimer();
        }
        Iterator<AnimatedElement> it = this.particles.iterator();
        while (it.hasNext()) {
            AnimatedElement element = it.next();
            if (running) {
                element.startAnimation();
            } else {
                element.stopAnimation();
            }
        }
    }

    @Override
    // app.scene.event.ElementListener
    public void onElementFinished(RenderElement element) {
        element.release();
        // Called from an element's tick. Removing an element not in the list changes nothing.
        if (this.particles.size() > 0) {
            this.particles.remove(element);
        }
    }

    public void release() {
        Iterator<AnimatedElement> it = this.particles.iterator();
        while (it.hasNext()) {
            it.next().release();
        }
        stopTimer();
    }

    public void draw() {
        Iterator<AnimatedElement> it = this.particles.iterator();
        while (it.hasNext()) {
            it.next().draw();
        }
    }

    public void setSurfaceAspect(float surfaceAspect) {
        this.surfaceAspect = surfaceAspect;
        Iterator<AnimatedElement> it = this.particles.iterator();
        while (it.hasNext()) {
            it.next().updateProjection(surfaceAspect);
        }
        // This starts the timer even after setRunning(false).
        startTimer();
    }

    public final void startTimer() {
        if (!(this.ratios == null || this.ratios.length == 0)) {
            if (!(this.textureIds == null || this.textureIds.length == 0)) {
                // Cancelling first leaves at most one schedule. Delay 0 spawns one particle at
                // once.
                stopTimer();
                this.tickFuture = ThreadPoolManager.getInstance().getScheduledThreadPool().scheduleAtFixedRate(this.tickTask, 0, (long) this.period, TimeUnit.MILLISECONDS);
            }
        }
    }

    public final void stopTimer() {
        if (this.tickFuture != null) {
            // cancel(true) may interrupt a tick that is already running.
            this.tickFuture.cancel(true);
            this.tickFuture = null;
        }
    }
}
