// Stands in for ThirtyInch (MVP presenters for Android): PresenterProvider (makes the fragment's presenter) under the shortened name the code implements.
package net.grandcentrix.thirtyinch.k;

import net.grandcentrix.thirtyinch.TiPresenter;

public interface l_2 {

    TiPresenter<?> createPresenter();
}
