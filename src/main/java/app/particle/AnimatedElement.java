/*
 * Base for elements that move on their own. A subclass supplies tick(), and tickTask runs it every
 * 40 ms on the shared scheduled pool from startAnimation until stopAnimation cancels it.
 * randomizeScale picks a size and widens the movement bounds to match. updateProjection folds that
 * size into the projection, and isOutOfBounds tests the position against the bounds.
 */
package app.particle;

import android.opengl.Matrix;

import app.scene.event.ElementListener;
import app.thread.ThreadPoolManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 动画元素基类
 */
public abstract class AnimatedElement extends RenderElement {

    /**
     * Subclasses call this from tick() when they decide the element is done.
     */
    public ElementListener listener;
    /**
     * 缩放
     */
    public float scale;
    /**
     * 动画对象
     */
    public ScheduledFuture<?> animationTask;
    /**
     * 属性
     */
    public float halfHeight;
    public float halfWidth;
    /**
     * 方向
     */
    public float heading;
    /**
     * 移动速度
     */
    public float speed;
    //轴坐标
    public float x, y;
    /**
     * 任务线程
     */
    public Runnable tickTask = new Runnable() {
        public void run() {
            AnimatedElement.this.tick();
        }
    };

    public abstract void tick();

    @Override
    public void startAnimation() {
        if (this.animationTask != null) {
            this.animationTask.cancel(true);
            this.animationTask = null;
        }
        // Any earlier task is cancelled first, so at most one tick schedule runs per element. The
        // first tick runs at once.
        this.animationTask = ThreadPoolManager.getInstance().getScheduledThreadPool().scheduleAtFixedRate(this.tickTask,
                0, 40, TimeUnit.MILLISECONDS);
    }

    @Override
    public void stopAnimation() {
        if (this.animationTask != null) {
            this.animationTask.cancel(true);
            this.animationTask = null;
        }
    }

    @Override
    public void updateProjection(float targetAspect) {
        super.updateProjection(targetAspect);
        // The base call has already started the animation. Scaling x and y on the right of the
        // projection resizes everything drawn through it, including the view offset, by scale.
        Matrix.scaleM(this.projectionMatrix, 0, this.scale, this.scale, 1.0f);
    }

    public boolean isOutOfBounds() {
        return Math.abs(this.x) > this.halfWidth || Math.abs(this.y) > this.halfHeight;
    }

    public void randomizeScale() {
        // scale falls in [0.5, 1.1). The bounds are divided by it because the projection scales
        // positions too, so the limits on screen stay fixed: scale 0.5 gives halfWidth 21 and
        // halfHeight 42.
        this.scale = (float) (Math.random() * 0.6f + 0.5d);
        this.halfHeight = 21.0f / this.scale;
        this.halfWidth = 10.5f / this.scale;
    }
}
