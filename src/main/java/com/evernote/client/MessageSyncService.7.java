package com.evernote.client;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Pair;

import androidx.annotation.NonNull;
import com.evernote.Pref;
import com.evernote.android.room.entity.messaging.MessageThreadFailType;
import com.evernote.android.room.entity.messaging.OutboundFailType;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.edam.errors.DataFormatException;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.edam.errors.SystemException;
import com.evernote.edam.errors.UserException;
import com.evernote.edam.messages.Message2;
import com.evernote.edam.messages.MessageThreadRef;
import com.evernote.edam.messages.SharedItem;
import com.evernote.edam.messages.SyncRequest;
import com.evernote.edam.types.Contact2;
import com.evernote.edam.types.ContactType;
import com.evernote.publicinterface.NotesContract;
import logging.Logger;
import com.evernote.util.AppGlobals;
import com.evernote.util.ErrorReporter;

import helper.android.display.DensityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

/**
 * Service to handle syncing messages to & from the Message service.
 */
public class MessageSyncService extends EvernoteJobIntentService {

    protected final static Logger logger;

    private final static long[] backoffDelays;

    public final static long MAX_MESSAGE_AGE_MS;

    private final static long[] MAX_RETRY_DELAYS;

    private static final long[] FAILURE_DELAYS;

    long earliestRetryDelay;

    public static class SyncException extends Exception {

        public SyncException(String detailMessage) {
            super(detailMessage);
        }
    }

    public static class AttachmentWithPrivilege extends SharedItem {
        /**
         * -1 means no privilege has been set.
         */
        public int privilege = -1;
    }

    /**
     * Collects the thread ids touched during a sync. dirty records whether any stored message
     * changed. hasPending looks only at the id sets, not at dirty.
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
     * Sends each queued outbound message for one local thread, or the rows with no local thread
     * when messageThreadId is -1. Failed rows get one more attempt counted. Messages that are too
     * old are reported together in one broadcast.
     */
    private void sendPendingMessages(@NonNull Account account, SyncServiceHandle syncServiceHandle, SyncRequest syncRequest, long messageThreadId, final PendingChanges pendingChanges)
            throws Exception {
        Cursor cursor = null;
        long threadId;
        Message2 message;

        String selection;
        String[] selectionArgs;
        if (messageThreadId != -1) {
            selection = "outbound_message_thread_id=? AND send_attempt_count<? AND fail_type=0";

            // Rows with 20 or more attempts, or a fail_type other than 0, are never picked again.
            // So the fail type stored on failure decides whether a message is retried.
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
            // Ordering by id lets a thread id learned from an earlier row serve later rows that
            // have no destination thread.
            cursor = account.provider().query(NotesContract.OutboundMessages.CONTENT_URI, CURSOR_PROJECTION, selection,
                    selectionArgs, "id");
            if (cursor == null) {
                logger.error("Cannot get outbound messages cursor");
            } else {
                // Kept across rows on purpose. Once any row yields a thread id, later rows without
                // one reuse it instead of adding recipients again.
                threadId = -1;
                while (cursor.moveToNext()) {
                    // Column indexes follow the order of CURSOR_PROJECTION.
                    long localDbId = cursor.getLong(0);
                    message = new Message2();
                    MessageThreadRef threadRef = new MessageThreadRef();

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
                            if (Pref.TestPrefs.FORCE_SEND_FAILURE.value()) {
                                throw new DataFormatException(ErrorCode.BAD_DATA_FORMAT);
                            }
                        }

                        // The current user is removed from the recipients first. The checks below
                        // count only the other participants.
                        if (threadRef.isSetRecipients()) {
                            List<Contact2> list = threadRef.getRecipients();
                            ListIterator i = list.listIterator();
                            boolean hasOtherParticipants = false;
                            while (i.hasNext()) {
                                Contact2 contact = (Contact2) i.next();
                                ContactType type = contact.getType();
                                String id = contact.getId();
                                if (account.userIdentity().isCurrentUser(id, type)) {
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
                            // Thrown with parameter "destination.recipients" so the
                            // DataFormatException handler below marks the thread as failed for its
                            // contacts.
                            if (invalidRecipients) {
                                DataFormatException recipientsException = new DataFormatException(ErrorCode.BAD_DATA_FORMAT);
                                recipientsException.setParameter("destination.recipients");
                                ErrorReporter.report(recipientsException);
                                throw recipientsException;
                            }
                        }

                        int isReshareNoteReq = cursor.getInt(6);
                        message.setReshareMessage(isReshareNoteReq == 1 ? true : false);
                        // A reshare is sent with no body. It carries the thread's attachments,
                        // which are shared just before the send and unshared right after it.
                        if (message.isReshareMessage() && (threadId != -1)) {
                            message.setBody(null);
                            account.messaging().reshareThreadAttachments(context, threadId);
                            message.setAttachments(account.messaging().getThreadAttachments(threadId));
                            message.setDestinationIdentityIds(account.messaging().getDestinationIdentityIds(threadId));
                        }
                        Message2 result = sendMessage(account, syncServiceHandle, syncRequest, message, threadRef);
                        if (message.isReshareMessage() && (threadId != -1)) {
                            account.messaging().unshareThreadAttachments(threadId);
                        }

                        // update messsage and thread records:
                        if (threadId == -1 && messageThreadId != -1) {
                            // record new outbound thread info.
                            threadId = result.getMessageThreadId();
                            // The event fires only when more than one recipient remains after the
                            // current user is removed.
                            boolean fireEvent = false;
                            if (threadRef.isSetRecipients() && threadRef.getRecipients().size() > 1) {
                                fireEvent = true;
                            }
                            recordOutboundThread(account, threadId, messageThreadId, fireEvent);
                        }
                        if (updateMessage(account, result).changed) {
                            pendingChanges.dirty = true;
                        }
                        sendSuccessful = true;
                        account.settings().deleteSentMessages.value().booleanValue();
                        // The local record is deleted only after the send and the message update
                        // succeed.
                        deleteThread(account, localDbId);
                    } catch (UserException ue) {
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
                                // With no server thread id, the recipient list caused the error.
                                // The report gives its state: null, empty, more than 49, or no
                                // message when the count looks valid.
                                if (!threadRef.isSetMessageThreadId()) {
                                    String recipientsError = "Recipients is null";

                                    List<Contact2> recipients = threadRef.getRecipients();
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
                        // An existing private thread leaves the fail type at NONE, so the row
                        // stays eligible for another attempt. Any other data format error is
                        // recorded as UNKNOWN.
                        if (errorCode == ErrorCode.TOO_MANY && "PRIVATE_THREAD_ALREADY_EXISTS".equalsIgnoreCase(deParam)) {
                            failType = OutboundFailType.NONE;
                        } else {
                            failType = OutboundFailType.UNKNOWN;
                        }
                    } catch (SystemException se) {
                        ErrorCode errorCode = se.getErrorCode();
                        logger.error("EDAMSystemException: " + (errorCode == null ? null : errorCode.name()));
                    } catch (Exception ex) {
                        logger.error("Error sending message: ", ex);
                    } finally {
                        // Runs for every row that did not finish, whatever was thrown. The attempt
                        // count always goes up by one.
                        if (!sendSuccessful) {
                            int numFailedAttempts = attemptCount + 1;
                            markOutboundFailed(account, localDbId, numFailedAttempts, failType);
                            // earliestRetryDelay only ever decreases. It becomes the shortest
                            // backoff among the failing rows, indexed by the count before this
                            // attempt. For example, a first failure uses backoffDelays[0]. Counts
                            // past the end of the table leave it unchanged.
                            if (attemptCount < backoffDelays.length && backoffDelays[attemptCount] < earliestRetryDelay) {
                                earliestRetryDelay = backoffDelays[attemptCount];
                            }
                            long messageAge = System.currentTimeMillis() - message.getSentAt();
                            if (messageAge >= MAX_MESSAGE_AGE_MS || attemptCount >= 20) {
                                long extra1_id;
                                // -1 stands for a message without a server thread id in the
                                // broadcast.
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
            // A failure to close is ignored so the failure broadcast below still goes out.
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception closeException) {
                }

            // Sent from the finally block, so messages collected before an exception in the loop
            // are still reported. The two arrays are parallel: the same index holds the thread id
            // and the message id of one message.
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

}
