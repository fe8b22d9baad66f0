// Stands in for ThirtyInch (MVP presenters for Android): DelegatedTiFragment (what the fragment delegate asks of its fragment), under the shortened names the code implements.
package net.grandcentrix.thirtyinch.k;

import java.util.concurrent.Executor;

public interface c {

    /** isFragmentDetached */
    boolean A1();

    /** isFragmentRemoving */
    boolean O();

    /** getHost */
    Object S0();

    /** isFragmentInBackstack */
    boolean X0();

    /** isFragmentAdded */
    boolean y();

    /** getUiThreadExecutor */
    Executor L();
}
