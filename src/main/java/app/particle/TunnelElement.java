/*
 * Screen-filling quad that slowly grows and then fades, chained with the other elements of a
 * TunnelGroup. tickTask runs every 70 ms after scheduleTicks. At travel 7000 it starts the next
 * element in the group, and then alpha falls from about 1. When alpha reaches 0, the element
 * releases itself and a new element for the next usable texture takes its place at the end of the
 * group's list. New elements do not tick until their predecessor starts them.
 */
package app.particle;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.scene.event.ElementCycler;
import app.thread.ThreadPoolManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TunnelElement extends RenderElement {

    public float alpha = 1.0f;
    public float scale = 1.0f;
    public float travel;
    public float growthRate;
    public ScheduledFuture<?> animationTask;
    public ElementCycler group;
    public Runnable tickTask = new Runnable() {
        public void run() {
            TunnelElement.this.scale = TunnelElement.this.scale + TunnelElement.this.growthRate;
            // travel grows by whole numbers that a float holds exactly, so it hits 7000 exactly on
            // the 100th tick (7 s). scale is 1.175 by then.
            TunnelElement.this.travel = TunnelElement.this.travel + 70.0f;
            if (TunnelElement.this.travel >= 7000.0f) {
                // Index 1 is the element after the list's head.
                if (TunnelElement.this.travel == 7000.0f && TunnelElement.this.group != null) {
                    TunnelElement element = ((TunnelGroup) TunnelElement.this.group).elements.get(1);
                    if (element != null) {
                        element.scheduleTicks();
                    }
                }
                // alpha is about 1 at travel 7000 and first drops to 0 or below at 8050, the 115th
                // tick.
                TunnelElement.this.alpha = (-0.001f * TunnelElement.this.travel) + 8.0f;
            }
            if (TunnelElement.this.alpha <= 0.0f && TunnelElement.this.group != null) {
                TunnelGroup group = (TunnelGroup) TunnelElement.this.group;
                // Wraps cursor over the texture slots, past the pairs the group skipped, before the
                // next texture is picked.
                group.cursor = group.cursor % group.textureIds.length;
                while (group.textureIds[group.cursor] == 0 || group.ratios[group.cursor] == 0.0f) {
                    group.cursor = (group.cursor + 1) % group.textureIds.length;
                }
                // release() cancels this element's own schedule, so this replacement runs once per
                // element.
                TunnelElement.this.release();
                group.elements.remove(0);
                TunnelElement newElement = new TunnelElement(group.textureIds[group.cursor], group.ratios[group.cursor]);
                newElement.group = group;
                // The base updateProjection calls startAnimation, which this class does not
                // override, so the new element waits for scheduleTicks.
                newElement.updateProjection(group.aspect);
                group.elements.add(newElement);
                // Example with usable textures A, B and C: the list starts as [A, B, C] with
                // cursor 0, so A's replacement uses A again, and the list becomes [B, C, A] with
                // cursor 1.
                group.cursor = group.cursor + 1;
            }
        }
    };

    public TunnelElement(int texture, float ratio) {
        this.textureId = texture;
        this.aspect = ratio;
        this.growthRate = 0.00175f;
        initBuffers();
    }

    public void scheduleTicks() {
        if (this.animationTask != null) {
            this.animationTask.cancel(true);
            this.animationTask = null;
        }
        this.animationTask = ThreadPoolManager.getInstance().getScheduledThreadPool().scheduleAtFixedRate(this.tickTask,
                0, 70, TimeUnit.MILLISECONDS);
    }

    @Override
    public void draw() {
        // Unlike the base draw, pointers and sampler are set here directly. The view matrix comes
        // from updateProjection.
        Matrix.setIdentityM(this.modelMatrix, 0);
        Matrix.scaleM(this.modelMatrix, 0, this.scale, this.scale, 1.0f);
        Matrix.multiplyMM(this.viewModelMatrix, 0, this.viewMatrix, 0, this.modelMatrix, 0);
        Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewModelMatrix, 0);
        GLES20.glVertexAttribPointer(this.positionHandle, 3, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_SHORT, false, 0, this.texCoordBuffer);
        GLES20.glUniformMatrix4fv(this.mvpHandle, 1, false, this.mvpMatrix, 0);
        GLES20.glUniform1i(this.samplerHandle, 0);
        GLES20.glUniform1f(this.alphaHandle, this.alpha);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.vertices.length / 3);
        GLES20.glUniform1f(this.alphaHandle, 1.0f);
    }

    @Override
    public void release() {
        super.release();
        if (this.animationTask != null) {
            this.animationTask.cancel(true);
            this.animationTask = null;
        }
    }

    @Override
    public void updateProjection(float targetAspect) {
        super.updateProjection(targetAspect);
        // The eye at z 1 looks at the origin, at the near-plane distance, so at scale 1 the quad
        // covers the frustum window that updateProjection sized.
        Matrix.setLookAtM(this.viewMatrix, 0, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f);
    }

}
