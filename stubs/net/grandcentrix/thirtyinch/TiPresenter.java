// Stands in for ThirtyInch (MVP presenters for Android): TiPresenter, a presenter's lifecycle (created, view attached and detached, destroyed), and the default configuration.
package net.grandcentrix.thirtyinch;

public abstract class TiPresenter<V extends TiView> {

    private enum Phase {
        INITIALIZED, VIEW_DETACHED, VIEW_ATTACHED, DESTROYED
    }

    private static TiConfiguration defaultConfig = TiConfiguration.DEFAULT;

    private Phase state = Phase.INITIALIZED;
    private V view;

    public static void setDefaultConfig(TiConfiguration config) {
        defaultConfig = config;
    }

    public static TiConfiguration getDefaultConfig() {
        return defaultConfig;
    }

    public final void create() {
        if (state != Phase.INITIALIZED) {
            return;
        }
        state = Phase.VIEW_DETACHED;
        onCreate();
    }

    public final void attachView(V view) {
        if (state == Phase.INITIALIZED) {
            throw new IllegalStateException("Presenter is not created, call create() first");
        }
        if (state == Phase.DESTROYED) {
            throw new IllegalStateException("Presenter is destroyed");
        }
        if (this.view == view) {
            return;
        }
        if (this.view != null) {
            detachView();
        }
        this.view = view;
        state = Phase.VIEW_ATTACHED;
        onAttachView(view);
    }

    public final void detachView() {
        if (state != Phase.VIEW_ATTACHED) {
            return;
        }
        onDetachView();
        view = null;
        state = Phase.VIEW_DETACHED;
    }

    public final void destroy() {
        if (state == Phase.INITIALIZED || state == Phase.DESTROYED) {
            return;
        }
        detachView();
        state = Phase.DESTROYED;
        onDestroy();
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return state == Phase.VIEW_ATTACHED;
    }

    /**
     * Callers need not call super from these hooks here; ThirtyInch checks that overrides call
     * super and throws SuperNotCalledException otherwise.
     */
    protected void onCreate() {
    }

    protected void onAttachView(V view) {
    }

    protected void onDetachView() {
    }

    protected void onDestroy() {
    }
}
