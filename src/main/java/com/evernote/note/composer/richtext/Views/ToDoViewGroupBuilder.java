/*
 * Builds to-do blocks for the composer and puts back their check state after the shared restore.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.view.ViewGroup;

/** Makes the ToDoViewGroup blocks of a composer. */
public class ToDoViewGroupBuilder extends BlockFactory {

  public ToDoViewGroupBuilder(Context context, ViewGroup container) {
    super(context, container);
  }

  @Override
  protected RichTextViewGroup newBlock(Context context) {
    return new ToDoViewGroup(context, container);
  }

  @Override
  protected void restoreState(RichTextViewGroup block, RVGSavedInstance instance) {
    // The base restore runs first; the checked flag is applied only when the saved instance is a
    // to-do one.
    super.restoreState(block, instance);
    if (instance instanceof ToDoViewGroup.ToDoRVGSavedInstance) {
      ((ToDoViewGroup) block).setChecked(((ToDoViewGroup.ToDoRVGSavedInstance) instance).mIsChecked);
    }
  }
}
