/*
 * Callback receiving the clicked view, its item and its adapter position.
 */
package app.wallpaper.adapter;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
