package com.evernote.messages;

/**
 * A card a provider builds itself instead of the standard title, body and icon card.
 */
public abstract class Card2 {

    /** The buttons of a card: how many, their labels, and what a tap does (true: handled). */
    public interface CardAction {
        int size();

        String getLabel(int index);

        boolean perform(int index);
    }
}
