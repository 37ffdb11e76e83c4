/*
 * Inflates a sample desktop row of four labelled icons and puts each icon above its label at 50 dp
 * square. Screen metrics are cached in ScreenUtils' static fields by whichever view needs them
 * first; without an application instance or resources, width and height stay 0 and density falls
 * back to 3.0.
 */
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

public final class DesktopWidgetView extends FrameLayout {

    public DesktopWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.view_desktop_widget, this);

        TextView tencentQqView = findViewById(R.id.widget_icon_tencent_qq);
        TextView tencentWechatView = findViewById(R.id.widget_icon_tencent_wechat);
        TextView sinaWeiboView = findViewById(R.id.widget_icon_sina_weibo);
        TextView meetWallpaperView = findViewById(R.id.widget_icon_meet_wallpaper);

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

            // When no metrics were found the width stays 0, so the next view built retries the
            // lookup.
            ScreenUtils.screenWidth = dm != null ? dm.widthPixels : 0;
            ScreenUtils.screenHeight = dm != null ? dm.heightPixels : 0;
            ScreenUtils.density = dm != null ? dm.density : 3.0F;
        }
        // Converts 50 dp to pixels with rounding: density 2.75 gives 137.5 + 0.5, truncated to
        // 138.
        int iconSize = (int) (ScreenUtils.density * 50 + 0.5f);

        Drawable qqIcon = getResources().getDrawable(R.drawable.icon_tencent_qq);
        Drawable wechatIcon = getResources().getDrawable(R.drawable.icon_tencent_wechat);
        Drawable weiboIcon = getResources().getDrawable(R.drawable.icon_sina_weibo);
        Drawable appIcon = getResources().getDrawable(R.mipmap.ic_launcher);

        // setCompoundDrawables uses the drawables' existing bounds, so without these calls the
        // icons would draw at zero size.
        qqIcon.setBounds(0, 0, iconSize, iconSize);
        wechatIcon.setBounds(0, 0, iconSize, iconSize);
        weiboIcon.setBounds(0, 0, iconSize, iconSize);
        appIcon.setBounds(0, 0, iconSize, iconSize);

        tencentQqView.setCompoundDrawables(null, qqIcon, null, null);
        tencentWechatView.setCompoundDrawables(null, wechatIcon, null, null);
        sinaWeiboView.setCompoundDrawables(null, weiboIcon, null, null);
        meetWallpaperView.setCompoundDrawables(null, appIcon, null, null);

    }
}
