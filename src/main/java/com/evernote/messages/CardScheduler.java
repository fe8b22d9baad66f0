package com.evernote.messages;

/** When scheduled cards are shown. */
public final class CardScheduler {

    public enum Trigger {
        AFTER_FLE
    }

    private CardScheduler() {
    }
}
