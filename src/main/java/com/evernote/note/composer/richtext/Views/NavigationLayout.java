/*
 * Provides a vertical container that inflates the navigation layout into itself and exposes a
 * type-above control. A click on that control logs the block's view type and calls
 * callback.onTypeAbove with block. The owner sets both fields after construction, and they must be
 * non-null before the control is clicked.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evernote.note.composer.richtext.EditorCallback;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class NavigationLayout extends LinearLayout {
  protected static final Logger2 logger = ErrorLogger.newLogger("NavigationLayout", "tag", "NavigationLayout", null);

  protected EditorCallback callback;
  protected RichTextBlock block;
  public NavigationLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public NavigationLayout(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context) {
    setOrientation(LinearLayout.VERTICAL);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
    // attachToRoot is true, so the inflated children are added to this layout and lookups find
    // them here.
    final View structView = inflater.inflate(R.layout.navigation_richtext_layout, this, true);
    final View typeAboveView = structView.findViewById(R.id.type_above);
    typeAboveView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        logger.info("type: above:" + block.getViewType(), null);
        callback.onTypeAbove(block);
      }
    });
  }

  public View getTypeAboveView() {
    // Looks the control up again on each call rather than keeping a reference.
    return findViewById(R.id.type_above);
  }
}
