/*
 * Launches Android's share chooser for text through one shared instance; any other type value is
 * ignored without feedback.
 */
package base.share;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the system share chooser; type 1 shares plain text.
 */
public final class ShareHelper {
    public static final ShareHelper instance = new ShareHelper();

    private ShareHelper() {
    }

    public void share(Context context, int type, String content) {
        if (type != 1) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK lets the chooser start from a non-activity context, such as the application.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
