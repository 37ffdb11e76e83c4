/*
 * Shows a dialog with the privacy guidelines text, in which two bracketed titles are colored and
 * made clickable. The constructor builds two ClickableSpans, and onCreate attaches them to the
 * text. Each span opens a local policy file in WebActivity through openWebPage and logs the click
 * with StatsTracker. Both buttons go to onClick, which dismisses the dialog and reports the choice
 * to the Callback given at construction.
 */
package app.dialog.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.widget.WebActivity;

import app.startup.PolicyManager;
import app.util.StatsTracker;
import androidx.core.content.res.ResourcesCompat;

/**
 * 用户协议与隐私声明对话框
 */
public final class PrivacyAgreementDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = PrivacyAgreementDialog.class.getSimpleName();

    /**
     * Gets onAgree or onDisagree when one of the buttons is pressed, after the dialog has been
     * dismissed.
     */
    public final Callback callback;

    public interface Callback {
        /**
         * 用户同意协议
         */
        void onAgree();

        /**
         * 用户不同意协议
         */
        void onDisagree();
    }

    public final ClickableSpan policySpan;

    public final ClickableSpan agreementSpan;

    public PrivacyAgreementDialog(@NonNull Context context, @NonNull Callback callback) {
        super(context, R.style.CommonDialog);
        this.callback = callback;
        // Opens the privacy policy; onCreate attaches it to the first 《…》 pair in the text.
        this.policySpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                String title = context.getResources().getString(R.string.text_privacy_policy);
                // The path from PolicyManager is prefixed with the file scheme, so WebActivity is
                // given a local file URL.
                String url = "file:///" + PolicyManager.getPrivacyPolicyPath(context);
                openWebPage(title, url);

                StatsTracker.INSTANCE.clickPrivacyAgreement("privacy_policy", "start_dialog");
            }

            // Leaving this empty keeps the paint unchanged, so the link shows no underline and
            // takes its color from the ForegroundColorSpan set in onCreate.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 不使用默认的链接样式
            }

        };
        // Opens the user agreement; onCreate attaches it to the last 《…》 pair in the text.
        this.agreementSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                String title = context.getResources().getString(R.string.text_user_agreement);
                String url = "file:///" + PolicyManager.getUserAgreementPath(context);
                openWebPage(title, url);

                StatsTracker.INSTANCE.clickPrivacyAgreement("user_agreement", "start_dialog");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 不使用默认的链接样式
            }

        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_agreement);
        // Outside touches and back presses are both ignored, so the user closes the dialog with
        // the two buttons, and the caller hears back through the Callback.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        String content = getContext().getResources().getString(R.string.text_privacy_protection_guidelines_content);
        // The text must hold at least one 《…》 pair. The first pair becomes the policy link and the
        // last pair the agreement link, so with a single pair both spans cover the same range. For
        // "A《B》C《D》" the indexes are 1, 3, 5 and 7.
        int policyStartIndex = content.indexOf("《");
        int policyEndIndex = content.indexOf("》");
        int agreementStartIndex = content.lastIndexOf("《");
        int agreementEndIndex = content.lastIndexOf("》");

        SpannableString spannable = new SpannableString(content);
        int color = ResourcesCompat.getColor(getContext().getResources(), R.color.colorPrimary, null);
        // Adding one to the end index puts the closing bracket inside the span, which gives ranges
        // [1, 4) and [5, 8) in the example above.
        spannable.setSpan(new ForegroundColorSpan(color), policyStartIndex, policyEndIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(policySpan, policyStartIndex, policyEndIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(color), agreementStartIndex, agreementEndIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(agreementSpan, agreementStartIndex, agreementEndIndex + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        TextView summaryView = findViewById(R.id.dialog_privacy_agreement_summary_view);
        summaryView.setText(spannable);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans; the
        // transparent highlight hides the tint drawn on a pressed span.
        summaryView.setMovementMethod(LinkMovementMethod.getInstance());
        summaryView.setHighlightColor(Color.TRANSPARENT);

        findViewById(R.id.dialog_privacy_agreement_positive_view).setOnClickListener(this);
        findViewById(R.id.dialog_privacy_agreement_negative_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id that matches neither button, so nothing happens.
        Integer id = view == null ? null : view.getId();
        if (id != null && id == R.id.dialog_privacy_agreement_positive_view) {
            // Dismissing first means the dialog is already closing when the callback runs.
            dismiss();
            callback.onAgree();
        } else if (id != null && id == R.id.dialog_privacy_agreement_negative_view) {
            dismiss();
            callback.onDisagree();
        }
    }

    /**
     * 跳转到内置浏览器打开网页
     */
    private void openWebPage(String title, String url) {
        // The title and URL travel as string extras under these two keys, which the receiving
        // activity has to read with the same keys.
        Intent intent = new Intent(getContext(), WebActivity.class);
        intent.putExtra("bundle_key_page_title_name", title);
        intent.putExtra("bundle_key_page_source_url", url);
        getContext().startActivity(intent);
    }

}
