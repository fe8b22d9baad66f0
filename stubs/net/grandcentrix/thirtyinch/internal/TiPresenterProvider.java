// Stands in for ThirtyInch (MVP presenters for Android): TiPresenterProvider (makes the fragment's presenter).
package net.grandcentrix.thirtyinch.internal;

import net.grandcentrix.thirtyinch.TiPresenter;

public interface TiPresenterProvider {

    TiPresenter<?> createPresenter();
}
