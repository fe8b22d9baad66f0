/*
 * Clips both its own drawing and its children's to a rounded rectangle covering the whole view.
 * onSizeChanged rebuilds the clip path from the new size and the corner radius read from XML, and
 * draw() applies that path around the normal drawing.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obnevio.verse.R;

public class RoundedFrameLayout extends FrameLayout
{

  RectF bounds;
  Path clipPath;
  float cornerRadius;

  public RoundedFrameLayout(Context context)
  {
    this(context, null);
  }

  public RoundedFrameLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout);
    cornerRadius = a.getDimensionPixelSize(0, 0);
    // ViewGroups default to not drawing themselves; without this, draw() can be skipped and the
    // children would be drawn unclipped.
    this.setWillNotDraw(false);
    a.recycle();
  }

  @Override
  public void draw(Canvas canvas)
  {
    canvas.save();
    canvas.clipPath(clipPath);
    super.draw(canvas);
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    if (bounds == null)
    {
      bounds = new RectF(0, 0, w, h);
    }
    else if (bounds.width() != w || bounds.height() != h)
    {
      bounds.set(0, 0, w, h);
    }
    if (clipPath == null)
    {
      clipPath = new Path();
    }
    else
    {
      // The same Path object is reused across size changes and cleared before the new rounded
      // rectangle is added.
      clipPath.reset();
    }
    clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    clipPath.close();
  }

  public void setCornerRadius(int mCornerRadius)
  {
    cornerRadius = mCornerRadius;
    invalidate();
  }
}
