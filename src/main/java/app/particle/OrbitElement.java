/*
 * Sprite that flies straight out from a start point while shrinking. Once startAnimation is
 * called, tickTask runs every 20 ms: it advances travel by speed, moves the center against the
 * angle direction, and sets scale to 1 - 0.2 * travel. Past a travel of 5 it reports to listener.
 * draw places the camera over the center, so the quad at the origin appears offset by minus the
 * center and drifts along angle.
 */
package app.particle;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.scene.event.ElementListener;
import app.thread.ThreadPoolManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 元素轨迹动画
 */
public class OrbitElement extends RenderElement {

    public ElementListener listener;
    public ScheduledFuture<?> animationTask;
    public float centerX, centerY;
    public float angle;
    public float scale;
    public float speed;
    public float travel;
    /**
     * 任务线程
     */
    public Runnable tickTask = new Runnable() {
        public void run() {
            OrbitElement.this.travel = OrbitElement.this.travel + OrbitElement.this.speed;
            OrbitElement.this.centerX = (float) (OrbitElement.this.centerX
                    - (OrbitElement.this.speed * Math.cos(Math.toRadians(OrbitElement.this.angle))));
            OrbitElement.this.centerY = (float) (OrbitElement.this.centerY
                    - (OrbitElement.this.speed * Math.sin(Math.toRadians(OrbitElement.this.angle))));
            // speed is 0.08 to 0.13, so this is reached after 39 to 63 ticks, about 0.8 to 1.3 s.
            // It fires again on every later tick until the listener stops the task.
            if (OrbitElement.this.travel > 5.0f && OrbitElement.this.listener != null) {
                OrbitElement.this.listener.onElementFinished(OrbitElement.this);
            }
            // Reaches 0 at travel 5, so the element has shrunk away by the time it is reported
            // finished.
            OrbitElement.this.scale = (OrbitElement.this.travel * -0.2f) + 1.0f;
        }
    };

    public OrbitElement(int textureId, float aspect) {
        this.textureId = textureId;
        this.aspect = aspect;
        // Distance per tick, in [0.08, 0.13).
        this.speed = (float) (Math.random() * 0.05f + 0.08f);
        initBuffers();
    }

    @Override
    public void startAnimation() {
        if (this.animationTask != null) {
            this.animationTask.cancel(true);
            this.animationTask = null;
        }
        this.animationTask = ThreadPoolManager.getInstance().getScheduledThreadPool().scheduleAtFixedRate(this.tickTask,
                0, 20, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stopAnimation() {
        if (this.animationTask != null) {
            this.animationTask.cancel(true);
            this.animationTask = null;
        }
    }

    public void draw() {
        super.draw();
        // Reset first, because scaleM multiplies into the existing matrix and would compound
        // across frames.
        Matrix.setIdentityM(this.modelMatrix, 0);
        Matrix.scaleM(this.modelMatrix, 0, this.scale, this.scale, 1.0f);
        // The eye sits at z 24 above the center, with +y as up.
        Matrix.setLookAtM(this.viewMatrix, 0, this.centerX, this.centerY, 24.0f, this.centerX,
                this.centerY, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(this.viewModelMatrix, 0, this.viewMatrix, 0, this.modelMatrix, 0);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewModelMatrix, 0);
        GLES20.glUniformMatrix4fv(this.mvpHandle, 1, false, this.mvpMatrix, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertices.length / 3);
    }
}
