/*
 * Drives a vertically scrolling search-bar hint that cycles through hot search words. The
 * constructor first fills the list with the hint text alone and then requests hot words. On
 * success, the list becomes hint, words, hint, and AutoScrollHandler starts a tick every 10
 * seconds. Each tick scrolls one row further and jumps back to the top after the last row. Message
 * 2 snaps to the current row without animation. Rows whose text equals the hint have no icon, and
 * all other rows carry the popular-search icon.
 */
package app.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.widget.verticalscroll.VerticalScrollRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.util.ScreenUtils;

public final class HotWordsBanner {
  public static final String TAG = HotWordsBanner.class.getSimpleName();
  public HotWordsAdapter adapter;
  public AutoScrollHandler handler;

  public HotWordsBanner(final Context context, RecyclerView scrollView) {
    handler = new AutoScrollHandler(scrollView);
    // Starting with the hint alone gives the bar a row before the request returns. With a single
    // row, the handler neither scrolls nor reschedules.
    ArrayList<String> placeHolders = new ArrayList<>();
    placeHolders.add(context.getResources().getString(R.string.text_search_bar_hint));
    scrollView.setAdapter(adapter = new HotWordsAdapter(placeHolders));
    scrollView.setLayoutManager(new VerticalScrollRecyclerView.VerticalScrollLayoutManager(context));
    HotWordsManager.instance.requestHotWords(new HotWordsManager.HotWordsCallback() {
      @Override public void onError() {
      }

      @Override public void onSuccess(@NonNull ArrayList<String> hotWordsList) {
        ArrayList<String> words = new ArrayList<>();
        String firstItem = context.getResources().getString(R.string.text_search_bar_hint);
        // The hint both leads and ends the list, so a full cycle starts and finishes on the hint.
        // For example, two hot words give the rows hint, w1, w2, hint.
        words.add(firstItem);
        words.addAll(hotWordsList);
        words.add(firstItem);
        if (adapter != null) {
          adapter.hotWords = words;
          adapter.notifyDataSetChanged();
        }
        if (handler != null) {
          // Clearing pending ticks first stops a repeated success from stacking a second timer.
          handler.removeMessages(1);
        }
        if (handler != null) {
          // 10 * 1000 ms is a tick every 10 seconds.
          handler.sendEmptyMessageDelayed(1, 10 * 1000);
        }
      }

      @Override public void onFailed() {
      }
    });
    StatService.setListName(scrollView, TAG);
  }

  public static final class HotWordViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;
    /**
     * Kept so that onBindViewHolder can tell hint rows from word rows by their text.
     */
    public String hintText;
    public Drawable icon;

    public HotWordViewHolder(TextView hotWordsView) {
      super(hotWordsView);
      textView = hotWordsView;
      textView.setTextSize(14);
      textView.setTextColor(ResourcesCompat.getColor(textView.getResources(),
          R.color.colorSearchHint, null));
      ViewGroup.MarginLayoutParams params =
          new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.bottomMargin = params.topMargin = ScreenUtils.dpToPx(6);
      textView.setLayoutParams(params);
      textView.setCompoundDrawablePadding(ScreenUtils.dpToPx(3));
      icon = ResourcesCompat.getDrawable(textView.getResources(),
          R.drawable.icon_popular_searches, null);
      // setCompoundDrawables uses the drawable's bounds as given, so the icon is sized here to
      // 16dp square. A missing drawable leaves icon null, and rows then show no icon.
      int iconSize = ScreenUtils.dpToPx(16);
      if (icon != null) {
        icon.setBounds(0, 0, iconSize, iconSize);
      }
      hintText = textView.getResources().getString(R.string.text_search_bar_hint);
    }
  }

  public static final class AutoScrollHandler extends Handler {
    /**
     * One past the row last passed to smoothScrollToPosition, and 0 before the first tick; message
     * 2 reads it to pick its row.
     */
    public int currentIndex;
    /**
     * Held weakly, so delayed messages waiting in the queue do not keep the RecyclerView alive.
     */
    public final WeakReference<RecyclerView> viewRef;

    @Override public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        RecyclerView scrollView = viewRef.get();
        if (scrollView != null) {
          int adapterCount = scrollView.getAdapter() != null ?
              scrollView.getAdapter().getItemCount() : 0;
          // With one row or none, the tick neither scrolls nor reposts, so ticking stops until a
          // success posts message 1 again.
          if (adapterCount > 1) {
            // Wrapped past the end: jump back to the top before scrolling on.
            if (currentIndex == adapterCount) {
              scrollView.scrollToPosition(0);
            }
            // With 4 items, successive ticks pass 0, 1, 2, 3 to smoothScrollToPosition. On the next
            // tick currentIndex equals 4, so scrollToPosition(0) runs first and the sequence
            // restarts at 0.
            currentIndex = currentIndex % adapterCount;
            currentIndex++;
            scrollView.smoothScrollToPosition(currentIndex - 1);
            // Removing before posting leaves exactly one pending tick, even if message 1 was also
            // queued elsewhere.
            removeMessages(1);
            sendEmptyMessageDelayed(1, 10 * 1000);
          }
        }
      } else if (msg.what == 2) {
        RecyclerView scrollView = viewRef.get();
        if (scrollView != null) {
          int adapterCount = scrollView.getAdapter() != null ?
              scrollView.getAdapter().getItemCount() : 0;
          if (adapterCount > 1) {
            // currentIndex is one past the last row passed to smoothScrollToPosition, clamped to 0
            // before the first tick; currentIndex 3 with 4 items gives 2.
            int from = currentIndex - 1;
            // The modulo keeps the position in range if the list shrank after the last tick.
            scrollView.scrollToPosition((from >= 0 ? from : 0) % adapterCount);
          }
        }
      }
    }

    public AutoScrollHandler(RecyclerView scrollView) {
      super();
      this.viewRef = new WeakReference<>(scrollView);
    }
  }

  public static final class HotWordsAdapter extends RecyclerView.Adapter {
    public ArrayList<String> hotWords;

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new HotWordViewHolder(new TextView(parent.getContext()));
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      HotWordViewHolder hotWordViewHolder = (HotWordViewHolder) holder;
      if (!hotWords.isEmpty()) {
        String hotWord = hotWords.get(position);
        hotWordViewHolder.textView.setText(hotWord);
        Drawable icon =
            TextUtils.equals(hotWord, hotWordViewHolder.hintText) ? null : hotWordViewHolder.icon;
        hotWordViewHolder.textView.setCompoundDrawables(icon, null, null, null);
        StatService.setContentTitle(hotWordViewHolder.itemView, hotWord);
      }
    }

    @Override public int getItemCount() {
      return hotWords.size();
    }

    public HotWordsAdapter(@NonNull ArrayList<String> hotWords) {
      super();
      this.hotWords = hotWords;
    }
  }
}
