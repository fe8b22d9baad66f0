// Stands in for ThirtyInch (MVP presenters for Android): TiView under the shortened name (h_2) the code uses.
package net.grandcentrix.thirtyinch;

public interface h_2 extends TiView {
}
