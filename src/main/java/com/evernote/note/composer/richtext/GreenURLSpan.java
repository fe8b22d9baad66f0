/*
 * URL span that keeps the base link drawing, then overrides the text color with the app's v6_green
 * resource, looked up each time the span is drawn.
 */
package com.evernote.note.composer.richtext;

import android.text.TextPaint;
import android.text.style.URLSpan;

import com.evernote.Evernote;
import com.obnevio.verse.R;

public class GreenURLSpan
  extends URLSpan
{
  public GreenURLSpan(String url)
  {
    super(url);
  }
  
  @Override
  public void updateDrawState(TextPaint paint)
  {
    super.updateDrawState(paint);
    paint.setColor(Evernote.getAppContext().getResources().getColor(R.color.v6_green));
  }
}
