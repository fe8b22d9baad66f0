// Stands in for the maker's API client library: the error of linking a notebook that is already linked.
package com.evernote.edam.errors;

import com.evernote.thrift.TException;

public class AlreadyLinkedException extends TException {

    public AlreadyLinkedException() {
    }

    public AlreadyLinkedException(String message) {
        super(message);
    }
}
