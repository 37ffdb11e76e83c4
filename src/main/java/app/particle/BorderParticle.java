/*
 * Moves a textured particle in from a random edge of the view in a straight line at a fixed step
 * of 0.06 per tick, and turns it by a random angle once every 36 ticks. The constructor picks the
 * edge and heading. tick advances the position and reports to the listener once isOutOfBounds
 * holds. draw builds the view matrix from x and y and draws the quad.
 */
package app.particle;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class BorderParticle extends AnimatedElement {

    /**
     * Works only as a tick counter. It steps by 10 degrees modulo 360 from 270, so it equals 270
     * again every 36 ticks. All its values are whole numbers, which keeps the exact comparison in
     * tick reliable.
     */
    public float spin = 270.0f;

    public BorderParticle(int texture, float aspectRatio) {
        this.textureId = texture;
        this.aspect = aspectRatio;
        this.speed = 0.06f;
        randomizeScale();
        // Start on a random edge of the view, heading inwards
        int edge = (int) (Math.random() * 4.0d);
        // edge is 0 to 3. 0 is the left side with heading 0, moving right. 1 is the top with
        // heading 270, moving down since sin 270 is -1. 3 is the bottom with heading 90. 2 is the
        // right side with heading 180.
        if (edge == 0) {
            this.y = (float) ((Math.random() * (this.halfHeight * 2.0f)) - this.halfHeight);
            this.x = -this.halfWidth;
            this.heading = 0.0f;
        } else if (edge == 1) {
            this.y = this.halfHeight;
            this.x = (float) ((Math.random() * (this.halfWidth * 2.0f)) - this.halfWidth);
            this.heading = 270.0f;
        } else if (edge != 2) {
            this.y = -this.halfHeight;
            this.x = (float) ((Math.random() * (this.halfWidth * 2.0f)) - this.halfWidth);
            this.heading = 90.0f;
        } else {
            this.y = (float) ((Math.random() * (this.halfHeight * 2.0f)) - this.halfHeight);
            this.x = this.halfWidth;
            this.heading = 180.0f;
        }
        initBuffers();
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
        // On the first tick and every 36th after it, heading turns by a random amount in [-45, 45)
        // degrees.
        if (this.spin == 270.0f) {
            this.heading += (float) ((Math.random() * 90.0d) - 45.0d);
        }
        // The bounds check runs before the move, and the move still happens after the listener has
        // been told.
        if (isOutOfBounds() && this.listener != null) {
            this.listener.onElementFinished(this);
        }
        this.spin += 10.0f;
        this.spin %= 360.0f;
        this.x = this.x + (float) (this.speed * Math.cos(Math.toRadians(this.heading)));
        this.y = this.y + (float) (this.speed * Math.sin(Math.toRadians(this.heading)));
    }
}
