package com.evernote.context;

import android.text.TextUtils;

import com.evernote.service.context.RelatedContentSourcePreference;

/** Text shown for a related-content source. */
public final class ContextSourceUtil {

    private ContextSourceUtil() {
    }

    /** The source's name; its id when it has none. */
    public static String getTitle(RelatedContentSourcePreference source) {
        return TextUtils.isEmpty(source.getSourceName()) ? source.getSourceId() : source.getSourceName();
    }
}
