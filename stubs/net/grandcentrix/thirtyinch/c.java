// Stands in for ThirtyInch (MVP presenters for Android): a presenter passed through a BindViewInterceptor, under the shortened name (c) the code uses; the wrapped presenter does the work.
package net.grandcentrix.thirtyinch;

public class c<V extends h_2> extends g_2 {

    private final g_2 presenter;
    private final BindViewInterceptor interceptor;

    public c(g_2 presenter, BindViewInterceptor interceptor) {
        this.presenter = presenter;
        this.interceptor = interceptor;
    }

    public g_2 getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate() {
        presenter.create();
    }

    @Override
    protected void n(h_2 view) {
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
