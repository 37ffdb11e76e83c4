/*
 * Shows a settings page with four tappable rows, and one click handler handles all of them.
 * onViewCreated registers the fragment as the listener for each row. onClick then picks an action
 * by view id: share a formatted message, copy a group number to the clipboard and launch a
 * messaging app, open an app-store listing, or start OtherSettingsActivity. Every action runs only
 * while the fragment has a context. The first three also record a stats event.
 */
package app.settings.update

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.util.StatsTracker
import com.jm.wallpaper.meet.R
import com.jm.wallpaper.meet.mine.frequency.othersettings.OtherSettingsActivity
import base.share.ShareHelper

class MineFrequencyFragment : Fragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine_frequency, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.frequency_recommend_to_friends_view).setOnClickListener(this)
        view.findViewById<View>(R.id.frequency_join_the_fans_view).setOnClickListener(this)
        view.findViewById<View>(R.id.frequency_give_us_good_reviews_view).setOnClickListener(this)
        view.findViewById<View>(R.id.frequency_other_settings_view).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // The view is nullable here. A null view, or an id not listed, falls through and nothing
        // happens.
        when (view?.id) {
            R.id.frequency_recommend_to_friends_view -> {
                // context is null once the fragment is detached, and then the tap does nothing.
                context?.also { context ->
                    val shareContent = String.format(
                        context.resources.getString(R.string.text_common_share_content),
                        context.resources.getString(R.string.symbol_unicode_pentagram),
                        context.resources.getString(R.string.app_name),
                        context.resources.getString(R.string.symbol_unicode_pentagram),
                        context.resources.getString(R.string.app_name),
                        context.resources.getString(R.string.symbol_unicode_coffee)
                    )
                    // The format string gets five arguments in a fixed order: pentagram, app name,
                    // pentagram, app name, coffee symbol. Its placeholders must match that order.
                    ShareHelper.instance.share(context, 1, shareContent)
                    StatsTracker.INSTANCE.trackEvent("click_event_recommend_friend",
                        "recommend_friend", HashMap())
                }
            }
            R.id.frequency_join_the_fans_view -> {
                context?.also { context ->
                    try {
                        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
                            val qqGroupId = 1145479739.toString()
                            setPrimaryClip(ClipData.newPlainText("qq_group_id", qqGroupId))
                            Toast.makeText(context, R.string.text_join_to_qq_group, Toast.LENGTH_SHORT).show()
                            // getLaunchIntentForPackage returns null when that package is not
                            // installed. The failed start then lands in the catch, after the
                            // clipboard copy and the first toast have already happened.
                            context.startActivity(context.packageManager.getLaunchIntentForPackage("com.tencent.mobileqq"))
                        }
                    } catch (e: Exception) {
                        Toast.makeText(context, R.string.text_qq_not_installed, Toast.LENGTH_SHORT).show()
                    }
                    // This event sits outside the try, so it is recorded whether or not the launch
                    // worked.
                    StatsTracker.INSTANCE.trackEvent("click_event_join_qq_group",
                        "join_qq_group", HashMap())
                }
            }
            R.id.frequency_give_us_good_reviews_view -> {
                context?.also { context ->
                    try {
                        // The market scheme needs an installed store app. Without one,
                        // startActivity throws ActivityNotFoundException, which the catch turns
                        // into a toast.
                        val uri = Uri.parse("market://details?id=com.jm.wallpaper.meet")
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        Toast.makeText(context, R.string.text_no_app_store_found, Toast.LENGTH_SHORT).show()
                    }
                    StatsTracker.INSTANCE.trackEvent("click_event_praise_for_us",
                        "praise_for_us", HashMap())
                }
            }
            R.id.frequency_other_settings_view -> {
                // This uses the fragment's own startActivity, which needs the fragment to be
                // attached. The context check covers that. No stats event is recorded for this
                // row.
                context?.also { context -> startActivity(Intent(context, OtherSettingsActivity::class.java)) }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
