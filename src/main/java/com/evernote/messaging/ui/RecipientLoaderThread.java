package com.evernote.messaging.ui;

/** Fills the suggestion sections once in the background when the field is made. */
class RecipientLoaderThread extends Thread {
    private final RecipientField field;

    RecipientLoaderThread(RecipientField field) {
        super("RecipientLoaderThread");
        this.field = field;
    }

    @Override
    public void run() {
        try {
            field.updateSuggestions("", true);
        } catch (Exception e) {
            RecipientField.LOG.error("RecipientLoaderThread - loading suggestions failed", e);
        }
    }
}
