/*
 * A one-method contract that asks whether a given Intent can be handled.
 */
package com.evernote.ui.landing;

import android.content.Intent;

public interface IntentChecker {

    boolean canHandleIntent(Intent intent);
}
