package com.evernote.android.room.types.remote;

/**
 * Where a remote notebook comes from; stored as its value in remote_source. Rows copied from
 * linked_notebooks get 0, and the notebooks of a business account are marked 1.
 */
public enum RemoteSource {
    LINKED(0),
    BUSINESS(1);

    private final int value;

    RemoteSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
