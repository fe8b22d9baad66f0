/*
 * Default behaviour of every editor block around an optional edit text; block types without text
 * fall through the null checks. A factory's bind fills the listener fields and both factories
 * after construction. The structural edits then move text between blocks and add or remove root
 * views in parent, finding neighbours through the block stored as each root's tag. Undo, redo and
 * style calls work on the edit text's Editable.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.note.composer.richtext.EditorCallback;
import com.evernote.note.composer.richtext.EditorHelper;
import com.evernote.note.composer.richtext.EditorSelection;
import com.evernote.note.composer.richtext.RichTextComposer;
import com.evernote.note.composer.undo.TextUndoAction;
import com.evernote.note.composer.undo.UndoAction;
import com.evernote.ui.widget.EvernoteEditText;

/**
 * Base of the editor blocks: the behaviour of a block with one edit text, which the block types
 * without text (attachments, rules, tables) override.
 */
public abstract class RichTextViewGroup implements RichTextBlock {

  protected final Context context;
  protected ViewGroup parent;
  protected EvernoteEditText editText;
  /**
   * A fresh id for each block from the nanosecond clock; a factory's restore replaces it with a
   * saved non-zero id.
   */
  protected long viewGroupId = System.nanoTime();
  /** Makes the text blocks that follow this one (Enter at the end of a list, a deleted rule). */
  protected BlockFactory blockFactory;
  /** The factory that made this block. */
  protected BlockFactory defaultFactory;
  protected EditorCallback editorCallback;
  protected RichTextComposer.ComposerWatcher spanClickListener;
  protected ChangeListener changeListener;
  protected TextWatcher textWatcher;
  /** Set once the block was given text with spans. */
  protected boolean spanned;
  private boolean splittable = true;

  public RichTextViewGroup(Context context, ViewGroup parent) {
    this.context = context;
    this.parent = parent;
  }

  protected void setSplittable(boolean splittable) {
    this.splittable = splittable;
  }

  @Override
  public boolean isSplittable() {
    return splittable;
  }

  @Override
  public EvernoteEditText getEditText() {
    return editText;
  }

  @Override
  public TextWatcher getTextWatcher() {
    return textWatcher;
  }

  @Override
  public Class<?> getKind() {
    return getClass();
  }

  @Override
  public boolean isTextBlock() {
    return editText != null;
  }

  @Override
  public boolean isSelectable() {
    return false;
  }

  @Override
  public boolean canMerge() {
    return false;
  }

  @Override
  public boolean isEmpty() {
    // A block without an edit text counts as empty.
    return editText == null || editText.getText().length() == 0;
  }

  @Override
  public void onFocus() {
    if (editText != null) {
      editText.requestFocus();
    } else {
      getRootView().requestFocus();
    }
  }

  /** Told after the text of the edit text changed. */
  public void onTextChanged(Spannable text) {
  }

  protected void notifyContentChanged() {
    if (changeListener != null) {
      changeListener.onChanged(this);
    }
  }

  /**
   * Backspace at the start of a block: a list item or to-do turns into a text block; a text block
   * joins the text block before it; anything else is left to the edit text.
   */
  @Override
  public ActionResult onDelete() {
    // Only a bare cursor at offset 0 is handled. Any selection or other position returns null so
    // the edit text deletes as usual.
    if (editText == null || editText.getSelectionStart() != 0 || editText.getSelectionEnd() != 0) {
      return null;
    }
    // A block whose maker differs from its follow-up factory, such as a list item, is replaced in
    // place by a text block that keeps its text. Numbers are then recounted.
    if (blockFactory != null && defaultFactory != blockFactory) {
      ActionResult result = new ActionResult(true, createBlockAt(context, parent, blockFactory));
      result.shouldRenumber = true;
      return result;
    }
    int index = parent.indexOfChild(getRootView());
    // The first block has nothing before it to join.
    if (index <= 0) {
      return null;
    }
    // The previous root's tag is the block its factory bound. A missing tag or a block without
    // text stops the join.
    RichTextBlock previous = (RichTextBlock) parent.getChildAt(index - 1).getTag();
    if (previous == null || !previous.isTextBlock()) {
      return null;
    }
    EvernoteEditText previousText = previous.getEditText();
    int joint = previousText.getText().length();
    // Example: previous "abc" and this "de" give "abcde" with the cursor at the joint, 3; focus
    // moves before the selection is set.
    previousText.getText().append(editText.getText());
    parent.removeView(getRootView());
    previous.onFocus();
    previousText.setSelection(joint);
    return new ActionResult(true, previous);
  }

  @Override
  public ActionResult onEnter(BlockFactory blockFactory) {
    return null;
  }

  @Override
  public ActionResult indentLeft(BlockFactory blockFactory) {
    return null;
  }

  @Override
  public ActionResult indentRight(BlockFactory blockFactory) {
    return null;
  }

  /** A new block of this type after this one, taking the text after the cursor. */
  public RichTextBlock createCopy(Context context, ViewGroup parent) {
    // Example: "hello" with the cursor at 2 keeps "he" here and gives the copy "llo". At the end
    // of the text, or with no edit text, the copy starts empty.
    CharSequence tail = cutFrom(editText == null ? -1 : editText.getSelectionEnd());
    RichTextBlock copy = defaultFactory.create(context);
    // The copy comes from defaultFactory, so it has this block's type, and is placed right after
    // it.
    parent.addView(copy.getRootView(), parent.indexOfChild(getRootView()) + 1);
    if (tail != null && copy.getEditText() != null) {
      copy.getEditText().setText(tail);
      copy.getEditText().setSelection(0);
    }
    copy.onFocus();
    return copy;
  }

  @Override
  public RichTextBlock createBlock(Context context, ViewGroup parent, BlockFactory blockFactory,
      int offset) {
    // The index is read before anything is added, so the new block lands right after this one.
    int index = parent.indexOfChild(getRootView());
    CharSequence tail = cutFrom(offset);
    RichTextBlock block = blockFactory.create(context);
    parent.addView(block.getRootView(), index + 1);
    if (tail != null) {
      if (block.isTextBlock()) {
        block.setTextAndSplit(tail);
      } else if (this.blockFactory != null) {
        RichTextBlock rest = this.blockFactory.create(context);
        parent.addView(rest.getRootView(), index + 2);
        rest.setTextAndSplit(tail);
      }
    }
    // If the cut left this edit text empty (offset 0 or already empty) and the new block takes
    // text, this block is removed, so converting a whole paragraph replaces it.
    if (editText != null && editText.getText().length() == 0 && block.isTextBlock()) {
      parent.removeView(getRootView());
    }
    return block;
  }

  @Override
  public RichTextBlock createBlockAt(Context context, ViewGroup parent, BlockFactory blockFactory) {
    int index = parent.indexOfChild(getRootView());
    // Index, cursor and text are read before this block leaves the parent. A missing index of -1
    // becomes 0.
    int selection = editText == null ? 0 : editText.getSelectionEnd();
    CharSequence text = editText == null ? null : editText.getText();
    RichTextBlock block = blockFactory.create(context);
    parent.removeView(getRootView());
    parent.addView(block.getRootView(), Math.max(index, 0));
    if (!TextUtils.isEmpty(text) && block.getEditText() != null) {
      block.getEditText().setText(text);
      block.getEditText().setSelection(Math.min(selection, block.getEditText().length()));
    }
    block.onFocus();
    return block;
  }

  @Override
  public RichTextBlock removeAndReplace(Context context, ViewGroup parent,
      BlockFactory blockFactory) {
    int index = parent.indexOfChild(getRootView());
    parent.removeView(getRootView());
    // Removing the last block puts a fresh one from the factory in its place.
    if (parent.getChildCount() == 0) {
      RichTextBlock block = blockFactory.create(context);
      parent.addView(block.getRootView());
      return block;
    }
    // Returns the block before the removed one, or the new first block. Removing index 2 of four
    // picks min(2, 3) - 1 = 1; removing index 0 picks max(0, -1) = 0.
    return (RichTextBlock) parent.getChildAt(Math.max(0, Math.min(index, parent.getChildCount()) - 1)).getTag();
  }

  /** Removes and returns the text from offset on; null when there is none. */
  private CharSequence cutFrom(int offset) {
    if (editText == null || offset < 0) {
      return null;
    }
    Editable text = editText.getText();
    if (offset >= text.length()) {
      return null;
    }
    // The tail is taken before the delete, and subSequence of an Editable keeps its spans.
    CharSequence tail = text.subSequence(offset, text.length());
    text.delete(offset, text.length());
    return tail;
  }

  @Override
  public void setTextAndSplit(CharSequence text) {
    if (editText != null && text != null) {
      // |= makes the flag stick: later plain text does not clear it.
      spanned |= text instanceof Spannable;
      editText.setText(text);
    }
  }

  @Override
  public void appendHtml(boolean noNewLineForInitialDiv, StringBuilder htmlSb) {
    if (editText != null) {
      editText.appendHtml(htmlSb);
    }
  }

  @Override
  public RVGSavedInstance saveInstanceState() {
    // Only the id and whether focus lies in the root or its children are saved here.
    return new RVGSavedInstance(viewGroupId, getRootView().hasFocus());
  }

  @Override
  public void removeSpans(EditorSelection selection) {
    if (editText != null) {
      selection.setSelection(editText.getText(), editText.getSelectionStart(),
          editText.getSelectionEnd());
    }
  }

  @Override
  public void applyRange(EditorSelection selection, int[] styles) {
    if (editText == null) {
      return;
    }
    int end = editText.getSelectionEnd();
    for (int style : styles) {
      // Each style becomes pending on the empty range at the cursor's end; the selection start is
      // not used.
      selection.setPendingStyle(style, editText.getText(), end, end);
    }
  }

  @Override
  public void applyStyle(EditorHelper helper) {
    helper.showListState(getViewType());
  }

  @Override
  public boolean applyUndo(UndoAction action) {
    // Only TextReplace actions are handled, and the cast relies on that type. With no edit text,
    // another type, or a refused undo, the result is false.
    if (editText != null && action.getType() == UndoAction.UndoActionType.TextReplace
        && ((TextUndoAction) action).undo(editText.getText())) {
      notifyContentChanged();
      return true;
    }
    return false;
  }

  @Override
  public boolean applyRedo(UndoAction action) {
    if (editText != null && action.getType() == UndoAction.UndoActionType.TextReplace
        && ((TextUndoAction) action).redo(editText.getText())) {
      notifyContentChanged();
      return true;
    }
    return false;
  }

  @Override
  public void setVisibility(int visibility) {
  }

  @Override
  public void setSelectedState(boolean selected) {
  }
}
