/*
 * Contract for an object that supplies a string through getValue().
 */
package com.evernote.android.plurals;

public interface PluralString {
	public String getValue();
}
