package com.evernote.util;

import android.text.TextUtils;
import android.util.Patterns;

/** Telephone numbers typed into a recipient field. */
public class PhoneUtils {

    private PhoneUtils() {
    }

    /** True when the text reads as a phone number (digits with the usual separators, at least five digits). */
    public static boolean isPhoneNumber(CharSequence text) {
        if (TextUtils.isEmpty(text) || !Patterns.PHONE.matcher(text).matches()) {
            return false;
        }
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits++;
            }
        }
        return digits >= 5;
    }
}
