// Stands in for ThirtyInch (MVP presenters for Android): TiView, the view a presenter drives.
package net.grandcentrix.thirtyinch;

public interface TiView {
}
