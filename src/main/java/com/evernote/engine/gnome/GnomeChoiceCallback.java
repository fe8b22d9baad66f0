package com.evernote.engine.gnome;

import com.evernote.client.Account;

/**
 * Hears that a choice screen's content is ready for an account: its base URL and HTML.
 */
public interface GnomeChoiceCallback {

    /** True when the screen was shown for this account. */
    boolean onContentLoaded(Account account, String baseUrl, String htmlContent);
}
