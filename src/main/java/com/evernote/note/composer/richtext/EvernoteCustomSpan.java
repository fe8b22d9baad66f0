package com.evernote.note.composer.richtext;

import android.os.Parcelable;

/**
 * Common interface of the custom spans created in the rich text editor
 * <p/>
 *
 */
public interface EvernoteCustomSpan extends Parcelable {

    /**
     * Ids from 1000 up; each span type returns its own, and no two may share one.
     */
    int ENCRYPTED_SPAN_ID = 1000;
    int DECRYPTED_SPAN_ID = 1001;
    int READ_ONLY_SPAN_ID = 1002;
    int IMAGE_SPAN_ID = 1003;
    int RELATIVE_SPAN_ID = 1004;
    int UNSUPPORTED_SPAN_ID = 1005;
    int BLOCKQUOTE_SPAN_ID = 1006;
    int ABSOLUTE_SPAN_ID = 1007;
    /**
     * Returned by EvernoteAlignmentSpan.getSpanId.
     */
    int ALIGNMENT_SPAN_ID = 1008;

    /**
     * Each subclass of this custom span will have their own id that defines a unique identifier
     *
     * @return the id of this span type
     */
    int getSpanId();
}
