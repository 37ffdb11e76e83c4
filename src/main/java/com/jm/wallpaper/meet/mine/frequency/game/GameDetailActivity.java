/*
 * Hosts a full-screen web page for a game, with the URL taken from the launching intent's extras.
 * On create it loads that page. If the stored disclaimer-agreement flag is set, it runs a
 * game-link task on the thread pool; otherwise it runs a provider task together with a
 * disclaimer-dialog task. Back presses first step through web history and show the cancel dialog
 * only when none remains; the close button shows that dialog at once. Lifecycle callbacks pause,
 * resume and tear down the embedded web view.
 */
package com.jm.wallpaper.meet.mine.frequency.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.widget.SmartWebView;

import base.storage.CacheStore;
import app.dialog.promo.EventConfirmDialog;
import app.dialog.promo.GameCancelDialog;
import app.shortcut.game.DetentionDialogListener;
import app.shortcut.game.DisclaimerDialogTask;
import app.shortcut.game.GameLinkTask;
import app.shortcut.game.ServiceProviderTask;
import app.thread.ThreadPoolManager;
import app.util.StatsTracker;

import androidx.appcompat.app.AppCompatActivity;

import im.delight.android.webview.AdvancedWebView;

public final class GameDetailActivity extends AppCompatActivity implements View.OnClickListener {
  public static final String TAG = GameDetailActivity.class.getSimpleName();

  public SmartWebView smartWebView;
  public EventConfirmDialog disclaimerDialog;
  public String homeUrl;

  @Override
  public void onBackPressed() {
    // While the disclaimer dialog is showing, back presses are ignored entirely.
    if (disclaimerDialog == null || !disclaimerDialog.isShowing()) {
      boolean showCancelDialog = true;
      if (smartWebView != null) {
        WebView webView = smartWebView.webView;
        if (webView != null && webView.canGoBack()) {
          webView.goBack();
          showCancelDialog = false;
        }

        // With a web view that went back in history, returns without a dialog; with no web view at
        // all, falls through to the cancel dialog.
        if (!showCancelDialog) {
          return;
        }
      }
      new GameCancelDialog(this, new DetentionDialogListener(this)).show();
    }
  }

  @Override
  public void onClick(View view) {
    Integer id = view != null ? view.getId() : null;
    if (id != null && id.intValue() == R.id.game_detail_activity_home_view) {
      // Reloads homeUrl only when it is non-empty and the web view exists.
      if (!TextUtils.isEmpty(homeUrl) && smartWebView != null) {
        smartWebView.loadUrl(homeUrl);
      }
      StatsTracker.INSTANCE.trackEvent("click_event_game_home", "game_home", null);
    } else if (id != null && id.intValue() == R.id.game_detail_activity_close_view) {
      new GameCancelDialog(this, new DetentionDialogListener(this)).show();
      StatsTracker.INSTANCE.trackEvent("click_event_game_close", "game_close", null);
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
    super.onCreate(bundle);
    setContentView(R.layout.activity_game_detail);
    Intent intent = getIntent();
    Bundle extras = intent != null ? intent.getExtras() : null;
    // Missing extras give null and a missing key gives "", and isEmpty skips loading in both
    // cases.
    String url = extras != null ? extras.getString("bundle_key_page_source_url", "") : null;
    smartWebView = findViewById(R.id.game_detail_activity_web_view);
    if (!TextUtils.isEmpty(url) && smartWebView != null) {
      smartWebView.loadUrl(url);
    }
    findViewById(R.id.game_detail_activity_home_view).setOnClickListener(this);
    findViewById(R.id.game_detail_activity_close_view).setOnClickListener(this);
    // The flag defaults to false, so a user who has not agreed takes the disclaimer branch.
    if (CacheStore.getBoolean("mmkv_key_agree_game_disclaimer", false)) {
      ThreadPoolManager.TaskExecutor threadPool = threadPoolManager.getExecutor();
      GameLinkTask gameLinkTask = new GameLinkTask(this);
      threadPool.execute(gameLinkTask::call);
    } else {
      ThreadPoolManager.TaskExecutor threadPool = threadPoolManager.getExecutor();
      ServiceProviderTask serviceProviderTask = new ServiceProviderTask(this);
      DisclaimerDialogTask disclaimerDialogTask = new DisclaimerDialogTask(this);
      // Both tasks go to the executor in a single execute call.
      threadPool.execute(serviceProviderTask, disclaimerDialogTask);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (smartWebView != null) {
      AdvancedWebView advancedWebView = smartWebView.webView;
      if (advancedWebView != null) {
        advancedWebView.onResume();
      }
    }
    StatService.onResume(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (smartWebView != null) {
      WebView webView = smartWebView.webView;
      if (webView != null) {
        // Detaches the web view from its parent before it is destroyed; a null parent or a failed
        // removal throws, and the exception is swallowed.
        try {
          ((ViewGroup) webView.getParent()).removeView(webView);
        } catch (Exception unused) {
          // Do not handle the exception
        }
        try {
          webView.removeAllViews();
        } catch (Exception unused) {
          // Do not handle the exception
        }

        // Runs last, after the view is detached and its children are removed.
        webView.destroy();
      }
    }
    // Dismisses a still-visible dialog so it does not outlive the Activity's window, then drops
    // the reference.
    if (disclaimerDialog != null && disclaimerDialog.isShowing()) {
      disclaimerDialog.dismiss();
    }
    disclaimerDialog = null;
  }

  @Override
  public void onPause() {
    if (smartWebView != null) {
      AdvancedWebView advancedWebView = smartWebView.webView;
      if (advancedWebView != null) {
        // Pauses the web view before super.onPause, the reverse of the order used in onResume.
        advancedWebView.onPause();
      }
    }
    super.onPause();
    StatService.onPause(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (smartWebView != null) {
      // Forwards the result so a file picker opened by the page can deliver the chosen files.
      smartWebView.handleFileChooserResult(requestCode, resultCode, intent);
    }
  }

  @Override
  public void onContentChanged() {
    // The fullscreen window flag hides the status bar.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
}
