// Stands in for ThirtyInch (MVP presenters for Android): DelegatedTiFragment (what the fragment delegate asks of its fragment).
package net.grandcentrix.thirtyinch.internal;

import java.util.concurrent.Executor;

public interface DelegatedTiFragment {

    boolean isFragmentDetached();

    boolean isFragmentRemoving();

    Object getHostingContainer();

    boolean isFragmentInBackstack();

    boolean isFragmentAdded();

    Executor getUiThreadExecutor();
}
