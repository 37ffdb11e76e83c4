/*
 * Opens the search screen when the home title bar is tapped and logs a click event naming a hot
 * word taken from the fragment's banner. The word is read one position before the banner handler's
 * current index. Any missing banner, handler, adapter or word is logged as the literal string
 * "null".
 */
package app.wallpaper.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.search.HotWordsBanner;
import app.util.StatsTracker;

import com.jm.wallpaper.meet.search.SearchActivity;

import outline.Outlines;

public final class HomeSearchClickListener implements View.OnClickListener {
    public final WallpaperFragment fragment;

    public HomeSearchClickListener(WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A detached fragment has no context, so navigation is skipped, but the event is still
        // logged.
        Context context = this.fragment.getContext();
        if (context != null) {
            Intent intent = new Intent(context, SearchActivity.class);
            this.fragment.startActivity(intent);
        }

        StatsTracker tracker = StatsTracker.INSTANCE;
        HotWordsBanner hotWords = this.fragment.hotWords;
        String hotWord;
        if (hotWords != null) {
            HotWordsBanner.AutoScrollHandler handler = hotWords.handler;
            int index = 0;
            int currentIndex;
            if (handler != null) {
                currentIndex = handler.currentIndex;
            } else {
                currentIndex = 0;
            }
            // Steps back one from the handler's index, clamped at 0. An index of 3 gives 2, and an
            // index of 0 or 1 gives 0.
            if (--currentIndex > 0) {
                index = currentIndex;
            }

            HotWordsBanner.HotWordsAdapter adapter = hotWords.adapter;
            hotWord = null;
            // Bounds-checked so that an index past the end of the word list logs "null" instead of
            // throwing.
            if (adapter != null && index >= 0 && index < adapter.hotWords.size()) {
                hotWord = adapter.hotWords.get(index);
            }
            if (hotWord == null) {
                hotWord = "null";
            }
        } else {
            hotWord = "null";
        }

        Outlines.trackEvent(hotWord, "hotWord", "hot_word", hotWord, tracker, "click_event_home_search_bar", "home_search_bar");
    }
}
