/*
 * Caches screen width, height and density from the application's display metrics, filling them
 * lazily on first use.
 */
package app.util;

import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jm.wallpaper.meet.MeetApp;

public final class ScreenUtils {
    public static int screenWidth  = 0;
    public static int screenHeight = 0;
    /**
     * Fallback density used while display metrics are unavailable.
     */
    public static float density     = 3.0F;

    public static final void initScreenMetrics() {
        // Reloads only while a dimension is unset, so the values are kept once read. If
        // MeetApp.instance is null, they stay 0 and the next call retries.
        if (screenWidth <= 0 || screenHeight <= 0) {
            DisplayMetrics displayMetrics = null;
            Application app = MeetApp.instance;
            Resources resources = app != null ? app.getResources() : null;
            if (resources != null) {
                displayMetrics = resources.getDisplayMetrics();
            }
            screenWidth = displayMetrics != null ? displayMetrics.widthPixels : 0;
            screenHeight = displayMetrics != null ? displayMetrics.heightPixels : 0;
            density = displayMetrics != null ? displayMetrics.density : 3.0f;
        }
    }

    public static final int dpToPx(int dp) {
        initScreenMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.625 is 26.25 + 0.5 = 26.75, which gives 26.
        return (int) ((density * ((float) dp)) + 0.5f);
    }
}
