package com.evernote.shared.tracking.params;

/** Keys of analytics event parameters; an event carries the key text. */
public enum TrackingParam {
    NOTE_ID("note_id");

    private final String key;

    TrackingParam(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
