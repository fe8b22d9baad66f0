// Stands in for ThirtyInch (MVP presenters for Android): TiFragmentDelegate (runs a presenter along a fragment's lifecycle).
package net.grandcentrix.thirtyinch.internal;

import android.app.Activity;
import android.os.Bundle;

import net.grandcentrix.thirtyinch.TiPresenter;
import net.grandcentrix.thirtyinch.TiView;

public class TiFragmentDelegate {

    private static final String SAVED_PRESENTER_ID = "presenter_id";

    private final DelegatedTiFragment fragment;
    private final TiViewProvider viewProvider;
    private final TiPresenterProvider presenterProvider;
    private final TiLoggingTagProvider tagProvider;
    private final PresenterSavior savior;
    private TiPresenter<TiView> presenter;

    public TiFragmentDelegate(DelegatedTiFragment fragment, TiViewProvider viewProvider, TiPresenterProvider presenterProvider, TiLoggingTagProvider tagProvider, PresenterSavior savior) {
        this.fragment = fragment;
        this.viewProvider = viewProvider;
        this.presenterProvider = presenterProvider;
        this.tagProvider = tagProvider;
        this.savior = savior;
    }

    public TiPresenter<TiView> getPresenter() {
        return presenter;
    }

    /** Recovers the retained presenter or makes a new one, and creates it. */
    @SuppressWarnings("unchecked")
    public void onCreate_afterSuper(Bundle savedState) {
        if (presenter == null && savedState != null && TiPresenter.getDefaultConfig().retainPresenter) {
            presenter = (TiPresenter<TiView>) savior.recover(savedState.getString(SAVED_PRESENTER_ID));
        }
        if (presenter == null) {
            presenter = (TiPresenter<TiView>) presenterProvider.createPresenter();
            if (presenter == null) {
                throw new IllegalStateException("Presenter cannot be null. (" + tagProvider.getLoggingTag() + ")");
            }
        }
        presenter.create();
    }

    public void onCreateView_beforeSuper() {
    }

    /** The fragment's view goes to the presenter. */
    public void onStart_afterSuper() {
        if (fragment.isFragmentAdded() && !fragment.isFragmentDetached()) {
            // The view goes straight to the presenter; ThirtyInch's delegate first passes it
            // through the bind-view interceptors, such as the one the main-thread setting turns
            // on.
            presenter.attachView(viewProvider.provideView());
        }
    }

    public void onStop_beforeSuper() {
        presenter.detachView();
    }

    public void onDestroyView_beforeSuper() {
        presenter.detachView();
    }

    public void onSaveInstanceState_afterSuper(Bundle outState) {
        if (TiPresenter.getDefaultConfig().retainPresenter) {
            outState.putString(SAVED_PRESENTER_ID, savior.save(presenter));
        }
    }

    /** The presenter goes with the fragment unless it is only being re-created. */
    public void onDestroy_afterSuper() {
        Object host = fragment.getHostingContainer();
        boolean finishing = host instanceof Activity && ((Activity) host).isFinishing();
        boolean recreating = !finishing && !fragment.isFragmentRemoving() && TiPresenter.getDefaultConfig().retainPresenter;
        if (!recreating || (fragment.isFragmentRemoving() && !fragment.isFragmentInBackstack())) {
            savior.free(presenter);
            presenter.destroy();
        }
    }
}
