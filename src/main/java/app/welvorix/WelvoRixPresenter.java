package app.welvorix;

import l.m.c.q;

public final class WelvoRixPresenter {

    /**
     * Computed once when the class loads.
     */
    public static final String TAG = ((l.m.c.d) q.a(WelvoRixPresenter.class)).b();

    public final WelvoRixView view;

    public WelvoRixPresenter(WelvoRixView view) {
        super();
        this.view = view;
    }
}
