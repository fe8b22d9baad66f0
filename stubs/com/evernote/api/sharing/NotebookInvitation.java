// Stands in for the maker's API client library: a pending invitation to a notebook, its recipient and privilege.
package com.evernote.api.sharing;

import com.evernote.api.type.UserIdentity;
import com.evernote.thrift.type.NotebookPrivilegeLevel;

public class NotebookInvitation {

    private UserIdentity recipientUserIdentity;
    private NotebookPrivilegeLevel privilege;

    public UserIdentity getRecipientUserIdentity() {
        return recipientUserIdentity;
    }

    public NotebookPrivilegeLevel getPrivilege() {
        return privilege;
    }

    public void setPrivilege(NotebookPrivilegeLevel privilege) {
        this.privilege = privilege;
    }
}
