/*
 * Renders an SVG raw resource into the view at its laid-out size, with optional rounded top and/or
 * bottom corners. XML attributes supply the resource, the corner settings and adjustHeight.
 * onSizeChanged and setRawResourceId call renderSvg, which clears the current image and has
 * ImageLoaderHelper.loadSvg draw the resource at that size. With adjustHeight set and an exact
 * width, onMeasure takes both dimensions from an SvgMeasurer given the resource's Picture.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Picture;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evernote.Evernote;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ImageLoaderHelper;

import com.obnevio.verse.R;

public class SvgImageView extends ImageView
{
  protected int cornerRadius;
  protected boolean roundTop;
  protected boolean roundBottom;
  protected int resourceId;
  protected boolean adjustHeight;
  ImageLoaderHelper.SvgMeasurer renderer;

  static
  {
    Logger2.forClass(SvgImageView.class);
  }

  public SvgImageView(Context context)
  {
    super(context);
  }

  public SvgImageView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    readAttributes(context, attributeSet);
  }

  public SvgImageView(Context context, AttributeSet attributeSet, int i)
  {
    super(context, attributeSet, i);
    readAttributes(context, attributeSet);
  }

  private void readAttributes(Context context, AttributeSet attrs)
  {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SvgImageView);
    resourceId = a.getResourceId(2, 0);
    roundTop = a.getBoolean(4, false);
    roundBottom = a.getBoolean(3, false);
    // The corner radius defaults to 4 dp converted to pixels.
    cornerRadius = a.getDimensionPixelSize(1, DisplayUtils.dpToPx(4.0F));
    adjustHeight = a.getBoolean(0, false);
    renderer = new ImageLoaderHelper.SvgMeasurer();
    a.recycle();
  }

  protected void renderSvg(int w, int h)
  {
    if (isInEditMode())
    {
      return;
    }
    if (w > 0 && h > 0)
    {
      // The old image is cleared before the resource check, so a resource id of 0 leaves the view
      // empty.
      setImageBitmap(null);
      if (resourceId == 0)
      {
        return;
      }
      ImageLoaderHelper.loadSvg(this, resourceId, w, h, getContext(), adjustHeight, cornerRadius, roundTop, roundBottom);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    if (isInEditMode())
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    else if (resourceId == 0)
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
    int specWidth = MeasureSpec.getSize(widthMeasureSpec);
    int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
    MeasureSpec.getSize(heightMeasureSpec);
    // The SVG decides the size only when the width is fixed and the height is not; every other
    // case falls back to ImageView's own measurement.
    if (adjustHeight && specModeWidth == MeasureSpec.EXACTLY && specModeHeight != MeasureSpec.EXACTLY)
    {
      Picture pic = ImageLoaderHelper.getPicture(resourceId, Evernote.getAppContext());
      renderer.measure(specWidth, 1, adjustHeight, pic);
      setMeasuredDimension(renderer.getWidth(), renderer.getHeight());
    }
    else
    {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w > 0 && h > 0)
    {
      renderSvg(w, h);
    }
  }

  public void setAdjustHeight(boolean adjustHeight)
  {
    this.adjustHeight = adjustHeight;
  }

  /**
   * These values are read only by the next renderSvg call; changing them does not redraw the view.
   */
  public void setCorners(int radius, boolean top, boolean bottom)
  {
    roundTop = top;
    roundBottom = bottom;
    cornerRadius = radius;
  }

  public void setRawResourceId(int res)
  {
    resourceId = res;
    // Before layout the size is 0 and nothing renders; onSizeChanged renders once a positive size
    // is known.
    renderSvg(this.getWidth(), this.getHeight());
  }
}
