package com.evernote.ui.tags;

import android.content.Context;

import com.obnevio.verse.R;

/** The rules a tag name must follow: 1 to 100 characters, no commas, no outer spaces. */
public final class TagNameValidator {
    public static final int MAX_LENGTH = 100;

    private TagNameValidator() {
    }

    /** The error to show for the name, null when it is valid. */
    public static String validate(Context context, String name) {
        if (name == null || name.length() == 0 || name.length() > MAX_LENGTH) {
            return context.getString(R.string.tag_label_name_length_invalid_tip);
        }
        if (name.contains(",") || !name.equals(name.trim())) {
            return context.getString(R.string.tag_name_fail_tips);
        }
        return null;
    }
}
