/*
 * A RecyclerView whose only change is that it never takes a touch gesture away from its children
 * for its own scrolling. The three constructors just pass their arguments on to RecyclerView.
 */
package com.evernote.eninkcontrol.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * NonInterceptingRecyclerView
 * A RecyclerView that never intercepts touch events.
 */
public class NonInterceptingRecyclerView extends RecyclerView {

  public NonInterceptingRecyclerView(@NonNull Context context) {
    super(context);
  }

  public NonInterceptingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public NonInterceptingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    // Returning false means the list never claims a gesture while it is in progress, so each event
    // keeps going to the child under the finger.
    return false;
  }
}
