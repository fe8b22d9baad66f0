/*
 * Base of the per-type block factories. The composer supplies listeners and collaborators through
 * the setters. create gets a new block from newBlock and has bind copy the current values into it
 * and onto its views, so setters must run before a block is made to reach it. restore follows the
 * same path for saved state, lets subclasses refill content in restoreState, then adds the block
 * to the container and focuses it if it had focus.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.note.composer.richtext.EditorCallback;
import com.evernote.note.composer.richtext.RichTextComposer;
import com.evernote.ui.widget.EvernoteEditText;

/**
 * Makes the blocks of one type for a composer, each wired to the composer's listeners: the block's
 * views carry the block as their tag, which is how the listeners find it.
 */
public abstract class BlockFactory {

  protected final Context context;
  protected final ViewGroup container;
  protected View.OnKeyListener keyListener;
  protected EvernoteEditText.TextChangeListener textChangeListener;
  protected ActionMode.Callback actionModeCallback;
  protected View.OnClickListener clickListener;
  protected View.OnLongClickListener longClickListener;
  protected View.OnFocusChangeListener focusChangeListener;
  protected TextWatcher textWatcher;
  protected EditorCallback editorCallback;
  protected RichTextBlock.ChangeListener changeListener;
  /**
   * Given to each block as its blockFactory: the factory for the text blocks that follow or
   * replace it.
   */
  protected BlockFactory textBlockFactory;
  protected RichTextComposer.ComposerWatcher watcher;

  protected BlockFactory(Context context, ViewGroup container) {
    this.context = context;
    this.container = container;
  }

  /** A new block of this factory's type, not yet added to the container. */
  protected abstract RichTextViewGroup newBlock(Context context);

  public RichTextBlock create(Context context) {
    RichTextViewGroup block = newBlock(context);
    bind(block);
    return block;
  }

  /**
   * A block rebuilt from its saved state and added to the container at index (at the end for -1).
   */
  public RichTextBlock restore(Context context, RVGSavedInstance instance, int index) {
    // create runs first, so the block starts with its own fresh id; a saved id of 0 counts as none
    // and keeps that fresh id.
    RichTextViewGroup block = (RichTextViewGroup) create(context);
    if (instance.mViewGroupId != 0) {
      block.viewGroupId = instance.mViewGroupId;
    }
    restoreState(block, instance);
    // Any negative index appends. Otherwise the index goes to ViewGroup.addView and must lie
    // within 0 to the child count.
    if (index < 0) {
      container.addView(block.getRootView());
    } else {
      container.addView(block.getRootView(), index);
    }
    // The block is focused only after its root is in the container.
    if (instance.mHasFocus) {
      block.onFocus();
    }
    return block;
  }

  /** Puts the saved content back into a block made by this factory. */
  protected void restoreState(RichTextViewGroup block, RVGSavedInstance instance) {
    // Only edit-text saved state refills content, and only into blocks that have an edit text;
    // other blocks stay as created.
    if (instance instanceof EditTextViewGroup.EditTextRVGSavedInstance && block.editText != null) {
      EditTextViewGroup.EditTextRVGSavedInstance saved =
          (EditTextViewGroup.EditTextRVGSavedInstance) instance;
      if (saved.mSpanText != null) {
        block.setTextAndSplit(saved.mSpanText);
      }
      // The saved cursor is clamped to the restored text: 12 on a text of length 5 gives 5, and -1
      // gives 0.
      block.editText.setSelection(Math.max(0, Math.min(saved.mSelectStart, block.editText.length())));
    }
  }

  protected void bind(final RichTextViewGroup block) {
    // The text factory becomes the block's follow-up factory and this factory its maker.
    // RichTextViewGroup.onDelete compares the two to decide whether Backspace turns the block into
    // a text block.
    block.blockFactory = textBlockFactory;
    block.defaultFactory = this;
    block.editorCallback = editorCallback;
    block.changeListener = changeListener;
    block.spanClickListener = watcher;
    block.textWatcher = textWatcher;
    View root = block.getRootView();
    // The block is stored as the tag of its root and edit text, so that shared listeners, which
    // receive only a view, can find the block.
    root.setTag(block);
    root.setOnClickListener(clickListener);
    root.setOnLongClickListener(longClickListener);
    root.setOnFocusChangeListener(focusChangeListener);
    EvernoteEditText editText = block.editText;
    if (editText != null) {
      editText.setTag(block);
      editText.setOnKeyListener(keyListener);
      editText.setOnClickListener(clickListener);
      editText.setOnLongClickListener(longClickListener);
      editText.setOnFocusChangeListener(focusChangeListener);
      // These three are set only when configured, so the edit text keeps its own defaults
      // otherwise.
      if (textChangeListener != null) {
        editText.setTextChangeListener(textChangeListener);
      }
      if (actionModeCallback != null) {
        editText.setCustomSelectionActionModeCallback(actionModeCallback);
      }
      if (textWatcher != null) {
        editText.addTextChangedListener(textWatcher);
      }
      // Each bound block also gets its own watcher, which forwards every finished change to the
      // block's onTextChanged.
      editText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
          block.onTextChanged(s);
        }
      });
    }
  }

  /**
   * Each setter only stores the value; blocks bound earlier keep what they got.
   */
  public void setKeyListener(View.OnKeyListener keyListener) {
    this.keyListener = keyListener;
  }

  public void setTextChangeListener(EvernoteEditText.TextChangeListener textChangeListener) {
    this.textChangeListener = textChangeListener;
  }

  public void setActionModeCallback(ActionMode.Callback actionModeCallback) {
    this.actionModeCallback = actionModeCallback;
  }

  public void setClickListener(View.OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  public void setLongClickListener(View.OnLongClickListener longClickListener) {
    this.longClickListener = longClickListener;
  }

  public void setFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
    this.focusChangeListener = focusChangeListener;
  }

  public void setTextWatcher(TextWatcher textWatcher) {
    this.textWatcher = textWatcher;
  }

  public void setEditorCallback(EditorCallback editorCallback) {
    this.editorCallback = editorCallback;
  }

  public void setChangeListener(RichTextBlock.ChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  public void setTextBlockFactory(BlockFactory textBlockFactory) {
    this.textBlockFactory = textBlockFactory;
  }

  /** The watcher told about taps on encrypted text. */
  public void setWatcher(RichTextComposer.ComposerWatcher watcher) {
    // RichViewGroupFactory.setWatcher passes the same watcher to every registered factory through
    // this setter, and bind hands it to blocks as spanClickListener.
    this.watcher = watcher;
  }
}
