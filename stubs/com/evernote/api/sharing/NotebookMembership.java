// Stands in for the maker's API client library: a user's membership of a shared notebook and the privilege it grants.
package com.evernote.api.sharing;

import com.evernote.thrift.type.NotebookPrivilegeLevel;

public class NotebookMembership {

    private int recipientUserId;
    private NotebookPrivilegeLevel privilege;
    private NotebookPrivilegeLevel individualPrivilege;

    public int getRecipientUserId() {
        return recipientUserId;
    }

    /** The privilege granted to the user alone when there is one, else the one the user holds. */
    public NotebookPrivilegeLevel getBestPrivilege() {
        return individualPrivilege != null ? individualPrivilege : privilege;
    }

    public void setIndividualPrivilege(NotebookPrivilegeLevel individualPrivilege) {
        this.individualPrivilege = individualPrivilege;
    }
}
