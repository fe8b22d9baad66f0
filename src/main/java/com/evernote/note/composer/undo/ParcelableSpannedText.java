/*
 * Wraps a CharSequence so it can pass through a Parcel together with the app's own
 * EvernoteCustomSpan objects. Writing emits a presence flag, the text through TextUtils, and a
 * span count. For each custom span it then writes the span id, start, end and the span's own
 * parcel data. Reading rebuilds the text with CHAR_SEQUENCE_CREATOR and re-attaches each custom
 * span by its id; for one id it may also add a standard RelativeSizeSpan.
 */
package com.evernote.note.composer.undo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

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

public class ParcelableSpannedText implements Parcelable {
    private static final String TAG = "ParcelableSpannedText";
    /**
     * Null is allowed and round-trips as null; the parcel then carries only the leading 0 flag.
     */
    public CharSequence mSpanText = null;

    public ParcelableSpannedText(CharSequence spnText) {
        this.mSpanText = spnText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: an int of 1 or 0 for presence; if 1, the text follows, then a span count where 0
        // means no custom spans follow.
        if(mSpanText != null) {
            dest.writeInt(1);
            TextUtils.writeToParcel(mSpanText, dest, flags);
        } else {
            dest.writeInt(0);
            return;
        }

        // Text that is not Spanned still gets a 0 count, so the reader's layout stays aligned.
        if(!(mSpanText instanceof Spanned)) {
            dest.writeInt(0);
            return;
        }

        Spanned valueSpnText = (Spanned)mSpanText;
        EvernoteCustomSpan[] spans = valueSpnText.getSpans(0,
                valueSpnText.length(), EvernoteCustomSpan.class);
        if(spans == null || spans.length == 0) {
            dest.writeInt(0);
            return;
        }

        // Each span is written as its id, start, end and then its own fields, and the reader
        // consumes them in that same order. Example: two custom spans give a count of 2 followed
        // by two such groups.
        dest.writeInt(spans.length);
        for(EvernoteCustomSpan span : spans) {
            final int spanType = span.getSpanId();
            dest.writeInt(spanType);

            final int start = valueSpnText.getSpanStart(span);
            final int end = valueSpnText.getSpanEnd(span);
            dest.writeInt(start);
            dest.writeInt(end);
            span.writeToParcel(dest, flags);
        }
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new ParcelableSpannedText(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new ParcelableSpannedText[size];
        }
    };


    protected ParcelableSpannedText(Parcel in) {
        // Any value other than 1 leaves mSpanText null and stops reading.
        if(in.readInt() == 1) {
            mSpanText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        } else {
            return;
        }

        // Despite its name, this is the span count written by writeToParcel; 0 means no span
        // records follow.
        final int spansFlag = in.readInt();
        if(spansFlag == 0) {
            return;
        }

        // Spans are re-attached only when the restored text is Spannable; otherwise the span
        // records are left unread.
        if(mSpanText instanceof Spannable) {
            Spannable sp = (Spannable) mSpanText;
            for (int i = 0; i < spansFlag; i++) {
                final int type = in.readInt();
                final int start = in.readInt();
                final int end = in.readInt();
                EvernoteCustomSpan span = null;
                // Each known id selects the span class that reads its own fields from the parcel;
                // an unknown id leaves span null.
                switch (type) {
                    case 1002: {
                        span = new EvernoteReadOnlySpan(in);
                        break;
                    }

                    case 1005: {
                        span = new HtmlToSpannedConverter.UnsupportedSpan(in);
                        break;
                    }

                    case 1006: {
                        span = new EvernoteBlockQuoteSpan(in);
                        break;
                    }

                    case 1003: {
                        span = new EvernoteImageSpan(in);
                        break;
                    }

                    case 1004: {
                        span = new EvernoteRelativeSizeSpan(in);
                        break;
                    }

                    case 1007: {
                        span = new EvernoteAbsoluteSizeSpan(in);
                        break;
                    }

                    case 1001: {
                        span = new EvernoteDecryptedTextSpan(in);
                        break;
                    }

                    case 1000: {
                        span = new EvernoteEncryptedTextSpan(in);
                        break;
                    }

                    case 1008: {
                        span = new EvernoteAlignmentSpan(in);
                        break;
                    }
                }

                // An unknown id is logged and that record is skipped.
                if(span == null) {
                    Logger2.log("invalid custom span id:" + type);
                    continue;
                }

                // Example: restoring this span over 5..10 where no size span exists yet adds a
                // RelativeSizeSpan with re.mProportion and then the custom span, so the range gets
                // two spans. If a size span is already there, only the custom span is added.
                if(type == 1004) {
                    // A plain RelativeSizeSpan is added only when the range has no size span yet
                    RelativeSizeSpan[] relSpans = sp.getSpans(start, end, RelativeSizeSpan.class);
                    if(relSpans != null && relSpans.length != 0) {
                        sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        continue;
                    }

                    AbsoluteSizeSpan[] absSpans = sp.getSpans(start, end, AbsoluteSizeSpan.class);
                    if(absSpans != null && absSpans.length != 0) {
                        sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        continue;
                    }

                    EvernoteRelativeSizeSpan re = (EvernoteRelativeSizeSpan)span;
                    RelativeSizeSpan rsp = new RelativeSizeSpan(re.mProportion);
                    sp.setSpan(rsp, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Every span is set EXCLUSIVE_EXCLUSIVE, so text typed at either edge of its range
                // does not extend it.
                sp.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }
}
