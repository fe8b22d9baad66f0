package com.evernote.client;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.TestPrefs;
import com.evernote.publicinterface.NoteUriBuilder;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.types.identity.Contact2;
import com.evernote.types.identity.Identity;
import com.evernote.types.messages.AttachmentType;
import com.evernote.types.messages.Message2;
import com.evernote.types.messages.SharedItem;
import com.evernote.util.AppGlobals;
import com.evernote.util.ErrorReporter;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class MessageSyncService extends EvernoteJobIntentService {

	// the static finals below are assigned in the class's static initializer
	protected static final Logger2 logger;

	private static final long[] backoffDelays;

	private static final long[] MAX_RETRY_DELAYS;

	private static final long[] FAILURE_DELAYS;

	private static final Object lock;

	private boolean skipImmediateSync;

	public static class SyncResult {
		boolean changed;
		boolean hadNewMessages;
		boolean hasNewIdentities;
		boolean hasNewAttachments;
	}

	/**
	 * Deletes the thread, then its attachments. Only the thread deletion count is returned.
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
		// A count other than 1 is only logged; the participants are still deleted.
		if (rowsDeleted != 1) {
			logger.error("Removing outbound thread found not 1 thread for " + removeThreadUri + " :" + rowsDeleted, null);
		}
		Uri removeParticipants = Uri.withAppendedPath(removeThreadUri, "participants");
		account.provider().delete(removeParticipants, null, null);
	}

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
			c = account.reader().query(identityUri, null, null, null, null);
			if (c == null) {
				logger.error("Cannot get identities cursor", null);
				return;
			}
			// The row's presence is all that matters here; its columns are not read.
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
			Contact2 contact = identity.getContact();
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
					long newLastUpdated = contact.getPhotoLastUpdated();

					// get stored old value
					Cursor cursor = account.reader().query(identityUri, new String[]{"photo_last_updated"}, null, null, null);

					try {
						// old value was found
						if (cursor != null && cursor.moveToFirst()) {
							long oldLastUpdated = cursor.getLong(0);

							logger.info("Deciding whether or not to invalidate cache: old:" + oldLastUpdated + " new:" + newLastUpdated, null);

							// The cache is invalidated only when the stored timestamp is strictly
							// older. The new value is written afterwards, so this read still sees
							// the previous one.
							if (oldLastUpdated < newLastUpdated) {

								logger.info("Invalidating: " + contact.getPhotoUrl(), null);

								account.imageCache().invalidate(contact.getPhotoUrl());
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
		// The timestamp is refreshed on every update, whether or not the blocked state changed.
		cv.put("blocked_timestamp", System.currentTimeMillis());

		if (identity.isSetEventId()) {
			cv.put("event_id", identity.getEventId());
		}

		if (identity.isSetUserId()) {
			cv.put("user_id", identity.getUserId());
			account.identities().setBlocked(identity.getUserId(), identity.isBlocked());
		}

		if (exists) {
			String[] selectionArgs = new String[]{Long.toString(identity.getId())};
			int rowsUpdated = account.writer().update(
					NotesContract.Identities.CONTENT_URI,
					cv, "identity_id=?",
					selectionArgs);
			// A count other than 1 is logged and reported, and the sync continues.
			if (rowsUpdated != 1) {
				String msg = "Update of identity didn't go as expected.  RowsUpdated is " + rowsUpdated;
				logger.error(msg, null);
				ErrorReporter.report(new Exception(msg));
			}
		} else {
			// identity_id is added only on insert, because updates select the row by it.
			cv.put("identity_id", identity.getId());
			account.writer().insert(NotesContract.Identities.CONTENT_URI, cv);
		}
	}

	private SyncResult updateMessage(@NonNull Account account, Message2 message) throws Exception {
		final ContentValues cv = new ContentValues();
		final SyncResult result = new SyncResult();

		// messageId holds the thread id and messageEventId holds the message's own id; the column
		// writes below depend on this mapping.
		long messageId = message.getMessageThreadId();
		long messageEventId = message.getId();
		// -1 marks "no stored row"; it stays -1 when either id is unset, so such messages fall
		// through to the insert path.
		long messageEventIdDB = -1;

		Cursor cursor = null;
		if (!message.isSetId() || !message.isSetMessageThreadId()) {
			logger.error("Received message with no ID or thread id...", null);
		} else {
			try {
				Uri messageUri = NotesContract.MessageThreads.CONTENT_URI.buildUpon().appendPath("" + message.getMessageThreadId()).appendPath("messages").appendPath("" + message.getId()).build();
				cursor = account.reader().query(messageUri, new String[]{"event_id"}, null, null, null);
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
		// A stored message is rewritten only when its stored event_id is 0 and the incoming event
		// id is positive.
		final boolean needsReadStateUpdate = exists && message.isSetEventId() && message.getEventId() > 0 && messageEventIdDB == 0;

		if (exists) {
			// a message from this user is marked read when every message after the last read one, up to it, is from this user too
			boolean needsMessageTouched = false;
			// Only messages sent by this account's user can be marked read this way.
			if (message.getSenderId() == account.getUserId()) {
				Cursor readCursor = null;
				try {
					long lastReadMessageId = account.messageThreads().getThread(messageId).getLastReadMessageId();
					if (lastReadMessageId < messageEventId) {
						Uri threadMessagesUri = NotesContract.MessageThreads.CONTENT_URI.buildUpon().appendPath("" + messageId).appendPath("messages").build();
						readCursor = account.reader().query(threadMessagesUri, new String[]{"message_id", "sender_id"},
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

				if (exists) {
					account.writer().update(NotesContract.Messages.CONTENT_URI, cv, "message_id=? AND message_thread_id=?", new String[]{
							String.valueOf(message.getId()), String.valueOf(message.getMessageThreadId())
					});
				} else {
					account.writer().insert(NotesContract.Messages.CONTENT_URI, cv);
				}

				cv.clear();
				cv.put("max_message_id", messageEventId);

				String uriStr = "" + messageId;
				// max_message_id only moves forward: with 40 stored, an incoming message 35 leaves
				// it at 40, while 45 raises it.
				account.writer().update(NotesContract.MessageThreads.CONTENT_URI, cv, "message_thread_id=? and (max_message_id is null or max_message_id<?)",
						new String[]{uriStr, messageEventId + ""});
				// This is set for both inserts and rewrites of a stored message.
				result.hadNewMessages = true;

				// Old attachment rows are removed before re-inserting so a rewritten message does
				// not duplicate them. When the incoming list is empty, the stored attachments are
				// kept.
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
					for (SharedItem attachment : attachments) {
						values.clear();
						values.put("message_id", message.getId());
						// ordering keeps the list position: 0, 1, 2 and so on.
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

						account.writer().insert(NotesContract.MessageAttachments.CONTENT_URI, values);
						// Notes are fetched only for first-time messages sent by someone else, and
						// only while the feature flag is off. An exception that is neither handled
						// nor ignorable aborts the loop, and attachments already inserted stay
						// written.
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
	 * Runs under the shared lock. It links the message thread to the outbound thread it replaces,
	 * then moves the outbound thread's references before deleting it, so nothing points at a
	 * removed row.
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
					account.writer().insert(NotesContract.MessageThreads.CONTENT_URI, cv);
				}

			// This must run before removeOutboundThread while the outbound id still has its row.
			reassignOutboundThread(account, toDelete, toRead);

			removeOutboundThread(account, toDelete);
		}
	}

	private void scheduleMessageSync(Account account, long interval) {
		// interval is in seconds. For 60 the window is 30,000 to 60,000 ms.
		long intervalL = TimeUnit.SECONDS.toMillis(interval);
		new JobRequest.Builder("MessageSyncJob")
				.setExecutionWindow(intervalL / 2, intervalL)
				.setExtras(AppGlobals.accountManager().putAccount(new PersistableBundleCompat(), account))
				.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
				.build().schedule();
	}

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
						cursor = account.reader().query(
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
							// 20 * 60 * 1000 = 1,200,000 ms. A missing cursor, row or timestamp
							// leaves recentlyReceived false, which selects long polling.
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
				account.messagingPrefs().longPolling.setValue(true);
				isLongPolling = true;
			}
		}

		int curRetry = -1;
		// pollIteration of -1 means no polling run is in progress. Only a polling action resumes
		// the stored iteration and its long-polling flag.
		if (intent != null && "com.evernote.client.MessageStoreSyncService.POLLING_SYNC_ACTION".equals(intent.getAction())) {
			curRetry = account.messagingPrefs().pollIteration.getValue();
			if (curRetry != -1) {
				isLongPolling = account.messagingPrefs().longPolling.getValue();
				logger.info("This is a polling sync action, previous iteration is " + curRetry + " and long sync polling is " + isLongPolling, null);
			}
		}

		// Pending changes or an immediate sync restart the backoff at its first step; otherwise an
		// ongoing poll advances one step.
		if (pendingChanges.hasPending() || immediateSync) {
			curRetry = 0;
		} else if (curRetry != -1) {
			curRetry++;
		}

		// This local hides the static backoffDelays field.
		long[] backoffDelays;
		if (isLongPolling) {
			backoffDelays = FAILURE_DELAYS;
		} else {
			backoffDelays = MAX_RETRY_DELAYS;
		}

		// With -1 nothing is scheduled. Past the end of the table polling stops and long polling
		// is switched off, but pollIteration keeps its last value.
		if (curRetry == -1) {
			return;
		} else if (curRetry >= backoffDelays.length) {
			if (isLongPolling) {
				account.messagingPrefs().longPolling.setValue(false);
			}
			return;
		} else {
			account.messagingPrefs().pollIteration.setValue(curRetry);
		}

		long delay = backoffDelays[curRetry];
		// Delays are in seconds. The job may run from half the delay up to the full delay, so 120
		// s gives a window of 60,000 to 120,000 ms.
		long delayL = TimeUnit.SECONDS.toMillis(delay);

		new JobRequest.Builder("MessagePollSyncJob")
				.setExtras(AppGlobals.accountManager().putAccount(new PersistableBundleCompat(), account))
				.setExecutionWindow(delayL / 2, delayL)
				.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
				.build().schedule();
	}

	private static class PendingChanges {
		public final Set<Long> threadIds = new HashSet<>();
		public final Set<Long> messageIds = new HashSet<>();
		public boolean dirty = false;

		/**
		 * dirty has no effect on whether changes are pending.
		 */
		public boolean hasPending() {
			return threadIds.size() > 0 || messageIds.size() > 0;
		}
	}

	public enum ReadUpdateMode {
		NONE,
		IMMEDIATE,
		DELAYED
	}
}
