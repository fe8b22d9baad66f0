// Stands in for the maker's API client library: the error of linking a notebook that is already linked.
package com.evernote.edam.errors;

import com.evernote.thrift.d_2;

public class AlreadyLinkedException extends d_2 {

    public AlreadyLinkedException() {
    }

    public AlreadyLinkedException(String message) {
        super(message);
    }
}
