/*
 * Shows and clears the app's image disk cache for a CacheView. loadCacheSize runs CacheSizeTask on
 * the thread pool, stores the formatted size in cacheSize and shows it. clearCache logs a click
 * event, stops if the stored size is already "0 B", shows a clearing state, and then waits on
 * CacheHandler for two signals: a 500 ms delay message and a finish message sent when
 * ClearCacheTask completes. Only when both have arrived, in either order, does the view get "0 B",
 * onCacheCleared and a toast. release drops the view reference and pending messages and discards
 * the handler, so a later clearCache builds a new one.
 */
package app.cache.clear;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.util.StatsTracker;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.thread.ThreadPoolManager;
import lib.thread.callback.ResultCallback;

import java.lang.ref.WeakReference;

import outline.Outlines;

/**
 * 任务界面交互接口实现类
 *
 */
public final class CachePresenterImpl implements CachePresenter {
    public static final String TAG = CachePresenterImpl.class.getSimpleName();
    /**
     * Held strongly here, while CacheHandler keeps only a weak reference to the same view.
     */
    public final CacheView view;
    /**
     * Null until the first size load returns; it is set to "0 B" as soon as a clear starts.
     */
    public String cacheSize;
    /**
     * Created lazily by clearCache and set back to null by release.
     */
    @Nullable
    public CacheHandler handler;

    /**
     * Acts as a join of two events: tryFinish completes the clear only after both flags are set.
     */
    public static final class CacheHandler extends Handler {
        /**
         * Weak, so queued messages do not keep the view alive; release clears it, and after that
         * the finish steps skip the view.
         */
        @Nullable
        public WeakReference<CacheView> viewRef;
        public boolean delayElapsed;
        public boolean taskFinished;

        /**
         * The no-argument Handler constructor binds to the Looper of the calling thread, so
         * clearCache must run on a thread that has one, and messages are handled there.
         */
        public CacheHandler(CacheView view) {
            super();
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: the task finishes at 200 ms and sets taskFinished, but tryFinish waits; at
            // 500 ms EVENT_DELAY sets delayElapsed and the clear completes, so the clearing state
            // shows for at least 500 ms.
            switch (msg.what) {
                case EVENT_DELAY:
                    delayElapsed = true;
                    tryFinish();
                    break;
                case EVENT_TASK_FINISH:
                    taskFinished = true;
                    tryFinish();
                    break;
                default:
                    break;
            }
        }

        public final void tryFinish() {
            if (delayElapsed && taskFinished) {
                // Cleared for the next clear, which reuses this handler.
                delayElapsed = taskFinished = false;
                if (viewRef != null) {
                    final CacheView view = viewRef.get();
                    if (view != null) {
                        view.showCacheSize("0 B");
                    }
                }
                if (viewRef != null) {
                    final CacheView view = viewRef.get();
                    if (view != null) {
                        view.onCacheCleared();
                    }
                }
                // Uses the application instance, so the toast shows even when the view reference
                // is gone.
                Toast.makeText(MeetApp.instance, R.string.text_cache_cleared_successfully, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Message codes that tell the two join signals apart.
     */
    private static final int EVENT_DELAY = 257;

    private static final int EVENT_TASK_FINISH = 258;

    /**
     * CachePresenterImpl构造函数
     *
     * @param view 视图对象
     */
    public CachePresenterImpl(final CacheView view) {
        this.view = view;
    }

    @Override
    public void release() {
        // Clearing the reference first means any message already being handled finds no view to
        // update.
        if (handler != null && handler.viewRef != null) {
            handler.viewRef.clear();
        }
        if (handler != null) {
            handler.removeMessages(EVENT_DELAY);
        }
        if (handler != null) {
            handler.removeMessages(EVENT_TASK_FINISH);
        }
        // With the handler null, an in-flight task's onResult sends nothing, so a clear that
        // finishes after release has no visible effect.
        handler = null;
    }


    @Override
    public void clearCache() {
        // "unknow" is logged when the size has not been loaded yet; the click is tracked before
        // the early return, so every tap counts.
        final String cacheSizeValue = cacheSize != null ? cacheSize : "unknow";
        Outlines.trackEvent(cacheSizeValue, "cacheSize", "cache_size", cacheSizeValue, StatsTracker.INSTANCE,
                "click_event_clear_cache", "clear_cache");
        // A null cacheSize is not equal to "0 B", so a clear still runs before the size has
        // loaded.
        if (TextUtils.equals(cacheSize, "0 B")) {
            return;
        }
        // Set before the work starts so that repeat taps during a clear hit the early return
        // above.
        cacheSize = "0 B";
        view.showClearing();
        if (handler == null) {
            handler = new CacheHandler(view);
        }
        if (handler != null) {
            // Sets the minimum time the clearing state stays visible.
            handler.sendEmptyMessageDelayed(EVENT_DELAY, 500);
        }
        // The Byte result is ignored; only the fact that the task completed matters.
        ThreadPoolManager.getInstance().getExecutor().execute(new ClearCacheTask(), new ResultCallback<Byte>() {
            @Override
            public void onResult(final Byte result) {
                if (handler != null) {
                    handler.sendEmptyMessage(EVENT_TASK_FINISH);
                }
            }
        });
    }

    @Override
    public void loadCacheSize() {
        ThreadPoolManager.getInstance().getExecutor().execute(new CacheSizeTask(), new ResultCallback<String>() {
            @Override
            public void onResult(final String result) {
                // May be null when CacheSizeTask finds no application instance.
                cacheSize = result;
                view.showCacheSize(result);
            }
        });
    }
}
