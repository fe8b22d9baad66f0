/*
 * Lets the employee dialog show only in pre-release builds for accounts flagged as employees, and
 * shows it by starting EvernoteEmployeeDialogActivity.
 */
package com.evernote.messages;

import android.content.Context;
import android.content.Intent;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.messages.Card.CardEvent;
import com.evernote.messages.Card.CardType.CardTypeCallback;

public class EvernoteEmployeeDialogProducer implements DialogProducer {
    @Override
    public boolean wantToShow(Context context, Account account, DialogTrigger trigger) {
        if (!Evernote.isPrerelease()) {
            return false;
        }

        // The trigger argument is never consulted; past the pre-release check, the account's
        // employee flag alone decides.
        return account.getInfo().isEmployee();
    }

    @Override
    public boolean showDialog(Context context, Account account, CardTypeCallback cardTypeDismissedCallback) {
        context.startActivity(new Intent(context, EvernoteEmployeeDialogActivity.class));
        // Reports the dialog as shown as soon as the activity start is requested.
        return true;
    }

    @Override
    public void updateStatus(MessageManager messageManager, Account account, CardEvent message, Context context) {
    }
}
