// Stands in for the maker's API client library: who a share is with, as an identifier of a given type.
package com.evernote.api.type;

public class UserIdentity {

    private UserIdentityType type;
    private long longIdentifier;

    public void setType(UserIdentityType type) {
        this.type = type;
    }

    public void setLongIdentifier(long longIdentifier) {
        this.longIdentifier = longIdentifier;
    }

    public UserIdentityType getType() {
        return type;
    }

    public long getLongIdentifier() {
        return longIdentifier;
    }
}
