// Stands in for ThirtyInch (MVP presenters for Android): a presenter passed through a BindViewInterceptor, under the shortened name (c) the code uses; the wrapped presenter does the work.
package net.grandcentrix.thirtyinch;

public class c<V extends TiView> extends TiPresenter<TiView> {

    private final TiPresenter<TiView> presenter;
    private final BindViewInterceptor interceptor;

    public c(TiPresenter<TiView> presenter, BindViewInterceptor interceptor) {
        this.presenter = presenter;
        this.interceptor = interceptor;
    }

    public TiPresenter<TiView> getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate() {
        presenter.create();
    }

    @Override
    protected void onAttachView(TiView view) {
        presenter.attachView(interceptor == null ? view : interceptor.intercept(view));
    }

    @Override
    protected void onDetachView() {
        presenter.detachView();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
    }
}
