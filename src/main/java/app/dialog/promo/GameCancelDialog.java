/*
 * Shows a dialog with two buttons and up to four recommended games, each drawn as a name with its
 * icon above it. onCreate fills the static ScreenUtils metrics if unset, sizes the dialog to 80
 * percent of screen width, wires the buttons to GameCancelClickListener (0 positive, 1 negative),
 * and hands GameListLoader to the thread pool with GameListCallback as receiver of its result. The
 * callback calls bindGame once per loaded game, which sets the name, preloads the icon through
 * Glide and routes taps to the GameCancelListener given to the constructor. The loader also
 * appends each game name to label.
 */
package app.dialog.promo;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jm.wallpaper.meet.MeetApp;
import com.jm.wallpaper.meet.R;

import app.shortcut.game.GameItem;
import app.util.ScreenUtils;
import app.thread.ThreadPoolManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GameCancelDialog extends Dialog {



    public static final String TAG = GameCancelDialog.class.getSimpleName();

    public TextView summaryView;
    public TextView positiveView;
    public TextView negativeView;
    public TextView recommendFirstView;
    public TextView recommendSecondView;
    public TextView recommendThirdView;
    public TextView recommendFourthView;
    /**
     * Icon edge in pixels, used as drawable bounds in bindGame; with density 3.0, 40 * 3.0 + 0.5 =
     * 120.5 truncates to 120, the 0.5 rounding to nearest.
     */
    public int iconSize;
    public final GameCancelListener listener;
    /**
     * Starts empty and grows by "name," per loaded game, for example "A,B," for two games; only
     * the constructor sets it to empty.
     */
    public String label;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Density must be known before iconSize is computed; missing resources leave width and
        // height 0 and density 3.0.
        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            Resources resources = null;
            if (MeetApp.instance != null) {
                resources = MeetApp.instance.getResources();
            }
            DisplayMetrics displayMetrics = null;
            if (null != resources) {
                displayMetrics = resources.getDisplayMetrics();
            }
            ScreenUtils.screenWidth = displayMetrics != null ? displayMetrics.widthPixels : 0;
            ScreenUtils.screenHeight = displayMetrics != null ? displayMetrics.heightPixels : 0;
            ScreenUtils.density = displayMetrics != null ? displayMetrics.density : 3.0F;
        }

        // 40dp in pixels
        this.iconSize = (int) (40 * ScreenUtils.density + 0.5f);
        this.setContentView( R.layout.dialog_game_cancel);
        // The game layout reuses the root id of the event dialog layout; the lookup must follow
        // setContentView.
        View rootView = this.findViewById(R.id.dialog_event_confirm_root_view);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

        if (ScreenUtils.screenWidth <= 0 || ScreenUtils.screenHeight <= 0) {
            Resources resources = null;
            if (MeetApp.instance != null) {
                resources = MeetApp.instance.getResources();
            }
            DisplayMetrics displayMetrics = null;
            if (null != resources) {
                displayMetrics = resources.getDisplayMetrics();
            }
            ScreenUtils.screenWidth = displayMetrics != null ? displayMetrics.widthPixels : 0;
            ScreenUtils.screenHeight = displayMetrics != null ? displayMetrics.heightPixels : 0;
            ScreenUtils.density = displayMetrics != null ? displayMetrics.density : 3.0F;
        }

        // For example, a 720 px wide screen gives a 576 px dialog.
        layoutParams.width = (int)(ScreenUtils.screenWidth * 0.8F);
        // GameListCallback hides the summary view when no games load.
        this.summaryView = this.findViewById(R.id.dialog_game_cancel_summary_view);
        this.positiveView = this.findViewById(R.id.dialog_game_cancel_positive_view);
        this.negativeView = this.findViewById(R.id.dialog_game_cancel_negative_view);
        this.recommendFirstView = this.findViewById(R.id.game_cancel_recommend_first_view);
        this.recommendSecondView = this.findViewById(R.id.game_cancel_recommend_second_view);
        this.recommendThirdView = this.findViewById(R.id.game_cancel_recommend_third_view);
        this.recommendFourthView = this.findViewById(R.id.game_cancel_recommend_fourth_view);
        TextView clickView = this.positiveView;
        if (clickView != null) {
            clickView.setOnClickListener(new GameCancelClickListener(0, this));
        }

        clickView = this.negativeView;
        if (clickView != null) {
            clickView.setOnClickListener(new GameCancelClickListener(1, this));
        }

        // load the recommended games in the background and bind them when done
        ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
        // The loader's list, or null, reaches GameListCallback, which binds games or hides the
        // summary; onCreate does not wait for it.
        threadPoolManager.getExecutor().execute(new GameListLoader(this), new GameListCallback(this));
    }

    /**
     * game must be non-null since its name is read directly; textView may be null, in which case
     * the icon is still preloaded but nothing shows it and no tap is wired.
     */
    public final void bindGame(final GameItem game, final TextView textView) {
        if(textView != null) {
            textView.setText(game.name);
        }

        // load the icon and show it above the name once it is ready
        RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(game.icon).format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop();

        // preload has no view target, so the drawable reaches the TextView only through this
        // listener.
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                if (textView != null) {
                    // The entry becomes visible only once its icon is ready; a failed load leaves
                    // visibility as the layout set it.
                    textView.setVisibility(View.VISIBLE);
                }

                if (drawable != null) {
                    int size = GameCancelDialog.this.iconSize;
                    // setCompoundDrawables draws at the drawable's own bounds, so without them the
                    // icon would have no size.
                    drawable.setBounds(0, 0, size, size);
                }

                if(textView != null) {
                    textView.setCompoundDrawables(null, drawable, null, null);
                }

                // Returning false lets Glide complete the request normally.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                return false;
            }
        };
        requestBuilder.listener(requestListener).preload();

        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick( View it) {
                    GameCancelDialog dialog = GameCancelDialog.this;
                    // The link is passed as stored, an empty string when the config entry had
                    // none.
                    dialog.listener.onGameClick(dialog, game.link);
                }
            });
        }

    }

    /**
     * listener is final and called on every tap, so it must not be null.
     */
    public GameCancelDialog(Context context, GameCancelListener listener) {
        super(context, R.style.CommonDialog);
        this.listener = listener;
        label ="";
    }
}
