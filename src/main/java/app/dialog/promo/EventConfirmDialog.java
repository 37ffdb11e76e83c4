/*
 * Shows a confirmation dialog whose texts, button color, text size, cancel rules and listener come
 * from a Builder. Builder.create attaches itself to a new dialog, and onCreate, which Android runs
 * when the dialog is first shown, copies the builder's values into the views found in the layout.
 * Builder values that are empty, zero or too small leave the layout's own text, color and size in
 * place. Screen size is read into the static ScreenUtils fields only when they are unset, and the
 * dialog is sized to 80 percent of that width. Button taps go to EventConfirmClickListener, tagged
 * 0 for positive and 1 for negative.
 */
package app.dialog.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.util.ScreenUtils;

public final class EventConfirmDialog extends Dialog {

    /**
     * Set by Builder.create; if it is still null when onCreate runs, no builder value is applied
     * and listener stays null.
     */
    public EventConfirmDialog.Builder builder;
    /**
     * Copied from builder.listener in onCreate, so a value assigned earlier is overwritten
     * whenever a builder is present.
     */
    public DialogListener listener;
    public TextView titleView;
    public TextView summaryView;
    public TextView positiveView;
    public TextView negativeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_event_confirm);
        View rootView = this.findViewById(R.id.dialog_event_confirm_root_view);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

        // Metrics are shared through static fields and filled only when unset; without the app
        // instance or its resources they fall back to 0 by 0 with density 3.0.
        if(ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            DisplayMetrics displayMetrics = null;
            Resources resources = MeetApp.instance != null ? MeetApp.instance.getResources() : null;
            if(null != resources) {
                displayMetrics = resources.getDisplayMetrics();
            }
            ScreenUtils.screenWidth = displayMetrics != null ? displayMetrics.widthPixels : 0;
            ScreenUtils.screenHeight = displayMetrics != null ? displayMetrics.heightPixels : 0;
            ScreenUtils.density = displayMetrics != null ? displayMetrics.density : 3.0f;
        }
        // For example, a 1080 px wide screen gives 864 px; if metrics were unavailable the width
        // becomes 0.
        layoutParams.width = (int) (ScreenUtils.screenWidth * 0.8f);
        this.titleView = this.findViewById(R.id.dialog_event_confirm_title_view);
        this.summaryView = this.findViewById(R.id.dialog_event_confirm_summary_view);
        this.positiveView = this.findViewById(R.id.dialog_event_confirm_positive_view);
        this.negativeView = this.findViewById(R.id.dialog_event_confirm_negative_view);
        Builder builder;
        if((builder = this.builder) != null) {
            CharSequence titleTextStr = builder.title;
            if(!TextUtils.isEmpty(titleTextStr)) {
                TextView titleTextView = this.titleView;
                if(titleTextView != null) {
                    titleTextView.setText(titleTextStr);
                }
            }

            CharSequence summaryTextStr = builder.summary;

            if(!TextUtils.isEmpty(summaryTextStr)) {
                TextView summaryTextView = this.summaryView;
                if(summaryTextView != null) {
                    summaryTextView.setText(summaryTextStr);
                }

                summaryTextView = this.summaryView;
                if(summaryTextView != null) {
                    summaryTextView.setVisibility(View.VISIBLE);
                }
            }

            // The Builder default is 0, which fails the check below, so the layout's summary size
            // is kept unless a size is set.
            float textSize = builder.textSize;
            // only sizes of at least 10sp are applied to the summary
            if(textSize >= 10f) {
                TextView summaryTextView = this.summaryView;
                if(summaryTextView != null) {
                    summaryTextView.setTextSize(textSize);
                }
            }

            CharSequence positiveText = builder.positiveText;


            if(!TextUtils.isEmpty(positiveText)) {
                TextView positiveTextView = this.positiveView;
                if(positiveTextView != null) {
                    positiveTextView.setText(positiveText);
                }
            }
            // Zero counts as unset, so fully transparent black cannot be applied; any other ARGB
            // value recolors only the positive button.
            int textColor = builder.textColor;
            if(textColor != 0) {
                TextView positiveTextView = this.positiveView;
                if(positiveTextView != null) {
                    positiveTextView.setTextColor(textColor);
                }
            }
            CharSequence negativeText = builder.negativeText;

            if(!TextUtils.isEmpty(negativeText)) {
                TextView negativeTextView = this.negativeView;
                if(negativeTextView != null) {
                    negativeTextView.setText(negativeText);
                }
            }
            // Applied whenever a builder exists; since Builder defaults showNegative to true, the
            // negative button is hidden only when it is set false.
            boolean showNegative = builder.showNegative;
            TextView negativeTextView = this.negativeView;
            if(negativeTextView != null) {
                negativeTextView.setVisibility(showNegative ? View.VISIBLE : View.GONE);
            }
            // Order matters: Android's setCanceledOnTouchOutside(true) also turns cancelable on,
            // so setCancelable runs afterward to let cancelable=false take effect.
            this.setCanceledOnTouchOutside(builder.cancelableOnTouchOutside);
            this.setCancelable(builder.cancelable);
            this.listener = builder.listener;
        }

        // Click listeners are attached even without a builder; the integer tells the positive (0)
        // and negative (1) buttons apart.
        TextView positiveTextView = this.positiveView;
        if(positiveTextView != null) {
            positiveTextView.setOnClickListener(new EventConfirmClickListener(0, this));
        }

        TextView negativeTextView = this.negativeView;
        if(negativeTextView != null) {
            negativeTextView.setOnClickListener(new EventConfirmClickListener(1, this));
        }

    }

    public EventConfirmDialog(Context context) {
        super(context, R.style.CommonDialog);
    }



    public interface DialogListener {
        void onNegativeClick(Dialog dialog);

        void onPositiveClick(Dialog dialog);
    }

    /**
     * Fields are public and set directly, except title, which also has a chaining setter; create
     * must be used so the dialog receives them.
     */
    public static final class Builder {
        public  CharSequence title;
        public  CharSequence summary;
        public  CharSequence positiveText;
        public  CharSequence negativeText;
        public  int textColor;
        public  float textSize;
        public  final Context context;
        public  boolean showNegative;
        public  boolean cancelableOnTouchOutside;
        public  boolean cancelable;
        public  EventConfirmDialog.DialogListener listener;

        public final EventConfirmDialog create() {
            EventConfirmDialog dlg = new EventConfirmDialog(this.context);
            dlg.builder  = this;
            return dlg;
        }

        /**
         * showNegative and both cancel flags default to true; text fields start null and numbers
         * 0, which onCreate treats as unset.
         */
        public Builder(Context context) {
            this.context = context;
            this.showNegative = true;
            this.cancelableOnTouchOutside = true;
            this.cancelable = true;
        }

        public final Builder setTitle( CharSequence titleTextStr) {
            this.title = titleTextStr;
            return this;
        }
    }
}
