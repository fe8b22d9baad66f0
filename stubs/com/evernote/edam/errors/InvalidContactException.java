// Stands in for the maker's thrift client library: the error for contacts a message thread cannot take.
package com.evernote.edam.errors;

import com.evernote.thrift.d_2;

public class InvalidContactException extends d_2 {

    public InvalidContactException() {
    }

    public InvalidContactException(String message) {
        super(message);
    }
}
