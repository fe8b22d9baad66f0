/*
 * A ListView that, after a size change, scrolls back to the row that was last visible before the
 * change.
 */
package com.evernote.messaging.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MessagingListView extends ListView {
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Read before super so it reflects the old layout rather than the resized one.
    int pos = getLastVisiblePosition();
    super.onSizeChanged(w, h, oldw, oldh);
    setSelection(pos);
  }

  public MessagingListView(Context context) {
    super(context);
  }

  public MessagingListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MessagingListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
