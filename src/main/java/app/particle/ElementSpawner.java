/*
 * Emits bursts of OrbitElement objects from a moving point for a short time. Construction keeps
 * the usable texture/ratio pairs and, if any remain, starts frameTick 500 ms later at 40 ms
 * intervals. The first frameTick run starts spawnTick, which adds five elements every 40 ms, while
 * frameTick moves the emission point along an arc. Both schedules are cancelled after 34 frames.
 * Elements report back through onElementFinished, which releases them and drops them from the
 * shared elements list.
 */
package app.particle;

import app.scene.event.ElementListener;
import app.thread.ThreadPoolManager;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 元素生成器
 * <p>
 * 周期性生成{@link OrbitElement}对象并管理其生命周期
 */
public class ElementSpawner implements ElementListener {

    /**
     * 素材
     */
    public int[] textureIds;
    /**
     * Parallel to textureIds: ratios[i] is the aspect given to an element that uses textureIds[i].
     */
    public float[] ratios;
    /**
     * 素材队列
     */
    public CopyOnWriteArrayList<OrbitElement> elements = new CopyOnWriteArrayList<>();
    /**
     * 宽高比
     */
    public float aspect;
    /**
     * Frame counter in degrees for the emission arc. It starts at 0 and grows by 3 per frame, and
     * the value 0 is what triggers spawning.
     */
    public int phase;
    /**
     * Current emission point, copied into each new element's center.
     */
    public float offsetX, offsetY;
    /**
     * Handle of the repeating spawnTick, or null when spawning is not scheduled.
     */
    public ScheduledFuture<?> spawnTask;
    /**
     * 任务线程
     */
    public Runnable spawnTick = new Runnable() {
        // Every 40 ms, spawns 5 elements 72° apart (one full circle) from a random start angle.
        // Each gets a random texture and that texture's ratio as its aspect.
        public void run() {
            // Both arrays stay null when the constructor found no usable pair, so nothing is
            // spawned then.
            if (!(ElementSpawner.this.ratios == null || ElementSpawner.this.ratios.length == 0)) {
                if (!(ElementSpawner.this.textureIds == null || ElementSpawner.this.textureIds.length == 0)) {
                    float angle = (float) (Math.random() * 360.0d);
                    for (int i = 0; i < 5; i++) {
                        // Math.random() is below 1, so index never reaches length.
                        int index = (int) (ElementSpawner.this.textureIds.length * Math.random());
                        OrbitElement element = new OrbitElement(
                                //获取素材
                                ElementSpawner.this.textureIds[index],
                                ElementSpawner.this.ratios[index]);
                        // Besides setting the projection, this starts the element's own 20 ms
                        // movement tick through startAnimation.
                        element.updateProjection(ElementSpawner.this.aspect);
                        element.centerX = ElementSpawner.this.offsetX;
                        element.centerY = ElementSpawner.this.offsetY;
                        element.listener = ElementSpawner.this;
                        //偏移角度
                        element.angle = angle;
                        angle += 72.0f;
                        // The oldest element is removed whenever the size exceeds 100 before
                        // adding, so the list never holds more than 101.
                        if (ElementSpawner.this.elements.size() > 100) {
                            /**
                             * 移除最早的元素
                             */
                            ElementSpawner.this.elements.remove(0);
                        }
                        /**
                         * 加入队列
                         */
                        ElementSpawner.this.elements.add(element);
                    }
                }
            }
        }
    };
    /**
     * 帧更新任务
     */
    public ScheduledFuture<?> frameTask;
    /**
     * 任务线程
     */
    public Runnable frameTick = new Runnable() {
        public void run() {
            //首帧启动生成器
            if (ElementSpawner.this.phase == 0) {
                // Only true on the first frame, before phase is first advanced.
                ElementSpawner.this.startSpawning();
            }
            /**
             * 坐标偏移，定位
             */
            ElementSpawner.this.offsetX = (float) (-5.0d
                    + (14.0d * Math.cos(Math.toRadians(ElementSpawner.this.phase))));
            // Together with offsetX, this walks a circle of radius 14 centered at (-5, -5): phase
            // 0 gives (9, -5) and phase 90 gives (-5, -19).
            ElementSpawner.this.offsetY = (float) (-5.0d
                    + (-14.0d * Math.sin(Math.toRadians(ElementSpawner.this.phase))));
            /**
             * 相位 + 3
             */
            ElementSpawner.this.phase = ElementSpawner.this.phase + 3;
            /**
             * 相位达到100后停止生成与帧更新
             */
            if (ElementSpawner.this.phase >= 100) {
                // phase goes 0, 3, ..., 99 and then 102, so 34 frames run (about 1.4 s) and the
                // point sweeps 0 to 99 degrees. phase never returns to 0 afterwards, so spawning
                // does not restart.
                ElementSpawner.this.stopSpawning();
                ElementSpawner.this.stopFrames();
            }
        }
    };

    /**
     * 生成器
     *
     * @param textureIds 素材
     * @param ratios     素材对应的宽高比
     */
    public ElementSpawner(int[] textureIds, float[] ratios) {
        // Keeps only pairs with a non-zero texture and ratio. ratios must be at least as long as
        // textureIds.
        int length = 0;

        // The first pass only counts usable pairs, so the arrays can be sized exactly.
        for (int i = 0; i < textureIds.length; i++) {
            if (!(textureIds[i] == 0 || ratios[i] == 0.0f)) {
                length++;
            }
        }

        // With no usable pair, the fields stay null and no task is scheduled.
        if (length != 0) {
            this.textureIds = new int[length];
            this.ratios = new float[length];

            int count = 0;
            for (int i = 0; i < textureIds.length; i++) {
                if (!(textureIds[i] == 0 || ratios[i] == 0.0f)) {
                    this.textureIds[count] = textureIds[i];
                    this.ratios[count] = ratios[i];
                    count++;
                }
            }
            stopFrames();
            /**
             * 帧更新任务
             */
            this.frameTask = ThreadPoolManager.getInstance().getScheduledThreadPool().scheduleAtFixedRate(this.frameTick,
                    500, 40, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onElementFinished(RenderElement element) {
        // For an OrbitElement, release() reaches its stopAnimation, which cancels its tick so it
        // stops reporting. remove matches by identity and does nothing if the element was already
        // dropped by the cap.
        element.release();
        if (this.elements.size() > 0) {
            this.elements.remove(element);
        }
    }

    public void startSpawning() {
        if (!(this.ratios == null || this.ratios.length == 0)) {
            if (!(this.textureIds == null || this.textureIds.length == 0)) {
                // Cancels any running spawn task, so only one runs at a time.
                stopSpawning();
                /**
                 * 生成任务
                 */
                this.spawnTask = ThreadPoolManager.getInstance().getScheduledThreadPool().scheduleAtFixedRate(this.spawnTick,
                        0, 40, TimeUnit.MILLISECONDS);
            }
        }
    }

    public final void stopFrames() {
        if (this.frameTask != null) {
            this.frameTask.cancel(true);
            this.frameTask = null;
        }
    }

    public void stopSpawning() {
        if (this.spawnTask != null) {
            this.spawnTask.cancel(true);
            this.spawnTask = null;
        }
    }
}
