/*
 * Presenter for the live wallpaper preview screen. bindConfig shows loading and starts an
 * asynchronous image load. setImages stores image paths on the current request and builds a
 * preview for the view through the shared use case handler. After a successful set, or when the
 * user leaves through the save dialog, a DiyWallpaperSaveTask copies the request into the DIY list
 * on the thread pool and the activity is finished.
 */
package app.preview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.dialog.promo.EventConfirmDialog;
import app.usecase.MainThreadExecutor;
import app.usecase.UseCase;
import app.usecase.UseCaseHandler;
import app.util.StatsTracker;
import app.wallpaper.engine.WallpaperConfig;
import app.thread.ThreadPoolManager;

/**
 * 默认实现的设置动态壁纸的预览-设置过程
 */
public final class WallpaperPresenter implements PreviewActions {
    public static final String TAG = WallpaperPresenter.class.getSimpleName();

    // 当前请求的设置壁纸配置
    public WallpaperConfig request;

    /**
     * The screen this presenter drives: it receives loading and preview updates and supplies the
     * button text checked on back press.
     */
    public final PreviewView view;

    public WallpaperPresenter(PreviewView view) {
        this.view = view;
    }

    @Override
    public WallpaperConfig getConfig() {
        return request;
    }

    @Override
    public void bindConfig(WallpaperConfig config) {
        // 展示加载动画
        view.showLoading();

        // 懒加载用例执行器
        if (UseCaseHandler.instance == null) {
            // The handler is a shared static created on first use; setImages repeats the same
            // check, so whichever method runs first creates it.
            UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
        }
        // 异步获取图片进行预览
        UseCaseHandler.instance.execute(new PreviewImageLoader(), new PreviewImageLoader.LoadRequest(config), new ImageLoadCallback(this));
    }

    @Override
    public void setImages(String[] imagePaths) {
        // Empty or missing paths mean the images could not be read, so a toast is shown and
        // neither the request nor the preview changes.
        if (imagePaths == null || imagePaths.length == 0) {
            Toast.makeText(MeetApp.instance, R.string.text_file_damaged_cannot_preview, Toast.LENGTH_SHORT).show();
            return;
        }
        // When no request is set, the paths are not stored and the preview action receives a null
        // request.
        if (null != request) {
            // 更新当前配置
            request.bgFilePaths = imagePaths;
        }

        if (UseCaseHandler.instance == null) {
            UseCaseHandler.instance = new UseCaseHandler(new MainThreadExecutor(), null);
        }
        // 生成预览内容
        UseCaseHandler.instance.execute(new WallpaperPreviewAction(), new WallpaperPreviewAction.PreviewInput(request), new UseCase.UseCaseCallback() {
            @Override
            public void onSuccess(Object response) {
                WallpaperPreviewAction.PreviewResult result = (WallpaperPreviewAction.PreviewResult) response;
                // A null result shows nothing. The string resource passed here is the same one
                // handleBackPress compares the view's button text with.
                if (null != result) {
                    view.showPreview(result.builder, R.string.text_set_wallpaper);
                }
            }

            @Override
            public void onError() {
                Toast.makeText(MeetApp.instance, R.string.text_file_damaged_cannot_preview, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void deleteWallpaper(long timestamp) {

    }

    @Override
    public void onSetWallpaperSuccess(Activity activity) {
        // 新增一条DIY样式到我的DIY界面
        String saveTitle = activity.getIntent().getStringExtra("bundle_key_page_title_name");
        // The save is queued before finish(). The task holds a reference to this presenter, so it
        // can still read the request after the activity closes.
        ThreadPoolManager.getInstance().getExecutor().execute(new DiyWallpaperSaveTask(this, saveTitle));

        Toast.makeText(activity, R.string.text_set_wallpaper_success, Toast.LENGTH_SHORT).show();

        // 设置成功关闭界面
        activity.finish();
    }

    /**
     * Returns true, consuming the back press, only when the view's button text equals text_set_wallpaper;
     * the save dialog is then shown. Returns false when MeetApp.instance or its Resources is null,
     * or for any other title.
     */
    @Override
    public boolean handleBackPress(Activity activity) {
        Application application = MeetApp.instance;
        if (null != application) {
            Resources resources = application.getResources();
            if (resources != null && TextUtils.equals(view.getButtonText(), resources.getString(R.string.text_set_wallpaper))) {
                EventConfirmDialog.Builder builder = new EventConfirmDialog.Builder(activity);
                builder.setTitle(resources.getString(R.string.text_save_current_operation));
                builder.summary = resources.getString(R.string.text_save_and_can_find_summary);
                builder.negativeText = resources.getString(R.string.text_no);

                builder.listener = new EventConfirmDialog.DialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog) {
                        // This callback closes the screen without saving and reports the choice as
                        // "click_negative".
                        dialog.dismiss();
                        // 关闭当前界面
                        activity.finish();
                        StatsTracker.INSTANCE.clickSaveLiveWallpaper(String.valueOf(request != null ? request.templateStyle : 0), "click_negative");
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog) {
                        // 保存当前预览的壁纸到我的DIY
                        String saveTitle = activity.getIntent().getStringExtra("bundle_key_page_title_name");
                        // This is the callback that saves: it queues the same DiyWallpaperSaveTask
                        // as onSetWallpaperSuccess before closing, then reports "click_positive".
                        ThreadPoolManager.getInstance().getExecutor().execute(new DiyWallpaperSaveTask(WallpaperPresenter.this, saveTitle));
                        dialog.dismiss();
                        // 关闭当前界面
                        activity.finish();
                        StatsTracker.INSTANCE.clickSaveLiveWallpaper(String.valueOf(request != null ? request.templateStyle : 0), "click_positive");
                    }
                };
                builder.create().show();
                // 上报保存动态壁纸弹窗的展示事件
                StatsTracker tracker = StatsTracker.INSTANCE;
                // The style is sent as a string, "0" when no request is set.
                String templateStyle = String.valueOf(request != null ? request.templateStyle : 0);
                outline.Outlines.trackEvent(templateStyle, "templateStyle", "template_style", templateStyle, tracker,
                        "show_event_save_live_wallpaper", "save_live_wallpaper");
                // The back press is consumed, so the activity stays open until the user chooses in
                // the dialog.
                return true;
            }
        }
        return false;
    }
}
