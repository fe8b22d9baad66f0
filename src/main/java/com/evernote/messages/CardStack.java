package com.evernote.messages;

import java.util.ArrayList;
import java.util.List;

/** Cards shown one after another in one place; dismissing the stack drops the cards left. */
public class CardStack {
    private final List<Card.CardId> cards;
    private int position;

    public CardStack(List<Card.CardId> cards) {
        this.cards = new ArrayList<>(cards);
    }

    public boolean hasNextCard() {
        return position + 1 < cards.size();
    }

    public void showNextCard() {
        if (hasNextCard()) {
            position++;
            MessageManager.getInstance().refresh();
        }
    }

    public void dismissStack() {
        position = cards.size();
    }
}
