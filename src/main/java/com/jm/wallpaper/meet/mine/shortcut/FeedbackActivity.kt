/*
 * Shows the feedback screen, with a back button, a customer-service link, content and contact
 * fields and a submit button. All three click targets use FeedbackClickListener, told apart by a
 * kind code: 0 for back, 1 for the service link, 2 for submit. The listener reads contentEdit and
 * contactEdit straight from this activity, so both must be assigned in onCreate before any submit.
 */
package com.jm.wallpaper.meet.mine.shortcut

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.home.BaseActivity
import cn.bmob.v3.BmobObject
import com.baidu.mobstat.StatService
import com.jm.wallpaper.meet.R

class FeedbackActivity : BaseActivity() {

    var contentEdit: EditText? = null
    var contactEdit: EditText? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        findViewById<TextView>(R.id.widget_title_bar_title_view).setText(R.string.text_shortcut_feedback)
        findViewById<View>(R.id.widget_title_bar_back_view).setOnClickListener(FeedbackClickListener(0, this@FeedbackActivity))

        val customerServiceView = findViewById<TextView>(R.id.feedback_customer_service_view)
        // The label ends with a fixed number; the listener's chat URL contains the same number, so
        // the two must be changed together.
        val qqID = resources.getString(R.string.text_click_to_customer_service) + "1234567890"
        customerServiceView.text = qqID
        customerServiceView.setOnClickListener(FeedbackClickListener(1, this@FeedbackActivity))

        findViewById<View>(R.id.feedback_submit_text_view).setOnClickListener(FeedbackClickListener(2, this@FeedbackActivity))

        // These stay null until this point in onCreate; the submit branch reads them through safe
        // calls.
        contentEdit = findViewById(R.id.feedback_detail_content_edit)
        contactEdit = findViewById(R.id.feedback_contact_edit_view)
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        StatService.onResume(this)
    }

    /**
     * Feedback is the record the submit handler saves through BmobObject, holding the trimmed
     * content, the trimmed contact and the app version name.
     */
    data class Feedback(val content: String, val contact: String, val versionName: String) : BmobObject()

    companion object {
        val logTag: String? = FeedbackActivity::class.simpleName
    }
}
