/*
 * Resets and shows the SmartWebView's progress bar whenever a page begins loading, so each
 * navigation starts from zero.
 */
package app.wallpaper.layout;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jm.wallpaper.meet.widget.SmartWebView;

/**
 * Shows the progress bar again each time a page starts loading; the chrome client fills and hides it.
 */
public final class SmartWebViewClient extends WebViewClient {
    public final SmartWebView smartWebView;

    public SmartWebViewClient(SmartWebView smartWebView) {
        this.smartWebView = smartWebView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The bar may be absent; then a page start changes nothing beyond the default handling.
        // Setting 0 before showing the bar clears the previous page's value.
        if (smartWebView.progressBar != null) {
            smartWebView.progressBar.setProgress(0);
            smartWebView.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
