/*
 * Shows the "mine" page and fills its child slots through the parent fragment manager. Once the
 * view exists, it places a shortcut fragment and a frequency fragment in a single transaction. The
 * first resume adds a wallpaper fragment, and it adds a game center fragment when the remote
 * config allows. Every resume and pause then turns the wallpaper fragment's pendingLoad flag on or
 * off. The same calls open and close a StatService page under TAG.
 */
package app.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.R;

import app.ui.home.BaseFragment;
import app.featureconfig.GameCenterConfig;
import app.settings.update.MineFrequencyFragment;
import app.mine.shortcut.ShortcutFragment;
import app.wallpaper.thumbnail.MyWallpaperFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.json.JSONArray;

public final class MineFragment extends BaseFragment {

    public static final String TAG = MineFragment.class.getSimpleName();

    /**
     * Set to true at the end of the first onResume, so the wallpaper and game center slots are
     * filled only once for each instance. Nothing in this class sets it back to false.
     */
    public boolean initialized;

    /**
     * Shown only in onResume, and only when the game center config array has more than two
     * entries. Otherwise it keeps whatever visibility the layout gives it.
     */
    public View gameCenterView;

    /**
     * Kept so that each resume and pause can change its pendingLoad flag and start its thumbnail
     * loader.
     */
    public MyWallpaperFragment myWallpaperFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewDestroyed() {}

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseFragment.updateTitleBar(this, R.string.text_mine, false, false, 2, null);

        this.gameCenterView = view.findViewById(R.id.mine_game_center_fragment);

        // Both replacements go into one transaction, so the two slots are filled together on
        // commit.
        final FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager != null) {
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.mine_shortcut_fragment, new ShortcutFragment());
            fragmentTransaction.replace(R.id.mine_frequency_fragment, new MineFrequencyFragment());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!this.initialized) {
            this.myWallpaperFragment = new MyWallpaperFragment();

            final FragmentManager fragmentManager = getParentFragmentManager();
            FragmentTransaction transaction = null;
            if (fragmentManager != null) {
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.mine_my_wallpaper_fragment, this.myWallpaperFragment != null ?
                        this.myWallpaperFragment : new MyWallpaperFragment());

            }

            // The game center slot needs three things: the feature is enabled, the config is not
            // empty, and the config parses as a JSON array with more than two elements. For
            // example, an array with three entries shows the slot, but one with two entries leaves
            // it alone. A parse error is swallowed, and the wallpaper replacement below is still
            // committed.
            if (GameCenterConfig.INSTANCE.isEnabled()) {
                final String jsonConfig = GameCenterConfig.INSTANCE.getConfig();
                if (!TextUtils.isEmpty(jsonConfig)) {
                    try {
                        final JSONArray jsonArray = new JSONArray(jsonConfig);
                        if (jsonArray.length() > 2) {
                            if (this.gameCenterView != null)
                            this.gameCenterView.setVisibility(View.VISIBLE);

                            if (transaction != null) {
                                transaction.replace(R.id.mine_game_center_fragment,
                                        new app.shortcut.game.ShortcutFragment());
                            }
                        }
                    }
                    catch (final Exception ignored) {
                        // do nothing
                    }
                }
            }

            // A single commit applies the wallpaper replacement and the optional game center
            // replacement together.
            if (transaction != null) {
                transaction.commit();
            }

            this.initialized = true;
        }


        // pendingLoad is set on every resume. The loader starts at once only if the fragment's
        // view is attached and a loader exists. Otherwise just the flag stays set.
        if (this.myWallpaperFragment != null) {
            this.myWallpaperFragment.pendingLoad = true;
            if (this.myWallpaperFragment.isViewAttached && this.myWallpaperFragment.thumbnailLoader != null) {
                this.myWallpaperFragment.thumbnailLoader.start();
            }
        }

        // TAG is passed both here and to onPageEnd in onPause(), so the two calls match by the same
        // page name.
        StatService.onPageStart(getContext(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.myWallpaperFragment != null) {
            // Clearing the flag undoes the pendingLoad set in onResume().
            this.myWallpaperFragment.pendingLoad = false;
        }

        StatService.onPageEnd(getContext(), TAG);
    }
}
