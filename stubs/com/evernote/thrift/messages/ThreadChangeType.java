// Stands in for the maker's thrift client library: the kinds of message thread change.
package com.evernote.thrift.messages;

public enum ThreadChangeType {
    PARTICIPANT_ADDED(1),
    PARTICIPANT_REMOVED(2),
    MESSAGE_THREAD_RENAMED(3);

    private final int value;

    ThreadChangeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ThreadChangeType findByValue(int value) {
        for (ThreadChangeType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
