/*
 * Bullet span that paints a filled opaque-black circle of radius 5 inside a fixed leading margin,
 * drawing it only on the line where the span starts.
 */
package com.evernote.note.composer.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

public class EvernoteBulletSpan
  extends BulletSpan
{
  private static final int BULLET_RADIUS = 5;
  private static final int TRAILING_SPACE_WIDTH = 5;
  private int mGapWidth = 3;
  
  public EvernoteBulletSpan()
  {
    super(20);
    // Replaces the field default of 3, so the circle offset and the margin are both based on a 20
    // px gap.
    mGapWidth = 20;
  }
  
  @Override
  public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout)
  {
    // only draw the bullet on the first line of the span
    if (((Spanned)text).getSpanStart(this) == start)
    {
      // The paint's color and style are saved and put back after drawing, so later text drawn with
      // the same Paint is unaffected.
      Paint.Style style = paint.getStyle();
      int color = paint.getColor();
      paint.setColor(-16777216);
      paint.setStyle(Paint.Style.FILL);
      // For dir 1 and x 0, the circle's center lies at 25. Vertically it sits halfway between top
      // and baseline.
      canvas.drawCircle(dir * 5 + x + mGapWidth, (top + baseline) / 2.0F, 5.0F, paint);
      paint.setColor(color);
      paint.setStyle(style);
    }
  }
  
  @Override
  public int getLeadingMargin(boolean first)
  {
    // With the gap of 20, this is 20 + 10 + 5 = 35 px for every line, first or not.
    return mGapWidth + 10 + 5;
  }
}
