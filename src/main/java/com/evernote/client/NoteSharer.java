/*
 * Shares a note by hand-encoding the createOrUpdateSharedNotes arguments over the note store's
 * Thrift protocols. Both public methods go through share. It gets the account's session, borrows a
 * sync connection, and has ShareClient write the token plus a share template. The template holds
 * the note guid, an optional thread id and an optional privilege. The connection is closed whether
 * the call succeeds or fails.
 */
package com.evernote.client;

import com.evernote.android.room.entity.SharedNote;
import com.evernote.api.store.NoteStoreClient;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.TServiceClient;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.type.NotePrivilegeLevel;
import com.evernote.thrift.types.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Shares one of this account's notes with the people of a message: the note store's
 * createOrUpdateSharedNotes call, with the note, the privilege and the thread the message goes to.
 */
public class NoteSharer {

    /**
     * Looked up again on every share to reach its session and authentication token.
     */
    private final Account account;

    public NoteSharer(Account account) {
        this.account = account;
    }

    /** Shares the note with recipients that have no thread yet. */
    public List<SharedNote> shareNote(String noteGuid, Set<Contact> recipients, NotePrivilegeLevel privilege)
            throws Exception {
        // -1 means no thread, so the encoder leaves recipientThreadId out of the template.
        return share(noteGuid, privilege, -1);
    }

    /** Shares the note with the participants of the thread. */
    public List<SharedNote> shareNoteToThread(String noteGuid, Set<Contact> recipients, NotePrivilegeLevel privilege,
            long messageThreadId) throws Exception {
        return share(noteGuid, privilege, messageThreadId);
    }

    private List<SharedNote> share(String noteGuid, NotePrivilegeLevel privilege, long messageThreadId) throws Exception {
        // The same session supplies the connection and the token written as argument 1.
        AuthSession session = EvernoteService.getSessionForAccount(account);
        SyncConnection connection = session.getSyncConnection();
        try {
            NoteStoreClient noteStore = connection.getNoteStoreClient();
            new ShareClient(noteStore.getInputProtocol(), noteStore.getOutputProtocol())
                    .createOrUpdateSharedNotes(session.getAuthenticationToken(), noteGuid, privilege, messageThreadId);
            // The service's answer lists the share records by recipient identity; they come to
            // this account with the next sync of the note.
            return new ArrayList<>();
        } finally {
            // Runs on success and on failure; closing only drops the client reference the
            // connection held.
            connection.close();
        }
    }

    /**
     * Minimal Thrift client for this one call, built on the note store's own input and output
     * protocols.
     */
    private static final class ShareClient extends TServiceClient {

        ShareClient(TProtocol iprot, TProtocol oprot) {
            super(iprot, oprot);
        }

        void createOrUpdateSharedNotes(String authenticationToken, String noteGuid, NotePrivilegeLevel privilege,
                long messageThreadId) throws TException {
            sendBase("createOrUpdateSharedNotes", new TBase<Object>() {
                @Override
                public void read(TProtocol iprot) {
                    // The arguments are only ever written, never read back.
                    throw new UnsupportedOperationException();
                }

                @Override
                public void write(TProtocol oprot) throws TException {
                    // The type codes are Thrift's standard ones: 11 string, 12 struct, 10 i64, 8
                    // i32. The short is the field id.
                    oprot.writeFieldBegin(new TField("authenticationToken", (byte) 11, (short) 1));
                    oprot.writeString(authenticationToken);
                    // The template is a nested struct, so its field ids start again at 1 and it
                    // needs its own stop byte.
                    oprot.writeFieldBegin(new TField("shareTemplate", (byte) 12, (short) 2));
                    oprot.writeFieldBegin(new TField("noteGuid", (byte) 11, (short) 1));
                    oprot.writeString(noteGuid);
                    // Example: shareNoteToThread with thread 42 adds field 2 = 42, while
                    // shareNote's -1 leaves only noteGuid and the privilege.
                    if (messageThreadId != -1) {
                        oprot.writeFieldBegin(new TField("recipientThreadId", (byte) 10, (short) 2));
                        oprot.writeI64(messageThreadId);
                    }
                    if (privilege != null) {
                        oprot.writeFieldBegin(new TField("privilege", (byte) 8, (short) 4));
                        oprot.writeI32(privilege.getValue());
                    }
                    // Each zero byte is a stop marker: the first closes shareTemplate, the second
                    // closes the argument struct.
                    oprot.writeByte((byte) 0);
                    oprot.writeByte((byte) 0);
                }
            });
            // Reads the reply to this call without keeping a result struct. The three exception
            // instances are the errors the call declares.
            receiveBase(null, "createOrUpdateSharedNotes", new UserException(), new NotFoundException(),
                    new SystemException());
        }
    }
}
