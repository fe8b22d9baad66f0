/*
 * Card provider whose wantToShow always returns false; every other member returns null or 0 or
 * does nothing, so it has no content, actions or status handling of its own.
 */
package com.evernote.messages;

import android.app.Activity;
import android.content.Context;

import com.evernote.client.Account;

/**
 * a card provider which never wants to show automatically
 */
public class NeverAutomaticallyShowCardProducer implements CardProvider {

    @Override
    public CustomCard getCustomCard(Activity activity, Account account, Card.CardId id) throws Exception {
        return null;
    }

    @Override
    public boolean wantToShow(Context context, Account account, Card.CardId id) {
        return false;
    }

    @Override
    public String getTitle(Context context, Account account, Card.CardId id) {
        return null;
    }

    @Override
    public int getIcon(Context context, Account account, Card.CardId id) {
        return 0;
    }

    @Override
    public String getBody(Context context, Account account, Card.CardId id) {
        return null;
    }

    @Override
    public String getHighlightableBodyText(Context context, Account account, Card.CardId id) {
        return null;
    }

    @Override
    public CustomCard.CardAction getCardActions(Activity activity, Account account, Card.CardId id) {
        return null;
    }

    @Override
    public void shown(Context context, Account account, Card.CardId id) {
    }

    @Override
    public void dismissed(Context context, Account account, Card.CardId id, boolean user) {
    }

    @Override
    public void updateStatus(MessageManager manager, Account account, Card.CardEvent event, Context context) {
    }

}
