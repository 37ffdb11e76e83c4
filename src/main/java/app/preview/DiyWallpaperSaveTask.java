/*
 * Background task that saves the wallpaper configured in the presenter as a new entry in the
 * user's DIY list. It reads the presenter's request when it runs, not when it is created. It joins
 * the background file paths into one string and inserts one model row inside a transaction.
 * Nothing is saved when the application instance is missing or the request has no file paths.
 */
package app.preview;

import android.app.Application;
import android.text.TextUtils;

import app.welvorix.WelvoRixDao;
import app.welvorix.WelvoRixDaoImpl;
import app.welvorix.WelvoRixWallpaperModel;

import app.wallpaper.engine.WallpaperConfig;
import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.shortcut.welvorix.WelvoRixDatabase;

public final class DiyWallpaperSaveTask implements Runnable {

    public final WallpaperPresenter presenter;
    public final String title;

    public DiyWallpaperSaveTask(WallpaperPresenter presenter, String title) {
        this.presenter = presenter;
        this.title = title;
    }

    @Override
    public final void run() {
        Application application = MeetApp.instance;
        if (null != application) {
            // 新增一条DIY样式到我的DIY界面
            WelvoRixDao diyDao = WelvoRixDatabase.Companion.getInstance(application).welvoRixDao();
            String newTitle;
            if (TextUtils.isEmpty(title)) {
                // 使用app默认
                newTitle = application.getResources().getString(R.string.text_shortcut_my_diy);
            } else {
                newTitle = title;
            }
            WallpaperConfig config = presenter.request;
            String[] fileArray = null != config ? config.bgFilePaths : null;
            if (null != fileArray && fileArray.length != 0) {
                // Creation time in milliseconds, stored as the model's first value.
                long time = System.currentTimeMillis();
                // 标题判空
                String saveTitle = null == newTitle ? "" : newTitle;
                WallpaperConfig currentConfig = presenter.request;
                // The request is read again here, and 0 is used as the style if it has become
                // null.
                int templateStyle = null != currentConfig ? currentConfig.templateStyle : 0;
                // 以逗号拼接所有文件路径
                StringBuilder stringBuilder = new StringBuilder();
                int length = fileArray.length;
                // Example: ["a.png", "b.png"] becomes "a.png,b.png", and a single path is stored
                // without any comma.
                for (int index = 0; index < length; index++) {
                    if (index != 0) {
                        stringBuilder.append(",");
                    }

                    stringBuilder.append(fileArray[index]);
                }

                WelvoRixWallpaperModel model = new WelvoRixWallpaperModel(time, saveTitle, templateStyle, stringBuilder.toString());
                // The cast reaches the database handle and the insertion adapter, so the insert
                // can be wrapped in an explicit transaction.
                WelvoRixDaoImpl diyDaoImpl = (WelvoRixDaoImpl) diyDao;
                diyDaoImpl.__db.assertNotSuspendingTransaction();
                diyDaoImpl.__db.beginTransaction();
                // setTransactionSuccessful() is reached only when the insert does not throw;
                // endTransaction() runs in the finally block either way.
                try {
                    diyDaoImpl.__insertionAdapterOfWelvoRixWallpaperModel.insert(model);
                    diyDaoImpl.__db.setTransactionSuccessful();
                } finally {
                    diyDaoImpl.__db.endTransaction();
                }
            }
        }
    }
}
