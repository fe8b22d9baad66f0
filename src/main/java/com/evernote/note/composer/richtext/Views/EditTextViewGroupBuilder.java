/*
 * Makes plain text blocks, using the base class's binding and restore unchanged.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.view.ViewGroup;

/** Makes the EditTextViewGroup blocks of a composer. */
public class EditTextViewGroupBuilder extends BlockFactory {

  public EditTextViewGroupBuilder(Context context, ViewGroup container) {
    super(context, container);
  }

  @Override
  protected RichTextViewGroup newBlock(Context context) {
    return new EditTextViewGroup(context, container);
  }
}
