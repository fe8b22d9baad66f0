// Stands in for the maker's API client library: the sharing error thrown when an invitation for this recipient is already pending.
package com.evernote.api.error;

import com.evernote.thrift.TException;

public class MemberInvitationAlreadyExists extends TException {

    public MemberInvitationAlreadyExists() {
    }

    public MemberInvitationAlreadyExists(String message) {
        super(message);
    }
}
