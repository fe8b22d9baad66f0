/*
 * Recurring-payment settings holder; @Keep stops code shrinking from renaming or removing its
 * fields.
 */
package com.evernote.payment;

import androidx.annotation.Keep;

import java.util.List;

@Keep
class RecurringConfig {
    boolean enable;
    long versionCode;
    List<String> channels;
}
