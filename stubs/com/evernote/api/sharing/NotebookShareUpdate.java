// Stands in for the maker's API client library: a set of changes to a notebook's sharing (unshares, invitations, memberships).
package com.evernote.api.sharing;

import com.evernote.api.type.UserIdentity;

import java.util.ArrayList;
import java.util.List;

public class NotebookShareUpdate {

    private List<UserIdentity> unshares;
    private List<NotebookInvitation> invitationsToCreateOrUpdate;
    private List<NotebookMembership> membershipsToUpdate;

    public List<UserIdentity> getUnshares() {
        return unshares;
    }

    public List<NotebookInvitation> getInvitationsToCreateOrUpdate() {
        return invitationsToCreateOrUpdate;
    }

    public List<NotebookMembership> getMembershipsToUpdate() {
        return membershipsToUpdate;
    }

    public void addToUnshares(UserIdentity identity) {
        if (unshares == null) {
            unshares = new ArrayList<>();
        }
        unshares.add(identity);
    }

    public void addToInvitationsToCreateOrUpdate(NotebookInvitation invitation) {
        if (invitationsToCreateOrUpdate == null) {
            invitationsToCreateOrUpdate = new ArrayList<>();
        }
        invitationsToCreateOrUpdate.add(invitation);
    }

    public void addToMembershipsToUpdate(NotebookMembership membership) {
        if (membershipsToUpdate == null) {
            membershipsToUpdate = new ArrayList<>();
        }
        membershipsToUpdate.add(membership);
    }
}
