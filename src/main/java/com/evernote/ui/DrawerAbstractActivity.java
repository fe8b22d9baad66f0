package com.evernote.ui;

/**
 * A screen reached from the app's drawer: the shell with one main fragment that each screen
 * creates.
 */
public abstract class DrawerAbstractActivity extends EvernoteFragmentActivity {
}
