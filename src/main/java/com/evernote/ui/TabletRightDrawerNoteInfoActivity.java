/*
 * Tablet variant that keeps all note-info drawer behaviour unchanged.
 */
package com.evernote.ui;

public class TabletRightDrawerNoteInfoActivity extends RightDrawerNoteInfoActivity {
}
