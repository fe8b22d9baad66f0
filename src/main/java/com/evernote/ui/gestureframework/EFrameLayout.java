/*
 * FrameLayout whose touch handling is delegated to a GestureHelper, created by every constructor
 * so it exists before the first event. The helper alone decides interception, and it handles touch
 * events itself whenever its interceptTouchEvent flag is true. With the flag false, the frame
 * layout's own handling runs. Each setter writes straight into the helper.
 */
package com.evernote.ui.gestureframework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * This custom layout can detect touch events on the specified edges of its layout.
 */
public class EFrameLayout extends FrameLayout {

  private GestureHelper gestureHelper;

  public EFrameLayout(Context context) {
    super(context);
    initGestureHelper(context);
  }

  public EFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initGestureHelper(context);
  }

  public EFrameLayout(Context context, AttributeSet attrs, int flags) {
    super(context, attrs, flags);
    initGestureHelper(context);
  }

  private void initGestureHelper(Context context) {
    gestureHelper = new GestureHelper(context, this);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return gestureHelper.onInterceptTouch(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Checked on every event, so setInterceptTouchEvent changes the route for the events that
    // follow.
    if(gestureHelper.interceptTouchEvent) {
      return gestureHelper.onTouch(event);
    }
    else {
      return super.onTouchEvent(event);
    }
  }

  public void setHizackTouchEvents(boolean hizackTouchEvents) {
    gestureHelper.hizackTouchEvents = hizackTouchEvents;
  }

  public void setInterceptTouchEvent(boolean interceptTouchEvent) {
    gestureHelper.interceptTouchEvent = interceptTouchEvent;
  }

  /**
   * Arguments arrive as (edgeOnlyStrict, edgeOnly), the reverse of the assignment order below.
   */
  public void setEdgeOnlyTouchMode(boolean edgeOnlyStrict, boolean edgeOnly) {
    gestureHelper.edgeOnly = edgeOnly;
    gestureHelper.edgeOnlyStrict = edgeOnlyStrict;
  }

  public void setOnMoveListener(OnMoveListener listener) {
    gestureHelper.setOnMoveListener(listener);
  }
}
