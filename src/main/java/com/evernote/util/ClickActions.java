package com.evernote.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evernote.cardscan.ContactNoteData;
import com.evernote.cardscan.InputTypeHelper;

import logging.Logger;

/**
 * What tapping a contact's detail does: mail the address, call or text the number, show the
 * address on a map, open the web site, or add the contact to the address book.
 */
public class ClickActions {

    private static final Logger LOG = Logger.forClass(ClickActions.class);

    private final Context context;

    public ClickActions(Context context) {
        this.context = context;
    }

    /** The address book's new-contact screen filled with the contact. */
    public Intent createContactIntent(ContactNoteData data) {
        return InputTypeHelper.contactIntent(data);
    }

    public View.OnClickListener createEmailAction(String address) {
        return open(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null)));
    }

    public View.OnClickListener createCallAction(String number) {
        return open(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
    }

    public View.OnClickListener createSmsAction(String number) {
        return open(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null)));
    }

    /** The postal address on a map. */
    public View.OnClickListener createLocationAction(String address) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    /** The web address in the browser; one written without a scheme is taken as http. */
    public View.OnClickListener createGpsAction(String address) {
        String url = address.contains("://") ? address : "http://" + address;
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private View.OnClickListener open(final Intent intent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException e) {
                    LOG.error("no app for " + intent.getData(), e);
                }
            }
        };
    }
}
