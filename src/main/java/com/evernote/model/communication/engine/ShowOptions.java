package com.evernote.model.communication.engine;

/** How a communication-engine message asks to be shown. */
public class ShowOptions {
    private final boolean dismissible;

    public ShowOptions(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public boolean isDismissible() {
        return dismissible;
    }
}
