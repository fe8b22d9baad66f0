/*
 * Implements the plain paragraph block, whose root view is the edit text itself, along with the
 * saved-state class that the bullet block's state extends. HTML output wraps the edit text's
 * markup in a div only when the flag asks for it. The block is created unsplittable and returns
 * null from onEnter and createCopy. The saved instance writes a fixed header, then the text, then
 * each custom span as id, range and payload, and the Parcel constructor rebuilds those spans by id
 * and re-attaches them.
 */
package com.evernote.note.composer.richtext.Views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evernote.note.composer.richtext.EvernoteAbsoluteSizeSpan;
import com.evernote.note.composer.richtext.EvernoteAlignmentSpan;
import com.evernote.note.composer.richtext.EvernoteBlockQuoteSpan;
import com.evernote.note.composer.richtext.EvernoteCustomSpan;
import com.evernote.note.composer.richtext.EvernoteDecryptedTextSpan;
import com.evernote.note.composer.richtext.EvernoteEncryptedTextSpan;
import com.evernote.note.composer.richtext.EvernoteImageSpan;
import com.evernote.note.composer.richtext.EvernoteReadOnlySpan;
import com.evernote.note.composer.richtext.EvernoteRelativeSizeSpan;
import com.evernote.note.composer.richtext.HtmlToSpannedConverter;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class EditTextViewGroup extends RichTextViewGroup {
  protected static final Logger2 logger = ErrorLogger.newLogger("EditTextViewGroup", "tag", "EditTextViewGroup", null);

  /**
   * Constructs a new RichTextViewGroup for the android view passed in.
   */
  public EditTextViewGroup(final Context ctx, final ViewGroup parent) {
    super(ctx, parent);
    LayoutInflater inflater =
        (LayoutInflater) ctx.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
    // The inflated edit text is the whole block; attachToRoot is false, so it is not yet added to
    // parent.
    editText = (EvernoteEditText) inflater.inflate(R.layout.text_richtext_view, parent, false);
    setSplittable(false);
  }

  @Override
  public void appendHtml(final boolean noNewLineForInitialDiv, StringBuilder htmlSb) {
    // With the flag false the edit text's HTML is appended bare; with true it becomes
    // <div>…</div>.
    if (noNewLineForInitialDiv) {
      htmlSb.append("<").append("div").append(">");
    }
    editText.appendHtml(htmlSb);

    if (noNewLineForInitialDiv) {
      htmlSb.append("</").append("div").append(">");
    }
  }

  @Override
  public View getRootView() {
    return editText;
  }

  @Override
  public RVGSavedInstance saveInstanceState() {
    Spannable spanText = editText.getText();
    // Focus is read from the edit text because it is also the root view.
    return new EditTextRVGSavedInstance(viewGroupId, editText.hasFocus(),
        spanText.subSequence(0, spanText.length()),
        editText.getSelectionEnd());
  }

  @Override
  public RichTextBlock.ActionResult onEnter(BlockFactory blockFactory) {
    return null;
  }

  @Override
  public RichTextBlock createCopy(Context context, ViewGroup parent) {
    return null;
  }

  @Override
  public String getViewType() {
    return "EditTextViewGroup";
  }

  public static class EditTextRVGSavedInstance extends RVGSavedInstance {
    /**
     * This is null when no text was saved, and the parcel then carries a 0 flag in place of the
     * text.
     */
    public CharSequence mSpanText = null;
    public int mSelectStart;

    public EditTextRVGSavedInstance(long viewGroupId, boolean hasFocus, CharSequence spanText,
                                    int selectStart) {
      super(viewGroupId, hasFocus);
      mViewType = "EditTextViewGroup";
      mSpanText = spanText;
      mSelectStart = selectStart;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      // The header order is type, focus, id, then selection; the constructor's super(in) plus
      // readInt must consume the same sequence before the text flag.
      out.writeString(mViewType);
      out.writeInt(mHasFocus ? 1 : 0);
      out.writeLong(mViewGroupId);
      out.writeInt(mSelectStart);

      // span text, followed by its custom spans
      if (mSpanText != null) {
        // A 1 marks that text is present, followed by the text and then a span count, which is 0
        // when there are no custom spans or the text is not Spanned.
        out.writeInt(1);
        TextUtils.writeToParcel(mSpanText, out, flags);
        if (mSpanText instanceof Spanned) {
          Spanned spanned = (Spanned) mSpanText;
          EvernoteCustomSpan[] spans = spanned.getSpans(0, spanned.length(), EvernoteCustomSpan
              .class);
          if (spans == null || spans.length == 0) {
            out.writeInt(0);
          } else {
            out.writeInt(spans.length);
            for (EvernoteCustomSpan span : spans) {
              // Each span is written as its type id, start, end, then whatever the span writes
              // itself; the reader uses the id to pick the class that reads that payload.
              out.writeInt(span.getSpanId());
              int spanStart = spanned.getSpanStart(span);
              int spanEnd = spanned.getSpanEnd(span);
              out.writeInt(spanStart);
              out.writeInt(spanEnd);
              span.writeToParcel(out, flags);
            }
          }
        } else {
          out.writeInt(0);
        }
      } else {
        out.writeInt(0);
      }

    }

    public final static Creator CREATOR = new Creator() {
      public EditTextRVGSavedInstance createFromParcel(Parcel in) {
        return new EditTextRVGSavedInstance(in);
      }

      public EditTextRVGSavedInstance[] newArray(int size) {
        return new EditTextRVGSavedInstance[size];
      }
    };

    /**
     * Recreate from a parcel
     */
    protected EditTextRVGSavedInstance(Parcel in) {
      super(in);
      mSelectStart = in.readInt();
      // Only a flag of 1 means text follows in the parcel.
      int spanNumber = in.readInt();
      if (spanNumber == 1) {
        mSpanText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        int spanTextSpanNumber = in.readInt();
        // Spans are re-attached only when the rebuilt text is Spannable.
        if (spanTextSpanNumber != 0 && mSpanText instanceof Spannable) {
          Spannable spannable = (Spannable) mSpanText;
          for (int i = 0; i < spanTextSpanNumber; i++) {
            int spanTypeId = in.readInt();
            int spanStart = in.readInt();
            int spanEnd = in.readInt();
            EvernoteCustomSpan span = null;
            // Ids 1000 through 1008 each map to one span class, and each class reads its own
            // payload from the parcel.
            switch (spanTypeId) {
              case 1000:
                span = new EvernoteEncryptedTextSpan(in);
                break;
              case 1001:
                span = new EvernoteDecryptedTextSpan(in);
                break;
              case 1002:
                span = new EvernoteReadOnlySpan(in);
                break;
              case 1003:
                span = new EvernoteImageSpan(in);
                break;
              case 1004:
                span = new EvernoteRelativeSizeSpan(in);
                break;
              case 1005:
                span = new HtmlToSpannedConverter.UnsupportedSpan(in);
                break;
              case 1006:
                span = new EvernoteBlockQuoteSpan(in);
                break;
              case 1007:
                span = new EvernoteAbsoluteSizeSpan(in);
                break;
              case 1008:
                span = new EvernoteAlignmentSpan(in);
                break;

            }
            // An id outside the table leaves span null, so the id is logged and nothing is
            // attached.
            if (span == null) {
              ErrorLogger.logValue("invalid custom span id:", spanTypeId, logger, null);
            } else {
              // add a plain RelativeSizeSpan when the range has no size span yet
              if (spanTypeId == 1004){
                // Example: an EvernoteRelativeSizeSpan over 0..5 with no RelativeSizeSpan or
                // AbsoluteSizeSpan already there also gets a platform RelativeSizeSpan of the same
                // proportion, so the text is drawn at that size. If either kind is already
                // present, the extra span is skipped.
                RelativeSizeSpan[] relativeSizeSpans = spannable.getSpans(spanStart, spanEnd, RelativeSizeSpan.class);
                if (relativeSizeSpans == null || relativeSizeSpans.length == 0){
                  AbsoluteSizeSpan[] absoluteSizeSpans = spannable.getSpans(spanStart, spanEnd, AbsoluteSizeSpan.class);
                  if (absoluteSizeSpans == null || absoluteSizeSpans.length == 0){
                    final float relativeSizeProportion = ((EvernoteRelativeSizeSpan) span).mProportion;
                    spannable.setSpan(new RelativeSizeSpan(relativeSizeProportion),
                            spanStart,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                  }
                }
              }
              // The custom span itself is attached over its saved range, exclusive at both ends,
              // whichever branch ran above.
              spannable.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
          }
        }
      }
    }

  }

}
