/*
 * Tests the game center on the mine tab, which depends on a feature config that the app saves at
 * start. The first test opens a game from the grid and accepts the disclaimer. It then uses the
 * keep-playing dialog's recommendations to switch games, leaves, and checks that the disclaimer is
 * not shown again on reopening. The second test swaps a disabled copy of the game center entry
 * into FeatureConfigCache's shared map. It restores the entry in finally, so the change can't
 * outlast the test whatever fails.
 */
package com.jm.wallpaper.meet.game;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.wallpaper.meet.AppStart;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.frequency.game.GameDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.ConcurrentHashMap;

import app.dialog.promo.EventConfirmDialog;
import app.dialog.promo.GameCancelDialog;
import app.featureconfig.FeatureConfig;
import app.featureconfig.FeatureConfigCache;
import base.storage.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {

    /** Starts the app and waits until the seeded remote config is saved. */
    private static Activity launch() throws Exception {
        CacheStore.putBoolean("mmkv_key_start_agree_privacy_agreement", true);
        Activity main = AppStart.launch().get();
        // Any nonzero stored time counts; the default of 0 means the config has not been saved
        // yet.
        assertTrue(AppStart.idleUntil(() -> CacheStore.mmkv.decodeLong("mmkv_key_bmob_success_time", 0L) > 0));
        return main;
    }

    /**
     * Builds the game page from a recorded intent through create, start and resume.
     */
    private static GameDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
    }

    @Test
    public void gameGridOpensGamePageWithDisclaimerOnceAndKeepPlayingDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = launch();
        main.findViewById(R.id.widget_bottom_bar_mine_view).performClick();
        View center = main.findViewById(R.id.mine_game_center_fragment);
        // The nested grid may not exist until the fragment has inflated it, so the null check
        // comes before the cast.
        assertTrue(AppStart.idleUntil(() -> center.findViewById(R.id.shortcut_content_view) != null
                && ((RecyclerView) center.findViewById(R.id.shortcut_content_view)).getChildCount() > 0));
        assertEquals(View.VISIBLE, center.getVisibility());

        RecyclerView grid = center.findViewById(R.id.shortcut_content_view);
        // The game grid holds five games.
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Tile 0 passes its game page's address in the page-source extra.
        assertEquals("http://wallpaper.apc.360.cn/game/block_puzzle.html", intent.getStringExtra("bundle_key_page_source_url"));
        GameDetailActivity game = open(intent);
        // The disclaimer appears after setup rather than during it, so it is awaited.
        assertTrue(AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof EventConfirmDialog));
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) disclaimer.findViewById(R.id.dialog_event_confirm_summary_view)).getText().toString().contains("Fun Games Studio"));
        disclaimer.findViewById(R.id.dialog_event_confirm_positive_view).performClick();
        assertFalse(disclaimer.isShowing());
        // Accepting stores the agreement flag, which keeps the disclaimer from showing again at
        // the end of this test.
        assertTrue(CacheStore.getBoolean("mmkv_key_agree_game_disclaimer", false));

        game.findViewById(R.id.game_detail_activity_close_view).performClick();
        // Close raises the keep-playing dialog; its recommendation rows fill in later, so the test
        // waits until the fourth one is visible.
        GameCancelDialog dialog = (GameCancelDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppStart.idleUntil(() -> dialog.recommendFourthView.getVisibility() == View.VISIBLE));
        assertEquals("Block Puzzle", dialog.recommendFirstView.getText().toString());
        assertEquals("Tiny Golf", dialog.recommendFourthView.getText().toString());
        // Tapping the second recommendation dismisses the dialog and loads that game into the same
        // web view instead of opening a new page.
        dialog.recommendSecondView.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("http://wallpaper.apc.360.cn/game/star_runner.html", shadowOf(game.smartWebView.webView).getLastLoadedUrl());

        game.onBackPressed();
        GameCancelDialog leave = (GameCancelDialog) ShadowDialog.getLatestDialog();
        // The negative button of the cancel dialog raised by back leaves the game page.
        leave.findViewById(R.id.dialog_game_cancel_negative_view).performClick();
        assertTrue(game.isFinishing());

        // Reopening with the same intent shows no new dialog: the latest is still the old cancel
        // dialog, so the disclaimer stayed off.
        open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == leave);
    }

    @Test
    public void disabledConfigHidesGameCenter() throws Exception {
        launch();
        // The replacement copies every field of the seeded entry except the third constructor
        // argument, which is set to false.
        ConcurrentHashMap<String, FeatureConfig> map = FeatureConfigCache.INSTANCE.featureMap;
        FeatureConfig seeded = map.get("game_center_config");
        map.put("game_center_config", new FeatureConfig(seeded.objectId, seeded.featureName, false, seeded.childFeature));
        try {
            // A new launch reads the changed entry from the map.
            Activity main = AppStart.launch().get();
            main.findViewById(R.id.widget_bottom_bar_mine_view).performClick();
            RecyclerView shortcuts = main.findViewById(R.id.mine_shortcut_fragment).findViewById(R.id.shortcut_content_view);
            assertTrue(AppStart.idleUntil(() -> shortcuts.getChildCount() > 0));
            // The shortcut grid still has its five items while the game center fragment is gone.
            assertEquals(5, shortcuts.getAdapter().getItemCount());
            assertEquals(View.GONE, main.findViewById(R.id.mine_game_center_fragment).getVisibility());
        } finally {
            map.put("game_center_config", seeded);
        }
    }
}
