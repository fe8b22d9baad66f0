// Stands in for the maker's thrift client library: the kinds of shared attachment.
package com.evernote.thrift.messages;

public enum AttachmentType {
    NOTE(1),
    NOTEBOOK(2);

    private final int value;

    AttachmentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AttachmentType findByValue(int value) {
        for (AttachmentType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
