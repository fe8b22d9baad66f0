package com.evernote.analytics.event.param;

/**
 * Keys of the parameters an analytics event carries.
 */
public enum EventParamKey {
    /** The guid of the note the event is about. */
    NOTE_ID("note_id");

    private final String key;

    EventParamKey(String key) {
        this.key = key;
    }

    /** The name the parameter is sent under. */
    public String getKey() {
        return key;
    }
}
