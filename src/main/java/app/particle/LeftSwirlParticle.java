/*
 * Moves a textured particle from the bottom of the view upward at a heading of 60 to 120 degrees.
 * Its speed comes from the configured speed level and is scaled down for larger particles. When
 * wobbling is on, startAnimation schedules wobbleTask every 2000 ms on the shared scheduled pool,
 * where it nudges heading from that pool's thread while tick moves the particle along it.
 * stopAnimation cancels that task, and tick reports to the listener once isOutOfBounds holds.
 */
package app.particle;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.thread.ThreadPoolManager;
import app.wallpaper.engine.WallpaperConfig;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LeftSwirlParticle extends AnimatedElement {

    /**
     * True when config is null or its changeDirectionEnable is 0; only then does startAnimation
     * schedule wobbleTask.
     */
    public final boolean wobbles;
    public Runnable wobbleTask = new Runnable() {
        @Override
        public void run() {
            // Randomly turn the heading; reset once the accumulated turn leaves the +/-30 degree range
            float offset = (float) ((Math.random() * 60.0d) - 30.0d);
            LeftSwirlParticle.this.heading += offset;
            float accumulated = LeftSwirlParticle.this.wobbleOffset + offset;
            LeftSwirlParticle.this.wobbleOffset = accumulated;
            // Example: offsets of +20 then +15 sum to 35, so heading goes back to 90 (straight up)
            // and the total restarts at 0.
            if (accumulated >= 30.0f || LeftSwirlParticle.this.wobbleOffset <= -30.0f) {
                LeftSwirlParticle.this.heading = 90.0f;
                LeftSwirlParticle.this.wobbleOffset = 0.0f;
            }
        }
    };
    public ScheduledFuture<?> wobbleFuture;
    public float wobbleOffset;

    public LeftSwirlParticle(WallpaperConfig config, int texture, float aspectRatio) {
        this.heading = (float) ((Math.random() * 60.0d) + 60.0d);
        this.textureId = texture;
        this.aspect = aspectRatio;
        randomizeScale();
        this.x = (float) ((Math.random() * 20.0d) - 10.0d);
        this.y = -this.halfHeight;
        boolean shouldWobble = false;
        if ((config == null ? 0 : config.changeDirectionEnable) == 0) {
            shouldWobble = true;
        }
        this.wobbles = shouldWobble;
        // A null config counts as level 2. Each level maps rand into its own range: 0 gives
        // [0.009, 0.029), 1 gives [0.01, 0.05), 3 gives [0.05, 0.11), 4 gives [0.08, 0.14), and
        // any other level gives [0.02, 0.08).
        int speedLevel = config == null ? 2 : config.speed;
        float rand = (float) Math.random();
        float factor = 1.0f / this.scale;
        if (speedLevel != 0) {
            if (speedLevel != 1) {
                if (speedLevel == 3) {
                    rand = (0.06f * rand) + 0.05f;
                } else if (speedLevel == 4) {
                    rand = (0.06f * rand) + 0.08f;
                } else {
                    rand = (0.06f * rand) + 0.02f;
                }
            } else {
                rand = (0.04f * rand) + 0.01f;
            }
        } else {
            rand = (0.02f * rand) + 0.009f;
        }
        // Dividing by scale makes larger particles slower. Level 3 with rand 0.5 gives 0.08, and a
        // scale of 2 turns that into 0.04 per tick.
        this.speed = rand * factor;
        initBuffers();
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        if (this.wobbles) {
            // Cancelling any earlier future first keeps repeated starts from running two wobble
            // tasks at once. The 0 delay makes the first wobble happen immediately.
            if (this.wobbleFuture != null) {
                this.wobbleFuture.cancel(true);
                this.wobbleFuture = null;
            }
            this.wobbleFuture = ThreadPoolManager.getInstance().getScheduledThreadPool().scheduleAtFixedRate(this.wobbleTask, 0, 2000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void stopAnimation() {
        super.stopAnimation();
        if (this.wobbleFuture != null) {
            this.wobbleFuture.cancel(true);
            this.wobbleFuture = null;
        }
    }

    @Override
    public void draw() {
        super.draw();
        Matrix.setLookAtM(this.viewMatrix, 0, this.x, this.y, 20.0f, this.x, this.y, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
        GLES20.glUniformMatrix4fv(this.mvpHandle, 1, false, this.mvpMatrix, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertices.length / 3);
    }

    @Override
    public void tick() {
        this.x = this.x + (float) (this.speed * Math.cos(Math.toRadians(this.heading)));
        this.y = this.y + (float) (this.speed * Math.sin(Math.toRadians(this.heading)));
        if (isOutOfBounds() && this.listener != null) {
            this.listener.onElementFinished(this);
        }
    }
}
