// Stands in for the maker's thrift client library: the access levels of a shared note.
package com.evernote.thrift.type;

public enum NotePrivilegeLevel {
    READ_NOTE(0),
    MODIFY_NOTE(1),
    FULL_ACCESS(2);

    private final int value;

    NotePrivilegeLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NotePrivilegeLevel findByValue(int value) {
        for (NotePrivilegeLevel item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
