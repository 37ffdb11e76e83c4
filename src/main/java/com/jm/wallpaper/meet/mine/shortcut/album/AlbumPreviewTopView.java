/*
 * Shows a "current/total" position indicator above a preview and an info panel with the current
 * album file's date, size, dimensions and path. A back control finishes the hosting Activity, and
 * an info control toggles the panel. updateIndicator only stores the file. The panel text is
 * rebuilt from that stored file each time the info control opens the panel while it is GONE.
 * Opening fades alpha to 1 over 240 ms with a TopViewAnimatorListener attached. hideDetail fades
 * to 0, then restores alpha and sets GONE, so the next open finds the panel GONE again.
 */
package com.jm.wallpaper.meet.mine.shortcut.album;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jm.wallpaper.meet.R;

import app.zaltedex.AlbumFile;
import app.zaltedex.TopViewAnimatorListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Top view for preview activity.
 */
public final class AlbumPreviewTopView extends FrameLayout implements View.OnClickListener {

    /**
     * Receives the "current/total" text from updateIndicator.
     */
    public TextView indicateView;

    /**
     * Its GONE visibility is what onClick tests to decide between opening and hiding the panel; a
     * click on the panel itself hides it.
     */
    public View detailView;

    /**
     * These four rows are only ever made visible here, and only when their value is present; they
     * are never hidden again.
     */
    public TextView dateView;
    public TextView fileSizeView;
    public TextView fileMeasureView;
    public TextView filePathView;

    /**
     * Last file passed to updateIndicator, possibly null; it is read only when the info panel
     * opens.
     */
    public AlbumFile albumFile;

    /**
     * Inflates the layout into this view and caches its children. The back and info views are
     * dereferenced without a null check, so the layout must contain both.
     */
    public AlbumPreviewTopView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.view_album_preview_top, this);

        this.indicateView = findViewById(R.id.album_preview_top_indicate_view);

        this.detailView = findViewById(R.id.album_preview_top_detail_view);

        this.dateView = findViewById(R.id.album_preview_top_date_view);
        this.fileSizeView = findViewById(R.id.album_preview_top_file_size_view);
        this.fileMeasureView = findViewById(R.id.album_preview_top_file_measure_view);
        this.filePathView = findViewById(R.id.album_preview_top_file_path_view);

        if (this.detailView != null) this.detailView.setOnClickListener(this);
        findViewById(R.id.album_preview_top_back_view).setOnClickListener(this);
        findViewById(R.id.album_preview_top_info_view).setOnClickListener(this);
    }

    /**
     * A row is filled only for a meaningful value: date above 0, size above 0, both width and
     * height above 0, non-empty path. Because rows are never hidden here, a row filled for an
     * earlier file keeps its old text if the next file lacks that value. A null file changes
     * nothing.
     */
    private void setAlbumFileInfo(AlbumFile albumFile) {
        if (albumFile != null) {
            long dateAdded = albumFile.dateAdded;
            if (dateAdded > 0) {
                if (dateView != null) dateView.setVisibility(View.VISIBLE);
                // Medium date and time style in the default locale; format(Object) treats the long
                // dateAdded as milliseconds since the epoch.
                DateFormat format = SimpleDateFormat.getDateTimeInstance(
                        DateFormat.MEDIUM, DateFormat.MEDIUM);
                String label = getResources().getString(R.string.text_album_info_date);
                if (dateView != null) dateView.setText(String.format("%s%s", label, format.format(dateAdded)));
            }
            if (albumFile.size > 0) {
                if (fileSizeView != null) fileSizeView.setVisibility(View.VISIBLE);
                String label = getResources().getString(R.string.text_album_info_file_size);
                // formatFileSize turns the raw byte count into a unit-scaled, localized string
                // instead of printing bytes.
                if (fileSizeView != null) fileSizeView.setText(String.format("%s%s", label, Formatter.formatFileSize(getContext(), albumFile.size)));
            }
            if (albumFile.width > 0 && albumFile.height > 0) {
                if (fileMeasureView != null) fileMeasureView.setVisibility(View.VISIBLE);
                String label = getResources().getString(R.string.text_album_info_file_measure);
                // For example, width 1080 and height 1920 give the label followed by "1080 *
                // 1920".
                if (fileMeasureView != null) fileMeasureView.setText(String.format("%s%d * %d", label, albumFile.width, albumFile.height));
            }
            String path = albumFile.path;
            if (!TextUtils.isEmpty(path)) {
                if (filePathView != null) filePathView.setVisibility(View.VISIBLE);
                String label = getResources().getString(R.string.text_album_info_file_path);
                if (filePathView != null) filePathView.setText(String.format("%s%s", label, path));
            }
        }
    }

    /**
     * Back finishes the activity. Info opens the panel if it is GONE; otherwise it falls through
     * to hideDetail, just like a click on the panel. A null view or any other id does nothing.
     */
    @Override
    public void onClick(View v) {

        // Boxing lets a null view be told apart from every real id in the checks below.
        Integer id = v == null ? null : v.getId();
        if (id == null || id != R.id.album_preview_top_back_view) {
            if (id != null && id == R.id.album_preview_top_info_view) {
                if (detailView != null && detailView.getVisibility() == View.GONE) {
                    setAlbumFileInfo(this.albumFile);
                    detailView.animate().setDuration(240).alpha(1).setListener(new TopViewAnimatorListener(this)).start();
                    return;
                }
            } else if (id == null || id != R.id.album_preview_top_detail_view) {
                return;
            }
            hideDetail();
        } else {
            Context context = getContext();
            // A context that is not an Activity, such as a wrapped one, is left running.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        }
    }

    /**
     * setListener replaces the listener set by the opening animation. The end callback resets
     * alpha to 1 before GONE, so the next fade-in starts from an opaque panel.
     */
    public final void hideDetail() {
        if (detailView != null) detailView.animate().setDuration(240).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (detailView != null) detailView.setAlpha(1);
                if (detailView != null) detailView.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Update the position indicator and the album file shown in the detail view.
     *
     * @param current   current position.
     * @param total     total number.
     * @param albumFile albumFile.
     */
    public final void updateIndicator(int current, int total, AlbumFile albumFile) {
        // The open panel is not refreshed here; new file info appears only the next time the panel
        // is opened.
        this.albumFile = albumFile;
        // For example, 3 and 10 give "3/10".
        if (indicateView != null) indicateView.setText(String.format("%d/%d", current, total));
    }

}
