package com.evernote.client;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import androidx.annotation.NonNull;
import com.evernote.android.room.types.enums.MessageThreadFailType;
import com.evernote.android.room.types.enums.OutboundFailType;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.exceptions.OfflineException;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.database.QueryBuilder;
import com.evernote.shared.database.ValueConverters;
import com.evernote.shared.engine.sync.notes.NoteUploader;
import com.evernote.thrift.messages.Message;
import com.evernote.thrift.messages.MessageSyncChunk;
import com.evernote.thrift.messages.MessageThread;
import com.evernote.thrift.messages.MessageThreadChange;
import com.evernote.thrift.messages.MessageThreadRef;
import com.evernote.thrift.messages.SharedItem;
import com.evernote.thrift.messages.ThreadChangeType;
import com.evernote.thrift.messages.UserThread;
import com.evernote.thrift.types.Contact2;
import com.evernote.thrift.types.ContactType;
import com.evernote.thrift.types.Identity;
import com.evernote.util.AppGlobals;
import com.evernote.util.ErrorReporter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageSyncService extends EvernoteJobIntentService {

    protected static final Logger2 logger;

    // backoff delays indexed by the number of send attempts
    private static final long[] backoffDelays;

    private static final long[] FAILURE_DELAYS;

    private static final Object lock2;

    private static final Handler handler;

    protected static long lastSyncTime;

    private static class PendingChanges {
        public final Set<Long> threadIds = new HashSet<>();
        public final Set<Long> messageIds = new HashSet<>();
        public boolean dirty = false;

        /**
         * The dirty flag plays no part here; only the two id sets decide whether changes are
         * pending.
         */
        public boolean hasPending() {
            return threadIds.size() > 0 || messageIds.size() > 0;
        }
    }

    /**
     * Flags describing what a sync step changed.
     */
    public static class SyncResult {
        boolean changed;
        boolean hadNewMessages;
        boolean hasNewAttachments;
        boolean hasNewIdentities;
    }

    protected static void startSync2(@NonNull Account account) {
        // Starts from an empty set of pending changes.
        schedulePoll(account, null, new PendingChanges(), true);
    }

    /**
     * Adds the participants of the outbound thread with the given id as recipients.
     */
    private void addOutboundRecipients(@NonNull Account account, MessageThreadRef thread,
                                       long threadId) {
        Cursor cur = null;
        try {
            Uri srcUri = NotesContract.OutboundThreads.CONTENT_URI.buildUpon()
                    .appendPath(Long.toString(threadId))
                    .appendPath("participants")
                    .build();
            String[] myFields = new String[]{
                    "name",
                    "contact_id",
                    "contact_type",
                    "photo_url"
            };
            cur = account.reader().query(srcUri, myFields, null, null, null);
            // With no cursor the thread's recipients are left unchanged.
            if (cur == null) {
                logger.error("Cannot get outbound message destination cursor", null);
                return;
            }

            while (cur.moveToNext()) {
                Contact2 toAdd = new Contact2();
                // Name and photo URL are set only when present, while id and type are always set
                // from their columns.
                if (!cur.isNull(0)) {
                    toAdd.setName(cur.getString(0));
                }

                toAdd.setId(cur.getString(1));
                toAdd.setType(ContactType.findByValue(cur.getInt(2)));
                if (!cur.isNull(3)) {
                    toAdd.setPhotoUrl(cur.getString(3));
                }
                thread.addToRecipients(toAdd);
            }
        } finally {
            if (cur != null) {
                try {
                    // A failure while closing the cursor is ignored so it cannot mask an exception
                    // from the query loop.
                    cur.close();
                } catch (Exception e) { }
            }
        }
    }

    private void attachIdsToIntent(Intent intent, @NonNull Account account, ArrayList<Pair<Long, Long>> threadsAndMessages) {
        // Both arrays are parallel: index i of each holds the thread id and message id of the same
        // pair.
        long[] threadIds = new long[threadsAndMessages.size()];
        long[] messageIds = new long[threadsAndMessages.size()];
        for (int idx = 0; idx < threadsAndMessages.size(); idx++) {
            threadIds[idx] = threadsAndMessages.get(idx).first;
            messageIds[idx] = threadsAndMessages.get(idx).second;
        }
        AppGlobals.accountManager().putAccountExtra(intent, account);
        intent.putExtra("EXTRA_THREAD_IDS", threadIds);
        intent.putExtra("EXTRA_MESSAGE_IDS", messageIds);
    }

    /**
     * Returns the participants of a thread other than the current user, or null if none were found.
     */
    private Set<Contact2> getParticipants(@NonNull Account account, long threadId) {
        Cursor cur = null;
        try {
            Uri uri = NotesContract.MessageThreads.CONTENT_URI.buildUpon().appendPath("" + threadId).appendPath("participants").build();
            // Query all columns.

            cur = account.reader().query(uri, null, null, null, null);

            // Returns null when there is no cursor or no rows. When every row is the current user,
            // an empty set is returned instead.
            if (cur != null && cur.moveToFirst()) {

                // Column ids
                cur.getColumnIndex("identity_id");
                int contactIdColIndx = cur.getColumnIndex("contact_id");
                int contactNameColIndx = cur.getColumnIndex("name");
                int contactTypeColIndx = cur.getColumnIndex("contact_type");
                int partPhotoUrlColIndx = cur.getColumnIndex("photo_url");
                int userIdColIndx = cur.getColumnIndex("user_id");
                cur.getColumnIndex("deactivated");
                cur.getColumnIndex("same_business");

                HashSet<Contact2> resultSet = new HashSet<>();
                do {
                    String contactId = cur.getString(contactIdColIndx);
                    ContactType contactType = ContactType.findByValue((int) cur.getLong(contactTypeColIndx));
                    // skip the current user
                    if ((int) cur.getLong(userIdColIndx) == account.getUserId())
                        continue;

                    Contact2 contact = new Contact2();
                    contact.setId(contactId);
                    contact.setType(contactType);
                    // Name and photo URL are copied as read, so either may be null on the contact.
                    contact.setName(cur.getString(contactNameColIndx));
                    contact.setPhotoUrl(cur.getString(partPhotoUrlColIndx));

                    resultSet.add(contact);
                } while (cur.moveToNext());

                return resultSet;
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }

    /**
     * See if we've got an outstanding outbound message, and sort out how long
     * to wait before the next retry.
     * @return -1 if there are no more pending outbound messages, or the next backoff timeout
     * to wait.
     */
    private long getNextRetryDelay(Account account) {
        Cursor c = null;
        try {
            // Only messages with fail_type 0 and fewer attempts than there are backoff delays are
            // returned, oldest-count first, so the first row's count is always a valid index into
            // backoffDelays. With three delays, a message at 0 attempts yields backoffDelays[0],
            // and one at 3 attempts is never selected again.
            c = account.reader().query(NotesContract.OutboundMessages.CONTENT_URI,
                    new String[]{"send_attempt_count", "id"},
                    "send_attempt_count<? AND fail_type=0",
                    new String[]{Integer.toString(backoffDelays.length)},
                    "send_attempt_count ASC");
            if (c == null || !c.moveToFirst()) {
                return -1;
            }
            int nextBackoffIdx = c.getInt(0);
            long nextBackoff = backoffDelays[nextBackoffIdx];
            // count this as a send attempt for every pending message
            do {
                markOutboundFailed(account, c.getInt(1), c.getInt(0) + 1, OutboundFailType.NONE);
            } while (c.moveToNext());
            return nextBackoff;
        } catch (Exception e) {
            logger.error("Couldn't query for send attempts", e);
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Mark an outbound thread as failed.  This will leave it in the local db.
     */
    private void markOutboundThreadFailed(@NonNull Account account, long threadId, MessageThreadFailType failType) {
        ContentValues cv = new ContentValues();
        cv.put("fail_type", failType.getValue());
        Uri uri = NotesContract.OutboundThreads.CONTENT_URI.buildUpon().appendPath(Long.toString(threadId)).build();
        int rowsUpdated = account.writer().update(uri, cv, null, null);
        // The thread URI is expected to match exactly one row. Any other count is logged but not
        // treated as an error.
        if (rowsUpdated != 1) {
            logger.error("markOutboundThreadAsFailed didn't go as expected.  RowsUpdated is " + rowsUpdated, null);
        }
    }


    /**
     * Makes sure the attachment refers to a note on the server, uploading the note if needed.
     *
     * @return false if the note could not be uploaded
     */
    private boolean processAttachment(@NonNull Account account, SharedItem att) throws OfflineException {
        logger.info("processNoteAttachment guid=" + att.getGuid(), null);
        boolean success = true;
        // A sync state of -1 replaces the guid with its mapped value before the upload check below
        // reads the state again.
        if (account.notes().getSyncState(att.getGuid()) == -1) {
            // map the local ID to a remote ID
            att.setGuid(EvernoteService.mapNoteGuid(account, att.getGuid(), 0));
        }

        if (account.notes().getSyncState(att.getGuid()) == 0) {
            try {
                NoteUploader.getInstance().upload(account, att.getGuid(), null, null, false);
            } catch (Exception e) {
                logger.error("couldn't share attachment, failed to upload new note", e);
                // OfflineException is passed up so the caller can tell being offline from a failed
                // upload. Any other failure is reported and yields false.
                if (e instanceof OfflineException) {
                    throw (OfflineException) e;
                }
                ErrorReporter.report(new Exception(e));
                return false;
            }
            // the guid has changed, remap it
            att.setGuid(EvernoteService.mapNoteGuid(account, att.getGuid(), 0));
        }
        // Returns true whenever no upload was attempted or the upload succeeded.
        return success;
    }

    /**
     * Applies a single sync chunk to the local database. The thread and message ids of
     * new messages are added to threadsAndMessages.
     */
    private SyncResult applySyncChunk(@NonNull Account account, MessageSyncChunk results, ArrayList<Pair<Long, Long>> threadsAndMessages) throws Exception {
        try {
            SyncResult syncResults = new SyncResult();

            // Message threads.
            boolean messageThreadsChanged = false;
            List<UserThread> allUserThreads = (results.isSetThreads()) ? results.getThreads() : null;
            {

                // The flag starts true for a non-empty thread list and is cleared only when a
                // thread lookup returns no cursor.
                if (allUserThreads != null && allUserThreads.size() != 0) {
                    // the threads count as changed unless a thread lookup fails
                    messageThreadsChanged = true;

                    for (UserThread ut : allUserThreads) {
                        MessageThread thread = (ut.isSetMessageThread()) ? ut.getMessageThread() : null;
                        if (thread == null) {
                            logger.error("No message thread on user thread", null);
                            continue;
                        }
                        long threadId = thread.getId();

                        Uri uri = NotesContract.MessageThreads.CONTENT_URI.buildUpon().appendPath(Long.toString(threadId)).build();
                        boolean found = false;
                        Cursor c = null;
                        try {
                            // see if we have an entry at the moment
                            c = account.reader().query(uri, null, null, null, null);
                            // A null cursor stops the whole thread loop and clears the changed
                            // flag for threads. Threads already written stay written.
                            if (c == null) {
                                logger.error("Cannot get message threads cursor", null);
                                messageThreadsChanged = false;
                                break;
                            }
                            found = c.moveToNext();
                        } finally {
                            if (c != null) {
                                try {
                                    c.close();
                                } catch (Exception e) { }
                            }
                        }

                        ContentValues tv = new ContentValues();
                        if (thread.isSetSnippet()) {
                            tv.put("snippet", thread.getSnippet());
                        }
                        if (thread.isSetThreadMaxMessageId()) {
                            tv.put("max_message_id", thread.getThreadMaxMessageId());
                        }

                        // group_thread is written on every pass, unlike the optional fields, which
                        // keep their stored value when unset.
                        tv.put("group_thread", thread.isGroupThread());
                        if (thread.isSetName()) {
                            tv.put("name", thread.getName());
                        }

                        // User thread information.
                        if (ut.isSetLastReadMessageId()) {
                            tv.put("last_read_message_id", ut.getLastReadMessageId());
                        }

                        if (ut.isSetMaxDeletedMessageId()) {
                            tv.put("max_deleted_message_id", ut.getMaxDeletedMessageId());
                        }

                        if (ut.isSetEventId()) {
                            tv.put("event_id", ut.getEventId());
                        }

                        // message_thread_id is put only on insert. Updates select the row by that
                        // column instead.
                        if (!found) {
                            tv.put("message_thread_id", threadId);
                            account.writer().insert(NotesContract.MessageThreads.CONTENT_URI, tv);
                        } else {
                            String[] myArgs = {Long.toString(threadId)};
                            String fillerWhere = "message_thread_id=?";
                            int rowsUpdated = account.writer().update(NotesContract.MessageThreads.CONTENT_URI, tv, fillerWhere, myArgs);
                            if (rowsUpdated != 1) {
                                logger.error("Update of message thread didn't go as expected.  RowsUpdated is " + rowsUpdated, null);
                            }
                        }

                        // Now we will update the thread - participant relationships as needed.
                        List<Long> participantIdList = (thread.isSetParticipantIds()) ? thread.getParticipantIds() : null;

                        // An unset or empty participant list leaves the thread's existing
                        // participant links unchanged.
                        if (participantIdList != null && participantIdList.size() != 0) {
                            long messageThreadId = thread.getId();
                            // Delete the links to participants that are no longer in the thread, then add missing ones.

                            String selection = "message_thread_id=? AND ";
                            // One placeholder per participant id. The list is non-empty here, so
                            // the clause is at least "(?)". With ids 4, 7 and 9 it reads
                            // "message_thread_id=? AND participant_id NOT IN (?,?,?)" with four
                            // arguments, the thread id first.
                            selection += "participant_id NOT IN (?";
                            for (int i = 1; i < participantIdList.size(); i++) {
                                selection += ",?";
                            }
                            selection += ")";

                            String[] selectionParams = new String[participantIdList.size() + 1];
                            selectionParams[0] = Long.toString(messageThreadId);
                            for (int i = 0; i < participantIdList.size(); i++) {
                                selectionParams[i+1] = Long.toString(participantIdList.get(i));
                            }
                            SQLiteDatabase db = null;
                            try {
                                db = account.databaseHelper().getWritableDatabase();
                                // The delete, the read of remaining links and the inserts share
                                // one transaction. It is committed only if
                                // setTransactionSuccessful is reached. Any exception is logged and
                                // the loop moves on to the next thread.
                                db.beginTransaction();
                                account.deleter().delete(NotesContract.MessageThreadParticipants.CONTENT_URI, selection, selectionParams);
                                // participants already linked to the thread
                                Set<Long> existingParticipantIds;

                                try {
                                    existingParticipantIds = QueryBuilder.table("message_thread_participants")
                                            .columns("participant_id")
                                            .where("message_thread_id", Long.toString(messageThreadId))
                                            .query(account.databaseHelper().getReadableDatabase())
                                            .toSet(ValueConverters.LONG);
                                } catch (Exception e) {
                                    logger.error(e, null);
                                    continue;
                                }

                                // One ContentValues is reused for every insert and cleared each
                                // time, so no column carries over between rows.
                                ContentValues cv = new ContentValues(2);
                                for (Long participantId : participantIdList) {
                                    // Not linked yet, insert it.
                                    if (!existingParticipantIds.contains(participantId)) {
                                        cv.clear();
                                        cv.put("message_thread_id", messageThreadId);
                                        cv.put("participant_id", participantId);
                                        account.writer().insert(NotesContract.MessageThreadParticipants.CONTENT_URI, cv);
                                    }

                                }
                                db.setTransactionSuccessful();
                            } catch (Exception e) {
                                logger.error("Error adding identities to thread", e);
                            } finally {
                                if (db != null) {
                                    db.endTransaction();
                                }
                            }

                        }

                    }
                }
            }

            // The thread result is folded into changed before identities and messages are
            // processed.
            syncResults.changed |= messageThreadsChanged;

            // Now identities
            boolean identitiesChanged = syncResults.hasNewIdentities;
            List<Identity> identities = (results.isSetIdentities()) ? results.getIdentities() : null;
            if (identities != null && identities.size() != 0) {
                for (Identity identity : identities) {
                    updateIdentity(account, identity);
                }
                identitiesChanged = true;
            }
            // hasNewIdentities is set from this step. Thread changes below may still set it to
            // true later.
            syncResults.changed |= (syncResults.hasNewIdentities = identitiesChanged);

            // Now we're finally ready for messages!
            List<Message> allMessages = (results.isSetMessages()) ? results.getMessages() : null;
            if (allMessages != null && allMessages.size() != 0) {
                for (Message message : allMessages) {
                    SyncResult messageSyncResult = updateMessage(account, message);
                    syncResults.hadNewMessages = syncResults.hadNewMessages || messageSyncResult.hadNewMessages;
                    syncResults.hasNewAttachments = syncResults.hasNewAttachments ||
                            messageSyncResult.hasNewAttachments;
                    // Only messages that updateMessage reports as new are collected as (thread id,
                    // message id) pairs. Already-known messages add nothing to threadsAndMessages.
                    if (messageSyncResult.hadNewMessages)
                        threadsAndMessages.add(new Pair<Long, Long>(message.getMessageThreadId(), message.getId()));
                }
            } else {
                syncResults.hadNewMessages = syncResults.hasNewAttachments = false;
            }

            syncResults.changed = syncResults.hadNewMessages || syncResults.hasNewAttachments;

            // Thread changes
            List<MessageThreadChange> allThreadChanges = (results.isSetThreadChanges()) ? results.getThreadChanges() : null;
            boolean generatedThreadChanges = false;
            if (allThreadChanges != null && !allThreadChanges.isEmpty()) {
                for (MessageThreadChange threadChange : allThreadChanges) {
                    ContentValues tc = new ContentValues();
                    boolean didParse = false;
                    // A thread change is stored only when its id, thread id and change type are
                    // all set. Each missing field is logged and reported, the change is skipped,
                    // and the remaining changes still run.
                    if (threadChange.isSetId()) {
                        tc.put("id", threadChange.getId());
                        if (threadChange.isSetMessageThreadId()) {
                            tc.put("message_thread_id", threadChange.getMessageThreadId());
                            if (threadChange.isSetChangeType()) {
                                tc.put("change_type", threadChange.getChangeType().getValue());
                                if (threadChange.isSetChangedByUserId()) {
                                    tc.put("changed_by_user_id", threadChange.getChangedByUserId());
                                }
                                if (threadChange.isSetChangedAt()) {
                                    tc.put("changed_at", threadChange.getChangedAt());
                                }
                                if (threadChange.isSetEventId()) {
                                    tc.put("event_id", threadChange.getEventId());
                                }
                                if (threadChange.isSetStringValue()) {
                                    tc.put("string_value", threadChange.getStringValue());
                                }
                                if (threadChange.isSetIdentityValue()) {
                                    tc.put("identity_id", threadChange.getIdentityValue().getId());
                                    syncResults.hasNewIdentities = true;
                                    // store the identity of an added participant
                                    if (threadChange.getChangeType() == ThreadChangeType.PARTICIPANT_ADDED) {
                                        updateIdentity(account, threadChange.getIdentityValue());
                                    }
                                }
                                account.writer().insert(NotesContract.MessageThreadChanges.CONTENT_URI, tc);
                                didParse = true;
                            } else {
                                logger.error("Received messageThreadChange with no CHANGE_TYPE ...", null);
                                ErrorReporter.report(new IllegalArgumentException("Received messageThreadChange with no CHANGE_TYPE ..."));
                            }
                        } else {
                            logger.error("Received messageThreadChange with no MESSAGE_THREAD_ID ...", null);
                            ErrorReporter.report(new IllegalArgumentException("Received messageThreadChange with no MESSAGE_THREAD_ID ..."));
                        }
                    } else {
                        logger.error("Received messageThreadChange with no ID ...", null);
                        ErrorReporter.report(new IllegalArgumentException("Received messageThreadChange with no ID ..."));
                    }
                    generatedThreadChanges |= didParse;
                }
            }

            syncResults.changed |= generatedThreadChanges;

            // Finally, deleted messages.
            boolean deletedMessages = false;
            // Deletions run after this chunk's messages and thread changes are written. Rows the
            // chunk itself just inserted at or below the max deleted id are removed as well.
            allUserThreads = (results.isSetThreads()) ? results.getThreads() : null;
            if (allUserThreads != null && allUserThreads.size() != 0) {

                for (UserThread ut : allUserThreads) {
                    MessageThread thread = (ut.isSetMessageThread()) ? ut.getMessageThread() : null;
                    if (thread == null) {
                        logger.error("No message thread on user thread", null);
                        continue;
                    }

                    if (ut.isSetMaxDeletedMessageId()) {
                        // Remove the messages and thread changes up to the max deleted id.
                        long threadId = thread.getId();

                        long maxDeletedId = ut.getMaxDeletedMessageId();
                        Uri messageUri = NotesContract.Messages.CONTENT_URI;
                        String[] args = {"" + threadId, "" + maxDeletedId };
                        // Both deletes always run, because the counts are added rather than
                        // combined with a short-circuit. The shared args are the thread id and the
                        // max deleted id, and any removed row marks the chunk as changed.
                        deletedMessages |= account.deleter().delete(messageUri, "message_thread_id=? and message_id<= ?", args) +
                                account.deleter().delete(NotesContract.MessageThreadChanges.CONTENT_URI, "message_thread_id=? and id<= ?", args) > 0;
                    }
                }
            }
            syncResults.changed |= deletedMessages;

            // Identities are refreshed once per chunk, whether they came from the identity list or
            // from thread changes.
            if (syncResults.hasNewIdentities) {
                account.identities().refresh();
            }
            // set the max message event id if it's bigger than current
            if (results.isSetChunkMaxEventId() && results.getChunkMaxEventId() > 0) {
                long maxSeenEvId = results.getChunkMaxEventId();
                // The current maximum is read from the account so the comparison is against the
                // stored value.
                long curMax = EventIdTracker.getMaxMessageEventId(account);
                if (maxSeenEvId > curMax) {
                    EventIdTracker.logger.debug("Setting max message event id to " + maxSeenEvId, null);
                    ContentValues tc = new ContentValues();
                    tc.put("msg_max_event_id", maxSeenEvId);
                    account.writer().update(NotesContract.SyncState.CONTENT_URI, tc, null, null);
                    account.info().setLastMessageSyncTime(System.currentTimeMillis());
                }
            }
            return syncResults;
        } catch (Throwable throwable) {
            // Any Throwable from the steps above, errors included, leaves through rethrow, so no
            // partially filled SyncResult is ever returned.
            throw rethrow(throwable);
        }
    }

}
