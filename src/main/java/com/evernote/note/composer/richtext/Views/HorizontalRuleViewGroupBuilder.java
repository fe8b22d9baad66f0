/*
 * Makes rule blocks, passing each the editor callback the factory holds at that moment, so
 * setEditorCallback must come first.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.view.ViewGroup;

/** Makes the HorizontalRuleViewGroup blocks of a composer. */
public class HorizontalRuleViewGroupBuilder extends BlockFactory {

  public HorizontalRuleViewGroupBuilder(Context context, ViewGroup container) {
    super(context, container);
  }

  @Override
  protected RichTextViewGroup newBlock(Context context) {
    return new HorizontalRuleViewGroup(context, container, editorCallback);
  }
}
