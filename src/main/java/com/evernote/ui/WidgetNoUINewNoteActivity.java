/*
 * Behaves exactly like WidgetNewNoteActivity and differs only in the screen name it reports for
 * tracking.
 */
package com.evernote.ui;

import com.evernote.shared.base.core.logging.Logger2;

public class WidgetNoUINewNoteActivity extends WidgetNewNoteActivity
{
  @SuppressWarnings("unused")
    private final static Logger2 LOGGER = Logger2.getLogger(WidgetNoUINewNoteActivity.class);

  @Override
  public String getGAName()
  {
    return "WidNewNoteNoUI";
  }
}
