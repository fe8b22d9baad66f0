package com.evernote.client;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.android.room.entity.types.MessageThreadFailType;
import com.evernote.api.errors.EDAMNotFoundException;
import com.evernote.api.errors.EDAMSystemException;
import com.evernote.api.errors.EDAMUserException;
import com.evernote.api.errors.ErrorCode;
import com.evernote.api.messages.MessageStoreClient;
import com.evernote.api.types.SyncState;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.thrift.TException;
import com.evernote.util.AppGlobals;
import com.evernote.util.DateUtil;
import shared.helpers.common.text.ErrorLogger;
import lib.work.tracking.core.JobEnqueueTracker;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MessageSyncService extends EvernoteJobIntentService {

    /**
     * Supplies the remote call for one thread; the value it returns is written to the thread's
     * server column.
     */
    protected interface RangeOperation {
        long apply(long lastReadMessageThreadId, long lastSyncId) throws EDAMUserException, EDAMSystemException,
                EDAMNotFoundException, TException;
    }

    protected static final Logger2 logger = ErrorLogger.createLogger(MessageSyncService.class.getSimpleName(), "tag",
            MessageSyncService.class.getSimpleName(), null);
    /**
     * Entries are seconds: 15, 30, 60, 600 and 1200.
     */
    private static final long[] backoffDelays = {15, 30, TimeUnit.MINUTES.toSeconds(1), TimeUnit.MINUTES.toSeconds(10), TimeUnit.MINUTES.toSeconds(20)};
    /**
     * One day, which is 86,400,000 ms.
     */
    public static final long MAX_MESSAGE_AGE_MS = DateUtil.daysToMillis(1);
    private static final long[] MAX_RETRY_DELAYS = {15, 15, 15, 15, 30, 30, 60, 60, 60};
    private static final long[] FAILURE_DELAYS = {15, 15, 15, 15, 30, 30, 60, 60,
        120, 120, 120, 120, 600, 600, 600, 600, 600, 600, 600, 600};
    protected static long lastSyncTime = 0;
    private static final Object lock = new Object();
    private static final Object lock2 = new Object();
    /**
     * Bound to the main looper, so handleMessage always runs on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof Account)) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Drops other queued messages of this kind, so several posts lead to a single
                    // send of thread updates.
                    removeMessages(msg.what);
                    startSyncAction((Account) msg.obj,
                            "com.evernote.client.MessageStoreSyncService.SEND_THREAD_UPDATES_ACTION", null);
                    break;
                case 2:
                    if ((Long) msg.obj > lastSyncTime) {
                        setSyncEnabled((Account) msg.obj, true);
                        startSync2((Account) msg.obj);
                    }
                    break;
            }
        }
    };

    private boolean skipImmediateSync;
    long earliestRetryDelay;

    /**
     * Ids of threads and messages collected during one sync pass.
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

        /**
         * Looks only at the two id sets; the dirty flag does not count.
         */
        public boolean hasPending() {
            return threadIds.size() > 0 || messageIds.size() > 0;
        }
    }

    /**
     * Sends pending messages for every outbound thread whose fail_type is NONE, in ascending id
     * order, then makes one more call with -1.
     */
    private void processFailedItems(@NonNull Account account, SyncServiceHandle syncHandle, MessageStoreClient cementStub,
            PendingChanges pending) throws Exception {
        String[] columns = {"id"};
        String where = "fail_type=?";
        String[] args = {Integer.toString(MessageThreadFailType.NONE.getValue())};
        Cursor cursor = null;
        try {
            cursor = account.readableProvider().query(NotesContract.OutboundThreads.CONTENT_URI, columns, where, args, "id");
            if (cursor == null) {
                logger.warn("Null cursor returned from query of " + NotesContract.OutboundThreads.CONTENT_URI, null);
            }
            // A null cursor has already been logged; the loop is skipped and the -1 call below
            // still runs.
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

        // Runs only after every listed thread has been handled and the cursor closed.
        sendPendingMessages(account, syncHandle, cementStub, -1, pending);
    }

    /**
     * Sends the locally stored deleted-message marks of message threads to the service.
     *
     * @return true if any update was sent successfully
     */
    private boolean syncDeletedStatus(@NonNull final Account account, final SyncServiceHandle syncHandle,
            final MessageStoreClient cementStub) {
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
    private boolean syncReadStatus(@NonNull final Account account, final SyncServiceHandle syncHandle,
            final MessageStoreClient cementStub) {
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
        boolean updatedLocals = false;
        String[] columns = {"message_thread_id", serverField, localField};
        // Only threads with a pending local value are read; clearing that column takes a thread
        // out of later passes.
        String selection = ErrorLogger.concat(localField, " is not null");
        Cursor cursor = null;
        try {
            cursor = account.readableProvider().query(NotesContract.MessageThreads.CONTENT_URI,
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
                if (localLastReadId > updatedLastSyncId) {
                    try {
                        success = true;
                        // The server column takes the value the service returns, which may differ
                        // from the local value sent.
                        updatedLastSyncId = op.apply(threadId, localLastReadId);
                        updatedLocals = true;

                    } catch (EDAMNotFoundException e) {
                        // The service does not know the thread or message, so retrying cannot
                        // help; the local value is cleared and the server column keeps its old
                        // value.
                        success = true;
                        logger.warn(operation + " EDAMNotFoundException for thread " + threadId
                                + " and message " + localLastReadId, e);
                    } catch (TException e) {
                        // Transport errors leave the local value in place so a later pass sends it
                        // again.
                        success = false;
                        logger.warn(operation + " TException message: " + e.getMessage(), e.getCause());
                    } catch (EDAMUserException e) {
                        // A permission error on the authentication token takes the local value as sent
                        if (ErrorCode.PERMISSION_DENIED == e.getErrorCode()
                                && "authenticationToken".equals(e.getParameter())) {
                            updatedLastSyncId = localLastReadId;
                        }
                        success = true;
                        logger.warn(operation + " EDAMUserException message: " + e.getParameter() + ":" + e.getErrorCode(), e);
                    } catch (EDAMSystemException e) {
                        // Service-side errors are also kept for retry.
                        success = false;
                        logger.warn(operation + " EDAMSystemException message: " + e.getMessage() + ":" + e.getErrorCode(), e);
                    }
                } else {
                    success = false;
                }

                // The local value is kept when the send should be retried
                if (success) {
                    ContentValues values = new ContentValues();
                    // Rows are matched by message_thread_id, and a count other than one is only
                    // logged, so the pass goes on with the next thread.
                    values.put(serverField, updatedLastSyncId);
                    values.putNull(localField);
                    int rowsUpdated = account.writableProvider().update(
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

        // True only if at least one remote call returned normally; not-found and user errors do
        // not count even though they clear the local value.
        return updatedLocals;
    }

    @SuppressLint("CommitPrefEdits")
    public static void setSyncEnabled(Account account, boolean enabled) {
        account.settings().messageSyncFlag.set(enabled);
    }

    public static void startSync(Account account) {
        startSyncAction(account, "com.evernote.client.MessageStoreSyncService.SYNC_ACTION", null);
    }

    public static void startSyncAction(Account account, String action, SyncState userInfo) {
        logger.info("Starting MessageSyncService action: " + action, null);
        Intent intent = new Intent();
        intent.setAction(action);
        AppGlobals.accountManager().putAccountInfo(intent, account);
        // The server's max message event id is added only when a SyncState is given.
        if (userInfo != null) {
            intent.putExtra("SERVER_MAX_MESSAGE_EVENT_ID_EXTRA", userInfo.getUserMaxMessageEventId());
        }
        // The tracker is told only after the work has been handed to enqueueWork.
        EvernoteJobIntentService.enqueueWork(MessageSyncService.class, intent);
        JobEnqueueTracker.INSTANCE.onJobEnqueued();
    }
}
