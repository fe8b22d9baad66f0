// Stands in for the maker's API client library: a set of changes to a note's sharing (privilege updates, unshares).
package com.evernote.api.sharing;

import java.util.ArrayList;
import java.util.List;

public class NoteShareUpdate {

    private String noteGuid;
    private List<NoteMembership> membershipsToUpdate;
    private List<NoteInvitation> invitationsToUpdate;
    private List<Integer> membershipsToUnshare;
    private List<Long> invitationsToUnshare;

    public void setNoteGuid(String noteGuid) {
        this.noteGuid = noteGuid;
    }

    public void addToMembershipsToUpdate(NoteMembership membership) {
        if (membershipsToUpdate == null) {
            membershipsToUpdate = new ArrayList<>();
        }
        membershipsToUpdate.add(membership);
    }

    public void addToInvitationsToUpdate(NoteInvitation invitation) {
        if (invitationsToUpdate == null) {
            invitationsToUpdate = new ArrayList<>();
        }
        invitationsToUpdate.add(invitation);
    }

    public void addToMembershipsToUnshare(int userId) {
        if (membershipsToUnshare == null) {
            membershipsToUnshare = new ArrayList<>();
        }
        membershipsToUnshare.add(userId);
    }

    public void addToInvitationsToUnshare(long invitationId) {
        if (invitationsToUnshare == null) {
            invitationsToUnshare = new ArrayList<>();
        }
        invitationsToUnshare.add(invitationId);
    }

    public String getNoteGuid() {
        return noteGuid;
    }

    public List<NoteMembership> getMembershipsToUpdate() {
        return membershipsToUpdate;
    }

    public List<NoteInvitation> getInvitationsToUpdate() {
        return invitationsToUpdate;
    }

    public List<Integer> getMembershipsToUnshare() {
        return membershipsToUnshare;
    }

    public List<Long> getInvitationsToUnshare() {
        return invitationsToUnshare;
    }
}
