/*
 * Draws one textured quad, and its camera pans by offsetX/offsetY. The projection is fitted to
 * both the screen aspect and the texture ratio, and updateProjection fills projectionMatrix and
 * modelMatrix, which draw combines into the MVP.
 */
package app.render.slide;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.particle.RenderElement;

public class SlideRenderer extends RenderElement {
    public float offsetX, offsetY; // 实时偏移，为了让动态效果和本身偏移无妨共存
    public float viewWidth = -2;
    public float viewHeight = -2;
    public boolean fillScreen = false;

    public float baseOffsetX, baseOffsetY; //窗口本身的偏移，为了让动态效果和本身偏移无妨共存
    public float motionX, motionY; //运动幅度，随时间衰减

    // 额外留白系数，用于计算视图尺寸及充满屏幕时的缩放
    public float spacingX;
    public float spacingY;

    public SlideRenderer(int textureId, float ratio) {
        this.textureId = textureId;
        this.aspect = ratio;
        initBuffers();
    }

    @Override
    public void draw() {
        super.draw();
        // 视域矩阵
        Matrix.setLookAtM(viewMatrix, 0, offsetX, offsetY, 1, offsetX, offsetY, 0, 0, 1, 0);
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);

        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1f(alphaHandle, 1); // 不透明
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId); // 图片一定要每次渲染的时候绑定，不然后一个会被覆盖
        // Each vertex takes three floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertices.length / 3);
    }

    @Override
    public void updateProjection(float screenAspect) {
        float ratio;
        float scale = 1;
        // For example, with aspect 1, screen 0.5 and spacing 0.1/0.05, the first branch runs:
        // ratio is 0.5, the view is 0.1 by 0.1, and the fill scale is max(1.2, 1.1) = 1.2. With
        // screen 2, the else branch gives ratio 0.5, a view of 0.2 by 0.05, and a scale of 1.2.
        if (1 / aspect > screenAspect) {
            //超宽：宽充满，高剩余
            ratio = screenAspect * aspect;
            Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -aspect, aspect, 1, 100);
            viewWidth = spacingX * ratio * 2;
            viewHeight = spacingY * aspect * 2;
            if (fillScreen) {
                scale = Math.max((viewWidth + ratio) / ratio, (viewHeight + aspect) / aspect);
            }
        } else {
            //超高：高充满，宽剩余
            ratio = 1 / screenAspect;
            Matrix.frustumM(projectionMatrix, 0, -1, 1, -ratio, ratio, 1, 100);
            viewWidth = spacingX * 2;
            viewHeight = spacingY * ratio *2;
            if (fillScreen) {
                scale = Math.max((viewWidth + 1) / 1, (viewHeight + ratio) / ratio);
            }
        }
        // Resetting to identity keeps repeated calls from compounding the scale.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.scaleM(modelMatrix, 0, scale, scale, 1);
    }
}
