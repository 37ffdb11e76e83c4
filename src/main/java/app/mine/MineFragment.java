package app.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jm.wallpaper.meet.R;

import app.ui.home.BaseFragment;
import app.featureconfig.GameCenterConfig;
import app.settings.update.MineFrequencyFragment;
import app.wallpaper.main.core.mine.shortcut.ShortcutFragment;
import app.wallpaper.thumbnail.MyWallpaperFragment;

import i.k.a.j_2;
import i.k.a.r;
import i.k.a.a;

import kotlin.jvm.internal.Reflection;

import org.json.JSONArray;

public final class MineFragment extends BaseFragment {

    public static final String TAG2 = Reflection.getOrCreateKotlinClass(MineFragment.class).getSimpleName();

    public boolean initialized;

    public View gameCenterView;

    public MyWallpaperFragment myWallpaperFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onViewReady() {}

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BaseFragment.updateTitleBar(this, R.string.text_mine, false, false, 2, null);

        this.gameCenterView = view.findViewById(R.id.mine_game_center_fragment);

        // The shortcut and frequency fragments are placed in one transaction as soon as the view
        // exists.
        final j_2 fragmentManager = this.r;
        if (fragmentManager != null) {
            final r fragmentTransaction = new a(fragmentManager);
            fragmentTransaction.f(R.id.mine_shortcut_fragment, new ShortcutFragment());
            fragmentTransaction.f(R.id.mine_frequency_fragment, new MineFrequencyFragment());
            fragmentTransaction.c();
        }
    }

    @Override
    public void Y() {
        super.Y();
    }

    @Override
    public void e0() {
        D = true;

        // The one-time setup runs only on the first call; later calls go straight to the loader
        // step.
        if (!this.initialized) {
            this.myWallpaperFragment = new MyWallpaperFragment();

            final j_2 fragmentManager = this.r;
            a transaction = null;
            if (fragmentManager != null) {
                transaction = new a(fragmentManager);
                // The wallpaper and game center fragments share one transaction, so both appear
                // together.
                transaction.f(R.id.mine_my_wallpaper_fragment, this.myWallpaperFragment != null ?
                        this.myWallpaperFragment : new MyWallpaperFragment());

            }

            // The game center shows only when the config parses as a JSON array with at least
            // three entries. An empty string, a parse error or a shorter array leaves
            // gameCenterView's visibility unchanged.
            if (GameCenterConfig.INSTANCE.isEnabled()) {
                final String jsonConfig = GameCenterConfig.INSTANCE.getConfig();
                if (!TextUtils.isEmpty(jsonConfig)) {
                    try {
                        final JSONArray jsonArray = new JSONArray(jsonConfig);
                        if (jsonArray.length() > 2) {
                            if (this.gameCenterView != null)
                            this.gameCenterView.setVisibility(View.VISIBLE);

                            if (transaction != null) {
                                transaction.f(R.id.mine_game_center_fragment,
                                        new app.wallpaper.main.core.mine.apps.game.ShortcutFragment());
                            }
                        }
                    }
                    catch (final Exception ignored) {
                        // do nothing
                    }
                }
            }

            if (transaction != null) {
                transaction.c();
            }

            this.initialized = true;
        }


        // pendingLoad is always set here, but the loader starts now only if the child view is
        // already attached; otherwise only the flag stays set.
        if (this.myWallpaperFragment != null) {
            this.myWallpaperFragment.pendingLoad = true;
            if (this.myWallpaperFragment.isViewAttached && this.myWallpaperFragment.thumbnailLoader != null) {
                this.myWallpaperFragment.thumbnailLoader.start();
            }
        }

        // TAG2 is passed both here and to onPageEnd in c0(), so the two calls match by the same
        // page name.
        StatService.onPageStart(B(), TAG2);
    }

    @Override
    public void c0() {
        D = true;

        if (this.myWallpaperFragment != null) {
            // Clearing the flag undoes the pendingLoad set in e0().
            this.myWallpaperFragment.pendingLoad = false;
        }

        StatService.onPageEnd(B(), TAG2);
    }
}
