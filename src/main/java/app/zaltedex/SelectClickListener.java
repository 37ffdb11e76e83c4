package app.zaltedex;

import android.view.View;
import android.widget.Toast;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

// 选择图标点击事件
public final class SelectClickListener implements View.OnClickListener {
    /**
     * Toggles one file's selection and calls onFileSelectionChanged for every change, both select
     * and deselect; refused clicks report nothing.
     */
    @Override
    public final void onClick(View view) {
        AlbumFile albumFile = this.albumFile;
        if (albumFile != null) {
            DetailViewHolder holder = this.holder;
            if (holder.selectIconView.isSelected()) {
                ZalteDexListener presenter = holder.presenter;
                // Deselecting is allowed only while getSelectedCount() is above zero; otherwise the
                // click is ignored.
                if (presenter != null && presenter.getSelectedCount() > 0) {
                    holder.selectIconView.setSelected(!holder.selectIconView.isSelected());
                    albumFile.selected = holder.selectIconView.isSelected();
                } else {
                    return;
                }
            } else {
                ZalteDexListener presenter = holder.presenter;
                int currentCount = presenter != null ? presenter.getSelectedCount() : 0;
                // Selecting is refused once getSelectedCount() reaches getMaxCount(). With no
                // listener both are 0, so selection is always refused.
                if (currentCount >= (presenter != null ? presenter.getMaxCount() : 0)) {
                    String text = holder.selectIconView.getResources().getString(R.string.text_select_picture_reach_max);
                    // The limit shown in the message is the getMaxCount() value.
                    String format = String.format(text, presenter != null ? presenter.getMaxCount() : 0);
                    Toast.makeText(MeetApp.instance, format, Toast.LENGTH_SHORT).show();
                    return;
                }
                holder.selectIconView.setSelected(!holder.selectIconView.isSelected());
                // The file's flag mirrors the icon, so a later bind shows the same state.
                albumFile.selected = holder.selectIconView.isSelected();
            }
            ZalteDexListener presenter = holder.presenter;
            if (presenter != null) {
                presenter.onFileSelectionChanged(albumFile);
            }
        }
    }

    public SelectClickListener(DetailViewHolder holder, AlbumFile albumFile) {
        this.holder = holder;
        this.albumFile = albumFile;
    }

    public final DetailViewHolder holder;
    public final AlbumFile albumFile;
}
