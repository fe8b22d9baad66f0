package com.evernote.client;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.android.room.types.failure.MessageThreadFailType;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.thrift.messagestore.MessageStoreClient;
import com.evernote.api.store.NoteStoreClient;
import com.evernote.api.store.NoteStoreClient.SyncState;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.thrift.TException;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DateUtil;
import shared.helpers.common.text.ErrorLogger;
import lib.work.tracking.core.JobEnqueueTracker;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import android.net.Uri;
import android.util.Pair;
import com.evernote.Evernote;
import com.evernote.android.room.types.enums.OutboundFailType;
import com.evernote.messages.EvernoteWebSocketService;
import com.evernote.provider.dbupgrade.MiscUpgrade;
import java.util.ArrayList;
import android.text.TextUtils;
import com.evernote.edam.errors.AlreadyLinkedException;
import com.evernote.edam.errors.ShareLimitException;
import com.evernote.thrift.messages.AttachmentType;
import com.evernote.api.messages.CreateThreadRequest;
import com.evernote.api.messages.CreateThreadResult;
import com.evernote.edam.messages.Message;
import com.evernote.edam.messages.MessageThreadRef;
import com.evernote.edam.messages.SharedItem;
import com.evernote.api.sharing.NotebookShareRequest;
import com.evernote.thrift.types.Contact;
import com.evernote.thrift.type.NotePrivilegeLevel;
import com.evernote.thrift.type.NotebookPrivilegeLevel;
import com.evernote.android.room.entity.SharedNote;
import com.evernote.edam.errors.ServiceException;
import com.evernote.ui.notebook.NotebookPublisher;
import com.evernote.util.ErrorReporter;
import java.util.List;
import android.database.sqlite.SQLiteDatabase;
import com.evernote.exceptions.OfflineException;
import com.evernote.shared.data.QueryBuilder;
import com.evernote.shared.data.Converter;
import com.evernote.shared.engine.sync.notes.NoteUploader;
import com.evernote.thrift.messages.MessageSyncChunk;
import com.evernote.thrift.messages.MessageThread;
import com.evernote.thrift.messages.MessageThreadChange;
import com.evernote.thrift.messages.ThreadChangeType;
import com.evernote.thrift.messages.UserThread;
import com.evernote.thrift.types.ContactType;
import com.evernote.thrift.types.Identity;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.evernote.AppSettings.TestPrefs;
import com.evernote.publicinterface.NoteUriBuilder;
import com.evernote.messaging.MessageEvents;
import com.evernote.messaging.MessageRow;
import com.evernote.messaging.MessageUtil;
import com.evernote.messaging.MessagingUsers;
import org.json.JSONArray;
import helper.android.display.DensityUtils;
import android.content.Context;
import com.evernote.Pref;
import com.evernote.edam.errors.DataFormatException;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.edam.messages.SyncRequest;
import logging.Logger;
import java.util.ListIterator;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import androidx.core.app.RemoteInput;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.messagestore.MessageAttachment;
import com.evernote.api.push.MessageNotification;
import com.evernote.messaging.MessageNotificationStore;

public class MessageSyncService extends EvernoteJobIntentService {

    /**
     * Sends one thread's new local mark to the service and returns the value that
     * updateMessageThreads then stores in the server column; the first argument receives the
     * thread id and the second the local mark, whatever the parameter names say.
     */
    protected interface RangeOperation {
        long apply(long lastReadMessageThreadId, long lastSyncId) throws UserException, SystemException,
                NotFoundException, TException;
    }

    protected static final Logger2 logger = ErrorLogger.createLogger(MessageSyncService.class.getSimpleName(), "tag",
            MessageSyncService.class.getSimpleName(), null);
    /**
     * Resend delays in seconds, indexed by a message's send_attempt_count: 15 s, 30 s, 1 min, 10
     * min and 20 min. getNextRetryDelay only looks at messages with fewer than five attempts, and
     * sendPendingMessages lowers earliestRetryDelay from this table only while the count is still
     * inside it.
     */
    private static final long[] backoffDelays = {15, 30, TimeUnit.MINUTES.toSeconds(1), TimeUnit.MINUTES.toSeconds(10), TimeUnit.MINUTES.toSeconds(20)};
    /**
     * A failed send whose sent_at is at least this old, one day, is included in the
     * MESSAGE_SENDING_FAILED broadcast at the end of sendPendingMessages.
     */
    public static final long MAX_MESSAGE_AGE_MS = DateUtil.daysToMillis(1);
    /**
     * Short polling schedule in seconds for schedulePoll, indexed by the poll iteration; its nine
     * steps add up to 300 seconds, after which no further poll job is scheduled until an iteration
     * is restarted at zero.
     */
    private static final long[] MAX_RETRY_DELAYS = {15, 15, 15, 15, 30, 30, 60, 60, 60};
    /**
     * Long polling schedule in seconds, used once schedulePoll has switched to long polling; its
     * 20 steps sum to 5520 seconds, 92 minutes, and because the job window opens at half the delay
     * each step can actually run anywhere from half to the full value.
     */
    private static final long[] FAILURE_DELAYS = {15, 15, 15, 15, 30, 30, 60, 60,
        120, 120, 120, 120, 600, 600, 600, 600, 600, 600, 600, 600};
    /**
     * Only ever raised, by push notifications, to the id of the first message in the pushed chunk;
     * the handler's what 2 branch compares against it.
     */
    protected static long lastSyncTime = 0;
    /**
     * Held by findThreadIdForOutbound and setReadState, so a lookup of an outbound thread's server
     * id runs either wholly before or wholly after the remapping that records that id.
     */
    private static final Object lock = new Object();
    /**
     * Held by queueSend around its thread choice and row inserts, so one send's lookup,
     * outbound-thread creation and message insert finish before another send starts them.
     */
    private static final Object lock2 = new Object();
    /**
     * Main-thread handler that turns read-mark changes into sync work; any message whose obj is
     * not an Account is dropped before the switch.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (!(msg.obj instanceof Account)) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Removing the still-queued what 1 messages coalesces them: three DELAYED read
                    // updates posted within one 20-second window produce a single
                    // SEND_THREAD_UPDATES_ACTION when the first delay expires.
                    removeMessages(msg.what);
                    startSyncAction((Account) msg.obj,
                            "com.evernote.client.MessageStoreSyncService.SEND_THREAD_UPDATES_ACTION", null);
                    break;
                case 2:
                    // what 2 re-enables the account's message sync flag and restarts polling at
                    // its first step through startSync2, gated by a comparison of msg.obj with
                    // lastSyncTime.
                    if ((Long) msg.obj > lastSyncTime) {
                        setSyncEnabled((Account) msg.obj, true);
                        startSync2((Account) msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Set by onHandleWork for each work item; when true, a read mark written by updateMessage uses
     * ReadUpdateMode.NONE instead of IMMEDIATE. It stays false for push chunks, so marks found
     * while applying a pushed chunk are sent right away through the handler.
     */
    private boolean skipImmediateSync;
    /**
     * Shortest resend delay in seconds found during one syncAccount run; Integer.MAX_VALUE is the
     * sentinel for no failed send, and syncAccount schedules a retry job only when a failure
     * lowered it.
     */
    long earliestRetryDelay;

    /**
     * Collects what sendPendingMessages touched during one run: threadIds holds server thread ids
     * of attempted sends, messageIds holds the outbound thread ids passed in rather than message
     * ids, and dirty records that storing a sent message changed local rows. schedulePoll reads
     * the two sets to choose short or long polling.
     */
    private static class PendingChanges {
        public final Set<Long> threadIds;
        public final Set<Long> messageIds;
        public boolean dirty;

        PendingChanges() {
            this.threadIds = new HashSet<>();
            this.messageIds = new HashSet<>();
            this.dirty = false;
        }

        public boolean hasPending() {
            return threadIds.size() > 0 || messageIds.size() > 0;
        }
    }

    /**
     * Drives every queued send: for each outbound thread whose fail_type is NONE, in id order,
     * sendPendingMessages sends its messages, and a last call with -1 sends the messages that
     * carry no outbound thread id. Outbound threads marked with a fail type are skipped entirely,
     * so their messages stay unsent.
     */
    private void processFailedItems(@NonNull Account account, AuthSession syncHandle, MessageStoreClient cementStub,
            PendingChanges pending) throws Exception {
        String[] columns = {"id"};
        String where = "fail_type=?";
        String[] args = {Integer.toString(MessageThreadFailType.NONE.getValue())};
        Cursor cursor = null;
        try {
            cursor = account.getProvider().query(NotesContract.OutboundThreads.CONTENT_URI, columns, where, args, "id");
            // A null cursor is only logged; the loop is skipped and the final -1 pass still runs.
            if (cursor == null) {
                logger.warn("Null cursor returned from query of " + NotesContract.OutboundThreads.CONTENT_URI, null);
            }
            while (cursor != null && cursor.moveToNext()) {
                long threadId = cursor.getLong(0);
                sendPendingMessages(account, syncHandle, cementStub, threadId, pending);
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }

        // Runs after the outbound threads, so messages that setReadState moved from an outbound
        // thread onto a server thread during the loop, and that are still queued, are picked up by
        // this pass.
        sendPendingMessages(account, syncHandle, cementStub, -1, pending);
    }

    /**
     * Sends the locally stored deleted-message marks of message threads to the service.
     *
     * @return true if any update was sent successfully
     */
    private boolean syncDeletedStatus(@NonNull final Account account, final AuthSession syncHandle,
            final MessageStoreClient cementStub) {
        // Whatever value the service returns, not the local mark itself, becomes the stored
        // max_deleted_message_id, and the local column is cleared.
        return updateMessageThreads(account, "sendUpdateDeleteStatus",
                "max_deleted_message_id", "local_max_deleted_message_id",
                (lastReadMessageThreadId, lastSyncId) -> cementStub.updateMaxDeletedMessageId(
                        syncHandle.getAuthenticationToken(), lastReadMessageThreadId, lastSyncId));
    }

    /**
     * Sends the locally stored read marks of message threads to the service.
     *
     * @return true if any update was sent successfully
     */
    private boolean syncReadStatus(@NonNull final Account account, final AuthSession syncHandle,
            final MessageStoreClient cementStub) {
        // Local marks come from updateReadStatus, which writes local_last_read_message_id; this
        // sends them and stores the id the service returns in last_read_message_id.
        return updateMessageThreads(account, "sendUpdateReadStatus",
                "last_read_message_id", "local_last_read_message_id",
                (lastReadMessageThreadId, lastSyncId) -> cementStub.updateLastReadMessageId(
                        syncHandle.getAuthenticationToken(), lastReadMessageThreadId, lastSyncId));
    }

    /**
     * Update server message threads if the local field was updated, to send changes to the service
     */
    private boolean updateMessageThreads(@NonNull Account account, String operation, String serverField,
            String localField, RangeOperation op) {
        // Becomes true only when the service call succeeded for at least one thread; handled
        // errors that clear the local column do not set it.
        boolean updatedLocals = false;
        String[] columns = {"message_thread_id", serverField, localField};
        // Only threads with a pending local mark are read; a null local column means there is
        // nothing to send for that thread.
        String selection = ErrorLogger.concat(localField, " is not null");
        Cursor cursor = null;
        try {
            cursor = account.getProvider().query(NotesContract.MessageThreads.CONTENT_URI,
                    columns, selection, null, null);
            if (cursor == null) {
                logger.info("Cannot get message thread cursor", null);
                return false;
            }

            while (cursor.moveToNext()) {
                final long threadId = cursor.getLong(0);
                long updatedLastSyncId = cursor.getLong(1);
                final long localLastReadId = cursor.getLong(2);

                // Only a local value newer than the server value is sent
                boolean success;
                // Example: server value 40 and local 45 sends 45; server 45 and local 45 sends
                // nothing and leaves the local column set, so that row is read again on every
                // later run.
                if (localLastReadId > updatedLastSyncId) {
                    try {
                        success = true;
                        // op returns the service's value, which replaces the server column below
                        // while the local column is cleared.
                        updatedLastSyncId = op.apply(threadId, localLastReadId);
                        updatedLocals = true;

                    } catch (NotFoundException e) {
                        // NotFoundException counts as handled: the local mark is dropped and the
                        // server column keeps its old value, so the same send is not repeated.
                        success = true;
                        logger.warn(operation + " EDAMNotFoundException for thread " + threadId
                                + " and message " + localLastReadId, e);
                    } catch (UserException e) {
                        // A permission error on the authentication token takes the local value as sent
                        if (ErrorCode.PERMISSION_DENIED == e.getErrorCode()
                                && "authenticationToken".equals(e.getParameter())) {
                            updatedLastSyncId = localLastReadId;
                        }
                        // Every other user error is treated as final too: the mark is cleared, and
                        // unless the permission case above applied, the server column is left as
                        // it was.
                        success = true;
                        logger.warn(operation + " EDAMUserException message: " + e.getParameter() + ":" + e.getErrorCode(), e);
                    } catch (SystemException e) {
                        // System and transport errors keep success false, so the local mark stays
                        // in place and the next run sends it again.
                        success = false;
                        logger.warn(operation + " EDAMSystemException message: " + e.getMessage() + ":" + e.getErrorCode(), e);
                    } catch (TException e) {
                        success = false;
                        logger.warn(operation + " TException message: " + e.getMessage(), e.getCause());
                    }
                } else {
                    success = false;
                }

                // The local value is kept when the send should be retried
                if (success) {
                    // Writes the new server value and nulls the local column in one update for
                    // this thread; an update count other than one is only logged.
                    ContentValues values = new ContentValues();
                    values.put(serverField, updatedLastSyncId);
                    values.putNull(localField);
                    int rowsUpdated = account.getProvider().update(
                            NotesContract.MessageThreads.CONTENT_URI,
                            values, "message_thread_id=?", new String[] { Long.toString(threadId) });
                    if (rowsUpdated != 1) {
                        logger.warn(operation + " update of " + threadId + " didn't update just one row: "
                                + rowsUpdated, null);
                    }
                }
            }

        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }
        }

        return updatedLocals;
    }

    /**
     * Stores the flag in the account settings; nothing in this method starts or stops a sync.
     */
    @SuppressLint("CommitPrefEdits")
    public static void setSyncEnabled(Account account, boolean enabled) {
        account.getSettings().messageSyncFlag.set(enabled);
    }

    public static void startSync(Account account) {
        // A full sync without a server event id, so syncAccount asks the note store for the
        // current maximum message event id.
        startSyncAction(account, "com.evernote.client.MessageStoreSyncService.SYNC_ACTION", null);
    }

    /**
     * Builds the work intent with the action and account; when a SyncState is given, its user max
     * message event id travels as SERVER_MAX_MESSAGE_EVENT_ID_EXTRA, which spares syncAccount the
     * getSyncState call. The job is enqueued and the enqueue tracker notified.
     */
    public static void startSyncAction(Account account, String action, SyncState userInfo) {
        logger.info("Starting MessageSyncService action: " + action, null);
        Intent intent = new Intent();
        intent.setAction(action);
        AppGlobals.accountManager().putAccountInfo(intent, account);
        if (userInfo != null) {
            intent.putExtra("SERVER_MAX_MESSAGE_EVENT_ID_EXTRA", userInfo.getUserMaxMessageEventId());
        }
        EvernoteJobIntentService.enqueueJob(MessageSyncService.class, intent);
        JobEnqueueTracker.INSTANCE.onJobEnqueued();
    }

    protected static long lastSyncTimestamp;
    private static long[] sendRetryDelays;
    private static long[] syncRetryDelays;
    private static long[] pollRetryDelays;

    /** A note as a share message names it: guid, title, kind, and the owner's user id and shard. */
    public static class NoteSpec {
        public String guid;
        public String title;
        public com.evernote.thrift.messages.AttachmentType type;
        public int userId;
        public String shardId;
    }

    /** A note carried by a message, as the message store describes it. */
    public static class NoteAttachment extends com.evernote.edam.messagestore.MessageAttachment {
    }

    /**
     * Attachment type used on the send queue: toQueuedMessage fills it, and queueSend writes
     * privilege to the attachment row only when it differs from -1, the value meaning no privilege
     * chosen.
     */
    public static class AttachmentWithPrivilege extends SharedItem {
        public int privilege = -1;
    }

    /** A note or notebook sent in a chat message, with the privilege its recipients get (-1: none chosen). */
    public static class PrivilegedAttachment extends com.evernote.thrift.message.MessageAttachment {
        public int privilege = -1;
    }

    /**
     * Outcome flags for applying a chunk or storing one message; changed is set when any local row
     * was written or removed, and the other three feed the extras of the done broadcast and the
     * collection of new message ids.
     */
    public static class SyncResult {
        boolean hadNewMessages;
        boolean hasNewAttachments;
        boolean hasNewIdentities;
        boolean changed;
    }

    /**
     * How updateReadStatus pushes a changed read mark: NONE leaves it for the next sync run,
     * IMMEDIATE posts a thread-update action now, and DELAYED posts it after 20 seconds so several
     * quick changes go out as one action.
     */
    public static enum ReadUpdateMode {
        NONE,
        IMMEDIATE,
        DELAYED,
    }

    /**
     * Carries a description of a recipient problem; in this class it is only handed to the error
     * reporter, never thrown.
     */
    public static class SyncException extends Exception {
        public SyncException(String msg) {
            super(msg);
        }
    }

    /**
     * Runs one full message sync for the account and returns true on every path; failures are
     * logged, not thrown. Pending sends run before the download so a retry job can be scheduled
     * early, and read and deleted marks are sent only after the chunks are applied, because
     * updateMessage may write new local read marks while storing this user's own messages.
     */
    private boolean syncAccount(Account account, Intent intent) {
        AppGlobals.features().checkFeature(TestPrefs.MESSAGE_SYNC.getKey(), 10 * 1000L);

        logger.info("sync starting account: " + account.getUserId(), null);
        // Broadcast from the finally block whether or not the sync succeeded, carrying whichever
        // extras were filled along the way.
        Intent doneIntent = new Intent("com.obnevio.action.MESSAGE_SYNC_DONE");
        PendingChanges pending = new PendingChanges();
        // Reset for each run; sendPendingMessages lowers it whenever a send fails while its
        // attempt count is still inside backoffDelays.
        earliestRetryDelay = Integer.MAX_VALUE;
        boolean isSendNewMessageAction = "com.evernote.client.MessageStoreSyncService.SEND_MESSAGE_ACTION"
                .equals(intent.getAction());
        SyncConnection<MessageStoreClient> msConn = null;
        SyncConnection syncConnection = null;
        try {
            AuthSession serviceHandle = EvernoteService.getSession2(getApplicationContext(),
                    account.getInfo());
            msConn = serviceHandle.getMessageStoreSyncConnection();
            // Without a connection the run ends early, but the finally block still closes what was
            // opened and broadcasts the done intent.
            if (msConn == null) {
                logger.warn("Cannot get messageSyncConnection", null);
                return true;
            }

            MessageStoreClient messageStoreClient = msConn.getClient();
            syncConnection = serviceHandle.getSyncConnection();

            NoteStoreClient syncClient = syncConnection.getNoteStoreClient();
            if (messageStoreClient == null || syncClient == null) {
                logger.warn("Cannot get message store client", null);
                return true;
            }

            boolean changed;
            // updateBlockedUsers returns how many block states it sent, so any such update marks
            // the run as changed.
            changed = (updateBlockedUsers(account, serviceHandle, messageStoreClient) > 0);
            processFailedItems(account, serviceHandle, messageStoreClient, pending);

            // dirty means storing a sent message's server copy changed local rows; the done intent
            // reports this as possible new attachments.
            if (pending.dirty) {
                doneIntent.putExtra("EXTRA_HAS_NEW_ATTACHMENTS", true);
            }
            changed |= pending.hasPending();
            // if we have items that need to be retried, schedule another sync
            if (earliestRetryDelay != Integer.MAX_VALUE) {
                scheduleMessageSync(account, earliestRetryDelay);
            }

            boolean hadNewMessages = false;
            long messageEventId = EventIdTracker.getLastMessageEventId(account);
            long newMaxEventId = -1;
            ArrayList<Pair<Long, Long>> addedMessageThreads = new ArrayList<Pair<Long, Long>>();

            if (intent.hasExtra("SERVER_MAX_MESSAGE_EVENT_ID_EXTRA")) {
                newMaxEventId = intent.getLongExtra("SERVER_MAX_MESSAGE_EVENT_ID_EXTRA", -1);
            }
            // -1 means no usable extra arrived, so the note store's sync state is fetched for the
            // user's current maximum message event id.
            if (newMaxEventId == -1) {
                newMaxEventId = syncClient.getSyncState(serviceHandle.getAuthenticationToken()).getUserMaxMessageEventId();
            }
            // A positive server maximum shows that the user has message history, which is recorded
            // once in the settings.
            if (newMaxEventId > 0 && !account.getSettings().messagingUsed.getValue()) {
                account.getSettings().messagingUsed.set(true);
            }
            // Chunks are fetched only when the server is ahead; example: stored event id 100 and
            // server maximum 400 start the first request after event 100.
            if (newMaxEventId > messageEventId) {
                // sync
                SyncRequest req = new SyncRequest();
                req.setAfterEventId(messageEventId);

                SYNCING:
                while (true) { // Do full sync chunks
                    MessageSyncChunk result = messageStoreClient.getMessageSyncChunk(serviceHandle.getAuthenticationToken(), req);
                    SyncResult sResult = applySyncChunk(account, result, addedMessageThreads);
                    changed |= sResult.changed;
                    hadNewMessages = sResult.hadNewMessages;
                    // Each chunk overwrites these two extras, so the done intent carries the flags
                    // of the last chunk applied.
                    doneIntent.putExtra("EXTRA_HAS_NEW_ATTACHMENTS", sResult.hasNewAttachments);
                    doneIntent.putExtra("EXTRA_HAS_NEW_IDENTITIES", sResult.hasNewIdentities);

                    boolean isMoreChunks = false;
                    // The next request starts after this chunk's maximum: chunk max 250 with user
                    // max 400 asks again after 250, and a chunk max of 400 ends the loop. A chunk
                    // with no user maximum or a chunk max of 0 also ends it.
                    if (result.isSetUserMaxEventId() && result.getChunkMaxEventId() > 0) {
                        isMoreChunks = result.getChunkMaxEventId() < result.getUserMaxEventId();
                        req.setAfterEventId(result.getChunkMaxEventId());
                    }
                    if (!isMoreChunks) {
                        break SYNCING;
                    }
                }
            } // no new messages to sync

            // Sent after the chunks are applied; each call returns true when the service accepted
            // at least one mark.
            changed |= syncDeletedStatus(account, serviceHandle, messageStoreClient);
            changed |= syncReadStatus(account, serviceHandle, messageStoreClient);

            // The thread and message ids of newly stored messages are attached only when something
            // changed in this run.
            if (changed) {
                attachIdsToIntent(doneIntent, account, addedMessageThreads);
            }

            // With polling enabled a backoff poll job is scheduled; otherwise the socket service
            // is started for the account.
            if (account.getSettings().messaging.isPollingEnabled()) {
                schedulePoll(account, intent, pending, hadNewMessages);
            } else {
                EvernoteWebSocketService.startServiceForAccount(this, account);
            }

            // Reached only when the whole sync ran without an exception.
            MiscUpgrade.upgradeAfterMessageSyncSuccessful();

            return true;
        } catch (UserException e) {
            // Every exception type is logged, and execution falls through to return true after the
            // finally block, so callers never see a failure.
            logger.warn("", e);
        } catch (SystemException e) {
            logger.warn("", e);
        } catch (NotFoundException e) {
            logger.warn("", e);
        } catch (TException e) {
            logger.warn("", e);
        } catch (Exception exI) {
            logger.warn("Unexpected error syncing messages", exI);
        } finally {
            // Both connections are closed on every path, including the early returns, and close
            // errors are ignored.
            if (msConn != null) {
                try {
                    msConn.close();
                } catch (Exception e) {
                }
            }
            if (syncConnection != null) {
                try {
                    syncConnection.close();
                } catch (Exception e) {
                }
            }
            AppGlobals.accountManager().putAccountInIntent(doneIntent, account);
            doneIntent.putExtra("time_finished", System.currentTimeMillis());
            helper.android.display.DensityUtils.sendBroadcast(this, doneIntent);

            // When sending a message and no retry was scheduled during this sync,
            // schedule another attempt.
            if (isSendNewMessageAction && (earliestRetryDelay == Integer.MAX_VALUE)) {
                // A send action that scheduled no retry still gets one if queued messages remain;
                // getNextRetryDelay also counts the call as an attempt for each of them, so
                // repeated runs climb the backoff table.
                long delay = getNextRetryDelay(account);
                if (delay > 0) {
                    scheduleMessageSync(account, delay);
                }
            }
        }
        return true;
    }

    /**
     * Records a send attempt without setting sent_at; passing OutboundFailType.NONE keeps the
     * message eligible for another send.
     */
    public static void markOutboundFailed(@NonNull Account account,
            long messageThreadId,
            int attemptCount,
            @NonNull OutboundFailType failType) {
        updateOutboundFailedState(account, messageThreadId, attemptCount, failType, false);
    }

    /**
     * Updates the message row whose id is appended to the messages URI; callers pass the local
     * message row id here. last_send_attempt is always refreshed, sent_at only when
     * attemptedSending is true, and an update count other than one is logged, not thrown.
     */
    public static void updateOutboundFailedState(
            @NonNull Account account,
            long messageThreadId,
            int attemptCount,
            @NonNull OutboundFailType failType,
            boolean attemptedSending) {
        ContentValues cv = new ContentValues();

        if (attemptedSending) {
            cv.put("sent_at", System.currentTimeMillis());
        }
        cv.put("send_attempt_count", attemptCount);
        cv.put("last_send_attempt", System.currentTimeMillis());
        cv.put("fail_type", failType.getValue());
        Uri threadUri = Uri.withAppendedPath(
                NotesContract.Messages.CONTENT_URI,
                Long.toString(messageThreadId, 0));
        String whereClause = null;
        String whereArgs[] = null;
        int count = account.getProvider().update(threadUri, cv, whereClause, whereArgs);
        if (count != 1) {
            logger.warn("updateOutboundMessageFailedState updated unexpected number of rows: " + count, null);
        }
    }

    /**
     * Update thread IDs in local db from server provided thread IDs
     */
    private void reassignOutboundThread(@NonNull Account account, long oldId, long newId) {
        // Every queued message of the outbound thread now points at the server thread, and
        // clearing outbound_message_thread_id moves those messages into the processFailedItems
        // pass for messages without an outbound thread.
        ContentValues cv = new ContentValues();
        cv.put("destination_message_thread_id", newId);
        cv.putNull("outbound_message_thread_id");
        String whereClause = "outbound_message_thread_id=?";
        String[] whereArgs = new String[]{oldId + ""};
        account.getProvider().update(NotesContract.Messages.CONTENT_URI, cv, whereClause, whereArgs);
    }

    /**
     * Update the outbound message thread for a destination message thread
     *
     * @param account   account
     * @param newId     ID of the message thread to update
     * @param serverId  original outbound message thread ID to record for it
     */
    private void setOriginalOutboundThread(@NonNull Account account, long newId, long serverId) {
        // Recording the outbound id lets findThreadIdForOutbound translate later sends aimed at
        // the old outbound thread into sends to this server thread.
        ContentValues cv = new ContentValues();
        cv.put("original_outbound_thread_id",
                serverId);
        String whereClause = "message_thread_id=?";
        String whereArgs[] = new String[]{newId + ""};
        int count = account.getProvider().update(
                NotesContract.MessageThreads.CONTENT_URI, cv, whereClause, whereArgs);
        if (count != 1) {
            logger.warn(
                    "Wrong update count when updating message thread "
                            + newId + " to use original "
                            + serverId,
                    null);
        }
    }

    /**
     * Stores a new local read mark for a thread and arranges for it to be sent. The where clause
     * accepts the mark only above the stored last_read_message_id, or when none is stored, and not
     * above max_message_id: with last read 40 and max 50, marks 41 to 50 are written, while 40 or
     * 51 change nothing and broadcast nothing.
     */
    public static void updateReadStatus(@NonNull Account account, long threadId, long lastReadId, ReadUpdateMode updateMode) {
        boolean postNotification = false;
        try {
            ContentValues cv = new ContentValues();
            String where = "(" + "message_thread_id" + "=?)"
                    + " AND ((" + "last_read_message_id" + " IS NULL)"
                    + " OR (" + "last_read_message_id" + "<?))"
                    + " AND (?<=" + "max_message_id" + ")";
            String[] args = {Long.toString(threadId), Long.toString(lastReadId), Long.toString(lastReadId)};
            cv.put("local_last_read_message_id", lastReadId);
            int count = account.getProvider().update(NotesContract.MessageThreads.CONTENT_URI, cv, where, args);
            // Only a changed row schedules a send, so repeated calls with an old mark post no
            // handler messages.
            if (count > 0) {
                switch (updateMode) {
                    case DELAYED: // Throttled notification queue
                        // DELAYED posts a what 1 message 20 seconds ahead; the handler removes the
                        // others still queued when the first one fires.
                        android.os.Message msg = handler.obtainMessage(1, account);
                        handler.sendMessageDelayed(msg, 20000L);
                        break;
                    case IMMEDIATE: // Notify now
                        handler.sendMessage(handler.obtainMessage(1, account));
                        break;
                    case NONE: // Do nothing
                    default:
                        // Do nothing
                }
                if (count > 1) {
                    // Should never update more than one record so log it if it happens
                    logger.warn("updateReadStatus updated more than one row ... " + count + " for " + where + " " + lastReadId, null);
                }
                postNotification = true;
            }
        } catch (Exception excWrite) {
            // Errors are logged; postNotification stays false when the update itself threw.
            logger.warn("Error queuing message for updateReadStatus", excWrite);
        }
        // THREAD_STATE_UPDATED is sent with the thread id and account only after a row actually
        // changed.
        if (postNotification) {
            Intent i = new Intent("com.obnevio.action.THREAD_STATE_UPDATED");
            i.putExtra("EXTRA_THREAD_ID", threadId);
            AppGlobals.accountManager().putAccountInIntent(i, account);
            helper.android.display.DensityUtils.sendBroadcast(Evernote.getAppContext(), i);
        }
    }

    /**
     * Enqueues a work intent exactly as given; the receiver below uses it for unwrapped intents.
     */
    public static void enqueue(Intent work) {
        EvernoteJobIntentService.enqueueJob(MessageSyncService.class, work);
    }

    /**
     * Sends one message to a server thread or creates a thread for it. The destination must name a
     * thread id or at least one recipient, and session and client must be present, else
     * IllegalArgumentException. For a new thread the create call returns only ids, so the returned
     * Message is the input filled locally with the new thread and message ids, this user as sender
     * and the current time.
     */
    private Message sendMessage(@NonNull Account account, AuthSession session, MessageStoreClient client, Message message, MessageThreadRef destination) throws UserException,
            SystemException, NotFoundException, TException, AlreadyLinkedException, ServiceException, ShareLimitException {
        if (session == null || client == null || (!destination.isSetMessageThreadId() && !destination.isSetRecipients()) || (destination.isSetRecipients() && destination.getRecipients().size() < 1)) {
            throw new IllegalArgumentException("invalid parameters : session = " + session + ", client = " + client + ", destination = " + destination);
        }

        // Each notebook attachment is prepared for sharing by its guid before the message goes
        // out.
        if (message.isSetAttachments()) {
            for (SharedItem attachment : message.getAttachments()) {
                if(attachment.getType() == AttachmentType.NOTEBOOK) {
                    String guid = attachment.getGuid();
                    account.notebookHelper().prepareForSharing(guid);
                }
            }
        }

        if (destination.isSetMessageThreadId()) {
            message.setMessageThreadId(destination.getMessageThreadId());
            return client.sendMessage(session.getAuthenticationToken(), message);
        } else {
            CreateThreadRequest createRequest = new CreateThreadRequest();
            createRequest.setMessage(message);
            createRequest.setParticipants(destination.getRecipients());
            // More than one recipient creates a group thread; exactly one gives a one-to-one
            // thread.
            createRequest.setGroupThread(destination.getRecipients().size() > 1);
            final CreateThreadResult createResult = client.createMessageThread(session.getAuthenticationToken(), createRequest);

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
        // -1 means no outbound thread, so no query is made and -1 comes back.
        if (outboundThreadId == -1) {
            return -1;
        }
        synchronized (lock) {
            Cursor cursor = null;
            long messageThreadId;
            try {
                cursor = account.getProvider().query(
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
                // The first matching row wins; -1 is returned when no thread records this outbound
                // id.
                messageThreadId = -1;
                if (cursor.moveToNext()) {
                    messageThreadId = cursor.getLong(0);
                }
            } finally {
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
     * True when a row for messageThreadId exists, even if it records a different original outbound
     * id, which is only logged; a null cursor or no row gives false.
     */
    private boolean doesThreadExist(@NonNull Account account, long messageThreadId, long originalOutboundId) {
        Cursor cursor = null;
        try {
            cursor = account.getProvider().query(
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
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shares the attachments stored for the thread and adds them to the message.
     */
    private void shareAttachments(@NonNull Account account, Message message, long threadId, MessageThreadRef destination) throws Exception {
        // threadId here is the local message row id, since attachments are stored under that row
        // as queueSend writes them. An attachment with a stored privilege is shared with the
        // recipients first; after a successful share the privilege is cleared so a resend does not
        // share again, while non-user errors are rethrown so the whole send fails and retries with
        // the privilege still set.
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

            attachments = account.getProvider().query(
                    attachmentUri,
                    projection,
                    null,
                    null,
                    null);

            // Without a cursor the method returns and the message is sent with no attachments.
            if(attachments == null){
                logger.error("Cannot get attachments cursor");
                return;
            }

            while (attachments.moveToNext()) {
                SharedItem attachment = new SharedItem();
                // Columns follow the projection: 0 guid, 1 shard id, 2 type, 3 title, 4 snippet, 5
                // privilege, 6 attachment row id, 7 user id.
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
                // clearPrivilege decides whether the stored privilege is nulled after this
                // attachment; stripAttachment keeps it out of the outgoing message.
                boolean clearPrivilege = true;
                boolean stripAttachment = false;
                // A null privilege means nothing is to be shared, so the attachment is only
                // carried in the message.
                if (!attachments.isNull(5)) {
                    try {
                        Set<Contact> recipients;
                        // Explicit recipients take precedence; otherwise the stored participants
                        // of the destination thread, minus the current user, are used.
                        if (destination.getRecipients() != null && !destination.getRecipients().isEmpty()) {
                            recipients = new HashSet<Contact>(destination.getRecipients());
                        } else {
                            recipients = getParticipants(account, destination.getMessageThreadId());
                        }
                        // With no recipients the share is skipped, yet clearPrivilege stays true,
                        // so the stored privilege is still cleared below.
                        if (recipients == null) {
                            logger.error("Couldn't share attachment, recipients were null");
                        } else {
                            if (attachment.getType() == AttachmentType.NOTE) {
                                // A note must exist on the server before it can be shared; if the
                                // first attempt fails, the guid is resolved once more and the note
                                // tried a second time.
                                boolean processed = processAttachment(account, attachment);
                                if (!processed) {
                                    String newAttachment = EvernoteService.resolveNoteGuid(account, attachment.getGuid(), 0);
                                    if (newAttachment != null && !newAttachment.equals(attachment.getGuid())) {
                                        attachment.setGuid(newAttachment);
                                    }
                                    processed = processAttachment(account, attachment);
                                }
                                if (processed) {
                                    NoteSharer noteSharer = account.getNoteSharer();
                                    List<SharedNote> sharedNotes;
                                    // An existing thread is shared to through the thread-aware
                                    // call; a new thread has only recipient contacts to share
                                    // with.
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
                                    // A failure to save the shared-note records locally does not
                                    // stop the send.
                                    try {
                                        account.noteHelper().saveSharedNotes(attachment.getGuid(), sharedNotes);
                                    } catch (Throwable ignored) {
                                    }
                                } else {
                                    // A note that could not be made shareable is left out of the
                                    // message and reported, and its privilege is cleared.
                                    logger.warn("Removing attachment because of error");
                                    stripAttachment = true;
                                    ErrorReporter.report(new Exception("Had to strip attachment"));
                                }
                            } else if (attachment.getType() == AttachmentType.NOTEBOOK) {
                                // A published notebook is handed to the publisher by its published
                                // guid with the published flag set, an unpublished one by its own
                                // guid; the share request itself always names the notebook's own
                                // guid.
                                String publishedGuid = account.notebookHelper().getPublishedGuid(attachment.getGuid());
                                boolean isPublished = !TextUtils.isEmpty(publishedGuid);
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
                                // A sync is requested after a successful publish, and the
                                // publisher is released even when publishing throws.
                                try {
                                    notebookPublisher.publish(shareOptions);
                                    SyncService.requestSync("auto sync after share invite,"+getClass().getName());
                                } finally {
                                    notebookPublisher.release();
                                }
                            } else {
                                // Attachments of any other type keep their stored privilege.
                                clearPrivilege = false;
                            }
                        }

                    } catch (UserException e) {
                        // User errors are final: the attachment is still added to the message and
                        // the privilege is kept, except that PERMISSION_DENIED nulls it directly
                        // so the share is not attempted again.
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
                                account.getProvider().update(
                                        updateUri,
                                        cv,
                                        "id=?",
                                        new String[]{Long.toString(attachments.getLong(6))});
                            } catch (Exception ex) {
                                logger.error("Error wiping the value from the db", ex);
                            }
                        }
                    } catch (ServiceException e) {
                        // Service, system and other errors propagate, so sendPendingMessages
                        // counts a failed attempt while the privilege stays stored for the next
                        // try.
                        logger.error("Error setting share permissions on attachment, will try again", e);
                        throw e;
                    } catch (SystemException e) {
                        logger.error("Error setting share permissions on attachment EDAMSystemException ErrorCode: " + e.getErrorCode() + "  message: " + e.getMessage(), e);
                        throw e;
                    } catch (Exception e) {
                        logger.error("Error setting share permissions on attachment, will try again", e);
                        throw e;
                    }
                    // Clears the privilege by attachment row id under the same message's
                    // attachments URI; a failure here is only logged.
                    if (clearPrivilege) {
                        // clear the stored privilege of the processed attachment
                        try {
                            Uri updateUri = NotesContract.MessageThreadContent.CONTENT_URI.buildUpon()
                                    .appendPath(Long.toString(threadId))
                                    .appendPath("attachments")
                                    .build();
                            ContentValues cv = new ContentValues();
                            cv.putNull("privilege");
                            account.getProvider().update(
                                    updateUri,
                                    cv,
                                    "id=?",
                                    new String[]{Long.toString(attachments.getLong(6))});
                        } catch (Exception ex) {
                            logger.error("Error wiping the value from the db", ex);
                        }
                    }
                }
                // Every attachment not stripped goes into the message, whether or not it had
                // something to share.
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

    /**
     * Restarts polling at the first step of the short table, because immediateSync resets the poll
     * iteration to zero.
     */
    protected static void startSync2(@NonNull Account account) {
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
            cur = account.getProvider().query(srcUri, myFields, null, null, null);
            if (cur == null) {
                logger.error("Cannot get outbound message destination cursor", null);
                return;
            }

            while (cur.moveToNext()) {
                // Columns: 0 name, 1 contact id, 2 contact type, 3 photo url; name and photo url
                // are optional and only set when present.
                Contact toAdd = new Contact();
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
                    cur.close();
                } catch (Exception e) { }
            }
        }
    }

    /**
     * Splits the pairs of thread id and message id into two parallel arrays of equal length, index
     * i of each belonging to the same message.
     */
    private void attachIdsToIntent(Intent intent, @NonNull Account account, ArrayList<Pair<Long, Long>> threadsAndMessages) {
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
    private Set<Contact> getParticipants(@NonNull Account account, long threadId) {
        Cursor cur = null;
        try {
            Uri uri = NotesContract.MessageThreads.CONTENT_URI.buildUpon().appendPath("" + threadId).appendPath("participants").build();
            // Query all columns.

            cur = account.getProvider().query(uri, null, null, null, null);

            // No cursor or no rows yields null; a thread whose only participant is the current
            // user yields an empty set instead.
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

                HashSet<Contact> resultSet = new HashSet<>();
                do {
                    String contactId = cur.getString(contactIdColIndx);
                    ContactType contactType = ContactType.findByValue((int) cur.getLong(contactTypeColIndx));
                    // skip the current user
                    if ((int) cur.getLong(userIdColIndx) == account.getUserId())
                        continue;

                    Contact contact = new Contact();
                    contact.setId(contactId);
                    contact.setType(contactType);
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
            // Only messages still inside the backoff table, fewer than five attempts, with
            // fail_type 0 are considered, lowest count first.
            c = account.getProvider().query(NotesContract.OutboundMessages.CONTENT_URI,
                    new String[]{"send_attempt_count", "id"},
                    "send_attempt_count<? AND fail_type=0",
                    new String[]{Integer.toString(backoffDelays.length)},
                    "send_attempt_count ASC");
            if (c == null || !c.moveToFirst()) {
                return -1;
            }
            // The lowest count picks the delay: with pending counts 1, 3 and 4 the result is
            // backoffDelays[1], 30 seconds.
            int nextBackoffIdx = c.getInt(0);
            long nextBackoff = backoffDelays[nextBackoffIdx];
            // count this as a send attempt for every pending message
            do {
                // Column 1 is the message row id, which markOutboundFailed appends to the messages
                // URI; each row's count rises by one, so the next call picks a longer delay.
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
        // A fail_type other than NONE keeps the outbound thread out of processFailedItems' query,
        // so its messages are no longer sent.
        ContentValues cv = new ContentValues();
        cv.put("fail_type", failType.getValue());
        Uri uri = NotesContract.OutboundThreads.CONTENT_URI.buildUpon().appendPath(Long.toString(threadId)).build();
        int rowsUpdated = account.getProvider().update(uri, cv, null, null);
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
        // After a possible remap the sync state is read again for the current guid; state 0
        // triggers an upload, and the guid is resolved once more after it.
        if (account.notes().getSyncState(att.getGuid()) == -1) {
            // map the local ID to a remote ID
            att.setGuid(EvernoteService.resolveNoteGuid(account, att.getGuid(), 0));
        }

        if (account.notes().getSyncState(att.getGuid()) == 0) {
            try {
                NoteUploader.getInstance().upload(account, att.getGuid(), null, null, false);
            } catch (Exception e) {
                logger.error("couldn't share attachment, failed to upload new note", e);
                // OfflineException propagates so the whole send fails and is retried later; any
                // other upload error is reported and returns false, which makes shareAttachments
                // strip the note.
                if (e instanceof OfflineException) {
                    throw (OfflineException) e;
                }
                ErrorReporter.report(new Exception(e));
                return false;
            }
            // the guid has changed, remap it
            att.setGuid(EvernoteService.resolveNoteGuid(account, att.getGuid(), 0));
        }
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

                // Each user thread is upserted by message_thread_id; if the provider returns no
                // cursor the loop stops and threads are not reported as changed.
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
                            c = account.getProvider().query(uri, null, null, null, null);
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

                        // Only fields present on the thread are written, so absent fields keep
                        // their stored values on update; group_thread is always written.
                        ContentValues tv = new ContentValues();
                        if (thread.isSetSnippet()) {
                            tv.put("snippet", thread.getSnippet());
                        }
                        if (thread.isSetThreadMaxMessageId()) {
                            tv.put("max_message_id", thread.getThreadMaxMessageId());
                        }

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

                        if (!found) {
                            tv.put("message_thread_id", threadId);
                            account.getProvider().insert(NotesContract.MessageThreads.CONTENT_URI, tv);
                        } else {
                            String[] myArgs = {Long.toString(threadId)};
                            String fillerWhere = "message_thread_id=?";
                            int rowsUpdated = account.getProvider().update(NotesContract.MessageThreads.CONTENT_URI, tv, fillerWhere, myArgs);
                            if (rowsUpdated != 1) {
                                logger.error("Update of message thread didn't go as expected.  RowsUpdated is " + rowsUpdated, null);
                            }
                        }

                        // Now we will update the thread - participant relationships as needed.
                        List<Long> participantIdList = (thread.isSetParticipantIds()) ? thread.getParticipantIds() : null;

                        // An absent or empty participant list leaves the thread's existing
                        // participant links untouched.
                        if (participantIdList != null && participantIdList.size() != 0) {
                            // One placeholder per participant id follows the thread id: for
                            // participants [2, 4] the clause is message_thread_id=? AND
                            // participant_id NOT IN (?,?) with args [thread, 2, 4]. Stored links
                            // {1, 2, 3} lose 1 and 3, and 4 is inserted below.
                            long messageThreadId = thread.getId();
                            // Delete the links to participants that are no longer in the thread, then add missing ones.

                            String selection = "message_thread_id=? AND ";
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
                                // The delete and inserts run inside a transaction on the account
                                // database; the continue after a failed read passes through the
                                // finally block, which ends the transaction without marking it
                                // successful.
                                db = account.databaseHelper().getWritableDatabase();
                                db.beginTransaction();
                                account.getProvider().delete(NotesContract.MessageThreadParticipants.CONTENT_URI, selection, selectionParams);
                                // participants already linked to the thread
                                Set<Long> existingParticipantIds;

                                try {
                                    existingParticipantIds = QueryBuilder.table("message_thread_participants")
                                            .columns("participant_id")
                                            .where("message_thread_id", Long.toString(messageThreadId))
                                            .query(account.databaseHelper().getReadableDatabase())
                                            .toSet(Converter.LONG);
                                } catch (Exception e) {
                                    logger.error(e, null);
                                    continue;
                                }

                                ContentValues cv = new ContentValues(2);
                                for (Long participantId : participantIdList) {
                                    // Not linked yet, insert it.
                                    if (!existingParticipantIds.contains(participantId)) {
                                        cv.clear();
                                        cv.put("message_thread_id", messageThreadId);
                                        cv.put("participant_id", participantId);
                                        account.getProvider().insert(NotesContract.MessageThreadParticipants.CONTENT_URI, cv);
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

            syncResults.changed |= messageThreadsChanged;

            // Now identities
            boolean identitiesChanged = syncResults.hasNewIdentities;
            // Every identity in the chunk is upserted, and any of them marks the chunk as changed
            // and triggers a reload of MessagingUsers at the end.
            List<Identity> identities = (results.isSetIdentities()) ? results.getIdentities() : null;
            if (identities != null && identities.size() != 0) {
                for (Identity identity : identities) {
                    updateIdentity(account, identity);
                }
                identitiesChanged = true;
            }
            syncResults.changed |= (syncResults.hasNewIdentities = identitiesChanged);

            // Now we're finally ready for messages!
            List<Message> allMessages = (results.isSetMessages()) ? results.getMessages() : null;
            if (allMessages != null && allMessages.size() != 0) {
                for (Message message : allMessages) {
                    // Each message is stored by updateMessage; a pair of thread id and message id
                    // is collected only for messages it actually wrote.
                    SyncResult messageSyncResult = updateMessage(account, message);
                    syncResults.hadNewMessages = syncResults.hadNewMessages || messageSyncResult.hadNewMessages;
                    syncResults.hasNewAttachments = syncResults.hasNewAttachments ||
                            messageSyncResult.hasNewAttachments;
                    if (messageSyncResult.hadNewMessages)
                        threadsAndMessages.add(new Pair<Long, Long>(message.getMessageThreadId(), message.getId()));
                }
            } else {
                syncResults.hadNewMessages = syncResults.hasNewAttachments = false;
            }

            syncResults.changed |= syncResults.hadNewMessages || syncResults.hasNewAttachments;

            // Thread changes
            List<MessageThreadChange> allThreadChanges = (results.isSetThreadChanges()) ? results.getThreadChanges() : null;
            boolean generatedThreadChanges = false;
            if (allThreadChanges != null && !allThreadChanges.isEmpty()) {
                for (MessageThreadChange threadChange : allThreadChanges) {
                    ContentValues tc = new ContentValues();
                    boolean didParse = false;
                    // A change row needs an id, a thread id and a change type; missing any of them
                    // is logged and reported, and the change is skipped.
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
                                // Any identity on a change flags new identities, but only the
                                // identity of a PARTICIPANT_ADDED change is stored.
                                if (threadChange.isSetIdentityValue()) {
                                    tc.put("identity_id", threadChange.getIdentityValue().getId());
                                    syncResults.hasNewIdentities = true;
                                    // store the identity of an added participant
                                    if (threadChange.getChangeType() == ThreadChangeType.PARTICIPANT_ADDED) {
                                        updateIdentity(account, threadChange.getIdentityValue());
                                    }
                                }
                                account.getProvider().insert(NotesContract.MessageThreadChanges.CONTENT_URI, tc);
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
            // A second pass over the same threads removes messages and thread changes with ids up
            // to each thread's max deleted id. It runs after this chunk's messages are stored, so
            // a message delivered and deleted in the same chunk does not remain. Both delete
            // counts are summed before the comparison: 3 messages and 0 changes count as a change.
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
                        deletedMessages |= account.getProvider().delete(messageUri, "message_thread_id=? and message_id<= ?", args) +
                                account.getProvider().delete(NotesContract.MessageThreadChanges.CONTENT_URI, "message_thread_id=? and id<= ?", args) > 0;
                    }
                }
            }
            syncResults.changed |= deletedMessages;

            if (syncResults.hasNewIdentities) {
                MessagingUsers.forAccount(account).load();
            }
            // set the max message event id if it's bigger than current
            if (results.isSetChunkMaxEventId() && results.getChunkMaxEventId() > 0) {
                // The stored maximum only rises: a chunk max of 300 with 350 stored leaves 350.
                // When it rises, the last message sync time is stamped as well.
                long maxSeenEvId = results.getChunkMaxEventId();
                long curMax = EventIdTracker.getMaxMessageEventId(account);
                if (maxSeenEvId > curMax) {
                    EventIdTracker.logger.debug("Setting max message event id to " + maxSeenEvId, null);
                    ContentValues tc = new ContentValues();
                    tc.put("msg_max_event_id", maxSeenEvId);
                    account.getProvider().update(NotesContract.SyncState.CONTENT_URI, tc, null, null);
                    account.getSettings().lastMessageSyncTime.set(System.currentTimeMillis());
                }
            }
            return syncResults;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

	/**
	 * Deletes through the ThreadDeletion URI for the id and then through its attachments sub-path;
	 * the returned count comes from the first delete only.
	 */
	public static int deleteThread(@NonNull Account account, long threadId) {
		Uri threadUri = NotesContract.ThreadDeletion.CONTENT_URI.buildUpon().appendPath(Long.toString(threadId)).build();
		int deleted = account.provider().delete(threadUri, null, null);
		Uri messageUri = NotesContract.ThreadDeletion.CONTENT_URI.buildUpon().appendPath(Long.toString(threadId)).appendPath("attachments").build();
		account.provider().delete(messageUri, null, null);

		return deleted;
	}

	/**
	 * Removes an outbound thread and its participants.
	 * @param id the id of the outbound thread
	 */
	public static void removeOutboundThread(@NonNull Account account, long id) {
		Uri removeThreadUri = Uri.withAppendedPath(NotesContract.OutboundThreads.CONTENT_URI, id + "");
		int rowsDeleted = account.provider().delete(removeThreadUri, null, null);
		if (rowsDeleted != 1) {
			logger.error("Removing outbound thread found not 1 thread for " + removeThreadUri + " :" + rowsDeleted, null);
		}
		Uri removeParticipants = Uri.withAppendedPath(removeThreadUri, "participants");
		account.provider().delete(removeParticipants, null, null);
	}

	/**
	 * Upserts one identity row by identity_id; an identity without an id is ignored. Contact
	 * fields are written only when present, and the block state is also pushed into MessagingUsers
	 * for the identity's user id.
	 */
	private void updateIdentity(@NonNull Account account, @NonNull Identity identity) {
		ContentValues cv = new ContentValues();
		Cursor c = null;

		if (!identity.isSetId()) {
			logger.error("Identity has no id!", null);
			return;
		}

		Uri identityUri = NotesContract.Identities.CONTENT_URI.buildUpon().appendPath(Long.toString(identity.getId())).build();
		boolean exists = false;

		try {
			c = account.getProvider().query(identityUri, null, null, null, null);
			if (c == null) {
				logger.error("Cannot get identities cursor", null);
				return;
			}
			exists = c.moveToNext();
		} finally {
			try {
				if (c != null) {
					c.close();
				}
			} catch (Exception e) {
			}
		}

		if (identity.isSetContact()) {
			Contact contact = identity.getContact();
			logger.info("jdoe - " + contact.getId() + " - " + contact.getName(), null);
			if (contact.isSetId()) {
				cv.put("contact_id", contact.getId());
			}
			if (contact.isSetName()) {
				cv.put("name", contact.getName());
			}
			if (contact.isSetPhotoUrl()) {
				cv.put("photo_url", contact.getPhotoUrl());

				// drop the cached photo when the server reports a newer one than the stored timestamp
				if (contact.isSetPhotoLastUpdated()) {
					// The stored photo timestamp is read before photo_last_updated is overwritten
					// below: stored 1000 and incoming 2000 clear the cached avatar for that URL,
					// while equal values keep it.
					long newLastUpdated = contact.getPhotoLastUpdated();

					// get stored old value
					Cursor cursor = account.getProvider().query(identityUri, new String[]{"photo_last_updated"}, null, null, null);

					try {
						// old value was found
						if (cursor != null && cursor.moveToFirst()) {
							long oldLastUpdated = cursor.getLong(0);

							logger.info("Deciding whether or not to invalidate cache: old:" + oldLastUpdated + " new:" + newLastUpdated, null);

							if (oldLastUpdated < newLastUpdated) {

								logger.info("Invalidating: " + contact.getPhotoUrl(), null);

								account.getAvatarImageFetcher().clearCache(contact.getPhotoUrl());
							}
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}
				}
			}
			if (contact.isSetPhotoLastUpdated()) {
				cv.put("photo_last_updated", contact.getPhotoLastUpdated());
			}
			if (contact.isSetType()) {
				cv.put("contact_type", contact.getType().getValue());
			}
		}
		cv.put("deactivated", identity.isDeactivated());
		cv.put("same_business", identity.isSameBusiness());
		cv.put("blocked", identity.isBlocked());
		// blocked_timestamp is set to the current time on every write, whether or not the block
		// state changed.
		cv.put("blocked_timestamp", System.currentTimeMillis());

		if (identity.isSetEventId()) {
			cv.put("event_id", identity.getEventId());
		}

		if (identity.isSetUserId()) {
			cv.put("user_id", identity.getUserId());
			MessagingUsers.forAccount(account).setBlocked(identity.getUserId(), identity.isBlocked());
		}

		if (exists) {
			String[] selectionArgs = new String[]{Long.toString(identity.getId())};
			int rowsUpdated = account.getProvider().update(
					NotesContract.Identities.CONTENT_URI,
					cv, "identity_id=?",
					selectionArgs);
			if (rowsUpdated != 1) {
				String msg = "Update of identity didn't go as expected.  RowsUpdated is " + rowsUpdated;
				logger.error(msg, null);
				ErrorReporter.report(new Exception(msg));
			}
		} else {
			cv.put("identity_id", identity.getId());
			account.getProvider().insert(NotesContract.Identities.CONTENT_URI, cv);
		}
	}

	/**
	 * Stores one server message and reports whether it was written. Here messageId holds the
	 * thread id and messageEventId the message id. A message already stored is rewritten only if
	 * its stored event_id is 0 and the incoming one is positive; otherwise only the check for this
	 * user's own messages runs.
	 */
	private SyncResult updateMessage(@NonNull Account account, Message message) throws Exception {
		final ContentValues cv = new ContentValues();
		final SyncResult result = new SyncResult();

		long messageId = message.getMessageThreadId();
		long messageEventId = message.getId();
		// -1 means no stored row was found; a found row supplies its stored event_id.
		long messageEventIdDB = -1;

		Cursor cursor = null;
		// Without both ids no lookup runs and the message counts as not stored; the checks further
		// down log it and write nothing.
		if (!message.isSetId() || !message.isSetMessageThreadId()) {
			logger.error("Received message with no ID or thread id...", null);
		} else {
			try {
				Uri messageUri = NotesContract.MessageThreads.CONTENT_URI.buildUpon().appendPath("" + message.getMessageThreadId()).appendPath("messages").appendPath("" + message.getId()).build();
				cursor = account.getProvider().query(messageUri, new String[]{"event_id"}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					messageEventIdDB = cursor.getLong(0);
				}
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
					}
				}
			}
		}

		final boolean exists = !(messageEventIdDB == -1);
		final boolean needsReadStateUpdate = exists && message.isSetEventId() && message.getEventId() > 0 && messageEventIdDB == 0;

		if (exists) {
			// a message from this user is marked read when every message after the last read one, up to it, is from this user too
			boolean needsMessageTouched = false;
			// For this user's own message, the thread's messages after the last read one are
			// walked in the order the provider returns; reaching this message before any message
			// from someone else raises the read mark to it. Example: last read 10, messages 11 and
			// 12 from this user, incoming 12 marks 12 read; if 11 came from another user nothing
			// changes.
			if (message.getSenderId() == account.getUserId()) {
				Cursor readCursor = null;
				try {
					long lastReadMessageId = account.messageThreads().loadThread(messageId).getLastReadMessageId();
					if (lastReadMessageId < messageEventId) {
						Uri threadMessagesUri = NotesContract.MessageThreads.CONTENT_URI.buildUpon().appendPath("" + messageId).appendPath("messages").build();
						readCursor = account.getProvider().query(threadMessagesUri, new String[]{"message_id", "sender_id"},
								"message_id>?", new String[]{Long.toString(lastReadMessageId)}, null);
						if (readCursor != null && readCursor.moveToFirst()) {
							do {
								if (readCursor.getInt(1) != account.getUserId()) {
									break;
								}
								if (readCursor.getLong(0) == messageEventId) {
									needsMessageTouched = true;
									break;
								}
							} while (readCursor.moveToNext());
						}
					}
				} catch (Exception e) {
					logger.error("shouldUpdateMaxReadMessageId didn't go as expected.", e);
				} finally {
					if (readCursor != null) {
						readCursor.close();
					}
				}
			}

			if (needsMessageTouched) {
				// update message read state
				updateReadStatus(account, messageId, messageEventId,
						skipImmediateSync ? ReadUpdateMode.NONE : ReadUpdateMode.IMMEDIATE);

				logger.info("updated read state of message that was sent from this client", null);
			}

			// a stored message is only rewritten while its stored event id is still 0
			if (!needsReadStateUpdate)
			{
				// Returning here leaves every result flag false, so applySyncChunk collects no ids
				// for this message.
				return result;
			}
		}

		if (message.isSetId()) {
			cv.put("message_id", messageEventId);

			if (message.isSetMessageThreadId()) {
				cv.put("message_thread_id", messageId);
				if (message.isSetBody()) {
					cv.put("message_body", message.getBody());
				}
				if (message.isSetSenderId()) {
					cv.put("sender_id", message.getSenderId());
				}
				if (message.isSetSentAt()) {
					cv.put("sent_at", message.getSentAt());
				}

				cv.put("reshare_message", message.isReshareMessage());

				if (message.isSetEventId()) {
					cv.put("event_id", message.getEventId());
				}

				// An existing row is updated by message id and thread id; a new one is inserted.
				if (exists) {
					account.getProvider().update(NotesContract.Messages.CONTENT_URI, cv, "message_id=? AND message_thread_id=?", new String[]{
							String.valueOf(message.getId()), String.valueOf(message.getMessageThreadId())
					});
				} else {
					account.getProvider().insert(NotesContract.Messages.CONTENT_URI, cv);
				}

				cv.clear();
				// max_message_id only rises: with a stored max of 50, message 48 leaves it
				// unchanged and message 55 sets it to 55.
				cv.put("max_message_id", messageEventId);

				String uriStr = "" + messageId;
				account.getProvider().update(NotesContract.MessageThreads.CONTENT_URI, cv, "message_thread_id=? and (max_message_id is null or max_message_id<?)",
						new String[]{uriStr, messageEventId + ""});
				result.hadNewMessages = true;

				// A rewritten message's attachment rows are deleted first, so the inserts below do
				// not duplicate them.
				if ((message.getAttachments() != null) && !message.getAttachments().isEmpty() && exists) {
					final String selection = "message_id=? AND message_thread_id=?";
					final String[] selectionArgs = new String[]{
							String.valueOf(messageEventId), String.valueOf(messageId)
					};
					account.provider().delete(NotesContract.MessageAttachments.CONTENT_URI, selection, selectionArgs);
				}

				boolean trulyNew = !exists;

				List<SharedItem> attachments = null;
				if (message.isSetAttachments()) {
					attachments = message.getAttachments();
				}
				boolean hasAttachment = (attachments != null && attachments.size() != 0);

				if (hasAttachment) {
					ContentValues values = new ContentValues();
					int i = 0;
					// ordering records the server's attachment order, starting at 0.
					for (SharedItem attachment : attachments) {
						values.clear();
						values.put("message_id", message.getId());
						values.put("ordering", i++);
						values.put("message_thread_id", message.getMessageThreadId());
						values.put("user_id", attachment.getUserId());
						if (attachment.isSetGuid()) {
							values.put("guid", attachment.getGuid());
						}
						if (attachment.isSetType()) {
							values.put("type", attachment.getType().getValue());
						}
						if (attachment.isSetShardId()) {
							values.put("shard_id", attachment.getShardId());
						}
						if (attachment.isSetSnippet()) {
							values.put("snippet", attachment.getSnippet());
						}
						if (attachment.isSetTitle()) {
							values.put("title", attachment.getTitle());
						}
						if (attachment.isSetNoteStoreUrl()) {
							values.put("note_store_url", attachment.getNoteStoreUrl());
						}
						if (attachment.isSetWebApiUrlPrefix()) {
							values.put("web_prefix_url", attachment.getWebApiUrlPrefix());
						}

						account.getProvider().insert(NotesContract.MessageAttachments.CONTENT_URI, values);
						// Notes shared by other users in newly stored messages are downloaded at
						// once unless the test feature flag is set; errors that the downloader
						// handles or the sync service treats as ignorable are swallowed, and any
						// other error aborts the chunk.
						if (!TestPrefs.featureFlag.getValue() && trulyNew && attachment.getType() == AttachmentType.NOTE && message.isSetSenderId() && message.getSenderId() != account.getUserId()) {
							SharedNoteDownloader service = account.sharedNoteDownloader();
							try {
								service.download(new NoteUriBuilder.SharedNoteInfo(attachment.getGuid(), attachment.getShardId(), attachment.getNoteStoreUrl(), attachment.getUserId()), false);
							} catch (Exception e) {
								if (!service.handleException(e) && !SyncService.isIgnorableException(account, e)) {
									throw e;
								}
							}
						}
					}
				}

				if (hasAttachment) {
					result.hasNewAttachments = true;
				}
			} else {
				logger.error("Received message with no ID thread id ...", null);
			}
		} else {
			logger.error("Received message with no ID ...", null);
		}

		return result;
	}

	/**
	 * Moves an outbound thread onto its server thread: toRead is the server thread id and toDelete
	 * the outbound id. The thread row records the outbound id, and is created if missing, queued
	 * messages are repointed, and the outbound thread and its participants are removed, all under
	 * lock so findThreadIdForOutbound runs before or after the whole move.
	 */
	private void setReadState(@NonNull Account account, long toRead, long toDelete, boolean isGroupThread) {
		synchronized (lock) {

			if (doesThreadExist(account, toRead, toDelete)) {
				setOriginalOutboundThread(account, toRead, toDelete);
			} else // the thread doesn't exist yet, so add a new one
				{
					final ContentValues cv = new ContentValues();
					cv.put("original_outbound_thread_id", toDelete);
					cv.put("message_thread_id", toRead);
					cv.put("group_thread", isGroupThread);
					account.getProvider().insert(NotesContract.MessageThreads.CONTENT_URI, cv);
				}

			reassignOutboundThread(account, toDelete, toRead);

			removeOutboundThread(account, toDelete);
		}
	}

	/**
	 * Schedules a message sync job that needs a connected network, after a delay given in seconds;
	 * the window runs from half the delay to the full delay, so 30 seconds becomes 15000 to 30000
	 * milliseconds.
	 */
	private void scheduleMessageSync(Account account, long interval) {
		long intervalL = TimeUnit.SECONDS.toMillis(interval);
		new JobRequest.Builder("MessageSyncJob")
				.setExecutionWindow(intervalL / 2, intervalL)
				.setExtras(AppGlobals.accountManager().putAccount(new PersistableBundleCompat(), account))
				.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
				.build().schedule();
	}

	/**
	 * Schedules the next poll job from the backoff tables and records the step in pollIteration.
	 * Long polling is chosen when this run sent from an outbound thread, or when a thread sent to
	 * has had no message received in the last 20 minutes; otherwise the short table is used.
	 */
	@SuppressLint("CommitPrefEdits")
	private static void schedulePoll(@NonNull Account account, Intent intent, PendingChanges pendingChanges, boolean immediateSync) {
		boolean isLongPolling = false;

		if (pendingChanges.hasPending()) {
			boolean useLongPolling = false;
			if (pendingChanges.messageIds.size() > 0) {
				useLongPolling = true;
			} else if (pendingChanges.threadIds.size() > 0) {
				// poll less often as soon as one thread has had no message in the last 20 minutes
				for (long threadId : pendingChanges.threadIds) {
					Uri messagesUri = NotesContract.MessageThreads.CONTENT_URI.buildUpon().appendPath("" + threadId).appendPath("messages").build();

					Cursor cursor = null;
					boolean recentlyReceived = false;

					try {
						// Only the first returned row is read, with received_at converted to epoch
						// milliseconds by SQLite's strftime.
						cursor = account.getProvider().query(
								messagesUri,
								new String[]{"(strftime('%s', received_at) * 1000)"},
								null,
								null,
								null
						);

						if (cursor == null) {
							logger.error("Can't get cursor for messageRecentlyReceivedFromThread", null);
						} else if (!cursor.moveToNext()) {
							logger.error("messageRecentlyReceivedFromThread: Cannot move to next", null);
						} else if (cursor.isNull(0)) {
							logger.error("No received_at", null);
						} else {
							long date = cursor.getLong(0);
							// Example: a message received 10 minutes ago counts as recent, while
							// 25 minutes ago switches to long polling; a missing value or no row
							// also counts as not recent.
							recentlyReceived = date > System.currentTimeMillis() - 20 * 60 * 1000;
						}
					} finally {
						if (cursor != null) {
							cursor.close();
						}
					}

					if (!recentlyReceived) {
						useLongPolling = true;
						break;
					}
				}
			}

			if (useLongPolling) {
				logger.info("Using long delay polling", null);
				account.getSettings().longPolling.setValue(true);
				isLongPolling = true;
			}
		}

		int curRetry = -1;
		// Only a polling action continues the stored iteration and its long-polling flag; a stored
		// -1 means no poll series is running.
		if (intent != null && "com.evernote.client.MessageStoreSyncService.POLLING_SYNC_ACTION".equals(intent.getAction())) {
			curRetry = account.getSettings().pollIteration.getValue();
			if (curRetry != -1) {
				isLongPolling = account.getSettings().longPolling.getValue();
				logger.info("This is a polling sync action, previous iteration is " + curRetry + " and long sync polling is " + isLongPolling, null);
			}
		}

		// Pending sends or an immediate request restart at step 0, a polling run advances one
		// step, and any other run with nothing pending keeps -1 and schedules nothing.
		if (pendingChanges.hasPending() || immediateSync) {
			curRetry = 0;
		} else if (curRetry != -1) {
			curRetry++;
		}

		long[] backoffDelays;
		if (isLongPolling) {
			backoffDelays = FAILURE_DELAYS;
		} else {
			backoffDelays = MAX_RETRY_DELAYS;
		}

		if (curRetry == -1) {
			return;
		} else if (curRetry >= backoffDelays.length) {
			if (isLongPolling) {
				account.getSettings().longPolling.setValue(false);
			}
			return;
		} else {
			account.getSettings().pollIteration.setValue(curRetry);
		}

		// The table holds seconds, so step 4 of the long table, 30 seconds, gives a 15000 to 30000
		// millisecond window.
		long delay = backoffDelays[curRetry];
		long delayL = TimeUnit.SECONDS.toMillis(delay);

		new JobRequest.Builder("MessagePollSyncJob")
				.setExtras(AppGlobals.accountManager().putAccount(new PersistableBundleCompat(), account))
				.setExecutionWindow(delayL / 2, delayL)
				.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
				.build().schedule();
	}

    public static class MessageSyncException extends Exception {
        public MessageSyncException(String message) {
            super(message);
        }
    }

    /**
     * Queues a send to a given thread. This call is synchronous because, in some rare circumstance,
     * it needs to create a new outbound thread, and needs to write the recipients to it.
     *
     * @return The unique row ID of the message or -1 if there was an error.
     */
    public static long queueSendToThread(@NonNull Account account, Message message, long messageThreadId) {
        return queueSend(account, message, null, messageThreadId);
    }

    /**
     * Queues a send to a list of recipients. This call is synchronous
     * because, in some rare circumstance, it needs to create a new outbound thread, and needs to write
     * the recipients to it. For a single recipient, an existing thread with that contact is reused.
     *
     * @return The unique row ID of the message or -1 if there was an error.
     */
    public static long queueSendToRecipients(Account account, Message message, MessageThreadRef recipients) {
        return queueSend(account, message, recipients, -1);
    }

    /**
     * Queues a chat message for its destination: the thread it names, else a new thread with its
     * recipients.
     *
     * @return The unique row ID of the message or -1 if there was an error.
     */
    public static long sendMessage(@NonNull Account account, com.evernote.thrift.message.Message message,
                                   com.evernote.thrift.message.MessageThreadDestination destination) {
        MessageThreadRef recipients = new MessageThreadRef();
        if (destination.isSetMessageThreadId()) {
            recipients.setMessageThreadId(destination.getMessageThreadId());
        }
        if (destination.isSetRecipients()) {
            recipients.setRecipients(destination.getRecipients());
        }
        return queueSendToRecipients(account, toQueuedMessage(message), recipients);
    }

    /**
     * Queues a chat message for a thread that exists only on the device so far.
     *
     * @return The unique row ID of the message or -1 if there was an error.
     */
    public static long sendToOutboundThread(@NonNull Account account, com.evernote.thrift.message.Message message,
                                            long outboundThreadId) {
        return queueSendToThread(account, toQueuedMessage(message), outboundThreadId);
    }

    /** The chat message as the send queue takes it; attachments keep the privilege chosen for them. */
    private static Message toQueuedMessage(com.evernote.thrift.message.Message message) {
        Message result = new Message();
        if (message.isSetMessageThreadId()) {
            result.setMessageThreadId(message.getMessageThreadId());
        }
        if (message.isSetSenderId()) {
            result.setSenderId(message.getSenderId());
        }
        if (message.isSetSentAt()) {
            result.setSentAt(message.getSentAt());
        }
        if (message.isSetBody()) {
            result.setBody(message.getBody());
        }
        if (message.isSetReshareMessage()) {
            result.setReshareMessage(message.isReshareMessage());
        }
        if (message.isSetAttachments()) {
            for (com.evernote.thrift.message.MessageAttachment attachment : message.getAttachments()) {
                AttachmentWithPrivilege item = new AttachmentWithPrivilege();
                item.setGuid(attachment.getGuid());
                item.setType(AttachmentType.findByValue(attachment.getType().getValue()));
                item.setTitle(attachment.getTitle());
                item.setSnippet(attachment.getSnippet());
                item.setShardId(attachment.getShardId());
                item.setUserId(attachment.getUserId());
                item.setNoteStoreUrl(attachment.getNoteStoreUrl());
                if (attachment instanceof PrivilegedAttachment) {
                    item.privilege = ((PrivilegedAttachment) attachment).privilege;
                }
                result.addToAttachments(item);
            }
        }
        return result;
    }

    /**
     * Writes a message and its destination into the provider and enqueues a send, returning the
     * new message row id or -1. The destination is chosen in this order: a server thread already
     * mapped from the given outbound id, an existing thread or outbound thread with a sole
     * recipient, an explicit thread id, and otherwise an outbound thread, created here when none
     * is given, with the recipients written as its participants.
     */
    private static long queueSend(@NonNull Account account, Message message, MessageThreadRef recipients, long dthreadId) {
        try {
            long tid = -1;
            int messageCount = 0;
            boolean isNewThread = false;
            Uri outboundMessageThreadUri = null;
            final ContentValues values = new ContentValues();
            // Runs before lock2 is taken and holds lock only for the lookup, so the two locks are
            // never held together here.
            long localTid = MessageSyncService.findThreadIdForOutbound(account, dthreadId);
            synchronized (lock2) {
                int i = 0;
                // A one-recipient send with no thread looks for an existing conversation with that
                // contact: a startId other than -1 names a server thread to reuse, and otherwise
                // an endId other than -1 names an outbound thread to add to.
                if (localTid == -1 && dthreadId == -1 && recipients != null && !recipients.isSetMessageThreadId() && recipients.isSetRecipients() && recipients.getRecipients().size() == 1) {
                    final MessageUtil.MessageIdRange range = account.messageUtil().findThreadForContact(recipients.getRecipients().get(0));
                    if (range.startId != -1) {
                        localTid = range.startId;
                    } else if (range.endId != -1) {
                        dthreadId = range.endId;
                        outboundMessageThreadUri = NotesContract.OutboundThreads.CONTENT_URI.buildUpon()
                                .appendPath(String.valueOf(dthreadId))
                                .build();
                    }
                }

                // A known server thread replaces the destination, and dthreadId is dropped so the
                // message is not tied to an outbound thread.
                if (localTid != -1) {
                    recipients = new MessageThreadRef();
                    recipients.setMessageThreadId(localTid);
                    final List<MessageRow> rows = account.messageUtil().getMessages(localTid);
                    if (rows != null && rows.size() > 0) {
                        messageCount = rows.size();
                    }
                    dthreadId = -1;
                }

                // If we are sending to an existing thread
                if (recipients != null && recipients.isSetMessageThreadId()) {
                    logger.debug("queuing send to " + recipients.getMessageThreadId(), null);
                    values.put("destination_message_thread_id",
                            recipients.getMessageThreadId());
                    if (message.isReshareMessage()) {
                        values.put("reshare_message", 1);
                    }

                    // For a send to a server thread, messageCount ends up as that thread's
                    // participant count for the send event.
                    messageCount = account.messageStore().getThreadParticipants(Evernote.getAppContext(), recipients.getMessageThreadId()).size();
                } else {
                    // Without a destination thread id, the message goes to an outbound thread,
                    // which is created here if none was given.
                    if (dthreadId == -1) {
                        // A new outbound thread is a group thread when it has more than one
                        // recipient; its id is the second path segment of the inserted URI.
                        final ContentValues v = new ContentValues();
                        v.put("group_thread", recipients != null && recipients.isSetRecipients() &&
                                recipients.getRecipients().size() > 1);
                        final Uri t = account.provider().insert(NotesContract.OutboundThreads.CONTENT_URI, v);
                        dthreadId = Long.parseLong(t.getPathSegments().get(1));
                        outboundMessageThreadUri = t;
                    }

                    values.put("outbound_message_thread_id", dthreadId);
                }
                // sent_at falls back to the current time; it is later compared with
                // MAX_MESSAGE_AGE_MS when sends fail.
                values.put("sent_at", message.isSetSentAt() ? message.getSentAt() : System.currentTimeMillis());

                if (message.isSetBody()) {
                    values.put("message_body", message.getBody());
                }

                // A count of zero places the message at the start of the backoff table and inside
                // sendPendingMessages' limit of 20 attempts.
                values.put("send_attempt_count", 0);
                values.put("last_send_attempt", 0);
                final Uri mu = account.provider().insert(NotesContract.Messages.CONTENT_URI, values);

                // Participants are written only for sends without a thread id; these checks come
                // after the message row has been inserted.
                if (recipients != null && !recipients.isSetMessageThreadId()) {
                    if (!recipients.isSetRecipients() || recipients.getRecipients().size() == 0) {
                        throw new IllegalArgumentException("You can't have no destination message thread id and no recipients");
                    }

                    if (outboundMessageThreadUri == null) {
                        logger.error("No dest thread id and no outboundMessageThreadUri", null);
                        return -1;
                    }

                    messageCount = recipients.getRecipients().size();
                    isNewThread = localTid < 0;
                    final Uri u = outboundMessageThreadUri.buildUpon().appendPath("participants").build();
                    for (Contact r : recipients.getRecipients()) {
                        values.clear();
                        if (r.isSetName()) {
                            values.put("name", r.getName());
                        }
                        values.put("contact_id", r.getId());
                        values.put("contact_type", r.getType().getValue());
                        if (r.isSetPhotoUrl()) {
                            values.put("photo_url", r.getPhotoUrl());
                        }
                        account.provider().insert(u, values);
                    }
                }

                final boolean hasAttachments = message.isSetAttachments();
                if (hasAttachments) {
                    final Uri uu = mu.buildUpon().appendPath("attachments").build();
                    for (SharedItem item : message.getAttachments()) {
                        values.clear();
                        values.put("guid", item.getGuid());
                        // i numbers the attachments from 0 in message order.
                        values.put("ordering", i++);
                        values.put("shard_id", item.getShardId());
                        values.put("type", item.getType().getValue());
                        if (item.isSetTitle()) {
                            values.put("title", item.getTitle());
                        }
                        if (item.isSetSnippet()) {
                            values.put("snippet", item.getSnippet());
                        }
                        if (item instanceof AttachmentWithPrivilege) {
                            int p = ((AttachmentWithPrivilege) item).privilege;
                            if (p != -1) {
                                values.put("privilege", p);
                            }
                        }
                        values.put("user_id", item.getUserId());
                        account.provider().insert(uu, values);
                    }
                }

                MessageEvents.recordSendStart(account, message, isNewThread, messageCount);
                final Intent intent = new Intent("com.obnevio.action.MESSAGE_SEND_STARTED");
                intent.putExtra("EXTRA_HAS_NEW_ATTACHMENTS", hasAttachments);
                AppGlobals.accountManager().putAccount(intent, account);
                DensityUtils.sendBroadcast(Evernote.getAppContext(), intent);

                // Ask the sync service to send the queued message.
                MessageSyncService.startSyncAction(account, "com.evernote.client.MessageStoreSyncService.SEND_MESSAGE_ACTION", null);
                // The returned id is the second path segment of the message URI, parsed in base
                // 10.
                tid = Long.parseLong(mu.getPathSegments().get(1), 10);
            }
            return tid;
        } catch (Exception e) {
            // Any exception, including the missing-recipients check above, is logged and turns
            // into a -1 result.
            logger.error("Error queuing message", e);
            return -1;
        }
    }

    /**
     * Pushes the block state of each user id queued in blockedUserIds, a JSON array, to the
     * service and returns how many were sent. Ids that fail are kept for the next run: for [5, 7]
     * where 7 fails, 1 is returned and the setting becomes [7]; when all succeed the setting is
     * cleared. An unreadable setting sends nothing and returns 0.
     */
    @SuppressLint("CommitPrefEdits")
    private int updateBlockedUsers(Account account, AuthSession h, MessageStoreClient blockStatusUpdater) {
        int failureCount = 0;

        JSONArray arr = null;
        try {
            String json = account.getSettings().blockedUserIds.get();
            arr = new JSONArray(json);
        } catch (Exception e) {
            logger.error("Unable to get JSONArray", e);
            return 0;
        }

        final JSONArray failed = new JSONArray();

        for (int i = 0; i < arr.length(); i++) {
            boolean done = false;
            boolean gotUserId = false;
            int userId = 0;
            try {

                userId = arr.getInt(i);
                gotUserId = true;

                // The current local block state is read at send time, so a user blocked and
                // unblocked before a sync sends only the final state; an id of 0 is skipped
                // without a call.
                if (userId != 0) {
                    boolean blocked = MessagingUsers.forAccount(account).isBlocked(userId);
                    blockStatusUpdater.setBlockStatus(h.getAuthenticationToken(), userId, blocked);
                    logger.debug("Setting block status to " + blocked + " for user " + userId, null);
                    failureCount++;
                }
                done = true;
            } catch (UserException e) {
                logger.error("", e);
            } catch (SystemException e) {
                logger.error("", e);
            } catch (OfflineException e) {
                logger.error("", e);
            } catch (AlreadyLinkedException e) {
                logger.error("", e);
            } catch (Exception e) {
                logger.error("Unexpected error syncing messages", e);
            } finally {
                // Keep users whose status could not be updated, so they are retried later.
                if (!done) {
                    if (gotUserId) {
                        failed.put(userId);
                    } else {
                        logger.error("Couldn't update user's blocked status. Also, unable to retrieve the userId at position " + i, null);
                    }
                }
            }
        }

        boolean success = failureCount == arr.length();
        if (!success) {
            logger.error(String.format("Didn't manage to update all the blocked users. %d of %d updated", failureCount, arr.length()), null);
            account.getSettings().blockedUserIds.set(failed.toString());
        } else {
            account.getSettings().blockedUserIds.clear();
        }
        return failureCount;
    }

    /**
     * Sends the queued messages of one outbound thread, or with -1 those without one, in id order.
     * Each message has its attachments shared and its recipients checked before it is sent;
     * success stores the server's copy and deletes the local row, while failure raises the attempt
     * count, sets a fail type and may lower earliestRetryDelay. Day-old failures are reported in
     * one broadcast at the end.
     */
    private void sendPendingMessages(@NonNull Account account, AuthSession syncServiceHandle, MessageStoreClient syncRequest, long messageThreadId, final PendingChanges pendingChanges)
            throws Exception {
        Cursor cursor = null;
        long threadId;
        Message message;

        String selection;
        String[] selectionArgs;
        // Messages with 20 or more attempts or a non-zero fail_type are never selected again.
        if (messageThreadId != -1) {
            selection = "outbound_message_thread_id=? AND send_attempt_count<? AND fail_type=0";

            selectionArgs = new String[]{"" + messageThreadId, Long.toString(20L)};
        } else {
            selection = "outbound_message_thread_id is null AND send_attempt_count<? AND fail_type=0";

            selectionArgs = new String[]{Long.toString(20L)};
        }

        final ArrayList<Pair<Long, Long>> failedMessageInfo = new ArrayList<>();

        final String[] CURSOR_PROJECTION = {
                "id",
                "destination_message_thread_id",
                "sent_at",
                "message_body",
                "send_attempt_count",
                "fail_type",
                "reshare_message"

        };

        Context context = getApplicationContext();

        try {
            cursor = account.provider().query(NotesContract.OutboundMessages.CONTENT_URI, CURSOR_PROJECTION, selection,
                    selectionArgs, "id");
            if (cursor == null) {
                logger.error("Cannot get outbound messages cursor");
            } else {
                // threadId carries over between messages: once one message resolves a server
                // thread, later messages of the same outbound thread with no destination of their
                // own are sent there instead of creating another thread.
                threadId = -1;
                while (cursor.moveToNext()) {
                    long localDbId = cursor.getLong(0);
                    message = new Message();
                    MessageThreadRef threadRef = new MessageThreadRef();

                    // A message's own destination thread wins; only while no thread is known are
                    // the outbound participants read as recipients, and after that the carried
                    // thread id is reused.
                    if (!cursor.isNull(1)) {
                        // message thread id is set.
                        threadId = cursor.getLong(1);
                        threadRef.setMessageThreadId(threadId);
                    } else if (threadId == -1) {
                        // no known thread yet, so add the recipients
                        addOutboundRecipients(account, threadRef, messageThreadId);
                    } else {
                        threadRef.setMessageThreadId(threadId);
                    }

                    message.setBody(cursor.getString(3));
                    long sentAt = cursor.getLong(2);

                    int attemptCount = cursor.getInt(4);
                    boolean sendSuccessful = false;
                    OutboundFailType failType = OutboundFailType.NONE;
                    try {
                        if (threadId != -1) {
                            pendingChanges.threadIds.add(threadId);
                        }
                        if (messageThreadId != -1) {
                            pendingChanges.messageIds.add(messageThreadId);
                        }

                        shareAttachments(account, message, localDbId, threadRef);

                        if (AppGlobals.features().isDebugEnabled()) {
                            if (TestPrefs.FORCE_SEND_FAILURE.value()) {
                                throw new DataFormatException(ErrorCode.BAD_DATA_FORMAT);
                            }
                        }

                        // The current user is removed from the recipients; if nobody else remains,
                        // or more than 49 recipients remain, a bad-format error is reported and
                        // thrown, which is then handled like a server-side format error.
                        if (threadRef.isSetRecipients()) {
                            List<Contact> list = threadRef.getRecipients();
                            ListIterator i = list.listIterator();
                            boolean hasOtherParticipants = false;
                            while (i.hasNext()) {
                                Contact contact = (Contact) i.next();
                                ContactType type = contact.getType();
                                String id = contact.getId();
                                if (MessagingUsers.forAccount(account).isCurrentUser(id, type)) {
                                    i.remove();
                                } else {
                                    hasOtherParticipants = true;
                                }
                            }

                            boolean invalidRecipients = false;
                            if (!hasOtherParticipants) {
                                logger.warn("You can't start a thread with yourself");
                                invalidRecipients = true;
                            } else if (threadRef.getRecipients().size() > 49) {
                                logger.error("Had " + threadRef.getRecipients().size() + " recipients which is too many");
                                invalidRecipients = true;
                            }
                            if (invalidRecipients) {
                                DataFormatException recipientsException = new DataFormatException(ErrorCode.BAD_DATA_FORMAT);
                                recipientsException.setParameter("destination.recipients");
                                ErrorReporter.report(recipientsException);
                                throw recipientsException;
                            }
                        }

                        // A reshare to a known thread sends no body: the thread's attachments are
                        // reshared and attached together with the destination identities, and
                        // unshared again after a successful send.
                        int isReshareNoteReq = cursor.getInt(6);
                        message.setReshareMessage(isReshareNoteReq == 1 ? true : false);
                        if (message.isReshareMessage() && (threadId != -1)) {
                            message.setBody(null);
                            account.messaging().reshareThreadAttachments(context, threadId);
                            message.setAttachments(account.messaging().getThreadAttachments(threadId));
                            message.setDestinationIdentityIds(account.messaging().getDestinationIdentityIds(threadId));
                        }
                        Message result = sendMessage(account, syncServiceHandle, syncRequest, message, threadRef);
                        if (message.isReshareMessage() && (threadId != -1)) {
                            account.messaging().unshareThreadAttachments(threadId);
                        }

                        // update messsage and thread records:
                        if (threadId == -1 && messageThreadId != -1) {
                            // record new outbound thread info.
                            threadId = result.getMessageThreadId();
                            // The first successful send from an outbound thread maps it onto the
                            // new server thread; more than one recipient records that thread as a
                            // group thread.
                            boolean fireEvent = false;
                            if (threadRef.isSetRecipients() && threadRef.getRecipients().size() > 1) {
                                fireEvent = true;
                            }
                            setReadState(account, threadId, messageThreadId, fireEvent);
                        }
                        // The server's copy is stored like a synced message, and a change there
                        // marks pending.dirty.
                        if (updateMessage(account, result).changed) {
                            pendingChanges.dirty = true;
                        }
                        sendSuccessful = true;
                        account.getSettings().deleteSentMessages.getValue().booleanValue();
                        // The local row is removed through deleteThread, using the message row id.
                        deleteThread(account, localDbId);
                    } catch (UserException ue) {
                        // A user error is taken as bad contacts: the outbound thread is marked
                        // CONTACTS failed, which keeps processFailedItems from sending it again,
                        // and the message gets fail type CONTACT.
                        String ueParam = ue.getParameter();
                        logger.error("Error sending message to new thread because of invalid contacts: " + ueParam, ue);
                        try {
                            markOutboundThreadFailed(account, messageThreadId, MessageThreadFailType.CONTACTS);
                        } catch (Exception ex) {
                            logger.error("Error updating thread as failed", ex);
                        }
                        failType = OutboundFailType.CONTACT;
                    } catch (DataFormatException de) {
                        String deParam = de.getParameter();
                        ErrorCode errorCode = de.getErrorCode();
                        if (errorCode == ErrorCode.BAD_DATA_FORMAT) {
                            logger.error("EDAM - BAD_DATA_FORMAT!  will permafail - param: " + deParam);
                            // in this case, mark as a failure and don't send again.
                            if ("destination.recipients".equalsIgnoreCase(deParam)) {
                                if (!threadRef.isSetMessageThreadId()) {
                                    String recipientsError = "Recipients is null";

                                    List<Contact> recipients = threadRef.getRecipients();
                                    if (recipients != null) {
                                        if (recipients.size() == 0) {
                                            recipientsError = "Has no recipients";
                                        } else if (recipients.size() > 49) {
                                            recipientsError = "Too many recipients: " + recipients.size();
                                        } else {
                                            recipientsError = null;
                                        }
                                    }
                                    ErrorReporter.report(new SyncException(recipientsError));
                                    markOutboundThreadFailed(account, messageThreadId, MessageThreadFailType.CONTACTS);
                                } else {
                                    ErrorReporter.report(new SyncException("Destination thread id: "+ threadRef.getMessageThreadId()));
                                }
                            } else {
                                logger.error("EDAM - BAD_DATA_FORMAT!  will permafail - param: " + deParam);
                            }
                        }
                        // PRIVATE_THREAD_ALREADY_EXISTS keeps fail type NONE, so the message stays
                        // eligible for another try; every other format error gets UNKNOWN and is
                        // no longer selected.
                        if (errorCode == ErrorCode.TOO_MANY && "PRIVATE_THREAD_ALREADY_EXISTS".equalsIgnoreCase(deParam)) {
                            failType = OutboundFailType.NONE;
                        } else {
                            failType = OutboundFailType.UNKNOWN;
                        }
                    } catch (SystemException se) {
                        // System errors and all other exceptions leave fail type NONE, so only the
                        // attempt count limits their retries.
                        ErrorCode errorCode = se.getErrorCode();
                        logger.error("EDAMSystemException: " + (errorCode == null ? null : errorCode.name()));
                    } catch (Exception ex) {
                        logger.error("Error sending message: ", ex);
                    } finally {
                        // Example: a first failure, count 0, stores 1 and offers a 15-second
                        // retry; a fifth failure, count 4, offers 1200 seconds; from count 5 on
                        // nothing lowers earliestRetryDelay.
                        if (!sendSuccessful) {
                            int numFailedAttempts = attemptCount + 1;
                            markOutboundFailed(account, localDbId, numFailedAttempts, failType);
                            if (attemptCount < backoffDelays.length && backoffDelays[attemptCount] < earliestRetryDelay) {
                                earliestRetryDelay = backoffDelays[attemptCount];
                            }
                            long messageAge = System.currentTimeMillis() - sentAt;
                            // A message is reported as failed once its sent_at is a day old or its
                            // count has reached 20; it stays queued either way.
                            if (messageAge >= MAX_MESSAGE_AGE_MS || attemptCount >= 20) {
                                long extra1_id;
                                if (message.isSetMessageThreadId()) {
                                    extra1_id = message.getMessageThreadId();
                                } else {
                                    extra1_id = -1;
                                }
                                failedMessageInfo.add(Pair.create(extra1_id, message.getId()));

                            }
                        }
                    }
                }
            }
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception closeException) {
                }

            // All reported failures go out in one broadcast, with thread ids and message ids in
            // parallel arrays.
            if (!failedMessageInfo.isEmpty()) {
                long[] messageThreadIds = new long[failedMessageInfo.size()];
                long[] messageIds = new long[failedMessageInfo.size()];
                int index = 0;
                for (Pair<Long, Long> info : failedMessageInfo) {
                    messageThreadIds[index] = info.first;
                    messageIds[index] = info.second;
                    index++;
                }
                Intent intent = new Intent("com.obnevio.action.MESSAGE_SENDING_FAILED");
                intent.putExtra("EXTRA_THREAD_IDS", messageThreadIds);
                intent.putExtra("EXTRA_MESSAGE_IDS", messageIds);
                AppGlobals.accountManager().addAccountToIntent(intent, account);
                DensityUtils.broadcast(this, intent);
            }
        }

    }

	/**
	 * Dispatches a work intent by its action, falling back to the default account. Full syncs,
	 * sends and blocked-user updates all go through syncAccount; push notifications apply their
	 * chunk directly, thread updates only send read and deleted marks, and a notification reply is
	 * queued as a new message.
	 */
	@Override
	protected void onHandleWork(@NonNull Intent intent) {

		String action = intent.getAction();
		AccountManager am = AppGlobals.accountManager();
		Account account = am.getAccountFromIntent(intent);
		if (account == null)
			account = am.getDefaultAccount();
		// Reset for every work item; the branches that call syncAccount set it, since syncAccount
		// sends read marks itself after applying the chunks.
		skipImmediateSync = false;


		int localNotifId = 0;
		if (action == null) {
			skipImmediateSync = true;
			syncAccount(account, intent);
			return;
		}

		switch (action) {
			case "com.evernote.client.MessageStoreSyncService.SYNC_ACTION":
			case "com.evernote.client.MessageStoreSyncService.POLLING_SYNC_ACTION": {
				skipImmediateSync = true;
				syncAccount(account, intent);
				break;
			}

			case "com.evernote.client.MessageStoreSyncService.SEND_MESSAGE_ACTION": {
				skipImmediateSync = true;
				syncAccount(account, intent);
				break;
			}

			case "com.evernote.client.MessageStoreSyncService.PROCESS_PUSH_SYNC_NOTIFICATION_ACTION": {
				// The pushed chunk is applied only if it directly follows the stored state: a
				// chunk max at or below the current event id means its changes are already stored,
				// and a previous event id other than the current one means events were missed,
				// which falls back to a full sync.
				localNotifId = intent.getIntExtra("EXTRA_LOCAL_NOTIFICATION_ID", 0);
				try {
					MessageNotification messageNotification = MessageNotificationStore.getInstance().getNotification(localNotifId);
					if (messageNotification == null) {
						logger.warn("processPushSyncNotification - MessageNotification was null"
								, null);
						break;
					}

					MessageSyncChunk chunk = messageNotification.getSyncChunk();
					if (chunk == null) {
						logger.warn("processPushSyncNotification - MessageNotification had no sync chunk"
								, null);
						break;
					}

					if (chunk.isSetMessages()) {
						List<Message> latestMessage = chunk.getMessages();
						if (latestMessage != null && !latestMessage.isEmpty()) {
							// only update the last sync time with a more recent value.
							long timestamp = latestMessage.get(0).getId();
							if (timestamp > lastSyncTime) {
								lastSyncTime = timestamp;
							}
						}
					}

					long currentEventId = EventIdTracker.getLastEventId(account);

					// Example: current event id 500 and a chunk built on previous 500 with max 520
					// is applied; a chunk built on previous 480 starts a full sync instead.
					if (currentEventId >= chunk.getChunkMaxEventId()) {
						logger.warn("processPushSyncNotification - Already had changes"
								, null);
						break;
					}

					if (currentEventId != messageNotification.getPreviousEventId()) {
						logger.warn("processPushSyncNotification - have missed changes, should just sync"
								, null);
						startSync(account);
						break;
					}

					ArrayList<Pair<Long, Long>> changedThreadIdAndTimestamps = new ArrayList<>();
					SyncResult result = applySyncChunk(account, chunk, changedThreadIdAndTimestamps);
					logger.info("Processed push sync chunk successfully - hadChanges: " + result.changed + " hadNewMessages: " + result.hadNewMessages, null);
					if (result.changed) {
						Intent notification = new Intent("com.obnevio.action.MESSAGE_SYNC_DONE");
						notification.putExtra("EXTRA_HAS_NEW_ATTACHMENTS", result.hasNewAttachments);
						notification.putExtra("EXTRA_HAS_NEW_IDENTITIES", result.hasNewIdentities);
						attachIdsToIntent(notification, account, changedThreadIdAndTimestamps);
						DensityUtils.sendBroadcast(this, notification);
					}
				} catch (Exception ex) {
					logger.warn("Error processing sync chunk", ex);
				}
				break;
			}
			// Sends only the pending read and deleted marks; this is the action the handler posts
			// for updateReadStatus.
			case "com.evernote.client.MessageStoreSyncService.SEND_THREAD_UPDATES_ACTION": {
				MessageStoreClient store = null;
				AuthSession handle = null;
				SyncConnection<MessageStoreClient> connection = null;

				try {
					handle = EvernoteService.getSession2(getApplicationContext(), account.getInfo());
					connection = handle.getMessageStoreSyncConnection();
					store = connection.getClient();
					if (store == null) {
						logger.warn("Cannot get message store client", null);
						break;
					}

					syncDeletedStatus(account, handle, store);
					syncReadStatus(account, handle, store);

				} catch (UserException pe) {
					logger.warn("", pe);
				} catch (SystemException ee) {
					logger.warn("", ee);
				} catch (OfflineException rme) {
					logger.warn("", rme);
				} catch (NotFoundException tme) {
					logger.warn("", tme);
				} catch (Exception ex) {
					logger.warn("Unexpected error syncing messages", ex);
				} finally {
					try {
						if(connection != null) {
							connection.close();
						}
					} catch (Exception ex) {
					}
				}


			}
				break;
			case "com.evernote.client.MessageStoreSyncService.SEND_BLOCKED_UPDATES_ACTION": {
				skipImmediateSync = true;
				syncAccount(account, intent);
				break;
			}
			// A reply typed into a notification is wrapped in msg tags and queued to its thread; a
			// missing thread id or an empty reply does nothing.
			case "com.evernote.client.MessageStoreSyncService.REPLY_RECEIVED_ACTION": {
				Bundle results = RemoteInput.getResultsFromIntent(intent);
				if (results == null)
					break;

				CharSequence reply = results.getCharSequence("com.evernote.client.MessageStoreSyncService.EXTRA_REPLY");
				long threadId = intent.getLongExtra("com.evernote.client.MessageStoreSyncService.THREAD_ID_EXTRA", -1);
				if (threadId == -1 || reply == null || reply.length() == 0)
					break;

				Message message = new Message();
				message.setBody("<msg>" + reply + "</msg>");
				MessageThreadRef threadRef = new MessageThreadRef();
				threadRef.setMessageThreadId(threadId);
				queueSendToRecipients(account, message, threadRef);
				break;
			}
			default:
				logger.warn("Unknown action: " + action, null);
				break;
		}
	}

	/**
	 * Lets a broadcast start the service: wrapIntent packs the work intent as EXTRA_INTENT, and
	 * onReceive unpacks and enqueues it, ignoring broadcasts that carry none.
	 */
	public static final class StartMessageSyncServiceReceiver extends BroadcastReceiver {

		public static Intent wrapIntent(@NonNull Intent intent) {
			return new Intent(Evernote.getAppContext(), StartMessageSyncServiceReceiver.class)
					.putExtra("EXTRA_INTENT", intent);
		}

		@java.lang.Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			Intent serviceIntent = intent.getParcelableExtra("EXTRA_INTENT");
			if (serviceIntent == null) {
				logger.warn("Intent didn't contain the service intent", null);
				return;
			}

			enqueue(serviceIntent);
		}
	}
}
