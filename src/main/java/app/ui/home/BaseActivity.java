/*
 * Activities that extend this recolor the status bar with colorPrimary, passing false, each time
 * their content view changes.
 */
package app.ui.home;

import com.jm.wallpaper.meet.R;

import app.util.StatusBarUtil;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    public void onContentChanged() {
        StatusBarUtil.INSTANCE.setStatusBarDarkMode(
                this,
                getResources().getColor(R.color.colorPrimary),
                false
        );
    }
}
