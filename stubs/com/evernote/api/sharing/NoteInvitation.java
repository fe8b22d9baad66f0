// Stands in for the maker's API client library: a pending invitation to a note and its privilege.
package com.evernote.api.sharing;

import com.evernote.thrift.type.NotePrivilegeLevel;

public class NoteInvitation {

    private NotePrivilegeLevel privilege;

    public NotePrivilegeLevel getPrivilege() {
        return privilege;
    }

    public void setPrivilege(NotePrivilegeLevel privilege) {
        this.privilege = privilege;
    }
}
