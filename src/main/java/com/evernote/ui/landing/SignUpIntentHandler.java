/*
 * Single-method contract that takes a sign-up Intent and returns a boolean.
 */
package com.evernote.ui.landing;

import android.content.Intent;

public interface SignUpIntentHandler {
    boolean handleSignUpIntent(Intent intent);
}
