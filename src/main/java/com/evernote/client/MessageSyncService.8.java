package com.evernote.client;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.app.RemoteInput;

import com.evernote.Evernote;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.api.errors.NotFoundException;
import com.evernote.api.errors.SystemException;
import com.evernote.api.errors.UserException;
import com.evernote.api.messages.Message;
import com.evernote.api.messages.MessageAttachment;
import com.evernote.api.messages.MessageStoreClient;
import com.evernote.api.messages.MessageThreadReference;
import com.evernote.api.messages.SyncChunk;
import com.evernote.api.push.MessageNotification;
import com.evernote.messaging.MessageNotificationStore;
import com.evernote.network.OfflineException;
import logging.Logger;
import com.evernote.util.AppGlobals;

import support.android.app.BroadcastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageSyncService extends EvernoteJobIntentService {
	protected static final Logger logger;
	protected static long lastSyncTime;

	private static final long[] FAILURE_DELAYS;

	private boolean skipImmediateSync;

	/**
	 * An operation applied over a range of sync positions.
	 */
	protected interface RangeOperation {
		long apply(long lastSyncTo, long maxSyncTo)
				throws UserException, SystemException, NotFoundException, OfflineException;
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {

		String action = intent.getAction();
		AccountManager am = AppGlobals.accountManager();
		// Falls back to the default account when the intent names none.
		Account account = am.getAccount(intent);
		if (account == null)
			account = am.getDefaultAccount();
		// Reset for every work item so a value set while handling an earlier intent does not carry
		// over.
		skipImmediateSync = false;


		int localNotifId = 0;
		// A missing action is handled the same as an explicit sync request.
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
				localNotifId = intent.getIntExtra("EXTRA_LOCAL_NOTIFICATION_ID", 0);
				try {
					MessageNotification messageNotification = MessageNotificationStore.getInstance().getNotification(localNotifId);
					if (messageNotification == null) {
						logger.warn("processPushSyncNotification - MessageNotification was null"
								, null);
						break;
					}

					SyncChunk chunk = messageNotification.getSyncChunk();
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

					// The local event id already covers this chunk's highest event, so applying it
					// again would add nothing.
					if (currentEventId >= chunk.getChunkMaxEventId()) {
						logger.warn("processPushSyncNotification - Already had changes"
								, null);
						break;
					}

					// A pushed chunk only applies directly on top of the event it was built from;
					// any gap means changes were missed, so a full sync runs instead.
					if (currentEventId != messageNotification.getPreviousEventId()) {
						logger.warn("processPushSyncNotification - have missed changes, should just sync"
								, null);
						startSync(account);
						break;
					}

					// Handed in empty; whatever applySyncChunk puts here is attached to the
					// broadcast below.
					ArrayList<Pair<Long, Long>> changedThreadIdAndTimestamps = new ArrayList<>();
					SyncResult result = applySyncChunk(account, chunk, changedThreadIdAndTimestamps);
					logger.info("Processed push sync chunk successfully - hadChanges: " + result.changed + " hadNewMessages: " + result.hadNewMessages, null);
					// Listeners are only told when the chunk actually changed something.
					if (result.changed) {
						Intent notification = new Intent("com.obnevio.action.MESSAGE_SYNC_DONE");
						notification.putExtra("EXTRA_HAS_NEW_ATTACHMENTS", result.hasNewAttachments);
						notification.putExtra("EXTRA_HAS_NEW_IDENTITIES", result.hasNewIdentities);
						attachIdsToIntent(notification, account, changedThreadIdAndTimestamps);
						BroadcastUtil.send(this, notification);
					}
				} catch (Exception ex) {
					logger.warn("Error processing sync chunk", ex);
				}
				break;
			}
			case "com.evernote.client.MessageStoreSyncService.SEND_THREAD_UPDATES_ACTION": {
				MessageStoreClient store = null;
				SyncServiceHandle handle = null;
				MessageStoreSyncConnection connection = null;

				try {
					handle = EvernoteService.getSyncServiceHandle(getApplicationContext(), account.getInfo());
					connection = handle.getMessageStoreSyncConnection();
					store = (MessageStoreClient) connection.getClient();
					// Breaking out here still runs the finally block, so the connection is closed.
					if (store == null) {
						logger.warn("Cannot get message store client", null);
						break;
					}

					// Deleted status is pushed before read status, both on the same connection.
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
					// Errors while closing are swallowed so they cannot replace the outcome of the
					// sync above.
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
			case "com.evernote.client.MessageStoreSyncService.REPLY_RECEIVED_ACTION": {
				Bundle results = RemoteInput.getResultsFromIntent(intent);
				if (results == null)
					break;

				CharSequence reply = results.getCharSequence("com.evernote.client.MessageStoreSyncService.EXTRA_REPLY");
				// -1 is the "no thread" default; a missing thread id, or a missing or empty reply,
				// sends nothing.
				long threadId = intent.getLongExtra("com.evernote.client.MessageStoreSyncService.THREAD_ID_EXTRA", -1);
				if (threadId == -1 || reply == null || reply.length() == 0)
					break;

				Message message = new Message();
				// The reply text is wrapped in msg tags as the message body.
				message.setBody("<msg>" + reply + "</msg>");
				MessageThreadReference threadRef = new MessageThreadReference();
				threadRef.setMessageThreadId(threadId);
				queueSendToRecipients(account, message, threadRef);
				break;
			}
			default:
				logger.warn("Unknown action: " + action, null);
				break;
		}
	}

    private static class PendingChanges {
        public final Set<Long> threadIds = new HashSet<>();
        public final Set<Long> messageIds = new HashSet<>();
        public boolean dirty = false;

        /**
         * Only queued ids count as pending; the dirty flag is not consulted.
         */
        public boolean hasPending() {
            return threadIds.size() > 0 || messageIds.size() > 0;
        }
    }

	public static class SyncResult {
		boolean changed;
		boolean hadNewMessages;
		boolean hasNewAttachments;
		boolean hasNewIdentities;
	}

	public static class AttachmentWithPrivilege  extends MessageAttachment {
		/**
		 * Stays -1 until a privilege is assigned.
		 */
		public int privilege = -1;
	}

	public static class SyncException extends Exception {
		public SyncException(String message) {
			super(message);
		}
	}

	public static final class StartMessageSyncServiceReceiver extends BroadcastReceiver {

		/**
		 * Carries the service intent as an extra so this receiver can enqueue it later.
		 */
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

			// Unwraps and enqueues the original service intent; a broadcast without one is logged
			// and ignored.
			enqueue(serviceIntent);
		}
	}

    public static enum ReadUpdateMode {
        NONE,
        IMMEDIATE,
        DELAYED
    }
}
