/*
 * A page that shows a SmartWebView. It loads the URL and title passed in the launching intent's
 * extras and sets up a white title bar with a back icon. The system back key steps back through
 * the web history before leaving. The activity forwards pause, resume and activity results to the
 * web view. On destroy it detaches, empties and destroys the web view, and it pairs StatService
 * pause and resume calls.
 */
package com.jm.wallpaper.meet.widget;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.R;

import app.util.StatusBarUtil;

import im.delight.android.webview.AdvancedWebView;

public final class WebActivity extends AppCompatActivity {

    public SmartWebView webView;


    @Override
    public void onBackPressed() {
        // The do/while(false) lets break skip super.onBackPressed when the web view can go back.
        // The activity finishes only when there is no history left.
        do {
            if (this.webView != null) {
                final WebView webView = this.webView.webView;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    break;
                }
            }

            super.onBackPressed();
        }
        while (false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each try lets a failure, such as a parent that is null or not a ViewGroup, pass by so
        // that destroy() still runs.
        if (this.webView != null) {
            final WebView webView = this.webView.webView;
            if (webView != null) {
                try {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                } catch (Exception ignored) {
                    // do nothing
                }

                try {
                    webView.removeAllViews();
                } catch (Exception ignored) {
                    // do nothing
                }

                webView.destroy();
            }
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before super.onPause and resumed after super.onResume, mirroring
        // the two calls.
        if (this.webView != null) {
            final AdvancedWebView webView = this.webView.webView;
            if (webView != null) {
                webView.onPause();
            }
        }
        super.onPause();

        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.webView != null) {
            final AdvancedWebView webView = this.webView.webView;
            if (webView != null) {
                webView.onResume();
            }
        }

        StatService.onResume(this);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.webView != null) {
            // Needed so that a pending web page file upload gets its result, or null.
            this.webView.handleFileChooserResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String pageUrl = null;

        final Intent intent = getIntent();
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The value is "" when the key is absent and stays null when there are no extras.
                // TextUtils.isEmpty rejects both, so nothing is loaded.
                pageUrl = bundle.getString("bundle_key_page_source_url", "");
            }
        }

        this.webView = findViewById(R.id.web_activity_web_view);
        if (!TextUtils.isEmpty(pageUrl) && this.webView != null) {
            this.webView.loadUrl(pageUrl);
        }

        String titleContent = null;

        final Intent intent2 = getIntent();
        if (intent2 != null) {
            final Bundle bundle = intent2.getExtras();
            if (bundle != null) {
                // Same defaults as the URL. A null or empty title leaves the title view blank.
                titleContent = bundle.getString("bundle_key_page_title_name", "");
            }
        }

        final TextView titleView = findViewById(R.id.widget_title_bar_title_view);
        titleView.setText(titleContent);

        final Resources resources = getResources();
        final int colorPrimaryText = ResourcesCompat.getColor(resources, R.color.colorPrimaryText, null);
        titleView.setTextColor(colorPrimaryText);
        titleView.setBackgroundColor(Color.WHITE);

        final ImageView backView = findViewById(R.id.widget_title_bar_back_view);
        backView.setColorFilter(colorPrimaryText);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // The title bar's back icon closes the activity directly. Unlike the system back
                // key, it does not step through web history.
                finish();
            }
        });
    }


    @Override
    public void onContentChanged() {
        // Called after setContentView, so the status bar is set once the layout is in place.
        StatusBarUtil.INSTANCE.setStatusBarDarkMode(this, Color.WHITE, true);
    }
}
