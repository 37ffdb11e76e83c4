package app.search;

import java.util.List;

import app.wallpaper.adapter.WallpaperModel;

/**
 * Rendering calls the search presenter drives. getHistoryCount decides between a toast and the
 * error state.
 */
public interface SearchView {

  void showLoading();

  void showError();

  void showContent(List<WallpaperModel> contents);

  void showRetry();

  void showEmpty();

  int getHistoryCount();

  void appendContent(List<WallpaperModel> contents);

  void showHotWords(List<String> recordList);

  void showHistory(List<String> historyList);

  void setRefreshing(boolean refreshing);

  void hideLoading();
}
