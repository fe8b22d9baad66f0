// Stands in for the maker's API client library: the kind of identifier a UserIdentity carries.
package com.evernote.api.type;

public enum UserIdentityType {
    EVERNOTE_USERID
}
