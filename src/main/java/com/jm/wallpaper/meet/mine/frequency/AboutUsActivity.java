/*
 * Builds the about screen: a titled bar with a back button, the launcher icon drawn at 70 dp, a
 * check-update row labelled with the installed version, and a contact row. One click listener
 * routes all three taps by view id. Check-update shows a loading state and posts a toast task
 * after 500 ms. Both rows log a click event. onResume and onPause forward the lifecycle to the
 * statistics service.
 */
package com.jm.wallpaper.meet.mine.frequency;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.widget.SettingsItemView;

import app.settings.update.LatestVersionToast;
import app.ui.home.BaseActivity;
import app.util.ScreenUtils;
import app.util.StatsTracker;

import outline.Outlines;

public final class AboutUsActivity extends BaseActivity implements View.OnClickListener  {

  @Override
  public void onClick(View view) {
    // A null view gives a null id, so no branch matches and the click is ignored.
    Integer id = view != null ? view.getId() : null;
    if (id != null && id.intValue() == R.id.widget_title_bar_back_view) {
      finish();
    } else if (id != null && id.intValue() == R.id.about_us_check_update_view) {
      if (view instanceof SettingsItemView) {
        SettingsItemView settingsItemView = (SettingsItemView) view;
        settingsItemView.showLoading();
        // The 500 ms delay keeps the loading indicator visible for half a second before
        // LatestVersionToast runs.
        settingsItemView.postDelayed(new LatestVersionToast(settingsItemView), 500L);
      }
      StatsTracker statsTracker = StatsTracker.INSTANCE;
      // Stays "1.0.0" if the package lookup throws.
      String versionName = "1.0.0";
      try {
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        versionName = packageInfo.versionName;
      } catch (Throwable unused) {
      }
      Outlines.trackEvent(versionName, "versionName", "version_name", versionName, statsTracker, "click_event_check_update", "check_update");
    } else if (id != null && id.intValue() == R.id.about_us_contact_us_view) {
      try {
        Uri uri = Uri.parse("mailto:support@mail.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.text_shortcut_feedback));
        // The chooser lists apps that can handle the SENDTO mail intent; if starting it throws, a
        // toast says no email app was found.
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.text_select_app_to_send_email)));
      } catch (Throwable unused) {
        Toast.makeText(this, R.string.text_no_email_app_found, Toast.LENGTH_SHORT).show();
      }

      StatsTracker.INSTANCE.trackEvent("click_event_contact_us", "contact_us", null);
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_about_us);
    ((TextView) findViewById(R.id.widget_title_bar_title_view)).setText(R.string.text_about_us);
    findViewById(R.id.widget_title_bar_back_view).setOnClickListener(this);
    TextView appIconView = findViewById(R.id.about_us_app_icon_view);
    Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher);
    // Fills the screen metrics only when they are still unknown. Without an app instance or its
    // resources, width and height stay 0 and density defaults to 3.0.
    if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
      Resources resources = null;
      DisplayMetrics displayMetrics = null;
      Application application = MeetApp.instance;
      if (!(application == null || (resources = application.getResources()) == null)) {
        displayMetrics = resources.getDisplayMetrics();
      }
      ScreenUtils.screenWidth = displayMetrics != null ? displayMetrics.widthPixels : 0;
      ScreenUtils.screenHeight = displayMetrics != null ? displayMetrics.heightPixels : 0;
      ScreenUtils.density = displayMetrics != null ? displayMetrics.density : 3.0f;
    }
    // Converts dp to pixels with rounding: at density 3.0, 70 × 3 + 0.5 = 210.5, which truncates
    // to 210 px; at 2.75, 192.5 + 0.5 gives 193.
    int iconSize = (int) ((ScreenUtils.density * 70) + 0.5f);
    // setCompoundDrawables uses the drawable's own bounds, so they must be set before it is
    // attached.
    drawable.setBounds(0, 0, iconSize, iconSize);
    appIconView.setCompoundDrawables(null, drawable, null, null);

    SettingsItemView checkUpdateView = findViewById(R.id.about_us_check_update_view);

    String versionName = "1.0.0";
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (Throwable unused) {
    }
    // For example, versionName "2.3.1" becomes the subtitle "v2.3.1".
    String subtitle = String.format("v%s", versionName);
    checkUpdateView.setSubtitle(subtitle);
    checkUpdateView.setOnClickListener(this);

    SettingsItemView contactUsView = findViewById(R.id.about_us_contact_us_view);
    contactUsView.setSubtitle("support@mail.example");
    contactUsView.setOnClickListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    StatService.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    StatService.onPause(this);
  }
}
