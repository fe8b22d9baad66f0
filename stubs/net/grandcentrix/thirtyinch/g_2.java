// Stands in for ThirtyInch (MVP presenters for Android): the presenter base class under the shortened name (g_2) the code extends; n is its attach-view hook.
package net.grandcentrix.thirtyinch;

public abstract class g_2 extends TiPresenter<h_2> {

    @Override
    protected final void onAttachView(h_2 view) {
        n(view);
    }

    /** onAttachView */
    protected void n(h_2 view) {
    }
}
