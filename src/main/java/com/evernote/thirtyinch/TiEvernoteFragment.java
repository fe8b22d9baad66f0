/*
 * Brings the ThirtyInch presenter lifecycle to an EvernoteFragment. Each lifecycle callback is
 * forwarded to a TiFragmentDelegate, either before or after the super call as the hook names
 * state, and that order must be kept when overriding. The delegate obtains the presenter through
 * createPresenter, which calls the subclass's providePresenter, and the view through provideView.
 * The fragment itself answers the delegate's questions about detachment, removal, back stack, host
 * and added state.
 */
package com.evernote.thirtyinch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.BackstackReader;

import com.evernote.ui.EvernoteFragment;

import net.grandcentrix.thirtyinch.util.AnnotationUtil;

import java.util.concurrent.Executor;

import net.grandcentrix.thirtyinch.TiFragment;
import net.grandcentrix.thirtyinch.TiView;
import net.grandcentrix.thirtyinch.internal.DelegatedTiFragment;
import net.grandcentrix.thirtyinch.internal.PresenterSavior;
import net.grandcentrix.thirtyinch.internal.TiFragmentDelegate;
import net.grandcentrix.thirtyinch.internal.TiPresenterProvider;
import net.grandcentrix.thirtyinch.internal.TiLoggingTagProvider;
import net.grandcentrix.thirtyinch.internal.UiThreadExecutor;

/**
 * @ClassName TiEvernoteFragment
 */
public abstract class TiEvernoteFragment<P extends net.grandcentrix.thirtyinch.TiPresenter<V>, V extends TiView> extends EvernoteFragment implements DelegatedTiFragment, TiLoggingTagProvider, TiPresenterProvider,
        net.grandcentrix.thirtyinch.internal.TiViewProvider {

    /**
     * Built once at construction time and returned by getLoggingTag(). It combines the subclass name and the
     * identity hash so that log lines tell instances apart.
     */
    private final String logTag = getClass().getSimpleName() + ":" + TiFragment.class.getSimpleName() + "@" + Integer.toHexString(hashCode());

    /**
     * The fragment is passed in all four roles the delegate needs, together with the shared
     * PresenterSavior instance. The delegate is built during field initialisation, so its
     * constructor runs before any subclass fields are set.
     */
    private final TiFragmentDelegate delegate = new TiFragmentDelegate(this, this, this, this, PresenterSavior.getInstance());

    /**
     * Handed to the delegate through getUiThreadExecutor for work that must run on the UI thread.
     */
    private final UiThreadExecutor executor = new UiThreadExecutor();

    @Override
    public final boolean isFragmentDetached() {
        return isDetached();
    }

    @Override
    public String getLoggingTag() {
        return this.logTag;
    }

    @Override
    public final Executor getUiThreadExecutor() {
        return this.executor;
    }

    @Override
    public boolean isFragmentRemoving() {
        return isRemoving();
    }

    @Override
    public final Object getHostingContainer() {
        return getHost();
    }

    @Override
    public boolean isFragmentInBackstack() {
        try {
            // BackstackReader lives in the androidx.fragment.app package, which gives it access to
            // back stack state that a fragment subclass cannot read directly.
            return BackstackReader.isInBackStack(this);
        } catch (IllegalAccessError e) {
            // back stack state not readable; treat as not in the back stack
            return false;
        }
    }

    /** The presenter the fragment runs; made once by the delegate. */
    public abstract P providePresenter();

    @Override
    public net.grandcentrix.thirtyinch.TiPresenter<?> createPresenter() {
        return providePresenter();
    }

    public final net.grandcentrix.thirtyinch.TiPresenter<TiView> getPresenter() {
        // Returns whatever the delegate holds, which can be null, for example before onCreate;
        // toString allows for that case.
        return this.delegate.getPresenter();
    }

    @Override
    @NonNull
    public TiView provideView() {
        // Finds the interface of this class that extends TiView. For example, a fragment
        // implementing MyView extends TiView returns itself, while one with no such interface, or
        // implementing only TiView, throws.
        Class<?> cls = AnnotationUtil.getInterfaceOfClassExtendingGivenInterface(getClass(), TiView.class);
        if (cls == null) {
            throw new IllegalArgumentException("This Fragment doesn't implement a TiView interface. This is the default behaviour. Override provideView() to explicitly change this.");
        } else if (cls.getSimpleName().equals("TiView")) {
            throw new IllegalArgumentException("extending TiView doesn't make sense, it's an empty interface. This is the default behaviour. Override provideView() to explicitly change this.");
        } else {
            return (TiView) this;
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.delegate.onCreate_afterSuper(bundle);
    }

    @Override
    @CallSuper
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.delegate.onCreateView_beforeSuper();
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        this.delegate.onDestroy_afterSuper();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        this.delegate.onDestroyView_beforeSuper();
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.delegate.onSaveInstanceState_afterSuper(bundle);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        this.delegate.onStart_afterSuper();
    }

    @Override
    @CallSuper
    public void onStop() {
        this.delegate.onStop_beforeSuper();
        super.onStop();
    }

    @Override
    public void setRetainInstance(boolean z) {
        // Only true is rejected; false passes through to Fragment.
        if (z) {
            throw new IllegalStateException("Retaining TiFragment is not allowed. setRetainInstance(true) should only be used for headless Fragments. Move your state into the TiPresenter which survives recreation of TiFragment");
        }
        super.setRetainInstance(z);
    }

    @Override
    public String toString() {
        // Prints the presenter's simple name and identity hash, or "null" when no presenter exists
        // yet.
        net.grandcentrix.thirtyinch.TiPresenter<TiView> presenter = getPresenter();
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + "{presenter=" + (presenter == null ? "null" : presenter.getClass().getSimpleName() + "@" + Integer.toHexString(presenter.hashCode())) + "}";
    }

    @Override
    public final boolean isFragmentAdded() {
        return isAdded();
    }
}
