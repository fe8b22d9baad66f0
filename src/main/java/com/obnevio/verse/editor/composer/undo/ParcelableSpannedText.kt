/*
 * Carries a CharSequence and its custom editor spans through an Android Parcel and rebuilds them.
 * writeToParcel emits a presence flag, the text through TextUtils, a span count, then for each
 * EvernoteCustomSpan its id, start, end and its own payload. The Parcel constructor reads that
 * same sequence back in the same order, picks the span class by id and re-attaches each span to
 * the text. CREATOR is how Android rebuilds instances, and the only state is mSpanText.
 */
package com.obnevio.verse.editor.composer.undo

import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.RelativeSizeSpan
import com.evernote.note.composer.richtext.EvernoteAlignmentSpan
import com.evernote.note.composer.richtext.EvernoteCustomSpan
import com.evernote.note.composer.richtext.EvernoteDecryptedTextSpan
import com.evernote.note.composer.richtext.EvernoteEncryptedTextSpan
import com.evernote.note.composer.richtext.EvernoteImageSpan
import com.evernote.note.composer.richtext.EvernoteReadOnlySpan
import com.evernote.note.composer.richtext.EvernoteRelativeSizeSpan
import logging.Logger
import java.util.Locale

/**
 * Spanned Text 序列化
 */

open class ParcelableSpannedText : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableSpannedText> =
            object : Parcelable.Creator<ParcelableSpannedText> {

                override fun createFromParcel(parcel: Parcel): ParcelableSpannedText {
                    return ParcelableSpannedText(parcel)
                }

                override fun newArray(size: Int): Array<ParcelableSpannedText?> {
                    return arrayOfNulls(size)
                }
            }

        private const val TAG = "ParcelableSpannedText"
    }

    /**
     * Null when writeToParcel wrote the 0 flag or the reading constructor saw a flag other than 1.
     */
    @JvmField
    var mSpanText: CharSequence? = null

    protected constructor(parcel: Parcel) {
        // Fields are read strictly in the order writeToParcel writes them; a flag other than 1
        // means no text follows, leaving mSpanText null.
        val validSpanText = parcel.readInt()
        if (validSpanText != 1) {
            return
        }
        mSpanText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
        val spanCount = parcel.readInt()
        if (spanCount == 0) {
            return
        }
        // Spans can only be attached to a Spannable, so for any other text no custom spans are
        // restored.
        if (mSpanText !is Spannable) {
            return
        }
        val spanText = mSpanText as Spannable
        for (i in 0 until spanCount) {
            val spanId = parcel.readInt()
            val spanStart = parcel.readInt()
            val spanEnd = parcel.readInt()
            // The id picks which span class rebuilds itself from the following parcel data; 1002
            // is built without reading anything from the parcel.
            val span: Any? = when (spanId) {
                1000 ->
                    EvernoteEncryptedTextSpan(parcel)
                1001 ->
                    EvernoteDecryptedTextSpan(parcel)
                1002 ->
                    EvernoteReadOnlySpan(0)
                1003 ->
                    EvernoteImageSpan(parcel)
                1004 ->
                    EvernoteRelativeSizeSpan(parcel)
                1008 ->
                    EvernoteAlignmentSpan(parcel)
                else -> null
            }
            // An unrecognized id is logged and skipped, and nothing is attached for it.
            if (span == null) {
                val message = "invalid custom span id:$spanId"
                if (Logger.isLoggable(2, null)) {
                    Logger.log(2, String.format(Locale.US, message), null)
                }
                continue
            }
            // 区间内还没有字号Span时，补一个同比例的RelativeSizeSpan
            if (spanId == 1004) {
                // Example: a 1004 span with proportion 1.5 over 10..20, with no size span found in
                // that range, also gets a RelativeSizeSpan(1.5f) over 10..20. The check runs
                // before this span is attached below, so the span being restored never counts as
                // an existing size span.
                val relSpans =
                    spanText.getSpans(spanStart, spanEnd, RelativeSizeSpan::class.java)
                if (relSpans == null || relSpans.isEmpty()) {
                    val absSpans = spanText.getSpans(
                        spanStart,
                        spanEnd,
                        AbsoluteSizeSpan::class.java
                    )
                    if (absSpans == null || absSpans.isEmpty()) {
                        val proportion =
                            (span as EvernoteRelativeSizeSpan).mProportion
                        spanText.setSpan(
                            RelativeSizeSpan(proportion),
                            spanStart,
                            spanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            // Exclusive at both ends, so text typed at either boundary is not covered by the
            // restored span.
            spanText.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 0 declares no file descriptors; final, like writeToParcel, so subclasses cannot change the
     * format.
     */
    final override fun describeContents(): Int {
        return 0
    }

    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null text writes only the 0 flag, which the reader treats as no text and stops there.
        if (mSpanText == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        // TextUtils writes the characters and the platform parcelable spans, and the custom spans
        // follow separately below.
        TextUtils.writeToParcel(mSpanText, parcel, flags)
        // Non-Spanned text still gets a span count of 0, so the reader finds the count it expects.
        if (mSpanText !is Spanned) {
            parcel.writeInt(0)
            return
        }
        val spanText = mSpanText as Spanned
        // Only EvernoteCustomSpan instances across the whole text are written; each one supplies
        // its own id and payload.
        val spans = spanText.getSpans(
            0,
            spanText.length,
            EvernoteCustomSpan::class.java
        )
        if (spans == null || spans.isEmpty()) {
            parcel.writeInt(0)
            return
        }
        // The count goes first so the reader knows how many id, start, end and payload groups to
        // loop over.
        parcel.writeInt(spans.size)
        for (span in spans) {
            parcel.writeInt(span.spanId)
            val spanStart = spanText.getSpanStart(span)
            val spanEnd = spanText.getSpanEnd(span)
            parcel.writeInt(spanStart)
            parcel.writeInt(spanEnd)
            // The span writes its payload last; the constructor chosen by the same id reads it
            // back after start and end.
            span.writeToParcel(parcel, flags)
        }
    }
}
