/*
 * Single-method contract that takes an Intent and returns a boolean.
 */
package com.evernote.ui.landing;

import android.content.Intent;

public interface IntentHandler {
    boolean handleIntent(Intent intent);
}
