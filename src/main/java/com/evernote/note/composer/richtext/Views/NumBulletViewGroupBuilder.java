/*
 * Makes numbered list blocks and restores them like bullet blocks: text through the base class,
 * then the indent level from bullet saved state.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.view.ViewGroup;

/** Makes the NumBulletViewGroup blocks of a composer. */
public class NumBulletViewGroupBuilder extends BlockFactory {

  public NumBulletViewGroupBuilder(Context context, ViewGroup container) {
    super(context, container);
  }

  @Override
  protected RichTextViewGroup newBlock(Context context) {
    return new NumBulletViewGroup(context, container);
  }

  @Override
  protected void restoreState(RichTextViewGroup block, RVGSavedInstance instance) {
    super.restoreState(block, instance);
    // The cast relies on numbered blocks being BulletViewGroup instances.
    if (instance instanceof BulletViewGroup.BulletRVGSavedInstance) {
      ((BulletViewGroup) block).setIndentLevel(((BulletViewGroup.BulletRVGSavedInstance) instance).mIndentLevel);
    }
  }
}
