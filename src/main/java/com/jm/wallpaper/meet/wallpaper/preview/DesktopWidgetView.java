package com.jm.wallpaper.meet.wallpaper.preview;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.util.ScreenUtils;

/**
 * Preview of desktop icons whose top drawables are all sized to 50dp squares.
 */
public final class DesktopWidgetView extends FrameLayout {

    public DesktopWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.view_desktop_widget, this);

        TextView tencentQqView = (TextView) findViewById(R.id.widget_icon_tencent_qq);
        TextView tencentWechatView = (TextView) findViewById(R.id.widget_icon_tencent_wechat);
        TextView sinaWeiboView = (TextView) findViewById(R.id.widget_icon_sina_weibo);
        TextView meetWallpaperView = (TextView) findViewById(R.id.widget_icon_meet_wallpaper);

        // Lazily read the screen metrics once from the application resources
        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            DisplayMetrics dm = null;
            Application app = MeetApp.instance;
            if (app != null) {
                Resources res = app.getResources();
                if (res != null) {
                    dm = res.getDisplayMetrics();
                }
            }

            // Without metrics, width and height stay 0, so the check above runs again next time,
            // while density falls back to 3.0.
            ScreenUtils.screenWidth = dm != null ? dm.widthPixels : 0;
            ScreenUtils.screenHeight = dm != null ? dm.heightPixels : 0;
            ScreenUtils.density = dm != null ? dm.density : 3.0F;
        }
        // Converts dp to px, rounded to nearest. Density 3.0 gives 150.5, so 150 px; density 2.625
        // gives 131.75, so 131 px.
        int density = (int) (ScreenUtils.density * 50 + 0.5f);

        Drawable topQLogo = getResources().getDrawable(R.drawable.icon_tencent_qq);
        Drawable topWxLogo = getResources().getDrawable(R.drawable.icon_tencent_wechat);
        Drawable topWbLogo = getResources().getDrawable(R.drawable.icon_sina_weibo);
        Drawable topMWLogo = getResources().getDrawable(R.mipmap.ic_launcher);

        // setCompoundDrawables draws with the bounds it is given, so they are set first; without
        // them the icons would have zero size.
        topQLogo.setBounds(0, 0, density, density);
        topWxLogo.setBounds(0, 0, density, density);
        topWbLogo.setBounds(0, 0, density, density);
        topMWLogo.setBounds(0, 0, density, density);

        tencentQqView.setCompoundDrawables(null, topQLogo, null, null);
        tencentWechatView.setCompoundDrawables(null, topWxLogo, null, null);
        sinaWeiboView.setCompoundDrawables(null, topWbLogo, null, null);
        meetWallpaperView.setCompoundDrawables(null, topMWLogo, null, null);

    }
}
