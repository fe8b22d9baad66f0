package com.evernote.linking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.publicinterface.NoteUriBuilder;
import com.evernote.ui.helper.URIBrokerActivity;
import com.obnevio.login.AppGlobals;

/** Links into the app's own notes: recognising them and opening them. */
public final class LinkUtil {

    private LinkUtil() {
    }

    /** Whether the url is a note link, in-app or web. */
    public static boolean isEvernoteLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return NoteUriBuilder.isNoteLinkUri(uri) || NoteUriBuilder.isWebNoteLink(uri);
    }

    /**
     * Opens the linked note directly when it is on the device; otherwise the app's link handler
     * resolves the link for the account.
     */
    public static Intent createLinkIntent(Account account, Context context, String url) {
        if (account != null) {
            Intent open = account.getIntentHelper().getOpenIntent(url, false);
            if (open != null) {
                return open;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(context, URIBrokerActivity.class);
        return AppGlobals.accountManager().putAccountInIntent(intent, account);
    }
}
