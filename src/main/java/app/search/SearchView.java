package app.search;

import java.util.List;

import app.wallpaper.adapter.WallpaperModel;

/**
 * Rendering calls the search presenter drives. getContentCount decides between a toast and the
 * error state.
 */
public interface SearchView {

  void showLoading();

  void showError();

  void showContent(List<WallpaperModel> contents);

  void showRetry();

  void showEmpty();

  int getContentCount();

  void appendContent(List<WallpaperModel> contents);

  void showHotWords(List<String> recordList);

  void showHistory(List<String> historyList);

  void finishLoadMore(boolean success);

  void hideLoading();
}
