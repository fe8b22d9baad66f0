/*
 * Sends notebook-sharing calls to the account's note store and keeps the device's notebook rows in
 * step with business publishing. Each public call first goes through client(), which fills session
 * and connection and wraps the note store's protocols in a ShareClient; the call then reads its
 * token from session. ShareClient writes each request field by field inside an Args, which adds
 * the token and closes the argument struct, then reads the reply. publishToBusiness and unpublish
 * change the local row only after the remote call returns.
 */
package com.evernote.ui.notebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evernote.api.sharing.NotebookInvitation;
import com.evernote.api.sharing.NotebookMembership;
import com.evernote.api.sharing.NotebookShareRequest;
import com.evernote.api.sharing.NotebookShareUpdate;
import com.evernote.api.sharing.NotebookShareUpdateResult;
import com.evernote.api.store.NoteStoreClient;
import com.evernote.api.type.UserIdentity;
import com.evernote.client.Account;
import com.evernote.client.AuthSession;
import com.evernote.client.EvernoteService;
import com.evernote.client.SyncConnection;
import com.evernote.data.types.BusinessNotebookHolder;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.publicinterface.NotesContract;
import com.evernote.thrift.TBase;
import com.evernote.thrift.TException;
import com.evernote.thrift.TServiceClient;
import com.evernote.thrift.protocol.TField;
import com.evernote.thrift.protocol.TProtocol;
import com.evernote.thrift.type.NotebookPrivilegeLevel;
import com.evernote.thrift.types.Contact;

import java.util.List;

/**
 * Shares one of the account's notebooks through its note store: publishing it to a message thread
 * or to contacts (shareNotebook), and changing who it is shared with (manageNotebookShares). The
 * note store connection is taken on the first call and held until {@link #release()}.
 */
public class NotebookPublisher {

    /**
     * Used only for its content resolver, to read and write this notebook's rows.
     */
    private final Context context;
    private final Account account;
    private final String notebookGuid;
    /**
     * Only stored and returned by isPublished; no call here reads it.
     */
    private final boolean published;
    /**
     * Set in client() together with connection and cleared in release(); null before the first
     * call.
     */
    private AuthSession session;
    private SyncConnection connection;

    /**
     * @param notebookGuid the notebook's guid, or the guid it was published under when published
     * @param published    whether the notebook is already published
     */
    public NotebookPublisher(Context context, Account account, String notebookGuid, boolean published) {
        this.context = context;
        this.account = account;
        this.notebookGuid = notebookGuid;
        this.published = published;
    }

    public String getNotebookGuid() {
        return notebookGuid;
    }

    public boolean isPublished() {
        return published;
    }

    /**
     * Synchronized with release(), so concurrent callers open a single connection and release()
     * cannot clear it halfway through.
     */
    private synchronized ShareClient client() throws Exception {
        // If getSyncConnection throws, connection stays null and the next call starts again from
        // the session lookup.
        if (connection == null) {
            session = EvernoteService.getSessionForAccount(account);
            connection = session.getSyncConnection();
        }
        NoteStoreClient noteStore = connection.getNoteStoreClient();
        // A new ShareClient per call only wraps the existing connection's input and output
        // protocols, so every call shares that one connection.
        return new ShareClient(noteStore.getInputProtocol(), noteStore.getOutputProtocol());
    }

    /** Shares the notebook as the request says (with its thread or its contacts, at its privilege). */
    public void publish(NotebookShareRequest request) throws Exception {
        // client() must run before session is read, because on the first call it is what sets
        // session.
        ShareClient client = client();
        client.shareNotebook(session.getAuthenticationToken(), request);
    }

    /** Sends the changes to the notebook's shares (unshares, invitations, memberships). */
    public NotebookShareUpdateResult updateShare(NotebookShareUpdate update) throws Exception {
        ShareClient client = client();
        client.manageNotebookShares(session.getAuthenticationToken(), notebookGuid, update);
        return new NotebookShareUpdateResult();
    }

    /** What {@link #validateDescription} finds wrong with a published notebook's description. */
    public enum DescriptionCheck { VALID, TOO_LONG, EMPTY }

    /** The longest description a published notebook carries. */
    static final int DESCRIPTION_MAX_LENGTH = 200;

    /**
     * Null and empty both give EMPTY. Length counts UTF-16 chars, so 200 chars is VALID and 201 is
     * TOO_LONG.
     */
    public static DescriptionCheck validateDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            return DescriptionCheck.EMPTY;
        }
        return description.length() > DESCRIPTION_MAX_LENGTH ? DescriptionCheck.TOO_LONG : DescriptionCheck.VALID;
    }

    /**
     * The notebook as published to the business, as the sync left it on this device (the device keeps
     * no privilege for it). Throws when the notebook is not on the device.
     */
    public BusinessNotebookHolder fetchBusinessNotebook() {
        // The projection fixes the indexes read below: 0 is published and 1 is the description.
        // try-with-resources closes the cursor even when the throw below fires.
        try (Cursor cursor = context.getContentResolver().query(NotesContract.Notebooks.CONTENT_URI,
                new String[] {"published", "published_description"}, "guid=?", new String[] {notebookGuid}, null)) {
            // No cursor or no row for the guid ends in IllegalStateException rather than an empty
            // holder.
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IllegalStateException("notebook " + notebookGuid + " is not on this device");
            }
            // Any non-zero published value counts as published. The privilege is null because no
            // column holds it.
            return new BusinessNotebookHolder(cursor.getInt(0) != 0,
                    new BusinessNotebookHolder.BusinessNotebook(cursor.getString(1), null));
        }
    }

    /** Publishes the notebook to the business with this description and privilege, then keeps that here. */
    public void publishToBusiness(String description, NotebookPrivilegeLevel privilege) throws Exception {
        // The remote update runs first, so if it throws the local row is left untouched.
        client().updateBusinessNotebook(session.getAuthenticationToken(), notebookGuid, description, privilege);
        ContentValues values = new ContentValues();
        values.put("published", 1);
        values.put("published_description", description);
        // The match is by guid only; when no local row has this guid, the update changes nothing.
        context.getContentResolver().update(NotesContract.Notebooks.CONTENT_URI, values, "guid=?", new String[] {notebookGuid});
    }

    /**
     * Takes the notebook off the business. Unless keepNotebook, the business's copy that this device
     * joined goes too.
     */
    public void unpublish(boolean keepNotebook) throws Exception {
        // A null description makes updateBusinessNotebook send published as 0 and leave out the
        // business part.
        client().updateBusinessNotebook(session.getAuthenticationToken(), notebookGuid, null, null);
        ContentValues values = new ContentValues();
        values.put("published", 0);
        // putNull clears the stored description instead of leaving the old text in place.
        values.putNull("published_description");
        context.getContentResolver().update(NotesContract.Notebooks.CONTENT_URI, values, "guid=?", new String[] {notebookGuid});
        if (!keepNotebook) {
            // Only rows for this notebook flagged published_to_business "1" are deleted; other
            // rows with this notebook_guid stay.
            context.getContentResolver().delete(NotesContract.LinkedNotebooks.CONTENT_URI,
                    "notebook_guid=? AND published_to_business=?", new String[] {notebookGuid, "1"});
        }
    }

    /** Gives back the note store connection. */
    public synchronized void release() {
        // A second call finds connection null and only clears session. The next client() then
        // opens a new session and connection.
        if (connection != null) {
            connection.close();
            connection = null;
        }
        session = null;
    }

    /**
     * Writes note store calls by hand through TServiceClient's sendBase and receiveBase. Each
     * field is a writeFieldBegin with a Thrift type code and field id, and each struct ends with a
     * zero stop byte.
     */
    private static final class ShareClient extends TServiceClient {

        ShareClient(TProtocol iprot, TProtocol oprot) {
            super(iprot, oprot);
        }

        /**
         * The request struct is argument field 2, after the token that Args writes as field 1.
         */
        void shareNotebook(String authenticationToken, NotebookShareRequest request) throws TException {
            sendBase("shareNotebook", new Args(authenticationToken) {
                @Override
                void writeArgs(TProtocol oprot) throws TException {
                    oprot.writeFieldBegin(new TField("request", (byte) 12, (short) 2));
                    writeString(oprot, "notebookGuid", 1, request.getNotebookGuid());
                    // Unset parts are left out: a null privilege, a thread id of -1, null contacts
                    // and a null message are not written.
                    if (request.getPrivilege() != null) {
                        oprot.writeFieldBegin(new TField("privilege", (byte) 8, (short) 2));
                        oprot.writeI32(request.getPrivilege().getValue());
                    }
                    if (request.getRecipientThreadId() != -1) {
                        oprot.writeFieldBegin(new TField("recipientThreadId", (byte) 10, (short) 3));
                        oprot.writeI64(request.getRecipientThreadId());
                    }
                    List<Contact> contacts = request.getRecipientContacts();
                    if (contacts != null) {
                        oprot.writeFieldBegin(new TField("recipientContacts", (byte) 15, (short) 4));
                        // A list header written by hand, element type then count, followed by each
                        // contact as a struct closed by its own stop byte.
                        oprot.writeByte((byte) 12);
                        oprot.writeI32(contacts.size());
                        for (Contact contact : contacts) {
                            writeString(oprot, "id", 1, contact.getId());
                            writeString(oprot, "name", 2, contact.getName());
                            if (contact.getType() != null) {
                                oprot.writeFieldBegin(new TField("type", (byte) 8, (short) 3));
                                oprot.writeI32(contact.getType().getValue());
                            }
                            oprot.writeByte((byte) 0);
                        }
                    }
                    writeString(oprot, "message", 5, request.getMessage());
                    // Closes the request struct; Args.write then closes the arguments.
                    oprot.writeByte((byte) 0);
                }
            });
            // Reads the reply to this call; the three exceptions are the error types the reply may
            // carry.
            receiveBase(null, "shareNotebook", new UserException(), new NotFoundException(), new SystemException());
        }

        /** Publishes the notebook to its business (a description given) or takes it off (none). */
        void updateBusinessNotebook(String authenticationToken, String notebookGuid, String description,
                                    NotebookPrivilegeLevel privilege) throws TException {
            // Sent as updateNotebook with a notebook struct holding only guid, published and, when
            // publishing, the business part.
            sendBase("updateNotebook", new Args(authenticationToken) {
                @Override
                void writeArgs(TProtocol oprot) throws TException {
                    oprot.writeFieldBegin(new TField("notebook", (byte) 12, (short) 2));
                    writeString(oprot, "guid", 1, notebookGuid);
                    oprot.writeFieldBegin(new TField("published", (byte) 2, (short) 2));
                    // Published goes out as 1 when a description is given and 0 when taking the
                    // notebook off.
                    oprot.writeByte((byte) (description != null ? 1 : 0));
                    if (description != null) {
                        oprot.writeFieldBegin(new TField("businessNotebook", (byte) 12, (short) 3));
                        writeString(oprot, "notebookDescription", 1, description);
                        if (privilege != null) {
                            oprot.writeFieldBegin(new TField("privilege", (byte) 8, (short) 2));
                            oprot.writeI32(privilege.getValue());
                        }
                        // Closes businessNotebook. The next stop byte closes the notebook struct
                        // whether or not a business part was written.
                        oprot.writeByte((byte) 0);
                    }
                    oprot.writeByte((byte) 0);
                }
            });
            receiveBase(null, "updateNotebook", new UserException(), new NotFoundException(), new SystemException());
        }

        /**
         * The parameters struct carries the guid and up to three lists, each sent only when the
         * update's list is non-null. An empty list is still sent, with a count of 0.
         */
        void manageNotebookShares(String authenticationToken, String notebookGuid, NotebookShareUpdate update)
                throws TException {
            sendBase("manageNotebookShares", new Args(authenticationToken) {
                @Override
                void writeArgs(TProtocol oprot) throws TException {
                    oprot.writeFieldBegin(new TField("parameters", (byte) 12, (short) 2));
                    writeString(oprot, "notebookGuid", 1, notebookGuid);
                    List<UserIdentity> unshares = update.getUnshares();
                    if (unshares != null) {
                        oprot.writeFieldBegin(new TField("unshares", (byte) 15, (short) 2));
                        oprot.writeByte((byte) 12);
                        oprot.writeI32(unshares.size());
                        for (UserIdentity identity : unshares) {
                            writeIdentity(oprot, identity);
                        }
                    }
                    List<NotebookInvitation> invitations = update.getInvitationsToCreateOrUpdate();
                    if (invitations != null) {
                        oprot.writeFieldBegin(new TField("invitationsToCreateOrUpdate", (byte) 15, (short) 3));
                        oprot.writeByte((byte) 12);
                        oprot.writeI32(invitations.size());
                        for (NotebookInvitation invitation : invitations) {
                            // An invitation struct may hold a recipient identity and a privilege.
                            // With both null, it is only a stop byte.
                            if (invitation.getRecipientUserIdentity() != null) {
                                oprot.writeFieldBegin(new TField("recipientUserIdentity", (byte) 12, (short) 1));
                                writeIdentity(oprot, invitation.getRecipientUserIdentity());
                            }
                            if (invitation.getPrivilege() != null) {
                                oprot.writeFieldBegin(new TField("privilege", (byte) 8, (short) 2));
                                oprot.writeI32(invitation.getPrivilege().getValue());
                            }
                            oprot.writeByte((byte) 0);
                        }
                    }
                    List<NotebookMembership> memberships = update.getMembershipsToUpdate();
                    if (memberships != null) {
                        oprot.writeFieldBegin(new TField("membershipsToUpdate", (byte) 15, (short) 4));
                        oprot.writeByte((byte) 12);
                        oprot.writeI32(memberships.size());
                        for (NotebookMembership membership : memberships) {
                            // recipientUserId is written for every membership, unlike the optional
                            // privilege after it.
                            oprot.writeFieldBegin(new TField("recipientUserId", (byte) 8, (short) 1));
                            oprot.writeI32(membership.getRecipientUserId());
                            if (membership.getBestPrivilege() != null) {
                                oprot.writeFieldBegin(new TField("privilege", (byte) 8, (short) 2));
                                oprot.writeI32(membership.getBestPrivilege().getValue());
                            }
                            oprot.writeByte((byte) 0);
                        }
                    }
                    oprot.writeByte((byte) 0);
                }
            });
            receiveBase(null, "manageNotebookShares", new UserException(), new NotFoundException(), new SystemException());
        }

        /**
         * The wire type is the enum's ordinal plus one, so its first constant goes out as 1 and
         * its second as 2. A null type is left out, while longIdentifier is always written.
         */
        private static void writeIdentity(TProtocol oprot, UserIdentity identity) throws TException {
            if (identity.getType() != null) {
                oprot.writeFieldBegin(new TField("type", (byte) 8, (short) 1));
                oprot.writeI32(identity.getType().ordinal() + 1);
            }
            oprot.writeFieldBegin(new TField("longIdentifier", (byte) 10, (short) 3));
            oprot.writeI64(identity.getLongIdentifier());
            oprot.writeByte((byte) 0);
        }

        private static void writeString(TProtocol oprot, String name, int id, String value) throws TException {
            // A null value writes nothing, not even the field header, so the field is absent from
            // the struct.
            if (value != null) {
                oprot.writeFieldBegin(new TField(name, (byte) 11, (short) id));
                oprot.writeString(value);
            }
        }
    }

    /** The arguments of a call: the token, then the call's own fields. */
    private abstract static class Args implements TBase<Object> {
        /**
         * Written as argument field 1 when non-null; a null token is left out.
         */
        private final String authenticationToken;

        Args(String authenticationToken) {
            this.authenticationToken = authenticationToken;
        }

        abstract void writeArgs(TProtocol oprot) throws TException;

        /**
         * Args are only ever sent, so reading one throws UnsupportedOperationException.
         */
        @Override
        public void read(TProtocol iprot) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void write(TProtocol oprot) throws TException {
            if (authenticationToken != null) {
                oprot.writeFieldBegin(new TField("authenticationToken", (byte) 11, (short) 1));
                oprot.writeString(authenticationToken);
            }
            // The subclass's fields follow the token, then the stop byte ends the argument struct.
            writeArgs(oprot);
            oprot.writeByte((byte) 0);
        }
    }
}
