// Stands in for ThirtyInch (MVP presenters for Android): TiLoggingTagProvider (the tag of a fragment's log lines).
package net.grandcentrix.thirtyinch.internal;

public interface TiLoggingTagProvider {

    String getLoggingTag();
}
