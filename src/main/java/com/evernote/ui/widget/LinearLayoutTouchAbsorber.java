/*
 * A LinearLayout that intercepts every touch event. Its children never receive touches, which go
 * to the layout's own onTouchEvent instead.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutTouchAbsorber extends LinearLayout {

  public LinearLayoutTouchAbsorber(Context context) {
    super(context);
  }

  public LinearLayoutTouchAbsorber(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LinearLayoutTouchAbsorber(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return true;
  }
}
