// Stands in for the maker's thrift client library: the syntax a saved search's query is written in.
package com.evernote.api.type;

public enum QueryFormat {
    USER(1),
    SEXP(2);

    private final int value;

    QueryFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static QueryFormat findByValue(int value) {
        for (QueryFormat item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
