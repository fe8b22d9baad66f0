/*
 * Answers questions about text that may be null, and builds styled messages. The emptiness checks
 * count null as empty. isBlank also counts text that is only whitespace, and isValidEmail builds
 * on it by matching the trimmed text against Android's email pattern. setStyledText converts the
 * side padding from dp to pixels and shows the text that buildLinkedMessage builds.
 */
package com.evernote.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Null-safe string checks.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        // Three spaces count as blank here, while isEmpty counts them as non-empty.
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isValidEmail(CharSequence s) {
        return !isBlank(s) && Patterns.EMAIL_ADDRESS.matcher(s.toString().trim()).matches();
    }

    /** The message styled by [whole], the first [part] of it styled by [partStyle] too. */
    public static CharSequence buildLinkedMessage(String message, String part, Object whole, Object partStyle) {
        android.text.SpannableString text = new android.text.SpannableString(message);
        text.setSpan(whole, 0, message.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the first match of part gets partStyle; for example, message "Read terms" with part
        // "terms" gives start 5 and a span from 5 to 10. An absent part leaves only the
        // whole-message span.
        int start = message.indexOf(part);
        if (start >= 0) {
            text.setSpan(partStyle, start, start + part.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** Shows [whole] with [part] styled apart, padded [dipPadding] dp at the sides and [verticalPadding] px above and below. */
    public static void setStyledText(android.widget.TextView view, String whole, String part, Object wholeStyle,
            Object partStyle, float dipPadding, int minLines, int verticalPadding) {
        // For example, 16 dp at density 2.0 gives 32 px; the cast drops any fraction.
        int sidePadding = (int) (dipPadding * view.getResources().getDisplayMetrics().density);
        view.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);
        view.setMinLines(minLines);
        view.setText(buildLinkedMessage(whole, part, wholeStyle, partStyle));
    }
}
