// Stands in for ThirtyInch (MVP presenters for Android): TiViewProvider (the view the presenter gets) under the shortened names the code implements.
package net.grandcentrix.thirtyinch.k;

import net.grandcentrix.thirtyinch.TiView;

public interface o_2 {

    /** provideView */
    TiView e1();
}
