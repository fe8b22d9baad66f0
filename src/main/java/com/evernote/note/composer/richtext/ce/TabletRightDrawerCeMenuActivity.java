/*
 * Tablet variant that reuses the phone drawer menu unchanged.
 */
package com.evernote.note.composer.richtext.ce;

public class TabletRightDrawerCeMenuActivity extends RightDrawerCeMenuActivity {}
