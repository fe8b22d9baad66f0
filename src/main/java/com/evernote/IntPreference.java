/*
 * Lets a text-editing preference keep its value as an int: text shown for editing is read from the
 * persisted int, and entered text is parsed to an int before it is stored.
 */
package com.evernote;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import com.evernote.shared.base.core.logging.Logger2;

public class IntPreference extends EditTextPreference {

    protected static final Logger2 log = new Logger2(IntPreference.class.getSimpleName(), null);

    public IntPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        int val = 0;
        // A null or unparsable default leaves the fallback at 0, so with nothing stored a default
        // of "abc" is logged and "0" is returned.
        if (defaultReturnValue != null) {
            try {
                val = Integer.parseInt(defaultReturnValue);
            } catch (NumberFormatException e) {
                log.error("Error parsing pref: " + getKey(), e);
            }
        }
        // The parsed default only matters when no int has yet been stored under this key.
        return Integer.toString(getPersistedInt(val));
    }

    /**
     * Non-numeric or out-of-range text such as "3000000000" is logged and not persisted.
     */
    @Override
    protected boolean persistString(String value) {
        try {
            return super.persistInt(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            log.error("Error parsing pref: " + getKey(), e);
            return false;
        }
    }

}
