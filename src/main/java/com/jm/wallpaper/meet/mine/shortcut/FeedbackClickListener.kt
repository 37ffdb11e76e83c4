/*
 * Handles clicks for the feedback screen, choosing an action by kind and casting target to
 * FeedbackActivity in each known branch. Kind 1 opens an external chat through a custom-scheme URL
 * and shows a toast when no app can handle it. Kind 2 checks the trimmed fields, disables the
 * clicked view, saves a Feedback record asynchronously with FeedbackSubmitListener as its
 * callback, then logs the submission.
 */
package com.jm.wallpaper.meet.mine.shortcut

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.jm.wallpaper.meet.R
import app.mine.shortcut.FeedbackSubmitListener
import app.util.StatsTracker

internal class FeedbackClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as FeedbackActivity
                activity.finish()
            }
            1 -> {
                val activity = target as FeedbackActivity
                val qqURL = "mqqwpa://im/chat?chat_type=wpa&uin=1234567890"
                try {
                    // ACTION_VIEW on the scheme URL throws ActivityNotFoundException when no
                    // installed app handles it; the catch turns that into a toast.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(qqURL)))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, R.string.text_qq_not_installed, Toast.LENGTH_SHORT).show()
                }

                // The click is tracked whether or not the chat opened.
                StatsTracker.INSTANCE.trackEvent("click_event_feedback_service", "feedback_service", HashMap())
            }
            2 -> {
                val activity = target as FeedbackActivity
                // Content is checked before contact, so with both empty only the content hint
                // appears. A field holding only spaces trims to empty and counts as missing.
                if (TextUtils.isEmpty(activity.contentEdit?.text?.trim())) {
                    Toast.makeText(activity, R.string.text_feedback_content_hint, Toast.LENGTH_SHORT).show()
                } else if (TextUtils.isEmpty(activity.contactEdit?.text?.trim())) {
                    Toast.makeText(activity, R.string.text_feedback_contact_tips, Toast.LENGTH_SHORT).show()
                } else {
                    val suggestContent = activity.contentEdit?.text?.trim().toString()
                    val contactInfo = activity.contactEdit?.text?.trim().toString()
                    // The view is disabled before the save starts so repeated taps don't send
                    // duplicates; the same view is handed to FeedbackSubmitListener.
                    view?.isEnabled = false
                    // If the package lookup throws, the record carries "1.0.0" as its version.
                    val versionName: String = try {
                        (activity.packageManager
                                .getPackageInfo(activity.packageName, 0).versionName)
                    } catch (e: Throwable) {
                        "1.0.0"
                    }

                    FeedbackActivity.Feedback(suggestContent, contactInfo, versionName).save(
                            FeedbackSubmitListener(activity, view))

                    val map: HashMap<String, String> = HashMap()
                    // The analytics map re-reads the fields and trims them the same way, so it
                    // carries the same text as the saved record.
                    map["suggest_content"] = activity.contentEdit?.text?.trim().toString()
                    map["contact_info"] = activity.contactEdit?.text?.trim().toString()
                    StatsTracker.INSTANCE.trackEvent("click_event_feedback_submit", "feedback_submit", map)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
