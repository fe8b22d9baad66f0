package com.evernote.client;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.api.errors.AlreadyLinkedException;
import com.evernote.api.errors.ApiException;
import com.evernote.api.errors.AuthException;
import com.evernote.api.messages.Message2;
import com.evernote.api.messages.MessageStoreClient;
import com.evernote.api.messages.MessageThreadRef;
import com.evernote.api.messages.SharedItem;
import com.evernote.api.types.Contact2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.messaging.MessageEvents;
import com.evernote.messaging.MessageRow;
import com.evernote.messaging.MessageUtil;
import com.evernote.network.OfflineException;
import com.evernote.publicinterface.NotesContract;
import com.evernote.util.AppGlobals;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

import helper.android.display.DensityUtils;

/**
 * Job intent service that queues outgoing messages and pushes pending blocked-user changes to the
 * message store.
 */
public class MessageSyncService extends EvernoteJobIntentService {
    protected static final Logger2 logger;

    private static final long[] FAILURE_DELAYS;
    private static final long[] MAX_RETRY_DELAYS;

    private static final Object lock2;

    protected static long lastSyncTime;

    private static final Handler handler;

    public static class MessageSyncException extends Exception {
        public MessageSyncException(String message) {
            super(message);
        }
    }

    /**
     * An attachment that also carries the privilege to store with it; -1 means none.
     */
    public static class AttachmentWithPrivilege extends SharedItem {
        /**
         * Only a value other than -1 is written to the attachment's "privilege" column.
         */
        public int privilege = -1;
    }

    /**
     * Thread and message ids awaiting work; hasPending looks at the two sets only and ignores
     * dirty.
     */
    private static class PendingChanges {
        public final Set<Long> threadIds = new HashSet<>();
        public final Set<Long> messageIds = new HashSet<>();
        public boolean dirty = false;

        public boolean hasPending() {
            return threadIds.size() > 0 || messageIds.size() > 0;
        }
    }

    /**
     * Queues a send to a given thread. This call is synchronous because, in some rare circumstance,
     * it needs to create a new outbound thread, and needs to write the recipients to it.
     *
     * @return The unique row ID of the message or -1 if there was an error.
     */
    public static long queueSendToThread(@NonNull Account account, Message2 message, long messageThreadId) {
        return queueSend(account, message, null, messageThreadId);
    }

    /**
     * Queues a send to a list of recipients. This call is synchronous
     * because, in some rare circumstance, it needs to create a new outbound thread, and needs to write
     * the recipients to it. For a single recipient, an existing thread with that contact is reused.
     *
     * @return The unique row ID of the message or -1 if there was an error.
     */
    public static long queueSendToRecipients(Account account, Message2 message, MessageThreadRef recipients) {
        return queueSend(account, message, recipients, -1);
    }

    /**
     * dthreadId is an outbound thread id or -1. A local thread is preferred over an outbound one.
     * Any exception is logged and -1 returned.
     */
    private static long queueSend(@NonNull Account account, Message2 message, MessageThreadRef recipients, long dthreadId) {
        try {
            long tid = -1;
            int messageCount = 0;
            boolean isNewThread = false;
            Uri outboundMessageThreadUri = null;
            final ContentValues values = new ContentValues();
            // This lookup runs before lock2 is taken; the contact lookup and every insert below
            // run while it is held.
            long localTid = MessageSyncService.findThreadIdForOutbound(account, dthreadId);
            synchronized (lock2) {
                int i = 0;
                // A thread is looked up by contact only for a send with exactly one recipient and
                // no known thread; group sends always go to an outbound thread.
                if (localTid == -1 && dthreadId == -1 && recipients != null && !recipients.isSetMessageThreadId() && recipients.isSetRecipients() && recipients.getRecipients().size() == 1) {
                    final MessageUtil.MessageIdRange range = account.messageUtil().findThreadForContact(recipients.getRecipients().get(0));
                    // startId is a local thread id and endId an outbound thread id, each -1 when
                    // absent; a local thread wins when both are set.
                    if (range.startId != -1) {
                        localTid = range.startId;
                    } else if (range.endId != -1) {
                        dthreadId = range.endId;
                        outboundMessageThreadUri = NotesContract.OutboundThreads.CONTENT_URI.buildUpon()
                                .appendPath(String.valueOf(dthreadId))
                                .build();
                    }
                }

                // A known local thread replaces the given recipients and clears dthreadId, so the
                // message is stored against destination_message_thread_id.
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

                    // This participant count replaces the message count taken above and is what
                    // recordSendStart receives.
                    messageCount = account.messageUtil().getParticipants(Evernote.getAppContext(), recipients.getMessageThreadId()).size();
                } else {
                    // Without a destination thread id, the message goes to an outbound thread,
                    // which is created here if none was given.
                    if (dthreadId == -1) {
                        final ContentValues v = new ContentValues();
                        // True only when there is more than one recipient.
                        v.put("group_thread", recipients != null && recipients.isSetRecipients() &&
                                recipients.getRecipients().size() > 1);
                        final Uri t = account.provider().insert(NotesContract.OutboundThreads.CONTENT_URI, v);
                        // The new id is the second path segment of the returned URI; a path
                        // "threads/42" gives 42.
                        dthreadId = Long.parseLong(t.getPathSegments().get(1));
                        outboundMessageThreadUri = t;
                    }

                    values.put("outbound_message_thread_id", dthreadId);
                }
                // Falls back to the current time in milliseconds.
                values.put("sent_at", message.isSetSentAt() ? message.getSentAt() : System.currentTimeMillis());

                if (message.isSetBody()) {
                    values.put("message_body", message.getBody());
                }

                // A new message starts with no send attempts recorded.
                values.put("send_attempt_count", 0);
                values.put("last_send_attempt", 0);
                final Uri mu = account.provider().insert(NotesContract.Messages.CONTENT_URI, values);

                // Only the outbound path reaches here with recipients that carry no thread id, so
                // participants are written only for outbound threads.
                if (recipients != null && !recipients.isSetMessageThreadId()) {
                    if (!recipients.isSetRecipients() || recipients.getRecipients().size() == 0) {
                        throw new IllegalArgumentException("You can't have no destination message thread id and no recipients");
                    }

                    if (outboundMessageThreadUri == null) {
                        logger.error("No dest thread id and no outboundMessageThreadUri", null);
                        return -1;
                    }

                    messageCount = recipients.getRecipients().size();
                    // localTid is always -1 on this path, so this is true even when an existing
                    // outbound thread was reused.
                    isNewThread = localTid < 0;
                    final Uri u = outboundMessageThreadUri.buildUpon().appendPath("participants").build();
                    for (Contact2 r : recipients.getRecipients()) {
                        // values is reused; clearing it keeps message columns out of participant
                        // rows.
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
                        // Keeps the attachments' list order, numbered from 0.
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

                // The event, broadcast and send request follow every insert, so the queued message
                // is complete when they fire.
                MessageEvents.recordSendStart(account, message, isNewThread, messageCount);
                final Intent intent = new Intent("com.obnevio.action.MESSAGE_SEND_STARTED");
                intent.putExtra("EXTRA_HAS_NEW_ATTACHMENTS", hasAttachments);
                AppGlobals.accountManager().putAccount(intent, account);
                DensityUtils.sendBroadcast(Evernote.getAppContext(), intent);

                // Ask the sync service to send the queued message.
                MessageSyncService.startSyncAction(account, "com.evernote.client.MessageStoreSyncService.SEND_MESSAGE_ACTION", null);
                // This is the message row id, not a thread id.
                tid = Long.parseLong(mu.getPathSegments().get(1), 10);
            }
            return tid;
        } catch (Exception e) {
            logger.error("Error queuing message", e);
            return -1;
        }
    }

    @SuppressLint("CommitPrefEdits")
    private int updateBlockedUsers(Account account, SyncServiceHandle h, MessageStoreClient blockStatusUpdater) {
        int failureCount = 0;

        JSONArray arr = null;
        try {
            String json = account.prefs().blockedUserIds.get();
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

                // An id of 0 is marked done without a call and is not counted, so it is not kept
                // for retry.
                if (userId != 0) {
                    boolean blocked = account.blockedUsers().isBlocked(userId);
                    blockStatusUpdater.setBlockStatus(h.getAuthenticationToken(), userId, blocked);
                    logger.debug("Setting block status to " + blocked + " for user " + userId, null);
                    // Counts successful updates.
                    failureCount++;
                }
                done = true;
            } catch (AuthException e) {
                logger.error("", e);
            } catch (ApiException e) {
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
                    // An entry that isn't an int is logged and dropped from the retry list.
                    if (gotUserId) {
                        failed.put(userId);
                    } else {
                        logger.error("Couldn't update user's blocked status. Also, unable to retrieve the userId at position " + i, null);
                    }
                }
            }
        }

        // With 3 ids of which 1 fails, 2 of 3 are reported and the preference is set to the one
        // failed id.
        boolean success = failureCount == arr.length();
        if (!success) {
            logger.error(String.format("Didn't manage to update all the blocked users. %d of %d updated", failureCount, arr.length()), null);
            account.prefs().blockedUserIds.set(failed.toString());
        } else {
            account.prefs().blockedUserIds.clear();
        }
        return failureCount;
    }
}
