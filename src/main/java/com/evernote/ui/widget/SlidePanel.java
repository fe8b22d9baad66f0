/*
 * A StretchLinearLayout that starts in the CLOSED panel state. PanelState lists the states a panel
 * can be in, and this field is assigned only in the constructor.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.obnevio.verse.R;

public class SlidePanel extends StretchLinearLayout
{
  
  
  private PanelState state;
  
  public SlidePanel(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    state = PanelState.CLOSED;
    
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidePanel, 0, 0);
    ta.getInt(0, 300);
    ta.recycle();
  }
  
  public static enum PanelState
  {
    OPEN,
    CLOSED,
    PEEKING,
    PEEKING_IF_VISIBLE,
    OPEN_IF_VISIBLE;
  }
}
