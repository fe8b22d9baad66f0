// Stands in for the maker's API client library: the sharing error thrown when a member with this identity is already on the shared item.
package com.evernote.api.error;

import com.evernote.thrift.TException;

public class MemberAlreadyExists extends TException {

    public MemberAlreadyExists() {
    }

    public MemberAlreadyExists(String message) {
        super(message);
    }
}
