package app.ui.home;

import com.jm.wallpaper.meet.R;

import app.util.StatusBarUtil;

import i.b.c.h;

public abstract class BaseActivity extends h {
    @Override
    public void onContentChanged() {
        StatusBarUtil.INSTANCE.setStatusBarDarkMode(
                this,
                getResources().getColor(R.color.colorPrimary),
                false
        );
    }
}
