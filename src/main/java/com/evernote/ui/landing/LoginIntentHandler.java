/*
 * Two Intent handlers that return booleans: one for binding, one for login.
 */
package com.evernote.ui.landing;

import android.content.Intent;

public interface LoginIntentHandler {

    boolean handleBindIntent(Intent intent);

    boolean handleLoginIntent(Intent intent);
}
