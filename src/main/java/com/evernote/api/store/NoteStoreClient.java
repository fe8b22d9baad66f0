/*
 * Sends note store calls over Thrift and reads their answers by hand, field by field. Each public
 * call passes sendBase an arguments struct built by args: the token as field 1, then the call's
 * own fields through a FieldWriter, then a stop byte. receiveBase is then given a reader whose
 * read fills a local result. Most readers loop on readFieldBegin until a field of type 0 (stop),
 * keep the ids and types they expect, and skip everything else with TProtocolUtil.skip, so fields
 * the service adds are passed over. Argument structs and readers each work in one direction only;
 * the other direction throws UnsupportedOperationException.
 */
package com.evernote.api.store;

import com.evernote.api.sharing.NoteInvitation;
import com.evernote.api.sharing.NoteMembership;
import com.evernote.api.sharing.NoteShareError;
import com.evernote.api.sharing.NoteShareUpdate;
import com.evernote.api.sharing.NoteShareUpdateResult;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.edam.type.Note;
import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.TServiceClient;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.protocol.TProtocolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Blocking client for an account's note store; one call at a time per instance. */
public class NoteStoreClient extends TServiceClient {

    /**
     * Thrift type codes are used throughout: 11 string, 15 list, 12 struct, 8 i32, 10 i64 and 0
     * stop. GUID_FIELD and NOTE_GUIDS_FIELD share id 2, but no call writes both, so each arguments
     * struct still has distinct ids.
     */
    private static final TField AUTH_TOKEN_FIELD = new TField("authenticationToken", (byte) 11, (short) 1);
    private static final TField GUID_FIELD = new TField("guid", (byte) 11, (short) 2);
    private static final TField NOTE_GUIDS_FIELD = new TField("noteGuids", (byte) 15, (short) 2);

    protected final TProtocol inputProtocol;
    protected final TProtocol outputProtocol;

    public NoteStoreClient(TProtocol inputProtocol, TProtocol outputProtocol) {
        super(inputProtocol, outputProtocol);
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }

    /** The note's metadata as the service holds it (no content, no resources). */
    public Note getNote(String authenticationToken, String guid) throws TException {
        // A null guid is left out, so only the token is sent.
        sendBase("getNote", args(authenticationToken, oprot -> {
            if (guid != null) {
                oprot.writeFieldBegin(GUID_FIELD);
                oprot.writeString(guid);
            }
        }));
        // Only the fields NoteReader knows are kept; content or resources in the answer are
        // skipped.
        NoteReader result = new NoteReader();
        receiveBase(result, "getNote", new UserException());
        return result.note;
    }

    /** Removes the notes for good; the answer is the account's update count after the removal. */
    public int expungeNotes(String authenticationToken, List<String> noteGuids) throws TException {
        sendBase("expungeNotes", args(authenticationToken, oprot -> {
            // The list header is written by hand as element type 11 (string) and then the count,
            // so an empty list goes out with a count of 0; a null list throws on size().
            oprot.writeFieldBegin(NOTE_GUIDS_FIELD);
            oprot.writeByte((byte) 11);
            oprot.writeI32(noteGuids.size());
            for (String guid : noteGuids) {
                oprot.writeString(guid);
            }
        }));
        // The one-element array lets the anonymous reader pass the number back out, because a
        // local it captures must be effectively final.
        int[] usn = new int[1];
        receiveBase(new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) throws TException {
                // The answer is read as a bare i32, with no field header in front of it.
                usn[0] = iprot.readI32();
            }

            @Override
            public void write(TProtocol oprot) {
                throw new UnsupportedOperationException();
            }
        }, "expungeNotes", new UserException());
        return usn[0];
    }

    /**
     * Who else has each of the notes open now: note guid to the viewers' names. The answer is a list
     * of structs 1 noteGuid, 2 list of viewer names; a note nobody views is left out.
     */
    public Map<String, List<String>> getNoteViewers(String authenticationToken, List<String> noteGuids) throws TException {
        sendBase("getNoteViewers", args(authenticationToken, oprot -> {
            oprot.writeFieldBegin(NOTE_GUIDS_FIELD);
            oprot.writeByte((byte) 11);
            oprot.writeI32(noteGuids.size());
            for (String guid : noteGuids) {
                oprot.writeString(guid);
            }
        }));
        Map<String, List<String>> viewers = new HashMap<>();
        receiveBase(new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) throws TException {
                // Each list element is a struct read until its stop field. For example, an element
                // with guid a and names X and Y becomes the entry a to [X, Y].
                int size = iprot.readListBegin().size;
                for (int i = 0; i < size; i++) {
                    String guid = null;
                    List<String> names = new ArrayList<>();
                    while (true) {
                        TField field = iprot.readFieldBegin();
                        if (field.type == 0) {
                            break;
                        }
                        if (field.id == 1 && field.type == 11) {
                            guid = iprot.readString();
                        } else if (field.id == 2 && field.type == 15) {
                            int count = iprot.readListBegin().size;
                            for (int j = 0; j < count; j++) {
                                names.add(iprot.readString());
                            }
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                    }
                    // An element without a guid is dropped. When a guid repeats, the names of the
                    // later element are kept, because put replaces the earlier entry.
                    if (guid != null) {
                        viewers.put(guid, names);
                    }
                }
            }

            @Override
            public void write(TProtocol oprot) {
                throw new UnsupportedOperationException();
            }
        }, "getNoteViewers", new UserException());
        return viewers;
    }

    /**
     * Changes who the note is shared with: the parameters struct is 1 noteGuid, 2 memberships to update
     * (1 displayName, 2 recipientUserId, 3 privilege), 3 invitations to update (3 privilege), 4 user ids
     * and 5 identity ids to unshare. The answer lists, in field 1, the recipients that failed: structs of
     * 1 identityID, 2 userID, 3 userException, 4 notFoundException.
     */
    public NoteShareUpdateResult manageNoteShares(String authenticationToken, NoteShareUpdate update) throws TException {
        sendBase("manageNoteShares", args(authenticationToken, oprot -> {
            // Everything goes into one parameters struct, which is field 2 of the arguments, after
            // the token in field 1.
            oprot.writeFieldBegin(new TField("parameters", (byte) 12, (short) 2));
            if (update.getNoteGuid() != null) {
                oprot.writeFieldBegin(new TField("noteGuid", (byte) 11, (short) 1));
                oprot.writeString(update.getNoteGuid());
            }
            List<NoteMembership> memberships = update.getMembershipsToUpdate();
            if (memberships != null) {
                // Null lists are left out. A list of structs is headed by type 12 and a count, and
                // each struct in it ends with its own stop byte.
                oprot.writeFieldBegin(new TField("membershipsToUpdate", (byte) 15, (short) 2));
                oprot.writeByte((byte) 12);
                oprot.writeI32(memberships.size());
                for (NoteMembership membership : memberships) {
                    if (membership.getDisplayName() != null) {
                        oprot.writeFieldBegin(new TField("displayName", (byte) 11, (short) 1));
                        oprot.writeString(membership.getDisplayName());
                    }
                    // The id is written only when it is set, so an unset id is not sent as 0.
                    if (membership.isSetRecipientUserId()) {
                        oprot.writeFieldBegin(new TField("recipientUserId", (byte) 8, (short) 2));
                        oprot.writeI32(membership.getRecipientUserId());
                    }
                    if (membership.getPrivilege() != null) {
                        oprot.writeFieldBegin(new TField("privilege", (byte) 8, (short) 3));
                        oprot.writeI32(membership.getPrivilege().getValue());
                    }
                    oprot.writeByte((byte) 0);
                }
            }
            List<NoteInvitation> invitations = update.getInvitationsToUpdate();
            if (invitations != null) {
                oprot.writeFieldBegin(new TField("invitationsToUpdate", (byte) 15, (short) 3));
                oprot.writeByte((byte) 12);
                oprot.writeI32(invitations.size());
                for (NoteInvitation invitation : invitations) {
                    // Only the privilege of an invitation is sent; an invitation without one goes
                    // out as an empty struct.
                    if (invitation.getPrivilege() != null) {
                        oprot.writeFieldBegin(new TField("privilege", (byte) 8, (short) 3));
                        oprot.writeI32(invitation.getPrivilege().getValue());
                    }
                    oprot.writeByte((byte) 0);
                }
            }
            List<Integer> userIds = update.getMembershipsToUnshare();
            if (userIds != null) {
                oprot.writeFieldBegin(new TField("membershipsToUnshare", (byte) 15, (short) 4));
                oprot.writeByte((byte) 8);
                oprot.writeI32(userIds.size());
                for (int userId : userIds) {
                    oprot.writeI32(userId);
                }
            }
            List<Long> identityIds = update.getInvitationsToUnshare();
            if (identityIds != null) {
                oprot.writeFieldBegin(new TField("invitationsToUnshare", (byte) 15, (short) 5));
                oprot.writeByte((byte) 10);
                oprot.writeI32(identityIds.size());
                for (long identityId : identityIds) {
                    oprot.writeI64(identityId);
                }
            }
            // This stop byte closes the parameters struct; args then writes another one to close
            // the arguments.
            oprot.writeByte((byte) 0);
        }));
        NoteShareUpdateResult result = new NoteShareUpdateResult();
        receiveBase(new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) throws TException {
                while (true) {
                    TField field = iprot.readFieldBegin();
                    if (field.type == 0) {
                        return;
                    }
                    // Field 1 is the list of failed recipients. An answer without it leaves the
                    // result with no errors added.
                    if (field.id == 1 && field.type == 15) {
                        int size = iprot.readListBegin().size;
                        for (int i = 0; i < size; i++) {
                            result.addToErrors(readShareError(iprot));
                        }
                    } else {
                        TProtocolUtil.skip(iprot, field.type);
                    }
                }
            }

            @Override
            public void write(TProtocol oprot) {
                throw new UnsupportedOperationException();
            }
        }, "manageNoteShares", new UserException(), new NotFoundException(), new SystemException());
        return result;
    }

    /**
     * Reads one failed recipient struct. Only the user and not-found exceptions (fields 3 and 4)
     * are kept, so the identity and user ids in fields 1 and 2 are skipped.
     */
    private static NoteShareError readShareError(TProtocol iprot) throws TException {
        NoteShareError error = new NoteShareError();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == 0) {
                return error;
            }
            if (field.id == 3 && field.type == 12) {
                UserException userException = new UserException();
                userException.read(iprot);
                error.setUserException(userException);
            } else if (field.id == 4 && field.type == 12) {
                NotFoundException notFoundException = new NotFoundException();
                notFoundException.read(iprot);
                error.setNotFoundException(notFoundException);
            } else {
                TProtocolUtil.skip(iprot, field.type);
            }
        }
    }

    /** The account's sync state on the service; only the uploaded byte count is read. */
    public SyncState getSyncState(String authenticationToken) throws TException {
        // The call has no fields besides the token, so the lambda writes nothing.
        sendBase("getSyncState", args(authenticationToken, oprot -> {
        }));
        SyncState result = new SyncState();
        receiveBase(result, "getSyncState", new UserException());
        return result;
    }

    /** Reads a sync state struct: 1 uploaded (bytes uploaded in the current period). */
    public static final class SyncState implements TBase<Object> {
        /**
         * Both values stay 0 when the service leaves out their field.
         */
        private long uploaded;
        private long userMaxMessageEventId;

        public long getUploaded() {
            return uploaded;
        }

        /** The highest message event id of the user (field 6); 0 when the service sent none. */
        public long getUserMaxMessageEventId() {
            return userMaxMessageEventId;
        }

        @Override
        public void read(TProtocol iprot) throws TException {
            while (true) {
                TField field = iprot.readFieldBegin();
                if (field.type == 0) {
                    return;
                }
                // A field is kept only if it has type 10 (i64); a known id that arrives with
                // another type is skipped.
                if (field.id == 1 && field.type == 10) {
                    uploaded = iprot.readI64();
                } else if (field.id == 6 && field.type == 10) {
                    userMaxMessageEventId = iprot.readI64();
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
            }
        }

        @Override
        public void write(TProtocol oprot) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Writes a call's own fields between the token and the closing stop byte.
     */
    private interface FieldWriter {
        void write(TProtocol oprot) throws TException;
    }

    /**
     * Builds the write-only arguments struct for sendBase; its read throws.
     */
    private static TBase<Object> args(String authenticationToken, FieldWriter fields) {
        return new TBase<Object>() {
            @Override
            public void read(TProtocol iprot) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void write(TProtocol oprot) throws TException {
                // A null token is left out rather than written as an empty string.
                if (authenticationToken != null) {
                    oprot.writeFieldBegin(AUTH_TOKEN_FIELD);
                    oprot.writeString(authenticationToken);
                }
                fields.write(oprot);
                oprot.writeByte((byte) 0);
            }
        };
    }

    /** Reads a note struct: 1 guid, 2 title, 3 notebookGuid, 4 updateSequenceNum, 5 created, 6 updated, 7 deleted. */
    private static final class NoteReader implements TBase<Object> {
        /**
         * read fills this note in place, and fields missing from the answer keep the defaults of
         * Note.
         */
        final Note note = new Note();

        @Override
        public void read(TProtocol iprot) throws TException {
            while (true) {
                TField field = iprot.readFieldBegin();
                if (field.type == 0) {
                    return;
                }
                // Each id is kept only with its expected type. For example, id 4 must be an i32
                // (8), while ids 5 to 7 must be i64 values (10); otherwise the field is skipped.
                if (field.id == 1 && field.type == 11) {
                    note.setGuid(iprot.readString());
                } else if (field.id == 2 && field.type == 11) {
                    note.setTitle(iprot.readString());
                } else if (field.id == 3 && field.type == 11) {
                    note.setNotebookGuid(iprot.readString());
                } else if (field.id == 4 && field.type == 8) {
                    note.setUpdateSequenceNum(iprot.readI32());
                } else if (field.id == 5 && field.type == 10) {
                    note.setCreated(iprot.readI64());
                } else if (field.id == 6 && field.type == 10) {
                    note.setUpdated(iprot.readI64());
                } else if (field.id == 7 && field.type == 10) {
                    note.setDeleted(iprot.readI64());
                } else {
                    TProtocolUtil.skip(iprot, field.type);
                }
            }
        }

        @Override
        public void write(TProtocol oprot) {
            throw new UnsupportedOperationException();
        }
    }
}
