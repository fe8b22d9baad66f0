package com.evernote.provider;

import android.content.UriMatcher;
import android.net.Uri;

import com.evernote.publicinterface.NotesContract;

/**
 * The codes EvernoteProvider switches on for its URIs (paths of {@link NotesContract}, without the
 * account segment), and the account a URI names. Paths not registered here match nothing.
 */
final class UriMatcherHelper {

    static final Matcher matcher = new Matcher();

    private UriMatcherHelper() {
    }

    static final class Matcher {
        private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        Matcher() {
            add("userinfo/*", 100);
            add("notes", 1000);
            add("notes/*", 1001);
            add("notebooks", 2000);
            add("notebooks/*", 2001);
            add("tags", 3000);
            add("tags/*", 3001);
            add("saved_searches", 4000);
            add("saved_searches/*", 4001);
            add("resources", 5000);
            add("resources/*", 5001);
            add("snippets", 8000);
        }

        private void add(String path, int code) {
            uriMatcher.addURI(NotesContract.AUTHORITY, path, code);
        }

        /** The code of the URI's path with any account segment taken off; -1 when none matches. */
        int match(Uri uri) {
            return uriMatcher.match(NotesContract.stripUserId(uri));
        }

        /** The account id the URI carries, -1 when it carries none. */
        int accountId(Uri uri) {
            return NotesContract.getAccountId(uri);
        }
    }
}
