/*
 * Wraps each subclass layout in a shared base layout that adds a title bar and a scene prompt
 * view. onCreateView inflates the base layout and places the subclass layout from getLayoutResId
 * in its content container. onViewCreated then looks up the title bar views. updateTitleBar needs
 * onViewCreated to have run; before that the view fields are null and it changes nothing.
 * onDestroyView forwards to the onViewDestroyed hook.
 */
package app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jm.wallpaper.meet.R;
import com.jm.wallpaper.meet.widget.ScenePromptView;

public abstract class BaseFragment extends Fragment {

    public static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * These view fields are set in onCreateView and onViewCreated, and onDestroyView leaves them
     * as they are.
     */
    public ViewGroup contentContainer;
    public ScenePromptView scenePromptView;
    public View titleBarLayout;
    public TextView titleView;
    public View backView;

    /**
     * Shows or hides the title bar and its back view. Bit 2 of {@code defaultsMask} makes
     * {@code useTitleBar} true, bit 4 makes {@code useBack} true.
     */
    public static void updateTitleBar(BaseFragment fragment, int titleId, boolean useTitleBar, boolean useBack,
                                      int defaultsMask, Object marker) {
        // For example, defaultsMask 6 forces both flags true whatever the caller passed, while
        // mask 0 keeps the passed values.
        if ((defaultsMask & 2) != 0) {
            useTitleBar = true;
        }
        if ((defaultsMask & 4) != 0) {
            useBack = true;
        }
        if (fragment.titleBarLayout != null) {
            fragment.titleBarLayout.setVisibility(useTitleBar ? View.VISIBLE : View.GONE);
        }
        if (useTitleBar) {
            if (fragment.backView != null) {
                fragment.backView.setVisibility(useBack ? View.VISIBLE : View.GONE);
            }
            // A titleId of 0 keeps the current title text.
            if (titleId != 0) {
                if (fragment.titleView != null) {
                    fragment.titleView.setText(titleId);
                }
            }
        }
        // Hiding the bar or the back view clears the back view's listener. Showing both again does
        // not restore the listener set in onViewCreated.
        if (!useTitleBar || !useBack) {
            if (fragment.backView != null) {
                fragment.backView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subclasses get onViewDestroyed after super.onDestroyView().
        onViewDestroyed();
    }

    // Hook for subclasses, called from onDestroyView; does nothing by default.
    public void onViewDestroyed() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        contentContainer = view.findViewById(R.id.base_fragment_content_view);
        // Passing contentContainer as the root attaches the subclass layout inside the base
        // layout; the returned view is ignored.
        inflater.inflate(getLayoutResId(), contentContainer);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        scenePromptView = view.findViewById(R.id.base_fragment_scene_prompt_view);
        titleBarLayout = view.findViewById(R.id.base_fragment_title_bar_layout);
        titleView = view.findViewById(R.id.widget_title_bar_title_view);
        backView = view.findViewById(R.id.widget_title_bar_back_view);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Clicks on the back view are consumed without further action.
                }
            });
        }
    }

    public abstract int getLayoutResId();
}
