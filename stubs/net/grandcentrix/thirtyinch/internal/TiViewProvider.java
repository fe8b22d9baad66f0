// Stands in for ThirtyInch (MVP presenters for Android): TiViewProvider (the view the presenter gets).
package net.grandcentrix.thirtyinch.internal;

import net.grandcentrix.thirtyinch.TiView;

public interface TiViewProvider {

    TiView provideView();
}
