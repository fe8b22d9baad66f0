// Stands in for the maker's API client library: the sharing error thrown when the caller may not change the sharing of the item.
package com.evernote.api.error;

import com.evernote.thrift.TException;

public class PermissionDenied extends TException {

    public PermissionDenied() {
    }

    public PermissionDenied(String message) {
        super(message);
    }
}
