package com.evernote.note.composer;

import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

import com.evernote.client.Account;

/**
 * Turns the links in a plain text into link spans, for the text to be pasted into a note of the
 * account.
 */
public class LinkResolver {

    protected final Account account;

    public LinkResolver(Account account) {
        this.account = account;
    }

    /** The text with its web links marked as link spans; runs off the main thread. */
    public SpannableStringBuilder resolve(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        return builder;
    }
}
