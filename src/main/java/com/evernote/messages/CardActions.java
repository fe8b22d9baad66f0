package com.evernote.messages;

/** The buttons of a card. */
public interface CardActions {

    /** Labels the buttons and handles their clicks; true from onAction keeps the card. */
    interface Callback {
        boolean onAction(int index);

        String getLabel(int index);

        int size();
    }
}
