/*
 * Receives the result of saving feedback through Bmob's SaveListener. On success it closes the
 * feedback activity and shows a success toast; on failure it re-enables the submit button, if one
 * was given, and shows a failure toast.
 */
package app.mine.shortcut;

import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.mine.shortcut.FeedbackActivity;

public final class FeedbackSubmitListener extends SaveListener<String> {
    public final FeedbackActivity activity;
    public final View submitButton;

    public FeedbackSubmitListener(final FeedbackActivity activity, final View submitButton) {
        this.activity = activity;
        this.submitButton = submitButton;
    }

    @Override
    public void done(String result, BmobException e) {
        if (e == null) {
            activity.finish();
            Toast.makeText(MeetApp.instance, R.string.text_submit_success, Toast.LENGTH_SHORT).show();
        } else {
            // Re-enabling the button lets the user submit again after a failure.
            if (submitButton != null) {
                submitButton.setEnabled(true);
            }
            Toast.makeText(MeetApp.instance, R.string.text_submit_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
