/*
 * Lets a text-editing preference keep its value as a long: the text it shows comes from the
 * persisted long, and text the user enters is parsed to a long before it is stored.
 */
package com.evernote;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import com.evernote.shared.base.core.logging.Logger2;

public class LongPreference extends EditTextPreference {

    protected static final Logger2 log = new Logger2(LongPreference.class.getSimpleName(), null);

    public LongPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        long val = 0;
        // A null or unparsable default leaves the fallback at 0, so with nothing stored a default
        // of "12x" is logged and "0" is returned.
        if (defaultReturnValue != null) {
            try {
                val = Long.parseLong(defaultReturnValue);
            } catch (NumberFormatException e) {
                log.error("Error parsing pref: " + getKey(), e);
            }
        }
        // The parsed default only matters when no long has yet been stored under this key.
        return Long.toString(getPersistedLong(val));
    }

    /**
     * Non-numeric text or values beyond the long range are logged and not persisted.
     */
    @Override
    protected boolean persistString(String value) {
        try {
            return super.persistLong(Long.parseLong(value));
        } catch (NumberFormatException e) {
            log.error("Error parsing pref: " + getKey(), e);
            return false;
        }
    }

}
