package com.evernote.client;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.android.room.types.messages.OutboundFailType;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.messages.EvernoteWebSocketService;
import com.evernote.provider.dbupgrade.MiscUpgrade;
import com.evernote.publicinterface.NotesContract;
import com.evernote.util.AppGlobals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Job service that syncs messages for one account and then broadcasts the outcome with a
 * MESSAGE_SYNC_DONE intent.
 */
public class MessageSyncService extends EvernoteJobIntentService {

    protected static long lastSyncTimestamp;
    protected static final com.evernote.s.b.b.n.a logger;
    private static final long[] sendRetryDelays;
    private static final long[] syncRetryDelays;
    private static final long[] pollRetryDelays;
    private static final Handler handler;
    long earliestRetryDelay;

    public static class AttachmentWithPrivilege extends com.evernote.y.e.e_2 {
        public int privilege = -1;
    }

    /**
     * Flags gathered from one applied sync chunk; "changed" decides whether thread ids are added
     * to the done intent.
     */
    public static class SyncResult {
        boolean hadNewMessages;
        boolean hasNewAttachments;
        boolean hasNewIdentities;
        boolean changed;
    }

    /**
     * How a successful local read update is announced: not at all, at once, or after a 20 second
     * delay.
     */
    public static enum ReadUpdateMode {
        NONE,
        IMMEDIATE,
        DELAYED,
    }

    public static class SyncException extends Exception {
        public SyncException(String msg) {
            super(msg);
        }
    }

    /**
     * Always returns true, even on failure or early exit. The finally block still closes
     * connections and sends the done broadcast on every path.
     */
    private boolean syncAccount(Account account, Intent intent) {
        AppGlobals.features().checkFeature(com.evernote.Preferences.TestPrefs.MESSAGE_SYNC.getKey(), 10 * 1000L);

        logger.c("sync starting account: " + account.getUserId(), null);
        Intent doneIntent = new Intent("com.obnevio.action.MESSAGE_SYNC_DONE");
        PendingChanges pending = new PendingChanges();
        // Sentinel for "no retry requested". Lines 96 and 184 both compare against this exact
        // value, so it must stay Integer.MAX_VALUE.
        earliestRetryDelay = Integer.MAX_VALUE;
        boolean isSendNewMessageAction = "com.evernote.client.MessageStoreSyncService.SEND_MESSAGE_ACTION"
                .equals(intent.getAction());
        MessageStoreConnection<com.evernote.y.e.j_2> msConn = null;
        SyncConnection syncConnection = null;
        try {
            SyncServiceHandle serviceHandle = EvernoteService.getSession(getApplicationContext(),
                    account.getInfo());
            msConn = serviceHandle.getMessageStoreSyncConnection();
            if (msConn == null) {
                logger.g("Cannot get messageSyncConnection", null);
                return true;
            }

            com.evernote.y.e.j_2 messageStoreClient = msConn.getClient();
            syncConnection = serviceHandle.getSyncConnection();

            com.evernote.y.f.d0 syncClient = syncConnection.getClient();
            if (messageStoreClient == null || syncClient == null) {
                logger.g("Cannot get message store client", null);
                return true;
            }

            boolean changed;
            changed = (updateBlockedUsers(account, serviceHandle, messageStoreClient) > 0);
            processFailedItems(account, serviceHandle, messageStoreClient, pending);

            // Sync chunks below overwrite this extra, so it only survives when no chunk is
            // fetched.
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
            // -1 means the extra was missing or carried -1, so ask the server for the current
            // maximum.
            if (newMaxEventId == -1) {
                newMaxEventId = syncClient.W(serviceHandle.getAuthenticationToken()).getUserMaxMessageEventId();
            }
            // An event id above zero shows the account has message history, so the messaging flag
            // is set once.
            if (newMaxEventId > 0 && !account.getInfo().isMessagingUsed()) {
                account.getInfo().setMessagingUsed(true, true);
            }
            // Chunks are fetched only when the server is ahead of the last tracked event id.
            if (newMaxEventId > messageEventId) {
                // sync
                com.evernote.y.e.b0 req = new com.evernote.y.e.b0();
                req.setAfterEventId(messageEventId);

                SYNCING:
                while (true) { // Do full sync chunks
                    com.evernote.y.e.a0 result = messageStoreClient.c(serviceHandle.getAuthenticationToken(), req);
                    SyncResult sResult = applySyncChunk(account, result, addedMessageThreads);
                    changed |= sResult.changed;
                    // These values are overwritten on each pass, so after the loop they describe
                    // the last chunk only.
                    hadNewMessages = sResult.hadNewMessages;
                    doneIntent.putExtra("EXTRA_HAS_NEW_ATTACHMENTS", sResult.hasNewAttachments);
                    doneIntent.putExtra("EXTRA_HAS_NEW_IDENTITIES", sResult.hasNewIdentities);

                    boolean isMoreChunks = false;
                    // Paging rule: the next request starts after this chunk's max. Example: after
                    // 100, chunk max 150, user max 300 gives the next request after 150. Paging
                    // stops when chunk max reaches user max, when user max is unset, or when chunk
                    // max is 0.
                    if (result.isSetUserMaxEventId() && result.getChunkMaxEventId() > 0) {
                        isMoreChunks = result.getChunkMaxEventId() < result.getUserMaxEventId();
                        req.setAfterEventId(result.getChunkMaxEventId());
                    }
                    if (!isMoreChunks) {
                        break SYNCING;
                    }
                }
            } // no new messages to sync

            changed |= syncDeletedStatus(account, serviceHandle, messageStoreClient);
            changed |= syncReadStatus(account, serviceHandle, messageStoreClient);

            // Thread ids go on the done intent only if blocked users, pending items, chunks,
            // deletions or read state changed something.
            if (changed) {
                attachIdsToIntent(doneIntent, account, addedMessageThreads);
            }

            // With polling off, live updates come through the web socket service instead of a
            // scheduled poll.
            if (account.getSettings().messaging.isPollingEnabled()) {
                schedulePoll(account, intent, pending, hadNewMessages);
            } else {
                EvernoteWebSocketService.startServiceForAccount(this, account);
            }

            MiscUpgrade.upgradeAfterMessageSyncSuccessful();

            return true;
        } catch (com.evernote.y.b.f_2 e) {
            logger.g("", e);
        } catch (com.evernote.y.b.e_2 e) {
            logger.g("", e);
        } catch (com.evernote.t0.c e) {
            logger.g("", e);
        } catch (com.evernote.y.b.d_2 e) {
            logger.g("", e);
        } catch (Exception exI) {
            logger.g("Unexpected error syncing messages", exI);
        } finally {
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
            h.a.a.b.e(this, doneIntent);

            // When sending a message and no retry was scheduled during this sync,
            // schedule another attempt.
            if (isSendNewMessageAction && (earliestRetryDelay == Integer.MAX_VALUE)) {
                long delay = getNextRetryDelay(account);
                if (delay > 0) {
                    scheduleMessageSync(account, delay);
                }
            }
        }
        return true;
    }

    public static void markOutboundFailed(@NonNull Account account,
            long messageThreadId,
            int attemptCount,
            @NonNull OutboundFailType failType) {
        updateOutboundFailedState(account, messageThreadId, attemptCount, failType, false);
    }

    public static void updateOutboundFailedState(
            @NonNull Account account,
            long messageThreadId,
            int attemptCount,
            @NonNull OutboundFailType failType,
            boolean attemptedSending) {
        ContentValues cv = new ContentValues();

        // sent_at is written only when a send was actually attempted; attempt count, time and fail
        // type are always written.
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
        // The row is picked by the thread id in the URI, so no selection is given. Any count other
        // than one is only logged.
        int count = account.getProvider().update(threadUri, cv, whereClause, whereArgs);
        if (count != 1) {
            logger.g("updateOutboundMessageFailedState updated unexpected number of rows: " + count, null);
        }
    }

    /**
     * Update thread IDs in local db from server provided thread IDs
     */
    private void reassignOutboundThread(@NonNull Account account, long oldId, long newId) {
        // Moves every message of the old outbound thread to the server thread id and clears the
        // outbound id.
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
        ContentValues cv = new ContentValues();
        cv.put("original_outbound_thread_id",
                serverId);
        String whereClause = "message_thread_id=?";
        String whereArgs[] = new String[]{newId + ""};
        int count = account.getProvider().update(
                NotesContract.MessageThreads.CONTENT_URI, cv, whereClause, whereArgs);
        if (count != 1) {
            logger.g(
                    "Wrong update count when updating message thread "
                            + newId + " to use original "
                            + serverId,
                    null);
        }
    }

    public static void updateReadStatus(@NonNull Account account, long threadId, long lastReadId, ReadUpdateMode updateMode) {
        boolean postNotification = false;
        try {
            ContentValues cv = new ContentValues();
            // Writes the local read marker only when lastReadId is past the stored
            // last_read_message_id (or none is stored) and not beyond max_message_id. Example:
            // stored 5, max 10: 8 updates, 4 and 12 do not.
            String where = "(" + "message_thread_id" + "=?)"
                    + " AND ((" + "last_read_message_id" + " IS NULL)"
                    + " OR (" + "last_read_message_id" + "<?))"
                    + " AND (?<=" + "max_message_id" + ")";
            String[] args = {Long.toString(threadId), Long.toString(lastReadId), Long.toString(lastReadId)};
            cv.put("local_last_read_message_id", lastReadId);
            int count = account.getProvider().update(NotesContract.MessageThreads.CONTENT_URI, cv, where, args);
            if (count > 0) {
                switch (updateMode) {
                    case DELAYED: // Throttled notification queue
                        Message msg = handler.obtainMessage(1, account);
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
                    logger.g("updateReadStatus updated more than one row ... " + count + " for " + where + " " + lastReadId, null);
                }
                // The broadcast below goes out only after a row changed. An exception before this
                // point is logged and leaves it unsent.
                postNotification = true;
            }
        } catch (Exception excWrite) {
            logger.g("Error queuing message for updateReadStatus", excWrite);
        }
        if (postNotification) {
            Intent i = new Intent("com.obnevio.action.THREAD_STATE_UPDATED");
            i.putExtra("EXTRA_THREAD_ID", threadId);
            AppGlobals.accountManager().putAccountInIntent(i, account);
            h.a.a.b.e(Evernote.getAppContext(), i);
        }
    }

    /**
     * Ids of items still awaiting retry. hasPending counts only the two sets; dirty is tracked
     * separately and flags new attachments.
     */
    private static class PendingChanges {
        public final Set<Long> threadIds = new HashSet<Long>();
        public final Set<Long> messageIds = new HashSet<Long>();
        public boolean dirty = false;

        public boolean hasPending() {
            return threadIds.size() > 0 || messageIds.size() > 0;
        }
    }
}
