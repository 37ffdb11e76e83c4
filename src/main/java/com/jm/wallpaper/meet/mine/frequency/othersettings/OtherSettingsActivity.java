/*
 * A settings screen that wires three rows to click handling and acts as the CacheView for a
 * CachePresenterImpl. onCreate asks for the cache size, and a tap on the clear row asks for
 * clearing. The presenter reports back through showCacheSize, showClearing and onCacheCleared, and
 * it is released in onDestroy.
 */
package com.jm.wallpaper.meet.mine.frequency.othersettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.frequency.AboutUsActivity;
import com.jm.wallpaper.meet.widget.SettingsItemView;

import app.cache.clear.CachePresenter;
import app.cache.clear.CachePresenterImpl;
import app.cache.clear.CacheView;
import app.ui.home.BaseActivity;

/**
 * Other settings: clear the image cache and open About us.
 */
public final class OtherSettingsActivity extends BaseActivity implements View.OnClickListener, CacheView {

  public SettingsItemView clearCacheView;
  public CachePresenter presenter;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_other_settings);
    ((TextView) findViewById(R.id.widget_title_bar_title_view)).setText(R.string.text_other_settings);
    findViewById(R.id.widget_title_bar_back_view).setOnClickListener(this);
    // Kept in a field because the presenter's callbacks update this row's subtitle and loading
    // state.
    clearCacheView = findViewById(R.id.other_settings_clear_cache_view);
    clearCacheView.setOnClickListener(this);
    findViewById(R.id.other_settings_about_us_view).setOnClickListener(this);

    // The presenter is built after the views exist, because loadCacheSize may report back through
    // showCacheSize, which touches clearCacheView.
    presenter = new CachePresenterImpl(this);
    presenter.loadCacheSize();
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.widget_title_bar_back_view) {
      finish();
    } else if (id == R.id.other_settings_clear_cache_view) {
      presenter.clearCache();
    } else if (id == R.id.other_settings_about_us_view) {
      startActivity(new Intent(this, AboutUsActivity.class));
    }
  }

  @Override
  public void showCacheSize(String sizeString) {
    clearCacheView.setSubtitle(sizeString);
  }

  @Override
  public void showClearing() {
    clearCacheView.showLoading();
  }

  @Override
  public void onCacheCleared() {
    clearCacheView.hideLoading();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The stats SDK receives resume and pause in pairs for this page.
    StatService.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    StatService.onPause(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter exists from onCreate onward, so release here always has a target.
    presenter.release();
  }
}
