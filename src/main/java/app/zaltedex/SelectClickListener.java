package app.zaltedex;

import android.view.View;
import android.widget.Toast;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import java.util.Arrays;

// 选择图标点击事件
public final class SelectClickListener implements View.OnClickListener {
    /**
     * Toggles one file's selection and calls onAlbumAdded for every change, both select and
     * deselect; refused clicks report nothing.
     */
    @Override
    public final void onClick(View view) {
        AlbumFile albumFile = this.albumFile;
        if (albumFile != null) {
            DetailViewHolder holder = this.holder;
            if (holder.selectIconView.isSelected()) {
                ZalteDexListener selectionLimit = holder.selectionLimit;
                // Deselecting is allowed only while getMaxCount() is above zero; otherwise the
                // click is ignored.
                if (selectionLimit != null && selectionLimit.getMaxCount() > 0) {
                    holder.selectIconView.setSelected(!holder.selectIconView.isSelected());
                    albumFile.selected = holder.selectIconView.isSelected();
                } else {
                    return;
                }
            } else {
                ZalteDexListener selectionLimit2 = holder.selectionLimit;
                int currentCount = selectionLimit2 != null ? selectionLimit2.getMaxCount() : 0;
                ZalteDexListener selectionLimit3 = holder.selectionLimit;
                // Selecting is refused once getMaxCount() reaches getColumnCount(). With no
                // listener both are 0, so selection is always refused.
                if (currentCount >= (selectionLimit3 != null ? selectionLimit3.getColumnCount() : 0)) {
                    MeetApp meetApp = MeetApp.instance;
                    String text = holder.selectIconView.getResources().getString(R.string.text_select_picture_reach_max);
                    Object[] objArr = new Object[1];
                    ZalteDexListener selectionLimit4 = holder.selectionLimit;
                    // The limit shown in the message is the getColumnCount() value.
                    objArr[0] = Integer.valueOf(selectionLimit4 != null ? selectionLimit4.getColumnCount() : 0);
                    String format = String.format(text, Arrays.copyOf(objArr, objArr.length));
                    Toast.makeText(meetApp, format, 0).show();
                    return;
                }
                holder.selectIconView.setSelected(!holder.selectIconView.isSelected());
                // The file's flag mirrors the icon, so a later bind shows the same state.
                albumFile.selected = holder.selectIconView.isSelected();
            }
            ZalteDexListener zalteDexListener = holder.selectionLimit;
            if (zalteDexListener != null) {
                zalteDexListener.onAlbumAdded(albumFile);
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
