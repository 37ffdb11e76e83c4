/*
 * A RelativeLayout that wraps an AdvancedWebView and a progress bar, both inflated from one layout
 * and set up in the constructor. A chrome client moves the bar with load progress and hides it
 * once progress reaches 100. Each step checks for a missing view first. The host activity must
 * pass its activity results to handleFileChooserResult, which answers the web view's pending
 * upload callback. loadUrl forwards a page address only when both the view and the URL exist.
 */
package com.jm.wallpaper.meet.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jm.wallpaper.meet.R;

import app.wallpaper.layout.SmartWebViewClient;

import im.delight.android.webview.AdvancedWebView;

public final class SmartWebView extends RelativeLayout {

    public static final String TAG = SmartWebView.class.getSimpleName();

    /**
     * Public so the host activity can reach it for back navigation, lifecycle calls and teardown.
     * It is null if the inflated layout has no view with that id.
     */
    public AdvancedWebView webView;

    public ProgressBar progressBar;


    public SmartWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);

        setBackgroundColor(Color.WHITE);

        // Inflating with this view as the root attaches the layout's children directly to it.
        LayoutInflater.from(context).inflate(R.layout.widget_smart_web_view, this);

        this.progressBar = findViewById(R.id.widget_web_view_progressbar);
        if (this.progressBar != null) {
            this.progressBar.setProgress(0);
        }

        this.webView = findViewById(R.id.widget_web_view);
        if (this.webView != null) {
            this.webView.setMixedContentAllowed(false);
        }
        if (this.webView != null) {
            final WebSettings settings = this.webView.getSettings();
            if (settings != null) {
                settings.setAllowFileAccess(true);
            }
        }

        if (this.webView != null) {
            this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(final WebView view, final int newProgress) {
                    super.onProgressChanged(view, newProgress);

                    // Once progress reaches 100 the bar is hidden. This class has no code that
                    // shows it again, so later values below 100 only update a hidden bar.
                    if (newProgress == 100) {
                        if (SmartWebView.this.progressBar != null) {
                            SmartWebView.this.progressBar.setVisibility(View.GONE);
                        }
                    }
                    else {
                        if (SmartWebView.this.progressBar != null) {
                            SmartWebView.this.progressBar.setProgress(newProgress);
                        }
                    }
                }
            });
        }

        if (this.webView != null) {
            this.webView.setWebViewClient(new SmartWebViewClient(this));
        }
    }


    // Delivers the file chooser result to the web view's pending upload callback.
    public final void handleFileChooserResult(final int requestCode, final int resultCode,
            final Intent intent) {
        final AdvancedWebView webView = this.webView;
        // Results with any other request code return here untouched, so unrelated activity results
        // pass through.
        if (webView == null || requestCode != webView.mRequestCodeFilePicker) {
            return ;
        }

        // Only one pending callback is answered, mFileUploadCallbackFirst before
        // mFileUploadCallbackSecond, and each is cleared right after, so the same result is never
        // delivered twice.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (webView.mFileUploadCallbackFirst != null) {
                // The first callback takes a single Uri from getData(). The second takes an array.
                webView.mFileUploadCallbackFirst.onReceiveValue(intent.getData());
                webView.mFileUploadCallbackFirst = null;
            } else if (webView.mFileUploadCallbackSecond != null) {
                // The array is built in one of three ways. A data string gives a one-element
                // array. Otherwise, clip data gives one element per item, so three picked files
                // give length 3. If the intent has neither, the array stays null and the callback
                // receives null. Because the array is allocated before the loop, an exception
                // partway through delivers it with the unfilled slots left null.
                Uri[] dataUris = null;

                try {
                    if (intent.getDataString() != null) {
                        dataUris = new Uri[]{Uri.parse(intent.getDataString())};
                    } else if (intent.getClipData() != null) {
                        final int itemCount = intent.getClipData().getItemCount();
                        dataUris = new Uri[itemCount];

                        for (int i = 0; i < itemCount; i++) {
                            dataUris[i] = intent.getClipData().getItemAt(i).getUri();
                        }
                    }
                } catch (Exception ignored) {
                    // do nothing
                }

                webView.mFileUploadCallbackSecond.onReceiveValue(dataUris);
                webView.mFileUploadCallbackSecond = null;
            }
        }
        else {
            // A cancelled or failed pick, or one with no result intent, still answers the pending
            // callback, with null.
            if (webView.mFileUploadCallbackFirst != null) {
                webView.mFileUploadCallbackFirst.onReceiveValue(null);
                webView.mFileUploadCallbackFirst = null;
            } else if (webView.mFileUploadCallbackSecond != null) {
                webView.mFileUploadCallbackSecond.onReceiveValue(null);
                webView.mFileUploadCallbackSecond = null;
            }
        }
    }


    /**
     * Does nothing when the web view is missing or the URL is null.
     */
    public final void loadUrl(final String pageUrl) {
        if (this.webView != null && pageUrl != null) {
            this.webView.loadUrl(pageUrl);
        }
    }
}
