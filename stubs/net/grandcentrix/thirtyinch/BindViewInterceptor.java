// Stands in for ThirtyInch (MVP presenters for Android): BindViewInterceptor, which may wrap or replace a view before a presenter gets it.
package net.grandcentrix.thirtyinch;

public interface BindViewInterceptor {

    <V extends TiView> V intercept(V view);
}
