package com.evernote.messages;

import android.app.Activity;
import android.content.Context;

import com.evernote.client.Account;

/** A card provider whose cards come as a stack shown one after another. */
public interface CardStackProvider {
    CardStack getCardStack(Activity activity, Account account, Card.CardId id);

    /** Whether the user may page back to cards already shown. */
    boolean allowMovingToPreviousCards();

    /** The texts and icon of the stack itself (null, 0: the cards' own). */
    String getTitle(Context context, Account account, CardStack.CardStackKey key);

    String getBody(Context context, Account account, CardStack.CardStackKey key);

    String getHighlightableBodyText(Context context, Account account, CardStack.CardStackKey key);

    int getIcon(Context context, Account account, CardStack.CardStackKey key);
}
