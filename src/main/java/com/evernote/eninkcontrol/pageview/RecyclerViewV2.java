package com.evernote.eninkcontrol.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerViewV2
 * A RecyclerView that never intercepts touch events.
 */
public class RecyclerViewV2 extends RecyclerView {

  public RecyclerViewV2(@NonNull Context context) {
    super(context);
  }

  public RecyclerViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public RecyclerViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    return false;
  }
}
