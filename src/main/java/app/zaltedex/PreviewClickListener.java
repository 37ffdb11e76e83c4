/*
 * Relays a tap on a preview page to the adapter's PreviewActionListener, read at click time so a
 * listener set after the page was built still receives it.
 */
package app.zaltedex;

import android.view.View;

// PreviewPagerAdapter点击事件
public final class PreviewClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        PreviewPagerAdapter.PreviewActionListener previewActionListener = this.adapter.listener;
        if (previewActionListener != null) {
            previewActionListener.onPreviewAction();
        }
    }

    public PreviewClickListener(PreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public final PreviewPagerAdapter adapter;
}
