/*
 * Sprite that blinks while it wanders. tick, run every 40 ms by the base class, steps phase by 5
 * degrees and derives a pulse from it, then moves the position along heading. It picks a new
 * random heading each time phase comes back to 270. draw uses the pulse as the alpha uniform.
 */
package app.particle;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * 元素脉冲动画
 */
public class PulseElement extends AnimatedElement {

    public float pulse;
    public int bounces;
    public int phase;
    public int phaseStep;

    public PulseElement(int textureId, float aspect) {
        // Starting at 270 makes the first tick choose a heading.
        this.phase = 270;
        this.phaseStep = 5;
        this.textureId = textureId;
        this.aspect = aspect;
        randomizeScale();
        this.x = (float) ((Math.random() * (this.halfWidth * 2.0f)) - this.halfWidth);
        this.y = (float) ((Math.random() * (this.halfHeight * 2.0f)) - this.halfHeight);
        this.speed = (float) ((Math.random() * 0.05f) + 0.03f);
        initBuffers();
    }

    public void draw() {
        super.draw();
        Matrix.setLookAtM(this.viewMatrix, 0, this.x, this.y, 20.0f, this.x, this.y, 0.0f, 0.0f,
                1.0f, 0.0f);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
        GLES20.glUniformMatrix4fv(this.mvpHandle, 1, false, this.mvpMatrix, 0);
        GLES20.glUniform1f(this.alphaHandle, this.pulse);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertices.length / 3);
        // Restores full alpha so later draws that share the shader are not faded.
        GLES20.glUniform1f(this.alphaHandle, 1.0f);
    }

    @Override
    public void tick() {
        if (this.phase == 270) {
            this.heading = (float) (Math.random() * 360.0d);
            this.bounces++;
        }
        // phase revisits 270 every 72 ticks, so the sixth heading change, on the 361st tick (about
        // 14.4 s), ends the element unless it left the bounds first.
        if (isOutOfBounds() || this.bounces >= 6) {
            if (this.listener != null) {
                this.listener.onElementFinished(this);
                this.bounces = 0;
            }
        }
        this.phase += this.phaseStep;
        this.phase %= 360;
        // The pulse is 0 at 270 degrees, 0.5 at 0 and 1 at 90.
        this.pulse = (float) (Math.sin(Math.toRadians(this.phase)) + 1.0d) * 0.5f;
        this.x = this.x + (float) (this.speed * Math.cos(Math.toRadians(this.heading)));
        this.y = this.y + (float) (this.speed * Math.sin(Math.toRadians(this.heading)));
    }
}
