/*
 * Reports named click events with string attributes through Baidu Mobstat's StatService. Each
 * click method null-checks its arguments, packs them into a new map under fixed attribute keys,
 * and hands that map to trackEvent with a fixed event ID and label. trackEvent sends each event
 * with a count of 1 against the MeetApp application context.
 */
package app.util;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.MeetApp;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatsTracker {
    /**
     * Eagerly created shared instance; the class keeps no state, so all callers can go through it.
     */
    @NotNull
    public static final StatsTracker INSTANCE = new StatsTracker();

    @NotNull
    public static final String TAG = StatsTracker.class.getSimpleName();

    /**
     * Events are dropped silently whenever MeetApp.instance is null. Unlike the click methods,
     * this method does not null-check its arguments, and each call counts as one occurrence.
     */
    public final void trackEvent(@NotNull String eventID, @NotNull String eventLabel,
        @Nullable Map<String, String> attributeMap) {
        MeetApp application = MeetApp.instance;
        if (application != null) {
            StatService.onEvent(application, eventID, eventLabel, 1, attributeMap);
        }
    }

    /**
     * A null argument throws in the checks below before any event is sent.
     */
    public final void clickGameDetention(@NotNull String recommendItem, @NotNull String buttonItem) {
        Intrinsics.checkNotNullParameter(recommendItem, "recommendItem");
        Intrinsics.checkNotNullParameter(buttonItem, "buttonItem");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("recommend_item", recommendItem);
        hashMap.put("button_item", buttonItem);
        trackEvent("click_event_game_detention", "game_detention", hashMap);
    }

    /**
     * Wallpaper id, source and widget values are passed through as given, without validation or
     * trimming.
     */
    public final void clickPreviewWallpaper(@NotNull String wallpaperId, @NotNull String fromSource,
        @NotNull String desktopWidget) {
        Intrinsics.checkNotNullParameter(wallpaperId, "wallpaperId");
        Intrinsics.checkNotNullParameter(fromSource, "fromSource");
        Intrinsics.checkNotNullParameter(desktopWidget, "desktopWidget");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("wallpaper_id", wallpaperId);
        hashMap.put("from_source", fromSource);
        hashMap.put("desktop_widget", desktopWidget);
        trackEvent("click_event_preview_wallpaper", "preview_wallpaper", hashMap);
    }

    public final void clickPrivacyAgreement(@NotNull String clickItem, @NotNull String fromSource) {
        Intrinsics.checkNotNullParameter(clickItem, "clickItem");
        Intrinsics.checkNotNullParameter(fromSource, "fromSource");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("click_item", clickItem);
        hashMap.put("from_source", fromSource);
        trackEvent("click_event_privacy_agreement", "privacy_agreement", hashMap);
    }

    /**
     * The event ID and label strings are used exactly as written here.
     */
    public final void clickSaveLiveWallpaper(@NotNull String templateStyle, @NotNull String clickItem) {
        Intrinsics.checkNotNullParameter(templateStyle, "templateStyle");
        Intrinsics.checkNotNullParameter(clickItem, "clickItem");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("template_style", templateStyle);
        hashMap.put("click_item", clickItem);
        trackEvent("click_event_save_live_wallpape", "save_live_wallpape", hashMap);
    }
}
