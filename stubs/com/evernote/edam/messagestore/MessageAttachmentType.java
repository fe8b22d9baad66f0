// Stands in for the maker's thrift client library: the kinds of message attachment.
package com.evernote.edam.messagestore;

public enum MessageAttachmentType {
    NOTE(1),
    NOTEBOOK(2);

    private final int value;

    MessageAttachmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MessageAttachmentType findByValue(int value) {
        for (MessageAttachmentType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
