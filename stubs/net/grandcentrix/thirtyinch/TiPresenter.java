// Stands in for ThirtyInch (MVP presenters for Android): TiPresenter, a presenter's lifecycle (created, view attached and detached, destroyed).
package net.grandcentrix.thirtyinch;

public abstract class TiPresenter<V extends TiView> {

    public enum State {
        INITIALIZED, VIEW_DETACHED, VIEW_ATTACHED, DESTROYED
    }

    private State state = State.INITIALIZED;
    private V view;

    public final void create() {
        if (state != State.INITIALIZED) {
            return;
        }
        state = State.VIEW_DETACHED;
        onCreate();
    }

    public final void attachView(V view) {
        if (state == State.INITIALIZED) {
            throw new IllegalStateException("Presenter is not created, call create() first");
        }
        if (state == State.DESTROYED) {
            throw new IllegalStateException("Presenter is destroyed");
        }
        if (this.view == view) {
            return;
        }
        if (this.view != null) {
            detachView();
        }
        this.view = view;
        state = State.VIEW_ATTACHED;
        onAttachView(view);
    }

    public final void detachView() {
        if (state != State.VIEW_ATTACHED) {
            return;
        }
        onDetachView();
        view = null;
        state = State.VIEW_DETACHED;
    }

    public final void destroy() {
        if (state == State.INITIALIZED || state == State.DESTROYED) {
            return;
        }
        detachView();
        state = State.DESTROYED;
        onDestroy();
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return state == State.VIEW_ATTACHED;
    }

    public State getState() {
        return state;
    }

    protected void onCreate() {
    }

    protected void onAttachView(V view) {
    }

    protected void onDetachView() {
    }

    protected void onDestroy() {
    }
}
