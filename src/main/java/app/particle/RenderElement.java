/*
 * Base for textured quads drawn with a shared shader program. initBuffers builds a quad of width 2
 * and height 2 * aspect with its texture coordinates and copies the shader handles, so aspect must
 * be set before it runs. updateProjection builds a frustum for the target aspect and then calls
 * startAnimation, which subclasses use to start moving. draw sets the attribute pointers and
 * sampler that subclass draws rely on, and release stops the animation.
 */
package app.particle;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.render.shader.ShaderHandles;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * 渲染元素
 */
public class RenderElement {

    /* 材质标识 */
    public int textureId;
    /* 顶点数组 */
    public float[] vertices;
    /* 顶点缓冲 */
    public FloatBuffer vertexBuffer;
    /* 纹理坐标 */
    public static final short[] TEXTURE_COORDS = {
            0, 0,
            0, 1,
            1, 0,
            1, 1
    };
    public ShortBuffer texCoordBuffer;
    /* 着色器句柄 */
    public int positionHandle;
    public int texCoordHandle;
    public int mvpHandle;
    public int samplerHandle;
    public int alphaHandle;
    /* 投影与变换矩阵 */
    public final float[] mvpMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] modelMatrix = new float[16];
    // view × model, kept apart from mvpMatrix because multiplyMM's result must not overlap an input
    public final float[] viewModelMatrix = new float[16];
    /* 宽高比 */
    public float aspect;

    /**
     * 初始化顶点数组、缓冲区与着色器句柄
     */
    public void initBuffers() {
        // Four vertices in triangle-strip order. With the texture coordinates in the same order,
        // texture (0,0) lands on the corner (-1, aspect).
        vertices = new float[]{
                -1.0f, aspect, 0.0f,
                -1.0f, -aspect, 0.0f,
                1.0f, aspect, 0.0f,
                1.0f, -aspect, 0.0f
        };
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * Float.BYTES)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertices);
        ((Buffer) vertexBuffer).position(0);

        texCoordBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer()
                .put(TEXTURE_COORDS);
        ((Buffer) texCoordBuffer).position(0);

        // The handles are ints copied now, so later changes to the shared instance do not reach
        // this element.
        ShaderHandles shaderHandles = ShaderHandles.Defaults.INSTANCE;
        positionHandle = shaderHandles.positionHandle;
        texCoordHandle = shaderHandles.texCoordHandle;
        mvpHandle = shaderHandles.mvpHandle;
        samplerHandle = shaderHandles.samplerHandle;
        alphaHandle = shaderHandles.alphaHandle;
    }

    /**
     * 启动动画
     */
    public void startAnimation() {

    }

    /**
     * 停止动画
     */
    public void stopAnimation() {

    }

    /**
     * 释放资源
     */
    public void release() {
        stopAnimation();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * 绘制
     */
    public void draw() {
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_SHORT, false, 0, texCoordBuffer);
        // The sampler reads texture unit 0.
        GLES20.glUniform1i(samplerHandle, 0);
    }

    /**
     * 更新投影
     *
     * @param targetAspect 宽高比例
     */
    public void updateProjection(float targetAspect) {
        // Both branches give the frustum a width-to-height ratio of targetAspect. The chosen
        // window lies inside the quad's extent (x ±1, y ±aspect) on both axes, so the quad covers
        // it at distance 1. Example: aspect 2 and target 0.5 give scaleY 0.5, which is not
        // greater, so the window is x ±1, y ±2. Aspect 1 and target 0.5 give x ±0.5, y ±1.
        float scaleX = aspect * targetAspect;
        float scaleY = 1.0f / aspect;
        if (scaleY > targetAspect) {
            Matrix.frustumM(projectionMatrix, 0, -scaleX, scaleX, -aspect, aspect, 1.0f, 100.0f);
        } else {
            Matrix.frustumM(projectionMatrix, 0, -1.0f, 1.0f, -1.0f / targetAspect, 1.0f / targetAspect,
                    1.0f, 100.0f);
        }
        // Because startAnimation is called here, every projection update also restarts any
        // animation a subclass defines.
        startAnimation();
    }
}
