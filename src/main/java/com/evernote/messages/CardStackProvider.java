package com.evernote.messages;

import android.app.Activity;

import com.evernote.client.Account;

/** A card provider whose cards come as a stack shown one after another. */
public interface CardStackProvider {
    CardStack getCardStack(Activity activity, Account account, Card.CardId id);
}
