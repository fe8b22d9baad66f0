/*
 * Fetches LinkedIn contacts through a SocialSearchManager on a background thread and hands the
 * list, with any error, to a callback on the main thread.
 */
package com.evernote.cardscan;

import android.os.AsyncTask;

import com.evernote.cardscan.socialsearch.MergedContact;
import com.evernote.cardscan.socialsearch.SocialSearchManager;

import java.util.ArrayList;

/**
 * An AsyncTask to search for contacts in the background.
 * Passes found results to the supplied ContactsCallback when execution completes.
 */

public class ContactSearchTask extends AsyncTask<Void, Void, ArrayList<MergedContact>> {

    private SocialSearchManager searchManager;
    private SocialSearchManager.ContactsCallback listener = null;
    private CardscanError error = null;

    public ContactSearchTask(SocialSearchManager socialSearchManager,
                             SocialSearchManager.ContactsCallback listener) {
        this.listener = listener;
        this.searchManager = socialSearchManager;
    }

    @Override
    protected ArrayList<MergedContact> doInBackground(Void... params) {

        // An unauthenticated manager only causes ERROR_CODE_LINKEDIN_DISABLED to be recorded; the
        // fetch still runs, and its result is returned alongside the error.
        if (!searchManager.isAuthenticated()) {
            error = new CardscanError(CardscanError.ErrorCode.ERROR_CODE_LINKEDIN_DISABLED);
        }
        return searchManager.fetchLinkedInContacts();
    }

    @Override
    protected void onPostExecute(ArrayList<MergedContact> contacts) {
        // error stays null when the manager was authenticated; with a null listener the results
        // are dropped.
        if (listener != null) {
            listener.onContactsResult(contacts, error);
        }
    }
}
