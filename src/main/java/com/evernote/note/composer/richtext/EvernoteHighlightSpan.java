/*
 * Background-color span under its own type, passing the highlight color through unchanged to
 * BackgroundColorSpan.
 */
package com.evernote.note.composer.richtext;

import android.text.style.BackgroundColorSpan;

public class EvernoteHighlightSpan
  extends BackgroundColorSpan
{
  public EvernoteHighlightSpan(int color)
  {
    super(color);
  }
}
