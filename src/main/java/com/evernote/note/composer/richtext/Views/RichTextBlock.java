package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.note.composer.richtext.EditorHelper;
import com.evernote.note.composer.richtext.EditorSelection;
import com.evernote.note.composer.undo.UndoAction;
import com.evernote.ui.widget.EvernoteEditText;

/**
 * One block of the native rich-text editor (a text paragraph, a list item, a to-do, an attachment,
 * a rule or a table). Its root view sits in the composer and carries the block as its tag.
 */
public interface RichTextBlock {

  /** What a key or toolbar action did: whether it was handled and which block has focus now. */
  class ActionResult {
    public final boolean handled;
    public final RichTextBlock block;
    /** Set when numbered items may have moved, so their numbers must be recounted. */
    public boolean shouldRenumber;

    public ActionResult(boolean handled, RichTextBlock block) {
      this.handled = handled;
      this.block = block;
    }
  }

  /** Told when the content of a block changes in a way its edit text does not report. */
  interface ChangeListener {
    void onChanged(RichTextBlock block);
  }

  View getRootView();

  /** The edit text taking typing in this block; null for blocks without text. */
  EvernoteEditText getEditText();

  /** The watcher the factory attached to the edit text, or null. */
  TextWatcher getTextWatcher();

  /** The name of the block type ("EditTextViewGroup", "BulletViewGroup", ...). */
  String getViewType();

  /** The block class, which the undo actions recorded on the block compare against. */
  Class<?> getKind();

  boolean isTextBlock();

  boolean isSplittable();

  boolean isSelectable();

  /** True for attachment blocks. */
  boolean canMerge();

  boolean isEmpty();

  void onFocus();

  ActionResult onDelete();

  ActionResult onEnter(BlockFactory blockFactory);

  ActionResult indentLeft(BlockFactory blockFactory);

  ActionResult indentRight(BlockFactory blockFactory);

  /**
   * Inserts a block from the factory after this one; the text from offset on moves into it (or
   * into a new text block after it when it takes no text).
   */
  RichTextBlock createBlock(Context context, ViewGroup parent, BlockFactory blockFactory, int offset);

  /** Puts a block from the factory, holding this block's text, in this block's place. */
  RichTextBlock createBlockAt(Context context, ViewGroup parent, BlockFactory blockFactory);

  /** Takes this block out; returns the block to focus (a new one from the factory if none is left). */
  RichTextBlock removeAndReplace(Context context, ViewGroup parent, BlockFactory blockFactory);

  void setTextAndSplit(CharSequence text);

  void appendHtml(boolean noNewLineForInitialDiv, StringBuilder htmlSb);

  RVGSavedInstance saveInstanceState();

  /** Puts this block's text selection into the editor selection. */
  void removeSpans(EditorSelection selection);

  /** Applies the styles (1 bold, 2 italic, 3 underline, 6 highlight) at the cursor. */
  void applyRange(EditorSelection selection, int[] styles);

  /** Shows the block's list state on the formatting buttons. */
  void applyStyle(EditorHelper helper);

  boolean applyUndo(UndoAction action);

  boolean applyRedo(UndoAction action);

  void setVisibility(int visibility);

  void setSelectedState(boolean selected);
}
