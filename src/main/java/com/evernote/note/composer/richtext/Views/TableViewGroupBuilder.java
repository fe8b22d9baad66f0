/*
 * Builds table blocks for the composer: each TableViewGroup gets the helper and selection set here
 * plus the inherited callbacks and listeners, and can be redrawn from a table saved instance.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.view.ViewGroup;

import com.evernote.note.composer.richtext.EditorHelper;
import com.evernote.note.composer.richtext.EditorSelection;

/** Makes the TableViewGroup blocks of a composer. */
public class TableViewGroupBuilder extends BlockFactory {

  protected EditorHelper editorHelper;
  protected EditorSelection selection;

  public TableViewGroupBuilder(Context context, ViewGroup container) {
    super(context, container);
  }

  public void setEditorHelper(EditorHelper editorHelper) {
    this.editorHelper = editorHelper;
  }

  public void setSelection(EditorSelection selection) {
    this.selection = selection;
  }

  @Override
  protected RichTextViewGroup newBlock(Context context) {
    // Helper and selection are read when the block is made, so set them first; until then null is
    // passed.
    return new TableViewGroup(context, container, editorCallback, editorHelper, selection,
        clickListener, textChangeListener, actionModeCallback);
  }

  @Override
  protected void restoreState(RichTextViewGroup block, RVGSavedInstance instance) {
    // Other saved instances leave the block as created, and the base restoreState is not called
    // here.
    if (instance instanceof TableViewGroup.TableRVGSavedInstance) {
      TableViewGroup.TableRVGSavedInstance saved = (TableViewGroup.TableRVGSavedInstance) instance;
      ((TableViewGroup) block).parseAndDrawView(saved.mXml, saved.mRow, saved.mCol, saved.mText);
    }
  }
}
