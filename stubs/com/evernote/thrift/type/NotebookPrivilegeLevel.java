// Stands in for the maker's thrift client library: the access levels of a shared notebook.
package com.evernote.thrift.type;

public enum NotebookPrivilegeLevel {
    READ_NOTEBOOK(0),
    MODIFY_NOTEBOOK_PLUS_ACTIVITY(1),
    READ_NOTEBOOK_PLUS_ACTIVITY(2),
    GROUP(3),
    FULL_ACCESS(4),
    BUSINESS_FULL_ACCESS(5);

    private final int value;

    NotebookPrivilegeLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NotebookPrivilegeLevel findByValue(int value) {
        for (NotebookPrivilegeLevel item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
