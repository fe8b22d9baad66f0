// Stands in for the maker's thrift client library: the error for contacts a message thread cannot take.
package com.evernote.edam.errors;

import com.evernote.thrift.TException;

public class InvalidContactException extends TException {

    public InvalidContactException() {
    }

    public InvalidContactException(String message) {
        super(message);
    }
}
