// Stands in for the maker's API client library: a user's membership of a shared note and its privilege.
package com.evernote.api.sharing;

import com.evernote.thrift.type.NotePrivilegeLevel;

public class NoteMembership {

    private Integer recipientUserId;
    private String displayName;
    private NotePrivilegeLevel privilege;

    public int getRecipientUserId() {
        return recipientUserId != null ? recipientUserId : 0;
    }

    public boolean isSetRecipientUserId() {
        return recipientUserId != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public NotePrivilegeLevel getPrivilege() {
        return privilege;
    }

    public void setPrivilege(NotePrivilegeLevel privilege) {
        this.privilege = privilege;
    }
}
