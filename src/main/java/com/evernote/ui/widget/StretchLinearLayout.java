/*
 * Caps a LinearLayout's size at an optional maximum width and height taken from XML attributes.
 * onMeasure starts from the size of the previous measure pass, lowers it to the maximum and then
 * applies the parent's spec. When the result differs from the previous size, it passes
 * LinearLayout an EXACTLY spec of that size.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obnevio.verse.R;

/**
 * LinearLayout with an optional maximum width and height.
 */
public class StretchLinearLayout extends LinearLayout
{
  /**
   * Any value of 0 or less, including this -1 default, means no maximum.
   */
  int maxWidth = -1;
  int maxHeight = -1;
  
  public StretchLinearLayout(Context context)
  {
    this(context, null);
  }

  public StretchLinearLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    if (attrs != null)
    {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StretchLinearLayout);
      // getDimension returns pixels as a float, and the cast truncates, so 100.7 px becomes 100.
      maxWidth  = (int) ta.getDimension(1, -1);
      maxHeight = (int) ta.getDimension(0, -1);
      ta.recycle();
    }
  }

  public StretchLinearLayout(Context context, AttributeSet attrs, int defStyle)
  {
    this(context, attrs);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int specWidth = MeasureSpec.getSize(widthMeasureSpec);
    int specHeight = MeasureSpec.getSize(heightMeasureSpec);
    int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
    int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
    // These are the results of the previous measure pass, which are 0 before the first layout.
    int myHeight = getMeasuredHeight();
    int myWidth = getMeasuredWidth();

    // Only constrain the max width if it has been specified.
    if (maxWidth > 0 && myWidth > maxWidth) {
      myWidth = maxWidth;
    }
    
    // The parent's spec is applied after the cap, so an EXACTLY spec overrides maxWidth. For
    // example, measured 500, max 400 and AT_MOST 450 gives 400, which becomes an EXACTLY 400 spec
    // below.
    if (specModeWidth == MeasureSpec.AT_MOST) {
      myWidth = Math.min(myWidth, specWidth);
    } else if (specModeWidth == MeasureSpec.EXACTLY) {
      myWidth = specWidth;
    }
    
    // Only constrain the max height if it has been specified.
    if (maxHeight > 0 && myHeight > maxHeight) {
      myHeight = maxHeight;
    }
    
    if (specModeHeight == MeasureSpec.AT_MOST) {
      myHeight = Math.min(myHeight, specHeight);
    } else if (specModeHeight == MeasureSpec.EXACTLY) {
      myHeight = specHeight;
    }
    
    if (myWidth != getMeasuredWidth())
    {
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.EXACTLY);
    }
    
    if (myHeight != getMeasuredHeight())
    {
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.EXACTLY);
    }
    
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
