package com.evernote.ui;

/**
 * The base of the single-fragment screens reached from the navigation drawer.
 */
public abstract class DrawerAbstractActivity extends EvernoteFragmentActivity {
}
