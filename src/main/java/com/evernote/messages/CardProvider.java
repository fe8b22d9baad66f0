package com.evernote.messages;

import android.app.Activity;
import android.content.Context;

import com.evernote.client.Account;

/** Supplies the cards of one kind: their texts, icon and buttons, and when they show. */
public interface CardProvider {
    String getTitle(Context context, Account account, Card.CardId cardId);

    String getHighlightableBodyText(Context context, Account account, Card.CardId cardId);

    String getBody(Context context, Account account, Card.CardId cardId);

    int getIcon(Context context, Account account, Card.CardId cardId);

    /** A card of the provider's own making, or null for the standard card. */
    CustomCard getCustomCard(Activity activity, Account account, Card.CardId cardId) throws Exception;

    CustomCard.CardAction getCardActions(Activity activity, Account account, Card.CardId cardId);

    boolean wantToShow(Context context, Account account, Card.CardId cardId);

    void shown(Context context, Account account, Card.CardId cardId);

    void dismissed(Context context, Account account, Card.CardId cardId, boolean forever);

    void updateStatus(MessageManager manager, Account account, Card.CardEvent event, Context context);
}
