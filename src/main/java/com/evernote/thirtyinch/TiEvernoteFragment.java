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
import net.grandcentrix.thirtyinch.g_2;
import net.grandcentrix.thirtyinch.k.c;
import net.grandcentrix.thirtyinch.k.e_2;
import net.grandcentrix.thirtyinch.k.k_2;
import net.grandcentrix.thirtyinch.k.l_2;
import net.grandcentrix.thirtyinch.k.m_2;
import net.grandcentrix.thirtyinch.k.p_2;

/**
 * @ClassName TiEvernoteFragment
 */
public abstract class TiEvernoteFragment<P extends net.grandcentrix.thirtyinch.TiPresenter<V>, V extends TiView> extends EvernoteFragment implements c, m_2, l_2,
        net.grandcentrix.thirtyinch.k.o_2 {

    /**
     * Built once at construction time and returned by I(). It combines the subclass name and the
     * identity hash so that log lines tell instances apart.
     */
    private final String logTag = getClass().getSimpleName() + ":" + TiFragment.class.getSimpleName() + "@" + Integer.toHexString(hashCode());

    /**
     * Presenter lifecycle delegate; the same object is passed in for all four callback interfaces.
     */
    private final k_2 delegate = new k_2(this, this, this, this, e_2.b());

    private final p_2 executor = new p_2();

    @Override
    public final boolean A1() {
        return isDetached();
    }

    @Override
    public String I() {
        return this.logTag;
    }

    @Override
    public final Executor L() {
        return this.executor;
    }

    @Override
    public boolean O() {
        return isRemoving();
    }

    @Override
    public final Object S0() {
        return getHost();
    }

    /**
     * BackstackReader can fail with IllegalAccessError when it cannot read the back stack; that
     * case is treated as not in the back stack.
     */
    @Override
    public boolean X0() {
        try {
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

    public final g_2 getPresenter() {
        return this.delegate.f();
    }

    /**
     * The fragment itself acts as the view only if it implements an interface extending TiView.
     * Implementing TiView directly is rejected, because it has no methods.
     */
    @Override
    @NonNull
    public TiView e1() {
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
        // The delegate is created after the fragment state is restored, so it receives the same
        // saved bundle.
        this.delegate.j(bundle);
    }

    @Override
    @CallSuper
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The delegate is notified before the view is built. Subclasses that override this method
        // must call super.
        this.delegate.i();
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // On destroy the delegate goes after super, but onDestroyView and onStop call it first.
        // This way the presenter detaches before the view or fragment is torn down.
        super.onDestroy();
        this.delegate.l();
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        this.delegate.k();
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.delegate.m(bundle);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        this.delegate.n();
    }

    @Override
    @CallSuper
    public void onStop() {
        this.delegate.o();
        super.onStop();
    }

    /**
     * Retaining is refused because presenter state already survives recreation; false is still
     * passed through.
     */
    @Override
    public void setRetainInstance(boolean z) {
        if (z) {
            throw new IllegalStateException("Retaining TiFragment is not allowed. setRetainInstance(true) should only be used for headless Fragments. Move your state into the TiPresenter which survives recreation of TiFragment");
        }
        super.setRetainInstance(z);
    }

    @Override
    public String toString() {
        g_2 presenter = getPresenter();
        // The presenter may be null, and the string then shows "null" instead of throwing.
        return getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + "{presenter=" + (presenter == null ? "null" : presenter.getClass().getSimpleName() + "@" + Integer.toHexString(presenter.hashCode())) + "}";
    }

    @Override
    public final boolean y() {
        return isAdded();
    }
}
