// Stands in for ThirtyInch (MVP presenters for Android): TiFragmentDelegate (runs a presenter along a fragment's lifecycle), under the shortened names the code calls.
package net.grandcentrix.thirtyinch.k;

import android.app.Activity;
import android.os.Bundle;

import net.grandcentrix.thirtyinch.TiPresenter;
import net.grandcentrix.thirtyinch.TiView;
import net.grandcentrix.thirtyinch.g;
import net.grandcentrix.thirtyinch.g_2;

public class k_2 {

    private static final String SAVED_PRESENTER_ID = "presenter_id";

    private final c fragment;
    private final o_2 viewProvider;
    private final l_2 presenterProvider;
    private final m_2 tagProvider;
    private final e_2 savior;
    private TiPresenter<TiView> presenter;

    public k_2(c fragment, o_2 viewProvider, l_2 presenterProvider, m_2 tagProvider, e_2 savior) {
        this.fragment = fragment;
        this.viewProvider = viewProvider;
        this.presenterProvider = presenterProvider;
        this.tagProvider = tagProvider;
        this.savior = savior;
    }

    /** getPresenter; the fragment's presenters are g_2 presenters. */
    public g_2 f() {
        return (g_2) (TiPresenter<?>) presenter;
    }

    /** onCreate_afterSuper: recovers the retained presenter or makes a new one, and creates it. */
    @SuppressWarnings("unchecked")
    public void j(Bundle savedState) {
        if (presenter == null && savedState != null && g.getDefaultConfig().retainPresenter) {
            presenter = (TiPresenter<TiView>) savior.recover(savedState.getString(SAVED_PRESENTER_ID));
        }
        if (presenter == null) {
            presenter = (TiPresenter<TiView>) presenterProvider.createPresenter();
            if (presenter == null) {
                throw new IllegalStateException("Presenter cannot be null. (" + tagProvider.I() + ")");
            }
        }
        presenter.create();
    }

    /** onCreateView_beforeSuper */
    public void i() {
    }

    /** onStart_afterSuper: the fragment's view goes to the presenter. */
    public void n() {
        if (fragment.y() && !fragment.A1()) {
            presenter.attachView(viewProvider.e1());
        }
    }

    /** onStop_beforeSuper */
    public void o() {
        presenter.detachView();
    }

    /** onDestroyView_beforeSuper */
    public void k() {
        presenter.detachView();
    }

    /** onSaveInstanceState_afterSuper */
    public void m(Bundle outState) {
        if (g.getDefaultConfig().retainPresenter) {
            outState.putString(SAVED_PRESENTER_ID, savior.save(presenter));
        }
    }

    /** onDestroy_afterSuper: the presenter goes with the fragment unless it is only being re-created. */
    public void l() {
        Object host = fragment.S0();
        boolean finishing = host instanceof Activity && ((Activity) host).isFinishing();
        boolean recreating = !finishing && !fragment.O() && g.getDefaultConfig().retainPresenter;
        if (!recreating || (fragment.O() && !fragment.X0())) {
            savior.free(presenter);
            presenter.destroy();
        }
    }
}
