/*
 * Animates a list of SlideRenderer sprites. addTextures creates the sprites with growing spacing,
 * and start schedules tickTask every 30 ms on the shared pool. Each tick moves every sprite's
 * offset from its base plus its motion toward its base alone.
 */
package app.render.slide;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.thread.ThreadPoolManager;

/**
 * 管理动态效果的帧动画和线程
 */
public class MotionController {
    public List<SlideRenderer> sprites = new ArrayList<>();
    /**
     * Starts at 0 and only grows, and it stops rising once it reaches 10.
     */
    public float progress;
    public ScheduledFuture<?> animationTask;
    public boolean running = false;

    public float nextSpacingX = 0.1f;
    public float nextSpacingY = 0.05f;

    // 帧动画任务
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // 进度最多累加到10
            if (progress < 10) {
                progress += 0.03f;
            }
            // 运动永远不会停止，仅仅在慢慢减速
            float decaySpeed = (float) Math.pow(0.001f, progress);
            for (SlideRenderer sprite : sprites) {
                sprite.offsetX = sprite.baseOffsetX + sprite.motionX * decaySpeed;
                sprite.offsetY = sprite.baseOffsetY + sprite.motionY * decaySpeed;
            }
        }
    };


    /**
     * 向场景中添加动态图片
     * @param textures 纹理ID数组
     * @param ratios 对应纹理的宽高比数组
     * @param fillScreen 是充满屏幕还是留有余量
     */
    public void addTextures(int[] textures, float[] ratios, boolean fillScreen) {
        // Walks the arrays from the end. A zero texture id or ratio skips the entry without
        // advancing the spacing, so the first kept entry gets 0.1/0.05 and the next gets
        // 0.15/0.08. ratios must be at least as long as textures.
        for (int i = textures.length; --i >= 0; ) {
            if (textures[i] != 0 && ratios[i] != 0) {
                SlideRenderer spr = new SlideRenderer(textures[i], ratios[i]);
                spr.spacingX = nextSpacingX; // 每个元素的留白系数依次递增
                spr.spacingY = nextSpacingY;
                spr.fillScreen = fillScreen;
                sprites.add(spr);


                nextSpacingX += 0.05f;
                nextSpacingY += 0.03f;
            }
        }
    }


    public final void start() {
        // Cancelling first keeps at most one tick task scheduled by this controller.
        stop();
        animationTask = ThreadPoolManager.getInstance().getScheduledThreadPool().scheduleAtFixedRate(tickTask,
                0, 30, TimeUnit.MILLISECONDS);
    }

    public final void stop() {
        if (animationTask != null) {
            animationTask.cancel(true);
            animationTask = null;
        }
    }
}
