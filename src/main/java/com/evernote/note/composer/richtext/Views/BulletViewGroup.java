/*
 * Implements a bulleted list row in the rich-text editor: a layout holding a bullet glyph view and
 * an edit text, where the indent level is both stored and shown as the bullet's left margin.
 * Enter, indent-left and indent-right each return an ActionResult naming the block that should
 * continue editing, and they create sibling blocks in the shared parent when the list grows or is
 * left. Pasted text is split at its first newline, and the remainder goes into new blocks after
 * this one. Saved state carries the text, selection end, focus and indent level through a Parcel.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evernote.note.composer.richtext.EvernoteEncryptedTextSpan;
import com.evernote.note.composer.richtext.EditorHelper;
import com.evernote.note.composer.undo.UndoManager;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class BulletViewGroup extends RichTextViewGroup {

  protected static final Logger2 logger = ErrorLogger.newLogger("BulletViewGroup", "tag", "BulletViewGroup", null);

  protected RelativeLayout rootLayout;
  protected TextView miniTextView;
  /**
   * Number of indent steps, where 0 is the outermost level. The indent methods keep it in step
   * with miniTextView's left margin.
   */
  protected int indentLevel = 0;

  public BulletViewGroup(final Context context, final ViewGroup parent) {
    super(context, parent);

    // The row is inflated with attachToRoot false, so it is not yet a child of parent when the
    // constructor returns.
    rootLayout = (RelativeLayout) ((LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bullet_richtext_view, parent, false);
    miniTextView = (TextView) rootLayout.findViewById(R.id.text_mini);
    miniTextView.setText(Html.fromHtml("&bull"));
    // The edit text is found inside the inflated row rather than being the root view.
    editText = (EvernoteEditText) rootLayout.findViewById(R.id.text);
    setSplittable(true);
  }

  @Override
  public RichTextBlock.ActionResult onEnter(BlockFactory blockFactory) {
    // if this block has text, add a copy of this block
    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
      // Text made only of whitespace counts as empty here, so on a bullet holding just spaces
      // Enter leaves the indent instead of copying the row.
      return new RichTextBlock.ActionResult(true, createCopy(context, parent));
    }

    // if we're indented, go up a level
    RichTextBlock next;
    if (indentLevel > 0) {
      int level = indentLevel - 1;
      next = null;

      // The scan starts at this block's own index, and this block is skipped because its level is
      // above level. Example: at level 2 the target is 1, so bullets at 2 or deeper are passed
      // over, the nearest bullet at 1 or 0 is chosen, and a non-bullet row ends the scan.
      final int RELATIVE_INDEX = parent.indexOfChild(rootLayout);
      // look upward for a bullet whose indent level is not above the expected one,
      // stopping at the first block that is not a bullet
      for (int i = RELATIVE_INDEX; i >= 0; i--) {
        View child = parent.getChildAt(i);
        if (child == null) continue;
        // This cast relies on each child view's tag holding its RichTextBlock.
        RichTextBlock block = (RichTextBlock) child.getTag();
        String viewType = block.getViewType();
        if (!("NumBulletViewGroup".equals(viewType) || "BulletViewGroup".equals(viewType))) {
          break;
        }
        if (((BulletViewGroup) block).getIndentLevel() > level) continue;

        next = block;
        break;
      }

      if (next != null) {
        // The new block takes the found bullet's defaultFactory, so it matches that bullet's list
        // kind. It still gets level indentLevel - 1 even when the found bullet sits shallower.
        next = createBlockAt(context, parent, ((RichTextViewGroup) next).defaultFactory);
        ((BulletViewGroup) next).setIndentLevel(level);
      } else {
        // When no matching bullet is found above, this block's own defaultFactory is used.
        next = createBlockAt(context, parent, defaultFactory);
        ((BulletViewGroup) next).setIndentLevel(level);
      }

    } else {
      // we're already at the lowest level, so use a block from the given factory
      next = createBlockAt(context, parent, blockFactory);
    }

    return new RichTextBlock.ActionResult(true, next);
  }

  @Override
  public RichTextBlock createCopy(final Context context, final ViewGroup parent) {
    // The undo manager may be null, in which case the copy is made without undo marks.
    final UndoManager undoManager = editorCallback.getUndoManager();
    if (undoManager != null) {
      undoManager.markPoint();
    }

    // When an undo manager exists, markPoint before and commit after bracket both the base copy
    // and the indent assignment below.
    final BulletViewGroup copy = (BulletViewGroup) super.createCopy(context, parent);
    copy.setIndentLevel(indentLevel);

    if (undoManager != null) {
      undoManager.commit();
    }

    return copy;
  }

  /**
   * Moves the bullet 70 pixels left and lowers the level by one, with no lower bound; indentLeft
   * only calls it while indentLevel is above 0.
   */
  public void decreaseIndent() {
    final ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) miniTextView.getLayoutParams();
    layoutParams.leftMargin -= 70;
    miniTextView.setLayoutParams(layoutParams);
    indentLevel--;
  }

  public int getIndentLevel() {
    return indentLevel;
  }

  public void increaseIndent() {
    final ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) miniTextView.getLayoutParams();
    layoutParams.leftMargin += 70;
    miniTextView.setLayoutParams(layoutParams);
    indentLevel++;
  }

  /**
   * Adds 70 pixels per level on top of the current margin instead of resetting it, then overwrites
   * the stored level; for example, setIndentLevel(2) on a freshly inflated row adds 140.
   */
  public void setIndentLevel(final int indentLevel) {
    final ViewGroup.MarginLayoutParams layoutParams =
        (ViewGroup.MarginLayoutParams) miniTextView.getLayoutParams();
    layoutParams.leftMargin += 70 * indentLevel;
    miniTextView.setLayoutParams(layoutParams);
    this.indentLevel = indentLevel;
  }

  @Override
  public void appendHtml(final boolean noNewLineForInitialDiv, final StringBuilder htmlSb) {
    // Only the edit text's HTML is emitted; the flag is ignored and no bullet or indent markup is
    // written here.
    editText.appendHtml(htmlSb);
  }

  @Override
  public View getRootView() {
    return rootLayout;
  }

  @Override
  public RVGSavedInstance saveInstanceState() {
    Spannable spanText = editText.getText();
    // Focus is read from the whole row, and the selection end is stored in the slot the saved
    // instance names selectStart.
    return new BulletRVGSavedInstance(viewGroupId, rootLayout.hasFocus(),
        spanText.subSequence(0, spanText.length()),
        editText.getSelectionEnd(), indentLevel);
  }

  @Override
  public void setTextAndSplit(CharSequence text) {
    // Null or empty input leaves the block unchanged and creates no blocks.
    if (TextUtils.isEmpty(text)) {
      return;
    }
    if (text instanceof Spannable) {
      this.spanned = true;
      Spannable spannable = (Spannable) text;
      final EvernoteEncryptedTextSpan[] encryptedTextSpans =
          spannable.getSpans(0, text.length(), EvernoteEncryptedTextSpan.class);
      if (encryptedTextSpans != null && encryptedTextSpans.length > 0) {

        // Each encrypted span gets a ClickableSpan over the same range, so a tap on it reaches
        // spanClickListener with this block.
        for (final EvernoteEncryptedTextSpan span : encryptedTextSpans) {
          int spanStart = spannable.getSpanStart(span);
          int spanEnd = spannable.getSpanEnd(span);
          spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
              try {
                if (spanClickListener != null) {
                  Editable spanText = editText.getText();
                  // Positions are looked up in the edit text at click time, because edits can move
                  // the span after it was wrapped.
                  int spanStart = spanText.getSpanStart(span);
                  int spanEnd = spanText.getSpanEnd(span);
                  spanClickListener.onEncryptedSpanChanged(BulletViewGroup.this, span, spanStart, spanEnd);
                }
              } catch (Throwable e) {
                // Any failure in the listener is caught and logged here instead of propagating out
                // of the click.
                logger.error("onClick", e);
              }
            }
          }, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
    // isEmpty stays true only while every scanned character is a space; a newline also clears it
    // before the scan stops.
    boolean isEmpty = true;
    CharSequence textOne = text;
    CharSequence textTwo = null;
    int len = text.length();
    for (int i = 0; i < len; i++) {
      char c = text.charAt(i);

      if (c != ' ') isEmpty = false;

      // Text is split at the first newline only. For example, "ab\ncd" gives textOne "ab" and
      // textTwo "cd", "ab\n" gives no textTwo, and "\ncd" gives an empty textOne that leaves this
      // block's text as it was.
      if (c == '\n') {
        if (i < (len - 1)) {
          textTwo = text.subSequence(i + 1, len);
        }

        textOne = text.subSequence(0, i);
        break;
      }
    }

    // if the text is only spaces, ignore
    if (isEmpty) return;

    if (textOne != null && textOne.length() > 0) {
      editText.setText(textOne);
    }

    if (textTwo != null) {
      RichTextBlock block = blockFactory.create(context);
      // The new block is inserted directly after this row and splits the rest recursively, so
      // "a\nb\nc" yields three consecutive blocks.
      parent.addView(block.getRootView(), parent.indexOfChild(rootLayout) + 1);
      block.setTextAndSplit(textTwo);
    }
  }

  @Override
  public RichTextBlock.ActionResult indentRight(BlockFactory blockFactory) {
    increaseIndent();
    return new RichTextBlock.ActionResult(true, this);
  }

  @Override
  public RichTextBlock.ActionResult indentLeft(BlockFactory blockFactory) {
    RichTextBlock block = this;
    if (indentLevel > 0) {
      decreaseIndent();
    } else {
      // At level 0, indenting left leaves the list by creating a block from the given factory.
      block = createBlockAt(context, parent, blockFactory);
    }
    return new RichTextBlock.ActionResult(true, block);
  }

  @Override
  public void applyStyle(EditorHelper epe) {
    super.applyStyle(epe);
    epe.applyBulletStyle();
  }

  @Override
  public String getViewType() {
    return "BulletViewGroup";
  }

  public static class BulletRVGSavedInstance extends EditTextViewGroup.EditTextRVGSavedInstance {
    public int mIndentLevel;

    public BulletRVGSavedInstance(long viewGroupId, boolean hasFocus, CharSequence spanText, int
        selectStart, int indentLevel) {
      super(viewGroupId, hasFocus, spanText, selectStart);
      mViewType = "BulletViewGroup";
      mIndentLevel = indentLevel;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      // The indent level is written after the parent's fields, and the Parcel constructor reads it
      // last, so both orders must stay in step.
      out.writeInt(mIndentLevel);
    }

    public final static Parcelable.Creator CREATOR =
        new Parcelable.Creator() {
          public BulletRVGSavedInstance createFromParcel(Parcel in) {
            return new BulletRVGSavedInstance(in);
          }

          public BulletRVGSavedInstance[] newArray(int size) {
            return new BulletRVGSavedInstance[size];
          }
        };

    /**
     * Recreate from a parcel
     */
    protected BulletRVGSavedInstance(Parcel in) {
      super(in);
      mIndentLevel = in.readInt();
    }
  }
}
