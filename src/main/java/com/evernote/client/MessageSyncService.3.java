package com.evernote.client;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.api.errors.AlreadyLinkedException;
import com.evernote.api.errors.ErrorCode;
import com.evernote.api.errors.ShareLimitException;
import com.evernote.api.errors.ShareSystemException;
import com.evernote.api.errors.ShareUserException;
import com.evernote.api.messages.AttachmentType;
import com.evernote.api.messages.CreateThreadRequest;
import com.evernote.api.messages.CreateThreadResult;
import com.evernote.api.messages.Message2;
import com.evernote.api.messages.MessageClient;
import com.evernote.api.messages.MessageThreadRef;
import com.evernote.api.messages.SharedItem;
import com.evernote.api.sharing.NotebookShareRequest;
import com.evernote.api.types.Contact2;
import com.evernote.api.types.NotePrivilegeLevel;
import com.evernote.api.types.NotebookPrivilegeLevel;
import com.evernote.api.types.SharedNote;
import com.evernote.publicinterface.NotesContract;
import com.evernote.remote.ServiceException;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.notebook.NotebookPublisher;
import com.evernote.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageSyncService extends EvernoteJobIntentService {

    protected static final Logger2 logger;

    private static final long[] backoffDelays;

    protected static long lastSyncTime;

    private static final long[] MAX_RETRY_DELAYS;

    private static final long[] FAILURE_DELAYS;

    private static final Object lock;

    private static final Handler handler;

    public static void enqueue(Intent work) {
        EvernoteJobIntentService.enqueueWork(MessageSyncService.class, work);
    }

    public static class AttachmentWithPrivilege extends SharedItem {
        public int privilege = -1;
    }

    public static class SyncException extends Exception {
        public SyncException(String msg) {
            super(msg);
        }
    }

    private static class PendingChanges {

        public final Set<Long> threadIds = new HashSet<>();

        public final Set<Long> messageIds = new HashSet<>();

        public boolean dirty = false;

        /**
         * Only the id sets count; the dirty flag is not considered.
         */
        public boolean hasPending() {
            return threadIds.size() > 0 || messageIds.size() > 0;
        }
    }

    private Message2 sendMessage(@NonNull Account account, SyncServiceHandle session, MessageClient client, Message2 message, MessageThreadRef destination) throws ShareUserException,
            ShareSystemException, AlreadyLinkedException, ServiceException, ShareLimitException {
        // Either an existing thread id or at least one recipient is required; an empty recipient
        // list is rejected here rather than sent to the server.
        if (session == null || client == null || (!destination.isSetMessageThreadId() && !destination.isSetRecipients()) || (destination.isSetRecipients() && destination.getRecipients().size() < 1)) {
            throw new IllegalArgumentException("invalid parameters : session = " + session + ", client = " + client + ", destination = " + destination);
        }

        // Every notebook attachment is prepared for sharing before the message goes out, on both
        // the reply and the new-thread path.
        if (message.isSetAttachments()) {
            for (SharedItem attachment : message.getAttachments()) {
                if(attachment.getType() == AttachmentType.NOTEBOOK) {
                    String guid = attachment.getGuid();
                    account.notebookHelper().prepareForSharing(guid);
                }
            }
        }

        // A set thread id wins over recipients, so recipients are ignored when both are present.
        if (destination.isSetMessageThreadId()) {
            message.setMessageThreadId(destination.getMessageThreadId());
            return client.sendMessage(session.getAuthenticationToken(), message);
        } else {
            CreateThreadRequest createRequest = new CreateThreadRequest();
            createRequest.setMessage(message);
            createRequest.setParticipants(destination.getRecipients());
            // Two or more recipients make a group thread; a single recipient gives a one-to-one
            // thread.
            createRequest.setGroupThread(destination.getRecipients().size() > 1);
            final CreateThreadResult createResult = client.createMessageThread(session.getAuthenticationToken(), createRequest);

            // Only ids come back from thread creation, so the local message is filled in and
            // returned. Sender id and sent time come from this account and the device clock, not
            // the server.
            message.setMessageThreadId(createResult.getMessageThreadId());
            message.setId(createResult.getMessageId());
            message.setReshareMessage(false);

            message.setSenderId(account.getUserId());
            message.setSentAt(System.currentTimeMillis());

            return message;
        }
    }

    /**
     * Looks up the message thread id stored for an outbound thread id.
     */
    private static long findThreadIdForOutbound(@NonNull Account account, long outboundThreadId) {
        // -1 stands for no outbound thread and is also what every miss returns: no row, or no
        // cursor.
        if (outboundThreadId == -1) {
            return -1;
        }
        // The lookup runs under the shared static lock, so it is serialized with other code
        // holding the same lock.
        synchronized (lock) {
            Cursor cursor = null;
            long messageThreadId;
            try {
                cursor = account.contentReader().query(
                        NotesContract.MessageThreads.CONTENT_URI,
                        new String[]{
                                "message_thread_id"
                        },
                        "original_outbound_thread_id=?",
                        new String[]{outboundThreadId + ""},
                        null
                );
                if (cursor == null) {
                    logger.error("Can't get cursor for checkForThreadForOutboundThread", null);
                    return -1;
                }
                messageThreadId = -1;
                // Only the first matching row is used if several threads share the outbound id.
                if (cursor.moveToNext()) {
                    messageThreadId = cursor.getLong(0);
                }
            } finally {
                // Close errors are swallowed so they cannot replace the value being returned or an
                // exception already thrown.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                }
            }
            return messageThreadId;
        }
    }

    /**
     * Returns true whenever a row exists for the id. A different stored outbound id is only
     * logged, and a null stored id counts as no conflict. A null cursor gives false.
     */
    private boolean doesThreadExist(@NonNull Account account, long messageThreadId, long originalOutboundId) {
        Cursor cursor = null;
        try {
            cursor = account.contentReader().query(
                    Uri.withAppendedPath(NotesContract.MessageThreads.CONTENT_URI, messageThreadId + ""),
                    new String[]{"original_outbound_thread_id"},
                    null,
                    null,
                    null
            );
            if (cursor == null) {
                logger.error("Can't get cursor for doesThreadExist", null);
            } else if (cursor.moveToNext()) {
                if (!cursor.isNull(0) && cursor.getLong(0) != originalOutboundId) {
                    logger.error("doesThreadExist found thread " + messageThreadId + " but with the an existing "
                                     + " outbound thread id " + cursor.getLong(0) + " and we have " + originalOutboundId, null);
                }
                return true;
            }
            return false;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception localException) {
            }
        }
    }

    /**
     * Shares the attachments stored for the thread and adds them to the message.
     */
    private void shareAttachments(@NonNull Account account, Message2 message, long threadId, MessageThreadRef destination) throws Exception {
        Cursor attachments = null;
        try {
            Uri attachmentUri = NotesContract.MessageThreadContent.CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(threadId))
                    .appendPath("attachments")
                    .build();
            String[] projection = new String[]{
                    "guid",
                    "shard_id",
                    "type",
                    "title",
                    "snippet",
                    "privilege",
                    "id",
                    "user_id"
            };

            attachments = account.contentReader().query(
                    attachmentUri,
                    projection,
                    null,
                    null,
                    null);

            // Without a cursor the method returns early and no stored attachment is added to the
            // message.
            if(attachments == null){
                logger.error("Cannot get attachments cursor");
                return;
            }

            while (attachments.moveToNext()) {
                SharedItem attachment = new SharedItem();
                // Column indexes follow the projection order: 0 guid, 1 shard_id, 2 type, 3 title,
                // 4 snippet, 5 privilege, 6 id, 7 user_id.
                attachment.setGuid(attachments.getString(0));
                attachment.setShardId(attachments.getString(1));
                attachment.setType(AttachmentType.findByValue(attachments.getInt(2)));
                attachment.setUserId(attachments.getInt(7));
                if (!attachments.isNull(3)) {
                    attachment.setTitle(attachments.getString(3));
                }
                if (!attachments.isNull(4)) {
                    attachment.setSnippet(attachments.getString(4));
                }
                // After a share, the stored privilege is cleared so a later pass does not share
                // the same attachment again. It is kept for types that are not shared here and
                // after a ShareUserException.
                boolean clearPrivilege = true;
                boolean stripAttachment = false;
                // A null privilege means no share is pending; the attachment is just added to the
                // message.
                if (!attachments.isNull(5)) {
                    try {
                        Set<Contact2> recipients;
                        // Explicit recipients are used when present; otherwise the participants of
                        // the existing thread are shared with.
                        if (destination.getRecipients() != null && !destination.getRecipients().isEmpty()) {
                            recipients = new HashSet<Contact2>(destination.getRecipients());
                        } else {
                            recipients = getParticipants(account, destination.getMessageThreadId());
                        }
                        if (recipients == null) {
                            logger.error("Couldn't share attachment, recipients were null");
                        } else {
                            if (attachment.getType() == AttachmentType.NOTE) {
                                // A note that fails is retried once after resolving its guid. The
                                // guid is replaced only when resolution gives a different non-null
                                // value.
                                boolean processed = processAttachment(account, attachment);
                                if (!processed) {
                                    String newAttachment = EvernoteService.resolveNoteGuid(account, attachment.getGuid(), 0);
                                    if (newAttachment != null && !newAttachment.equals(attachment.getGuid())) {
                                        attachment.setGuid(newAttachment);
                                    }
                                    processed = processAttachment(account, attachment);
                                }
                                // A note that still fails is dropped from the message and
                                // reported, but its privilege is still cleared.
                                if (processed) {
                                    NoteSharer noteSharer = account.getNoteSharer();
                                    List<SharedNote> sharedNotes;
                                    if (destination.isSetMessageThreadId()) {
                                        logger.info("Sharing note to thread id: " + destination.getMessageThreadId());
                                        sharedNotes = noteSharer.shareNoteToThread(attachment.getGuid(), recipients,
                                                NotePrivilegeLevel.findByValue(attachments.getInt(5)),
                                                destination.getMessageThreadId());
                                    } else {
                                        logger.info("Sharing note to recipients");
                                        sharedNotes = noteSharer.shareNote(attachment.getGuid(), recipients,
                                                NotePrivilegeLevel.findByValue(attachments.getInt(5)));
                                    }
                                    logger.info("Successfully shared note: " + (sharedNotes != null && !sharedNotes.isEmpty()));
                                    // The share has already happened, so failing to save the
                                    // shared-note records locally does not undo it or stop the
                                    // send.
                                    try {
                                        account.noteHelper().saveSharedNotes(attachment.getGuid(), sharedNotes);
                                    } catch (Throwable ignored) {
                                    }
                                } else {
                                    logger.warn("Removing attachment because of error");
                                    stripAttachment = true;
                                    ErrorReporter.report(new Exception("Had to strip attachment"));
                                }
                            } else if (attachment.getType() == AttachmentType.NOTEBOOK) {
                                String publishedGuid = account.notebookHelper().getPublishedGuid(attachment.getGuid());
                                boolean isPublished = !TextUtils.isEmpty(publishedGuid);
                                // The publisher gets the published guid when one exists, but the
                                // share request always names the attachment's own guid.
                                NotebookPublisher notebookPublisher = new NotebookPublisher(getApplicationContext(), account, isPublished ? publishedGuid : attachment.getGuid(), isPublished);
                                NotebookShareRequest shareOptions = new NotebookShareRequest();
                                shareOptions.setNotebookGuid(attachment.getGuid());
                                shareOptions.setPrivilege(NotebookPrivilegeLevel.findByValue(attachments.getInt(5)));
                                if (destination.isSetMessageThreadId()) {
                                    logger.info("Sharing notebook to thread id: " + destination.getMessageThreadId());
                                    shareOptions.setRecipientThreadId(destination.getMessageThreadId());
                                } else {
                                    logger.info("Sharing notebook to recipients");
                                    shareOptions.setRecipientContacts(new ArrayList<>(recipients));
                                }
                                // The sync is requested only after a successful publish, and the
                                // publisher is released on every path.
                                try {
                                    notebookPublisher.publish(shareOptions);
                                    SyncService.requestSync("auto sync after share invite,"+getClass().getName());
                                } finally {
                                    notebookPublisher.release();
                                }
                            } else {
                                clearPrivilege = false;
                            }
                        }

                    } catch (ShareUserException e) {
                        logger.error("Error setting share permissions on attachment code=" + e.getErrorCode() + " param=" + e.getParameter() + ".  Will not try again.", e);
                        clearPrivilege = false;
                        if (e.getErrorCode() == ErrorCode.PERMISSION_DENIED) {
                            try {
                                Uri updateUri = NotesContract.MessageThreadContent.CONTENT_URI.buildUpon()
                                        .appendPath(Long.toString(threadId))
                                        .appendPath("attachments")
                                        .build();
                                ContentValues cv = new ContentValues();
                                cv.putNull("privilege");
                                account.contentWriter().update(
                                        updateUri,
                                        cv,
                                        "id=?",
                                        new String[]{Long.toString(attachments.getLong(6))});
                            } catch (Exception ex) {
                                logger.error("Error wiping the value from the db", ex);
                            }
                        }
                    } catch (ServiceException e) {
                        logger.error("Error setting share permissions on attachment, will try again", e);
                        throw e;
                    } catch (ShareSystemException e) {
                        logger.error("Error setting share permissions on attachment EDAMSystemException ErrorCode: " + e.getErrorCode() + "  message: " + e.getMessage(), e);
                        throw e;
                    } catch (Exception e) {
                        logger.error("Error setting share permissions on attachment, will try again", e);
                        throw e;
                    }
                    if (clearPrivilege) {
                        // clear the stored privilege of the processed attachment
                        try {
                            Uri updateUri = NotesContract.MessageThreadContent.CONTENT_URI.buildUpon()
                                    .appendPath(Long.toString(threadId))
                                    .appendPath("attachments")
                                    .build();
                            ContentValues cv = new ContentValues();
                            cv.putNull("privilege");
                            account.contentWriter().update(
                                    updateUri,
                                    cv,
                                    "id=?",
                                    new String[]{Long.toString(attachments.getLong(6))});
                        } catch (Exception ex) {
                            logger.error("Error wiping the value from the db", ex);
                        }
                    }
                }
                // Attachments are added in cursor order, including those whose share failed with a
                // user error.
                if (!stripAttachment) {
                    message.addToAttachments(attachment);
                }

            }
        } finally {
            try {
                if (attachments != null) {
                    attachments.close();
                }
            } catch (Exception e) {
            }
        }
    }

}
