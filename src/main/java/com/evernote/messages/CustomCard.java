package com.evernote.messages;

/**
 * A card a provider builds itself instead of the standard title, body and icon card.
 */
public abstract class CustomCard {

    /** The buttons of a card: how many, their labels, and what a tap does (true: handled). */
    public interface CardAction {
        int size();

        // A provider implements one of the label methods and one of the tap methods; the others
        // hand on to it.
        default String getLabel(int index) {
            return getText(index);
        }

        default String getText(int index) {
            return getActionText(index);
        }

        default String getActionText(int index) {
            return b(index);
        }

        default String b(int index) {
            return getLabel(index);
        }

        default boolean perform(int index) {
            return performAction(index);
        }

        default boolean performAction(int index) {
            return onAction(index);
        }

        default boolean onAction(int index) {
            return a(index);
        }

        default boolean a(int index) {
            return perform(index);
        }
    }
}
