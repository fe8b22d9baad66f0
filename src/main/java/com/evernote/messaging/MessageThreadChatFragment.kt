/*
 * Runs the chat screen for one message thread, or for starting a new one: it shows the message
 * list, a recipient field with suggestions, a compose box, and an optional note or notebook
 * attachment with its share permission. Refresh requests from arguments, broadcasts, recipient
 * edits and sends all pass through queueRefresh into a debounced worker. The worker merges them
 * and calls refreshMessagesInternal on a background thread. That method loads participants and
 * messages from the account's message store, posts the UI part to the main thread and waits for it
 * to finish. Sending runs sendMessage, then trySendMessage for checks and dialogs, then
 * doSendMessage to build the body, then SendMessageTask, which reports back through
 * messageSendComplete or messageSendFailed. Thread ids use -1 for "none" and -2 for "leave
 * unchanged", and many fields are read and written from both worker threads and the main thread.
 */
package com.evernote.messaging

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.support.design.widget.HackedSnackbar
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.evernote.PreferenceUtil
import com.evernote.Evernote
import com.evernote.Pref
import com.evernote.adapter.SuggestionsAdapter
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.android.room.types.failure.MessageThreadFailType as ThreadFailType
import com.evernote.client.EvernoteService
import com.evernote.client.MessageSyncService
import com.evernote.client.tracker.EventTracker2 as Analytics
import com.evernote.help.DebouncedWorker
import com.evernote.help.TutorialManager
import com.evernote.messages.CardActions
import com.evernote.messages.FLEPromotionDialogActivity
import com.evernote.messages.Card
import com.evernote.messages.MessageCard
import com.evernote.messages.MessageManager
import com.evernote.messaging.recipient.BusinessChatCallback
import com.evernote.messaging.recipient.RecipientItem
import com.evernote.messaging.recipient.provider.RecipientProviderType
import com.evernote.messaging.recipient.provider.UserProfileProvider
import com.evernote.messaging.ui.RecipientField
import com.evernote.messaging.ui.ThreadUserInfoView
import com.evernote.publicinterface.NotesContract
import com.evernote.shared.base.app.component.ComponentInjector
import logging.Logger
import com.evernote.shared.engine.presence.viewers.ViewersResult
import com.evernote.shared.engine.presence.viewers.callback.ViewersCallback
import com.evernote.thrift.message.Message
import com.evernote.thrift.message.MessageAttachment
import com.evernote.thrift.message.MessageAttachmentType
import com.evernote.thrift.message.MessageThreadDestination
import com.evernote.thrift.message.MessageThreadInfo
import com.evernote.thrift.types.Contact
import com.evernote.thrift.types.ContactType
import com.evernote.thrift.type.LinkedNotebook
import com.evernote.thrift.type.NotePrivilegeLevel
import com.evernote.thrift.type.NotebookPrivilegeLevel
import com.evernote.ui.EvernoteDialogFragment
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.EvernotePageFragment
import com.evernote.ui.EvernotePreferenceActivity
import com.evernote.ui.NewProfileActivity
import com.evernote.ui.ProfileActivity
import com.evernote.ui.UserSetupActivity
import com.evernote.ui.avatar.AvatarContact as AvatarInfo
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.provider.LinkedNotebookHelper
import com.evernote.ui.helper.LinkedNoteHelper
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.notebook.SharePermissionDialog
import com.evernote.ui.password.SetPasswordDialogFragment
import com.evernote.ui.widget.LabeledViewPresenceLayout
import com.evernote.util.Features
import com.obnevio.login.AppGlobals as Global
import account.KeyboardUtils
import com.evernote.util.MenuUtils
import com.evernote.util.ShortcutUtils
import com.evernote.util.UiThreadUtil
import java.util.concurrent.TimeUnit
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.evernote.config.AppPreferenceStore
import com.obnevio.task.tomato.focus.FocusActivity
import com.obnevio.verse.R
import io.reactivex.Single
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.Callable
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference

/**
 * Acts as its own ChatListener for send results and thread suggestions, as the RecipientField's
 * listener for recipient edits, and as the button listener for dialog fragments shown from it.
 */
open class MessageThreadChatFragment : EvernotePageFragment(), ChatListener, RecipientField.ActivityListener,
    EvernoteDialogFragment.ButtonListener {

    companion object {
        protected val LOGGER = Logger(MessageThreadChatFragment::class.java.simpleName, null)

        /**
         * showPostSendPrompts shows the name card to invite-registered users only when more than
         * this interval has passed since the stored nameCardTime.
         */
        @JvmField
        val NAME_CARD_INTERVAL: Long = TimeUnit.DAYS.toMillis(1)

        /**
         * The delay in milliseconds between list redraws done by invalidateViewsRunnable; 60000 ms
         * makes a one-minute cycle.
         */
        @JvmField
        protected var UPDATE_VIEWS_INTERVAL = 60000

        @JvmStatic
        fun trackOutsideBusinessShare(type: MessageAttachmentType?, shared: Boolean) {
            if (type == null) {
                return
            }
            Analytics.trackEventWithExtras("workChat",
                if (type == MessageAttachmentType.NOTE) "share_note_outside_business" else "share_notebook_outside_business",
                if (shared) "share_outside" else "cancel", null)
        }
    }

    /**
     * Chosen by updateComposeHint. When it is non-null, an empty compose box still counts as
     * sendable: updateSendButton allows length 0, and getComposedText sends the hint text instead.
     */
    private enum class AttachmentMode {
        REPLY,
        SEND_NOTE,
        SEND_NOTEBOOK
    }

    /**
     * Read by updateEmptyState: a non-empty list keeps the empty-state card hidden.
     */
    internal var suggestedThreads: List<ThreadSuggestion>? = null
    protected var suggestionsList: ListView? = null
    protected var handler: Handler? = null
    protected var suggestionsAdapter: SuggestionsAdapter? = null
    /**
     * Built lazily by the refresh UI task or by messageSendComplete. handleArguments sets it back
     * to null when switching to a different thread, so that the next refresh builds a fresh
     * adapter instead of updating the old one.
     */
    @Volatile
    protected var messagesAdapter: ChatMessagesAdapter? = null
    protected var presenceLayout: LabeledViewPresenceLayout? = null
    private var rootView: View? = null
    protected var threadListAdapter: MessageThreadListAdapter? = null
    protected var listView: ListView? = null
    protected var threadSuggestionsAdapter: MessageThreadListAdapter? = null
    private var bottomBar: View? = null
    /**
     * Taken from EXTRA_IS_LINKED and passed, together with attachmentIsBusiness, to the presence
     * viewers lookup for note attachments.
     */
    internal var attachmentIsLinked = false
    private var composeText: EditText? = null
    private var sendButton: Button? = null
    internal var attachmentIsBusiness = false
    protected var attachmentNotebookGuid: String? = null
    protected var attachmentLayout: ViewGroup? = null
    /**
     * Null means a plain message: the typed text is sent as it is, and an empty box cannot be
     * sent.
     */
    private var attachmentMode: AttachmentMode? = null
    protected var attachmentIcon: TextView? = null
    protected var fleCardHolder: FrameLayout? = null
    protected var attachmentTitle: TextView? = null
    /**
     * A lazy query prepared by updateThreadId only while SHARED_WITH_ME_FLE_SHOWN is false.
     * refreshMessagesInternal blocks on it from the worker thread. Once it yields true, the field
     * is cleared and a snackbar is scheduled, so the prompt is offered at most once per prepared
     * check.
     */
    private var sharedWithMeCheck: Single<Boolean>? = null
    protected var permissionsText: TextView? = null
    protected var permissionsExplanationLayout: LinearLayout? = null
    /**
     * Once true, checkAttachmentPermissions hides the attachment views and updateComposeHint stops
     * offering attachment hints. Set by the dismiss button and by messageSendComplete, and kept
     * across instance-state saves.
     */
    internal var attachmentDismissed = false
    private var plurals: PluralFormatter? = null
    /**
     * Exists only between onCreate and onDestroy. queueRefresh schedules it only when it is
     * non-null, so bundles queued outside that window stay in refreshQueue until the next
     * scheduled run drains them.
     */
    private var refreshDebouncer: DebouncedWorker<Queue<Bundle>>? = null
    protected var nameCard: FullNameCard? = null
    protected var nameCardView: View? = null
    protected var messageThread: MessageThreadDestination? = null
    private var cardViewHolder: FrameLayout? = null
    @Volatile
    internal var threadName: String? = null
    protected var permissionsExplanationText: TextView? = null
    /**
     * Written from the worker thread, where refreshMessagesInternal resolves the note guid or
     * looks up a notebook guid, and read on the main thread; hence volatile.
     */
    @Volatile
    internal var attachmentGuid: String? = null
    protected var permissionsExplanationLine: View? = null
    private var linkedNotebookGuid: String? = null
    protected var permissionsLayout: LinearLayout? = null
    internal var attachmentType: MessageAttachmentType? = null
    protected var attachmentTitleText: String? = null
    /**
     * Supplied by setThreadInterface. If it is still missing, refreshActionBarTitle tries to fetch
     * it from the parent MessageThreadFragment and caches it.
     */
    private var threadInterface: MessageThreadFragment.ChatStateListener? = null
    @Volatile
    protected var participantInfo: MessagingUsers.ParticipantInfo? = null
    protected var startChatLayout: ViewGroup? = null
    protected var recipientField: RecipientField? = null
    private var focusStealer: View? = null
    /**
     * Set by sendQueuedMessages. The next handled broadcast delays its refresh by 2000 ms and
     * clears the flag.
     */
    private var sendPending = false
    /**
     * Set by doSendMessage just before SendMessageTask starts, and cleared by messageSendComplete,
     * messageSendFailed or a cancelled task. doSendMessage returns without sending while it is
     * true.
     */
    protected var isSending = false
    /**
     * Recipients that come from arguments or from saved state and wait to be added to
     * recipientField. handleArguments adds them and sets the field back to null, and
     * onSaveInstanceState refills it from the field.
     */
    private var pendingRecipients: Array<out Parcelable>? = null
    /**
     * The UTF-8 byte length of the "<msg></msg>" wrapper. onCreate computes it as 11 and keeps 10
     * only if encoding throws. Both the input filter and doSendMessage subtract it from 2048.
     */
    private var wrapperByteLength = 0
    /**
     * Set by handleBroadcast when the activity is not visible enough to refresh. onResume then
     * issues a single refresh and clears the flag.
     */
    private var refreshOnResume = false
    /**
     * Text naming the participants who lack access to the attachment. Filled by
     * checkAttachmentPermissions, and shown both in the explanation row and in dialog 3834.
     */
    protected var privilegeWarning: String? = null
    protected var openNotesInFullscreen = false
    /**
     * Prefilled into the topic dialog (3838). Cancelling that dialog sets it to null.
     */
    internal var topic: String? = null
    protected var threadSuggestions: List<ThreadSuggestion>? = null

    // Keeps the relative message times up to date
    protected var invalidateViewsRunnable: Runnable = object : Runnable {
        override fun run() {
            val view = listView
            view?.invalidateViews()
            handler!!.postDelayed(invalidateViewsRunnable, UPDATE_VIEWS_INTERVAL.toLong())
        }
    }

    /**
     * -2 until ids are first applied, -1 for a chat with no server thread yet, and above -1 for an
     * existing thread. updateThreadId is the setter that also notifies the parent listener;
     * onCreateView assigns the field directly when restoring state.
     */
    @Volatile
    internal var threadId: Long = -2L
    /**
     * The id of a locally queued thread that has no server thread yet. Refresh maps it to a server
     * thread through findNewThreadId once sync has created one.
     */
    @Volatile
    internal var outboundThreadId: Long = -2L
    /**
     * Recorded when the failed-thread dialog (3829) is shown, and carried through instance state.
     */
    @Volatile
    protected var failedContactsOutboundThreadId: Long = -2L
    /**
     * Read from the outbound thread during refresh. Any value other than NONE hides the bottom bar
     * in updateComposeState and brings up dialog 3829.
     */
    protected var failType: ThreadFailType = ThreadFailType.NONE
    /**
     * Both privileges start at full access. They change only through the permission dialog (3826)
     * or through restored instance state, and SendMessageTask copies them onto the attachment.
     */
    protected var notebookPrivilege: NotebookPrivilegeLevel? = NotebookPrivilegeLevel.FULL_ACCESS
    protected var notePrivilege: NotePrivilegeLevel? = NotePrivilegeLevel.FULL_ACCESS
    /**
     * Comes from store.loadParticipants for server threads and is forced to true for outbound
     * threads and new chats. When false, compose and send stay disabled.
     */
    @Volatile
    private var isThreadActive = false
    @Volatile
    private var isGroupThread = false
    /**
     * Replaced wholesale by refreshMessagesInternal on the worker thread and changed in place by
     * recipient callbacks on the main thread. FindThreadForRecipientsTaskImpl compares its list
     * against this field to tell whether the recipients changed while it was running.
     */
    @Volatile
    internal var participants: ArrayList<Participant> = ArrayList()
    /**
     * Filled by store.loadMessages. A new set is used whenever the refresh decides that the thread
     * changed, and the old set is reused otherwise.
     */
    @Volatile
    protected var knownParticipants: MutableSet<Participant> = HashSet()
    /**
     * Holds the reshares loaded for the thread plus messages sent locally, each added by
     * messageSendComplete. Each refresh replaces the list with freshly loaded reshares.
     */
    protected var pendingMessages: ArrayList<PendingMessage> = ArrayList()
    /**
     * Filled by loadMessages and loadReshares during refresh. trySendMessage checks it to see
     * whether the current attachment was already sent in this thread.
     */
    private val attachments = HashSet<MessageAttachment>()
    /**
     * While true, the next send first runs checkAttachmentPermissions in the background and then
     * retries with the flag cleared. It survives instance-state saves.
     */
    protected var firstPrivilegeCheck = true
    private val debounceDelay = 200
    /**
     * Guarded by synchronizing on the queue itself, both in queueRefresh and in the debouncer's
     * doWork.
     */
    private val refreshQueue: Queue<Bundle> = LinkedList()

    /**
     * Ignores clicks after the fragment has exited; otherwise opens the permission chooser (3826).
     * checkAttachmentPermissions attaches it to the permissions row only when that row is shown.
     */
    protected var permissionsClickListener = View.OnClickListener {
        if (mbIsExited) {
            return@OnClickListener
        }
        betterShowDialog(3826)
    }

    /**
     * Read by attachmentMenuListener: only when it holds an intent does the
     * view_attachment_permissions item start it, with the account attached.
     */
    protected var attachmentPermissionsIntent = AtomicReference<Intent>()

    protected var attachmentMenuListener = PopupMenu.OnMenuItemClickListener { item ->
        if (item.itemId == R.id.view_attachment_permissions && attachmentPermissionsIntent.get() != null) {
            Global.accountManager().putAccount(attachmentPermissionsIntent.get(), account)
            mActivity.startActivity(attachmentPermissionsIntent.get())
        }
        // Returning false reports the menu click as not consumed, including after the intent has
        // been started.
        false
    }

    /**
     * Presence avatars carry an AvatarInfo in their tag. Tapping one adds that person as a
     * recipient; views without such a tag are ignored.
     */
    protected val viewerClickListener = View.OnClickListener { view ->
        if (view != null && view.tag is AvatarInfo) {
            recipientField!!.addRecipient(RecipientItem(view.tag as AvatarInfo))
        }
    }

    /**
     * The viewers result is applied on the UI thread, and only while the fragment has not exited.
     */
    private val viewersCallback: ViewersCallback = object : ViewersCallback {
        override fun onViewersLoaded(viewers: ViewersResult) {
            mActivity.runOnUiThread {
                if (!mbIsExited) {
                    presenceLayout!!.setViewers(viewers.avatars, viewerClickListener)
                }
            }
        }
    }

    /**
     * Does nothing when the id is unchanged. Otherwise it stores the id, prepares the
     * shared-with-me check while that prompt has not been shown, and tells the chat-state listener
     * on the UI thread. A missing listener is only logged.
     */
    private fun updateThreadId(newThreadId: Long) {
        if (newThreadId == threadId) {
            return
        }
        threadId = newThreadId
        if (!Pref.SHARED_WITH_ME_FLE_SHOWN.get()) {
            // Single.fromCallable defers the query: it runs only when refreshMessagesInternal
            // calls blockingGet on the worker thread.
            sharedWithMeCheck = Single.fromCallable(Callable {
                account.messageStore().isSharedWithMe(newThreadId).blockingGet() as Boolean
            })
        }
        val current = threadInterface
        if (current != null) {
            UiThreadUtil.runOnUiThread(ThreadIdUpdate(current, threadId))
        } else {
            LOGGER.warn("updateThreadId - mMessageThreadFragmentInterface is null", null)
        }
    }

    /**
     * Turns a recipient item into a Participant and appends it, skipping items with an empty
     * contact id. For business accounts, the participant is visible if it is in contacts or if its
     * extra value equals the user's own email. Otherwise an asynchronous business-chat check may
     * change its visibility later. For other accounts, participants are always marked not visible.
     */
    private fun addRecipient(item: RecipientItem) {
        val contactType = item.mContactType
        val name = item.mName
        var isVisible: Boolean
        if (account.info().isBusinessUser()) {
            isVisible = item.isInContacts(account)
            if (!isVisible) {
                val currentUser = account.info().getEmail()
                if (!TextUtils.isEmpty(item.mExtra) && item.mExtra == currentUser) {
                    isVisible = true
                }
                (RecipientProviderType.UserProfiles.getProvider() as UserProfileProvider)
                    .checkBusinessChat(account, item.mContactId, object : BusinessChatCallback {
                        // Updates the first EVERNOTE participant whose userId matches the checked
                        // recipient, then refreshes the UI. Recipients with no matching
                        // participant change nothing.
                        override fun onResult(recipient: RecipientItem, hasBusinessChat: Boolean) {
                            for (participant in participants) {
                                if (participant.contact.type == ContactType.EVERNOTE && participant.userId == recipient.mUserId) {
                                    participant.isVisible = hasBusinessChat
                                    refreshUi()
                                    break
                                }
                            }
                        }
                    })
            }
        } else {
            isVisible = false
        }
        val contactId = item.mContactId
        if (!TextUtils.isEmpty(contactId)) {
            val contact = Contact()
            contact.setName(name)
            contact.setId(contactId)
            // Converts between the two contact-type enums through their numeric value.
            contact.setType(ContactType.findByValue(contactType.value))
            val participant = Participant(contact)
            participant.isVisible = isVisible
            if (contact.type == ContactType.EVERNOTE) {
                try {
                    // EVERNOTE contacts use a numeric id as their user id. A non-numeric id is
                    // logged and leaves userId as it was.
                    participant.userId = Integer.parseInt(contactId)
                } catch (e: NumberFormatException) {
                    LOGGER.warn("Tried to add non evernote user to chat", e)
                }
            }
            participants.add(participant)
            refreshActionBarTitle()
        }
    }

    /**
     * Maps a note privilege by the position of its enum constant, not by its value: positions 0, 1
     * and 2 become read-plus-activity, modify-plus-activity and full access, and any later
     * constant gives null.
     */
    private fun toNotebookPrivilege(privilege: NotePrivilegeLevel): NotebookPrivilegeLevel? {
        return when (privilege.ordinal) {
            0 -> NotebookPrivilegeLevel.READ_NOTEBOOK_PLUS_ACTIVITY
            1 -> NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY
            2 -> NotebookPrivilegeLevel.FULL_ACCESS
            else -> null
        }
    }

    /**
     * Looks up the remote_notebooks row whose guid equals linkedNotebookGuid and returns its
     * notebook_guid from the first row. Returns null when there is no row or the query throws.
     */
    private fun queryLinkedNotebookGuid(): String? {
        try {
            val cursor = account.databaseHelper.writableDatabase
                .query("remote_notebooks", arrayOf("notebook_guid"), "guid=?", arrayOf(linkedNotebookGuid), null, null, null)
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        val notebookGuid = cursor.getString(0)
                        LOGGER.debug("found notebook guid for linked notebook: $notebookGuid", null)
                        return notebookGuid
                    }
                } finally {
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            LOGGER.error("Error getting linked notebook guid", e)
        }
        return null
    }

    /**
     * In attachment mode, an empty box means the user accepted the suggested hint, so the hint
     * text itself is sent. A ghost_text event records whether the hint was edited or accepted. For
     * example, in REPLY mode with an empty box the reply hint text is returned and
     * "reply_attachment_accept_text" is tracked. Without an attachment mode, the raw text is
     * returned and nothing is tracked.
     */
    private fun getComposedText(): String {
        val text = composeText!!.text
        val length = text.length
        val result: String
        val action: String?
        if (attachmentMode != null) {
            if (length != 0) {
                result = text.toString()
                action = if (AttachmentMode.REPLY == attachmentMode) "reply_attachment_edit_text" else "send_attachment_edit_text"
            } else {
                result = composeText!!.hint.toString()
                action = if (AttachmentMode.REPLY == attachmentMode) "reply_attachment_accept_text" else "send_attachment_accept_text"
            }
        } else {
            result = text.toString()
            action = null
        }
        if (action != null) {
            Analytics.trackEvent("workChat", "ghost_text", action, 0L)
        }
        return result
    }

    /**
     * Reads fail_type for the outbound thread. A missing row, or a number that matches no
     * ThreadFailType value, yields NONE.
     */
    private fun queryFailType(outboundId: Long): ThreadFailType {
        var cursor: Cursor? = null
        try {
            cursor = account.provider().query(NotesContract.OutboundThreads.CONTENT_URI, arrayOf("fail_type"), "id=?",
                arrayOf(outboundId.toString()), null)
            if (cursor == null || !cursor.moveToFirst()) {
                return ThreadFailType.NONE
            }
            val type = ThreadFailType.values().firstOrNull { it.value == cursor.getInt(0) } ?: ThreadFailType.NONE
            if (type != ThreadFailType.NONE) {
                LOGGER.info("Thread is in a failed state: " + type.name, null)
            }
            return type
        } finally {
            cursor?.close()
        }
    }

    /**
     * True only when some pending message is not a reshare; reshares alone do not block adding or
     * removing people.
     */
    private fun hasPendingMessages(): Boolean {
        for (message in pendingMessages) {
            if (!message.isReshareMessage) {
                return true
            }
        }
        return false
    }

    /**
     * Prefers the draft stored under the server thread id and falls back to the outbound-thread
     * draft only when the first is empty. When neither exists, the compose text is left as it is.
     */
    private fun restoreDraft() {
        var draft: String? = if (threadId != -1L) {
            Evernote.getAppContext().getSharedPreferences("message_drafts.pref", 0).getString(threadId.toString(), null)
        } else {
            null
        }
        if (TextUtils.isEmpty(draft) && outboundThreadId != -1L) {
            draft = Evernote.getAppContext().getSharedPreferences("message_outbound_drafts.pref", 0)
                .getString(outboundThreadId.toString(), null)
        }
        if (draft != null) {
            composeText!!.setText(draft)
        }
    }

    /**
     * Maps an outbound thread to the server thread that sync created from it, through
     * original_outbound_thread_id. Returns -1 while no such thread exists.
     */
    private fun findNewThreadId(outboundId: Long): Long {
        var cursor: Cursor? = null
        try {
            cursor = account.provider().query(NotesContract.MessageThreads.CONTENT_URI, arrayOf("message_thread_id"),
                "original_outbound_thread_id IS NOT NULL AND original_outbound_thread_id=?",
                arrayOf(outboundId.toString()), null)
            if (cursor == null || !cursor.moveToFirst()) {
                return -1L
            }
            val newThreadId = cursor.getLong(0)
            LOGGER.info("Found new message thread Id: $newThreadId", null)
            return newThreadId
        } finally {
            cursor?.close()
        }
    }

    /**
     * The counterpart of restoreDraft. Empty text removes the draft under both ids. Otherwise the
     * draft goes under the server thread id when one is set, removing any outbound copy; only when
     * threadId is -1 does it go under the outbound id. For example, with threadId 42, outbound 7
     * and text "hi", message_drafts gets "42" → "hi" and outbound key "7" is removed.
     */
    private fun saveDraft() {
        var outboundDrafts: SharedPreferences.Editor? = null
        val threadDrafts: SharedPreferences.Editor? = if (threadId != -1L) {
            Evernote.getAppContext().getSharedPreferences("message_drafts.pref", 0).edit()
        } else {
            null
        }
        if (outboundThreadId != -1L) {
            outboundDrafts = Evernote.getAppContext().getSharedPreferences("message_outbound_drafts.pref", 0).edit()
        }
        if (threadDrafts == null && outboundDrafts == null) {
            return
        }
        val draft = composeText!!.text.toString()
        if (TextUtils.isEmpty(draft)) {
            threadDrafts?.remove(threadId.toString())
            outboundDrafts?.remove(outboundThreadId.toString())
        } else if (threadDrafts != null) {
            threadDrafts.putString(threadId.toString(), draft)
            outboundDrafts?.remove(outboundThreadId.toString())
        } else if (outboundDrafts != null) {
            outboundDrafts.putString(outboundThreadId.toString(), draft)
        }
        threadDrafts?.apply()
        outboundDrafts?.apply()
    }

    /**
     * Requires an existing server thread that is active and has more than two people, plus the
     * RENAME_THREADS feature. It drives the add-people, remove-people and change-topic menu items,
     * and refresh compares its old and new result to decide whether to rebuild the menu.
     */
    private fun canEditParticipants(threadActive: Boolean, groupThread: Boolean): Boolean {
        return threadId > -1L && threadActive && groupThread &&
            Global.features().isEnabled(Features.Feature.RENAME_THREADS, account)
    }

    /**
     * The flag chooses the card's body text. Marking the card as shown keeps showPostSendPrompts
     * from offering it again.
     */
    private fun showNameCard(notFirstMessage: Boolean) {
        PreferenceUtil.get(mActivity)
        if (notFirstMessage) {
            setupNameCard(R.string.show_name_body_not_first_msg)
        } else {
            setupNameCard(R.string.sent_first_message)
        }
        val text = composeText
        if (text != null) {
            KeyboardUtils.hideKeyboard(mActivity, text)
        }
        account.chatSettings().nameCardShown.set(true)
    }

    /**
     * Decides what to show after a send. Invite-registered users without a completed promotion get
     * the password dialog (when a password is needed) or the promotion dialog, and the current
     * time is stored. Invite users who still need a name get the name card only after the stored
     * time is more than a day old. Non-invite users who need a name get it right away.
     */
    private fun showPostSendPrompts() {
        val shownTimePref = account.chatSettings().nameCardTime
        val shownTime: Long = shownTimePref.get()
        // An unset time (equal to the default) is replaced by "now", so the elapsed-time check in
        // the second branch fails until the first branch has stored a real time.
        val time = if (shownTimePref.getDefault() == shownTime) System.currentTimeMillis() else shownTime
        val nameCardShown = account.chatSettings().nameCardShown.get()
        val needsName = !nameCardShown && !account.info().hasDisplayName()
        val registeredViaInvite = account.chatSettings().registeredViaInvite.get()
        val flePromotionDone = MessageManager.getInstance().getCardState(Card.CardType.FLE_PROMOTION) == Card.CardState.COMPLETE
        if (registeredViaInvite && !flePromotionDone) {
            if (account.info().needsPassword()) {
                // Mode 2 is chosen when the account has no display name, and mode 1 otherwise.
                SetPasswordDialogFragment.createWithMode(if (!account.info().hasDisplayName()) 2 else 1)
                    .show(childFragmentManager, "SetPasswordDialogFragment")
            } else {
                showFLEPromotionDialog()
            }
            account.chatSettings().nameCardTime.set(time)
        } else if (registeredViaInvite && needsName && System.currentTimeMillis() - time > NAME_CARD_INTERVAL) {
            showNameCard(registeredViaInvite)
        } else if (!registeredViaInvite && needsName) {
            showNameCard(registeredViaInvite)
        }
    }

    /**
     * Each guard returns early: the user must have registered through an invite, the promotion
     * card must not be complete, and the first-launch tutorial must not be completed. Only then is
     * the promotion activity started with the post-reply extra set.
     */
    private fun showFLEPromotionDialog() {
        if (!account.chatSettings().registeredViaInvite.get()) {
            LOGGER.debug("showFLEPromotionDialog(): new user not registered through invite, don't show fle promo dialog", null)
            return
        }
        if (MessageManager.getInstance().getCardState(Card.CardType.FLE_PROMOTION) == Card.CardState.COMPLETE) {
            LOGGER.debug("showFLEPromotionDialog(): fle promotion already shown, don't show fle promo dialog", null)
            return
        }
        val tutorial = TutorialManager.INSTANCE.getTutorial(TutorialManager.TutorialId.FIRST_LAUNCH_SKITTLE)
        if (tutorial != null && tutorial.isCompleted()) {
            LOGGER.debug("showFLEPromotionDialog(): user already did first launch skittle, don't show fle promo dialog", null)
            return
        }
        val intent = Intent()
        intent.setClass(mActivity, FLEPromotionDialogActivity::class.java)
        Global.accountManager().putAccount(intent, account)
        intent.putExtra(FLEPromotionDialogActivity.postWorkChatReplyExtra, true)
        startActivity(intent)
    }

    /**
     * Builds a non-dismissible card with two actions. Index 0 is "not now" and only records
     * analytics. Index 1 opens a profile screen, using the newer one when user info exists and the
     * discovery homepage preference is on. Both actions remove the card and clear the references
     * to it.
     */
    private fun setupNameCard(bodyResId: Int) {
        LOGGER.debug("Setting up full name card", null)
        val card = FullNameCard(mActivity, account, R.string.show_your_name_when_you_chat, bodyResId,
            R.raw.ic_setting_full_name)
        nameCard = card
        card.setDismissible(false)
        nameCard!!.setActions(object : CardActions.Callback {
            override fun onAction(index: Int): Boolean {
                if (index == 1) {
                    val intent = Intent(mActivity,
                        if (CommonUserInfoManager.hasUserInfo() && AppPreferenceStore.getInstance().getBoolean("discovery_homepage_visible", false))
                            NewProfileActivity::class.java else ProfileActivity::class.java)
                    Global.accountManager().putAccount(intent, account)
                    intent.putExtra("EXTRA_GA_TRACKER_CATEGORY", "workChat")
                    startActivity(intent)
                }
                if (index == 0) {
                    Analytics.trackEvent("workChat", "set_name", "not_now", 0L)
                }
                removeNameCard()
                nameCard = null
                nameCardView = null
                return true
            }

            override fun getLabel(index: Int): String? {
                return when (index) {
                    0 -> mActivity.getString(R.string.show_name_not_now)
                    1 -> mActivity.getString(R.string.add_name)
                    else -> null
                }
            }

            override fun size(): Int {
                return 2
            }
        })
        val view = nameCard!!.createView(mActivity, account.info(), null)
        nameCardView = view
        cardViewHolder!!.addView(view)
    }

    /**
     * Shows the empty-state card only when there are no messages or participants, no suggested
     * threads or thread suggestions, no typed recipient text, and fewer than three dismissals. A
     * null adapter counts as no messages.
     */
    protected fun updateEmptyState() {
        val prefs = PreferenceUtil.get(mActivity)
        val dismissCount = prefs.getInt("workChatEmptyStateDismissCount", 0)
        val adapter = messagesAdapter
        val show: Boolean = if ((adapter == null || adapter.isEmpty) && participants.isEmpty()) {
            val list = suggestedThreads
            if (list == null || list.isEmpty()) {
                val suggestions: BaseAdapter? = threadSuggestionsAdapter
                (suggestions == null || suggestions.isEmpty) && TextUtils.isEmpty(recipientField!!.getEnteredText()) && dismissCount < 3
            } else {
                false
            }
        } else {
            false
        }
        // The card view is built only when the holder is empty, so repeated calls reuse it. Each
        // dismiss raises the stored count, so after the third dismissal the card never shows
        // again.
        if (show && fleCardHolder!!.childCount == 0) {
            val card = MessageCard(mActivity, account, R.string.empty_chat_fle_title, R.string.empty_chat_fle_body,
                R.raw.work_chat_icon)
            card.setDismissible(true)
            val view = card.createView(mActivity, account.info(), fleCardHolder)
            view.findViewById<View>(R.id.dismiss).setOnClickListener {
                fleCardHolder!!.visibility = View.GONE
                prefs.edit().putInt("workChatEmptyStateDismissCount", dismissCount + 1).apply()
            }
            fleCardHolder!!.addView(view, -1, -2)
        }
        fleCardHolder!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Enables send only for an active thread that has recipients, either participants or typed
     * text matching the email pattern, with compose enabled, and with either an attachment mode or
     * at least one character. For example, in a new chat with no participants and half-typed
     * recipient text, the button stays disabled whatever is in the compose box.
     */
    protected fun updateSendButton(length: Int) {
        val button = sendButton
        var enabled = true
        if (isThreadActive) {
            val hasRecipients = if (participants.isEmpty()) {
                val text = recipientField!!.getEnteredText()
                !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches()
            } else {
                true
            }
            if (!hasRecipients || !composeText!!.isEnabled || attachmentMode == null && length <= 0) {
                enabled = false
            }
        } else {
            enabled = false
        }
        button!!.isEnabled = enabled
    }

    override fun onRefreshRequested() {
        requestRefresh(false)
    }

    /**
     * The checks run in order. Suggestions are hidden for a real thread or while a recipient is
     * being typed. With participants, the list shows only when the presence header is visible and
     * a viewer avatar is not yet a recipient (adapter removed so only the header shows), or when
     * there are no recipients at all. With no participants, the list shows with suggestionsAdapter
     * attached.
     */
    protected fun updateSuggestionsVisibility() {
        if (threadId > 0L) {
            suggestionsList!!.visibility = View.GONE
            return
        }
        if (!TextUtils.isEmpty(recipientField!!.getEnteredText())) {
            suggestionsList!!.visibility = View.GONE
            return
        }
        if (participants.isNotEmpty()) {
            val layout: LinearLayout? = presenceLayout
            if (layout != null && layout.visibility == View.VISIBLE) {
                val recipients = recipientField!!.getRecipients()
                if (recipients != null && !recipients.isEmpty()) {
                    for (avatar in presenceLayout!!.getViewers()) {
                        if (!recipients.contains(RecipientItem(avatar))) {
                            suggestionsList!!.visibility = View.VISIBLE
                            suggestionsList!!.adapter = null
                            return
                        }
                    }
                } else {
                    suggestionsList!!.visibility = View.VISIBLE
                    return
                }
            }
            suggestionsList!!.visibility = View.GONE
        } else {
            suggestionsList!!.visibility = View.VISIBLE
            val adapter = suggestionsList!!.adapter
            val suggestions = suggestionsAdapter
            if (adapter !== suggestions) {
                suggestionsList!!.adapter = suggestions
            }
        }
    }

    /**
     * Adds each item as a participant, then starts a background thread search for the full
     * participant list. Its onPostExecute queues a refresh or resyncs the recipients.
     */
    override fun onRecipientsAdded(list: List<RecipientItem>) {
        if (!list.isEmpty()) {
            for (item in list) {
                addRecipient(item)
            }
        }
        FindThreadForRecipientsTaskImpl(participants, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onCompletionRequested() {
        finishActivity()
    }

    override fun onContactSelected(contact: ContactEntry) {}

    override fun onInputFocusChanged(hasFocus: Boolean) {}

    /**
     * Commits any half-typed text into the field, then rebuilds participants from the field's
     * recipients from scratch, so the list matches exactly what the field shows.
     */
    internal fun syncRecipients() {
        recipientField!!.commitText()
        participants.clear()
        for (item in recipientField!!.getRecipients()) {
            addRecipient(item)
        }
        refreshActionBarTitle()
    }

    /**
     * For the password dialog, the positive button (-1) opens user setup with request code 100,
     * and onActivityResult then shows the promotion dialog. Any other button shows the promotion
     * dialog directly. Other dialogs handle their own clicks.
     */
    override fun onDialogButtonClick(dialog: DialogInterface, which: Int, fragment: EvernoteDialogFragment) {
        when (fragment.getDialogTag()) {
            "SetPasswordDialogFragment" -> {
                if (which == -1) {
                    val intent = Intent(mActivity, UserSetupActivity::class.java)
                    intent.putExtra("EXTRA_GA_TRACKER_CATEGORY", "workChat")
                    startActivityForResult(intent, 100)
                } else {
                    showFLEPromotionDialog()
                }
            }
            else -> fragment.onClick(dialog, which)
        }
    }

    /**
     * Returns [visible, invisible]. When there are participants, the counts use their isVisible
     * flags; otherwise they use contact membership of the field's recipients. For example, three
     * participants with one not visible give [2, 1].
     */
    fun getRecipientVisibilityCounts(): IntArray {
        var visible = 0
        var invisible = 0
        if (!participants.isEmpty()) {
            for (participant in participants) {
                if (participant.isVisible) {
                    visible++
                    continue
                }
                invisible++
            }
        } else {
            val recipients = recipientField!!.getRecipients()
            if (!recipients.isEmpty()) {
                for (item in recipients) {
                    if (item.isInContacts(account)) {
                        visible++
                        continue
                    }
                    invisible++
                }
            }
        }
        return intArrayOf(visible, invisible)
    }

    protected fun removeNameCard() {
        val view = nameCardView
        if (view != null) {
            cardViewHolder!!.removeView(view)
        }
    }

    override fun onSuggestionsVisibilityChanged(changed: Boolean) {
        updateSuggestionsVisibility()
    }

    /**
     * Saves the current draft before any state is replaced. A bundle supplies the new ids,
     * pretyped text, fullscreen flag and, when its attachment type is 0 or more, the attachment
     * fields. A bundle without an attachment leaves the previous attachment fields in place, while
     * a null bundle clears them and resets both ids to -1.
     */
    fun handleArguments(bundle: Bundle?, fromNewIntent: Boolean) {
        if (composeText != null) {
            saveDraft()
        }
        val newThreadId: Long
        val newOutboundThreadId: Long
        if (bundle != null) {
            val currentThreadId = threadId
            newThreadId = bundle.getLong("ExtraThreadId", -1L)
            // Only when a real thread is already shown and a different one is requested are the
            // adapter and destination dropped, so that the next refresh rebuilds them.
            if (currentThreadId > 0L && currentThreadId != newThreadId) {
                val view = listView
                if (view != null) {
                    view.adapter = null
                    messagesAdapter = null
                    messageThread = null
                }
            }
            val text = composeText
            // The "" default means a new intent without pretyped text clears the compose box.
            text?.setText(bundle.getString("EXTRA_PRETYPED_ANSWER", ""))
            openNotesInFullscreen = bundle.getBoolean("EXTRA_OPEN_NOTES_IN_FULLSCREEN", false)
            newOutboundThreadId = bundle.getLong("ExtraOutboundThreadId", -1L)
            val type = bundle.getInt("ExtraAttachmentType", -1)
            if (type >= 0) {
                attachmentType = MessageAttachmentType.findByValue(type)
                if (attachmentType == MessageAttachmentType.NOTEBOOK) {
                    linkedNotebookGuid = bundle.getString("ExtraAttachmentLinkedNBGuid")
                }
                attachmentGuid = bundle.getString("ExtraAttachmentGuid")
                attachmentTitleText = bundle.getString("ExtraAttachmentTitle")
                attachmentIsLinked = bundle.getBoolean("EXTRA_IS_LINKED", false)
                attachmentIsBusiness = bundle.getBoolean("EXTRA_IS_BUSINESS", false)
                attachmentNotebookGuid = bundle.getString("EXTRA_NOTEBOOK_GUID")
            }
            pendingRecipients = bundle.getParcelableArray("EXTRA_RECIPIENTS")
            if (newThreadId > 0L && bundle.containsKey("view_new_message")) {
                Analytics.trackEvent("workChat", "view_new_message", bundle.getString("view_new_message"), 0L)
            }
        } else {
            attachmentType = null
            attachmentGuid = null
            attachmentTitleText = null
            attachmentNotebookGuid = null
            attachmentIsLinked = false
            attachmentIsBusiness = false
            newOutboundThreadId = -1L
            newThreadId = -1L
        }
        val recipients = pendingRecipients
        if (recipients != null) {
            for (parcelable in recipients) {
                recipientField!!.addRecipient(parcelable as RecipientItem)
            }
            pendingRecipients = null
        }
        // On first setup the ids are assigned directly. For a new intent, the change goes through
        // a refresh instead, and only once the view exists; before that, the new ids are not
        // applied.
        if (!fromNewIntent) {
            updateThreadId(newThreadId)
            outboundThreadId = newOutboundThreadId
        } else if (rootView != null) {
            requestThreadRefresh(false, newThreadId, newOutboundThreadId)
        }
    }

    /**
     * For a new chat (both ids negative), shows the recipient field and suggestions, creates the
     * presence header and suggestions adapter once each, starts the suggestions loader, and loads
     * viewers for note attachments. For an existing thread, hides the recipient field and restores
     * the draft. Both paths end with refreshUi.
     */
    protected fun setupRecipientUi() {
        if (attachmentGuid != null) {
            recipientField!!.setContextGuid(attachmentGuid)
        }
        if (threadId < 0L && outboundThreadId < 0L) {
            setRecipientFieldVisibility(View.VISIBLE)
            suggestionsList!!.visibility = View.VISIBLE
            if (presenceLayout == null) {
                presenceLayout = LabeledViewPresenceLayout(mActivity, account)
                val params = AbsListView.LayoutParams(-1, -2)
                val layout = FrameLayout(mActivity)
                layout.layoutParams = params
                layout.addView(presenceLayout)
                suggestionsList!!.addHeaderView(layout)
            }
            presenceLayout!!.visibility = View.GONE
            if (suggestionsAdapter == null) {
                val adapter = SuggestionsAdapter(mActivity)
                suggestionsAdapter = adapter
                suggestionsList!!.adapter = adapter
                suggestionsList!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                    val item = suggestionsList!!.getItemAtPosition(position)
                    if (item is ThreadSuggestion) {
                        // An outbound suggestion with no server thread switches only the outbound
                        // id. Any other suggestion switches the server thread id and keeps the
                        // outbound id.
                        if (item.isOutbound && !item.hasThread) {
                            requestThreadRefresh(true, threadId, item.threadId)
                        } else {
                            requestThreadRefresh(true, item.threadId, outboundThreadId)
                        }
                        setRecipientFieldVisibility(View.GONE)
                        suggestionsList!!.visibility = View.GONE
                    } else if (item is RecipientItem) {
                        recipientField!!.addRecipient(item)
                    }
                }
            }
            Thread(SuggestionsLoader(this)).start()
            if (attachmentType == MessageAttachmentType.NOTE) {
                account.presence().loadViewers(attachmentGuid, attachmentIsLinked, attachmentIsBusiness, viewersCallback)
            }
        } else if (startChatLayout != null) {
            setRecipientFieldVisibility(View.GONE)
            suggestionsList!!.visibility = View.GONE
            restoreDraft()
        }
        refreshUi()
    }

    /**
     * True only for business accounts with at least one invisible recipient. trySendMessage then
     * asks before sharing a business note outside the business.
     */
    fun hasInvisibleRecipients(): Boolean {
        val counts = getRecipientVisibilityCounts()
        return account.hasBusiness() && counts[1] > 0
    }

    /**
     * Add and remove people are refused with dialog 3841 while non-reshare messages are pending.
     * Otherwise they start their activities with request codes 1 and 2. Block and delete dialogs
     * are shown through the activity, not through this fragment.
     */
    fun handleMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                parentFragment2.onHomeIconClicked()
                return true
            }
            R.id.add_people -> {
                if (hasPendingMessages()) {
                    betterShowDialog(3841)
                } else {
                    val intent = Intent(mActivity, AddParticipantActivity::class.java)
                    Global.accountManager().putAccount(intent, account)
                    intent.putExtra("ExtraThreadId", threadId)
                    intent.putExtra("EXTRA_PARTICIPANTS_COUNT", participants.size)
                    startActivityForResult(intent, 1)
                }
                return true
            }
            R.id.block_contact -> {
                (mActivity as EvernoteFragmentActivity).betterShowDialog(3832)
                return true
            }
            R.id.change_topic -> {
                betterShowDialog(3838)
                return true
            }
            R.id.create_android_shortcut -> {
                Analytics.trackEvent("internal_android_option", "MessageThread", "createShortcut", 0L)
                betterShowDialog(3835)
                return true
            }
            R.id.delete_chat_thread -> {
                (mActivity as EvernoteFragmentActivity).betterShowDialog(3830)
                return true
            }
            R.id.remove_people -> {
                if (hasPendingMessages()) {
                    betterShowDialog(3841)
                } else {
                    val intent = Intent(mActivity, RemoveParticipantActivity::class.java)
                    Global.accountManager().putAccount(intent, account)
                    intent.putExtra("ExtraThreadId", threadId)
                    startActivityForResult(intent, 2)
                }
                return true
            }
            R.id.settings -> {
                val intent = Intent(mActivity, EvernotePreferenceActivity::class.java)
                Global.accountManager().putAccount(intent, account)
                startActivity(intent)
                return true
            }
            R.id.sync -> {
                MessageSyncService.startSync(account)
                Analytics.trackEvent("internal_android_click", "MessageThreadFragment", "sync", 0L)
                return true
            }
            else -> return false
        }
    }

    /**
     * Sets each known item's visibility. The block item's title and visibility are computed in a
     * background task that loads the blocked users first.
     */
    override fun prepareMenu(menu: Menu?) {
        if (menu == null) {
            return
        }
        for (item in MenuUtils.getItems(menu)) {
            when (item.itemId) {
                R.id.add_people, R.id.change_topic -> item.isVisible = canEditParticipants(isThreadActive, isGroupThread)
                R.id.block_contact -> {
                    object : AsyncTask<Void, Void, Int>() {
                        var hasContacts = false

                        override fun doInBackground(vararg params: Void?): Int? {
                            account.messagingUsers().loadBlockedUsers()
                            var blocked = 0
                            var unblocked = 0
                            for (participant in participants) {
                                // Only participants with a non-zero userId count. The item stays
                                // hidden unless at least one such participant exists.
                                if (participant.userId != 0) {
                                    if (account.messagingUsers().isBlocked(participant.userId)) {
                                        blocked++
                                    } else {
                                        unblocked++
                                    }
                                    hasContacts = true
                                }
                            }
                            // Mixed states give the block/unblock title, any unblocked contact
                            // gives block, and otherwise unblock. For example, two participants,
                            // one blocked and one not, give plural_block_unblock_contacts.
                            return if (blocked > 0 && unblocked > 0) R.string.plural_block_unblock_contacts
                            else if (unblocked > 0) R.string.plural_block_contacts
                            else R.string.plural_unblock_contacts
                        }

                        override fun onPostExecute(result: Int?) {
                            // N is the full participant count, not the number of counted contacts.
                            val title = plurals!!.format(result!!, "N", participants.size.toString())
                            item.title = title
                            item.isVisible = hasContacts
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }
                // Delete is offered whenever either a server thread or an outbound thread exists.
                R.id.delete_chat_thread -> item.isVisible = threadId > -1L || outboundThreadId > -1L
                R.id.remove_people -> item.isVisible = canEditParticipants(isThreadActive, isGroupThread)
                else -> {
                }
            }
        }
    }

    /**
     * Notifies the chat-state listener. When none is cached, it takes one from the parent, which
     * must be a MessageThreadFragment, caches it and tries again; a parent that returns none is
     * only logged.
     */
    protected fun refreshActionBarTitle() {
        LOGGER.debug("refreshActionBarTitle()", null)
        val current = threadInterface
        if (current != null) {
            current.onChatStateChanged(this)
            return
        }
        val parent = parentFragment2
        if (parent != null) {
            threadInterface = (parent as MessageThreadFragment).getChatStateListener()
            LOGGER.warn("refreshActionBarTitle - mMessageThreadFragmentInterface is null; attempting to set it", null)
            val updated = threadInterface
            if (updated != null) {
                updated.onChatStateChanged(this)
            } else {
                LOGGER.warn("refreshActionBarTitle - mMessageThreadFragmentInterface is still null", null)
            }
        }
    }

    /**
     * Builds the dialog for each id. Each dialog removes itself through betterRemoveDialog where a
     * button ends it. Unknown ids return null.
     */
    override fun buildDialog(id: Int): Dialog? {
        var count = 0
        when (id) {
            // The permission chooser. Note attachments are shown through their converted notebook
            // level. OK sets both note and notebook privileges from the selected row and re-runs
            // the permission check in the background. This dialog is shown here before it is
            // returned.
            3826 -> {
                val dialog = SharePermissionDialog(mActivity, mActivity.getString(R.string.share_dialog_title))
                dialog.setItemVisibility(R.id.stop_sharing, View.GONE)
                if (attachmentType == MessageAttachmentType.NOTE) {
                    dialog.setPrivilege(toNotebookPrivilege(notePrivilege!!))
                } else {
                    dialog.setPrivilege(notebookPrivilege)
                }
                dialog.show()
                dialog.setOnOkClickListener(View.OnClickListener {
                    when (dialog.getSelectedId()) {
                        R.id.can_edit -> {
                            notebookPrivilege = NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY
                            notePrivilege = NotePrivilegeLevel.MODIFY_NOTE
                        }
                        R.id.can_edit_n_invite -> {
                            notebookPrivilege = NotebookPrivilegeLevel.FULL_ACCESS
                            notePrivilege = NotePrivilegeLevel.FULL_ACCESS
                        }
                        R.id.can_view -> {
                            notebookPrivilege = NotebookPrivilegeLevel.READ_NOTEBOOK_PLUS_ACTIVITY
                            notePrivilege = NotePrivilegeLevel.READ_NOTE
                        }
                    }
                    dialog.dismiss()
                    checkAttachmentPermissionsAsync()
                })
                dialog.setOnCancelClickListener(View.OnClickListener {
                    dialog.dismiss()
                })
                return dialog
            }
            // Asks before sharing with recipients outside the business. It collects the names of
            // invisible participants, or of recipients not in contacts when there are no
            // participants, resolving missing names through messaging users with an "unknown user"
            // fallback. count feeds the plural statement.
            3827 -> {
                val statement = StringBuilder(mActivity.getString(R.string.business_chat_share_question)).append("<br/>")
                val names = ArrayList<String>()
                if (hasInvisibleRecipients()) {
                    val query = MessagingUsers.Query()
                    if (!participants.isEmpty()) {
                        for (participant in participants) {
                            if (!participant.isVisible) {
                                var name = participant.contact.name
                                if (TextUtils.isEmpty(name)) {
                                    query.id = "" + participant.contact.id
                                    query.type = participant.contact.type
                                    val users = account.messagingUsers()
                                    name = users.getName(query, users.context.getString(R.string.unknown_evernote_user))
                                }
                                names.add(name)
                                count++
                            }
                        }
                    } else {
                        val recipients = recipientField!!.getRecipients()
                        if (!recipients.isEmpty()) {
                            for (item in recipients) {
                                if (!item.isInContacts(account)) {
                                    query.id = item.mContactId + ""
                                    query.type = ContactType.findByValue(item.mContactType.value)
                                    val users = account.messagingUsers()
                                    names.add(users.getName(query, users.context.getString(R.string.unknown_evernote_user)))
                                    count++
                                }
                            }
                        }
                    }
                }
                // fromHtml renders the <br/> between the question and the plural statement.
                val message = Html.fromHtml(statement.append(plurals!!.format(R.string.plural_business_chat_share_statement,
                    "N", count.toString(), "USERLIST", MessagingUsers.formatNames(mActivity, names))).toString())
                return ENAlertDialogBuilder(mActivity)
                    .setTitle(R.string.business_chat_share_title).setMessage(message)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        trackOutsideBusinessShare(attachmentType, true)
                        // Sends with the attachment, without passing through trySendMessage's
                        // checks again.
                        sendComposedMessage(true)
                        betterRemoveDialog(3827)
                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        trackOutsideBusinessShare(attachmentType, false)
                        betterRemoveDialog(3827)
                    }
                    .create()
            }
            // Shown when a send from the recipient field finds no participants.
            3828 -> return AlertDialog.Builder(mActivity)
                .setTitle(R.string.no_valid_contacts_title)
                .setMessage(R.string.no_valid_contacts_message)
                .setPositiveButton(R.string.ok) { _, _ -> betterRemoveDialog(3828) }
                .create()
            // For a failed thread. Update puts the participants back into the recipient field,
            // using the contact id as the name where the name is empty, and shows the done button.
            // Delete removes the outbound thread when there is no server thread, and the server
            // thread otherwise, then closes the activity.
            3829 -> {
                val builder = AlertDialog.Builder(mActivity)
                builder.setTitle(R.string.no_valid_contacts_title)
                if (participants.size > 1) {
                    builder.setMessage(R.string.invalid_contacts_message_multi)
                } else {
                    builder.setMessage(R.string.invalid_contacts_message_single)
                }
                builder.setPositiveButton(R.string.update) { _, _ ->
                    betterRemoveDialog(3829)
                    setRecipientFieldVisibility(View.VISIBLE)
                    // Put the thread's people back into the recipient field so they can be fixed
                    val contacts = ArrayList<Contact>(participants.size)
                    for (participant in participants) {
                        if (TextUtils.isEmpty(participant.contact.name)) {
                            val contact = participant.contact
                            // Changes the participant's own Contact object, so the id-as-name
                            // stays on the participant too.
                            contact.setName(contact.id)
                        }
                        contacts.add(participant.contact)
                    }
                    recipientField!!.setRecipients(contacts)
                    val doneButton = startChatLayout!!.findViewById<View>(R.id.done)
                    doneButton.visibility = View.VISIBLE
                    doneButton.setOnClickListener(RecipientsDoneClickListener(this))
                }.setNegativeButton(R.string.delete) { _, _ ->
                    betterRemoveDialog(3829)
                    val isOutboundThread = threadId < 0L
                    val deleteId = if (isOutboundThread) outboundThreadId else threadId
                    MessageUtil.DeleteThreadTask(mActivity, account, deleteId, isOutboundThread)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    finishActivity()
                }
                return builder.create()
            }
            // Confirms deletion. For group chats the message includes the participant count. The
            // same outbound-or-server choice as dialog 3829 picks the thread to delete.
            3830 -> {
                val message = if (participants.size > 1)
                    mActivity.resources.getString(R.string.message_thread_delete_group_chat_message, participants.size)
                else
                    mActivity.resources.getString(R.string.message_thread_delete_chat_message)
                return ENAlertDialogBuilder(mActivity).setMessage(message)
                    .setPositiveButton(R.string.delete) { _, _ ->
                        betterRemoveDialog(3830)
                        val isOutboundThread = threadId < 0L
                        val deleteId = if (isOutboundThread) outboundThreadId else threadId
                        MessageUtil.DeleteThreadTask(mActivity, account, deleteId, isOutboundThread)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                        finishActivity()
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> betterRemoveDialog(3830) }
                    .create()
            }
            // Block or unblock. With several participants, BlockContactsAdapter records choices in
            // selection, keyed by participant index. With one participant, selection[0] is set to
            // the opposite of the current state, so confirming toggles it.
            3832 -> {
                val selection = HashMap<Int, Boolean>()
                val builder = ENAlertDialogBuilder(mActivity)
                val positiveResId: Int
                if (participants.size > 1) {
                    builder.setTitle(R.string.block_contact_select)
                    builder.setAdapter(BlockContactsAdapter(mActivity, account, participants, selection), null)
                    positiveResId = R.string.apply
                } else {
                    val blocked = account.messagingUsers().isBlocked(participants[0].userId)
                    selection[0] = !blocked
                    builder.setMessage(Html.fromHtml(mActivity.getString(
                        if (blocked) R.string.unblock_contact_confirm else R.string.block_contact_confirm,
                        participants[0].contact.name)))
                    positiveResId = if (blocked) R.string.unblock else R.string.block
                }
                builder.setPositiveButton(positiveResId) { _, _ ->
                    Analytics.trackEvent("/workChat", "block_user", "block", 0L)
                    betterRemoveDialog(3832)
                    val userIds = ArrayList<Int>()
                    val states = ArrayList<Boolean>()
                    // Collects only the participants whose chosen state differs from their current
                    // blocked state. The change is applied on a background thread, then the
                    // adapter and menu are refreshed on the main thread and a sync of blocked
                    // updates is started.
                    for (index in 0 until participants.size) {
                        val participant = participants[index]
                        if (selection.containsKey(index) &&
                            account.messagingUsers().isBlocked(participant.userId) != selection[index]!!) {
                            userIds.add(participant.userId)
                            states.add(selection[index]!!)
                        }
                    }
                    Thread {
                        account.messagingUsers().setBlockedStates(userIds, states)
                        handler!!.post {
                            if (!mbIsExited) {
                                messagesAdapter!!.notifyDataSetInvalidated()
                                mActivity.invalidateOptionsMenu()
                            }
                        }
                        MessageSyncService.startSyncAction(account,
                            "com.evernote.client.MessageStoreSyncService.SEND_BLOCKED_UPDATES_ACTION", null)
                    }.start()
                }
                builder.setNegativeButton(R.string.cancel) { _, _ ->
                    Analytics.trackEvent("/workChat", "block_user", "cancel", 0L)
                    betterRemoveDialog(3832)
                }
                val dialog = builder.create()
                if (participants.size > 1) {
                    val dialogList = dialog.listView
                    dialogList.itemsCanFocus = false
                    dialogList.choiceMode = 2
                }
                return dialog
            }
            // Shown when sending to a single blocked contact. Send unblocks them in the background
            // and then sends, including the attachment when its layout is visible.
            3833 -> {
                val builder = AlertDialog.Builder(mActivity)
                builder.setTitle(R.string.unblock_contact_on_send_title)
                builder.setMessage(Html.fromHtml(mActivity.getString(R.string.unblock_contact_on_send_body,
                    participants[0].contact.name)))
                builder.setPositiveButton(R.string.send) { _, _ ->
                    betterRemoveDialog(3833)
                    Thread {
                        account.messagingUsers().setBlocked(participants[0].userId, false)
                        handler!!.post {
                            if (!mbIsExited) {
                                messagesAdapter!!.notifyDataSetInvalidated()
                                mActivity.invalidateOptionsMenu()
                            }
                            sendComposedMessage(attachmentLayout!!.visibility == View.VISIBLE)
                        }
                        MessageSyncService.startSyncAction(account,
                            "com.evernote.client.MessageStoreSyncService.SEND_BLOCKED_UPDATES_ACTION", null)
                    }.start()
                }
                builder.setNegativeButton(R.string.cancel) { _, _ -> betterRemoveDialog(3833) }
                return builder.create()
            }
            // Shows privilegeWarning. Continue calls sendMessage again, which now skips the
            // privilege check because the first check has already cleared firstPrivilegeCheck.
            3834 -> {
                val builder = AlertDialog.Builder(mActivity)
                builder.setTitle(R.string.privilege_warning_dialog_title)
                builder.setMessage(privilegeWarning)
                builder.setPositiveButton(R.string.btn_continue) { _, _ ->
                    sendMessage()
                    betterRemoveDialog(3834)
                }
                builder.setNegativeButton(R.string.cancel) { _, _ -> betterRemoveDialog(3834) }
                return builder.create()
            }
            // Creates a home-screen shortcut. The title comes from the thread name, or else from
            // the title view's user-info text, and an empty entry falls back to the work chat
            // label. The fragment's arguments, with the current thread id, become the extras of a
            // VIEW_MESSAGE_THREAD intent, so the fragment must have been created with arguments.
            3835 -> {
                val view = mActivity.layoutInflater.inflate(R.layout.add_to_homescreen_dialog, null)
                val titleEdit = view.findViewById<View>(R.id.shortcut_title) as EditText
                val current = threadInterface
                if (current != null) {
                    var title = current.getThreadName()
                    if (TextUtils.isEmpty(title)) {
                        val titleView = current.getTitleView()
                        if (titleView != null) {
                            val userInfo: AppCompatTextView? = titleView.findViewById<View>(R.id.threadUserInfo) as ThreadUserInfoView?
                            if (userInfo != null && userInfo.text != null) {
                                title = userInfo.text.toString()
                            }
                        }
                    }
                    titleEdit.setText(title)
                } else {
                    LOGGER.warn("buildDialog - mMessageThreadFragmentInterface is null", null)
                }
                val listener = DialogInterface.OnClickListener { _, which ->
                    if (which == -1) {
                        val entered = titleEdit.text.toString()
                        val title = if (TextUtils.isEmpty(entered)) mActivity.getString(R.string.work_chat) else entered
                        val extras = arguments!!
                        extras.putLong("ExtraThreadId", threadId)
                        val intent = Intent("com.obnevio.action.VIEW_MESSAGE_THREAD")
                            .putExtras(extras).addFlags(335544320)
                        ShortcutUtils.createShortcut(account, title, intent)
                    }
                }
                return ENAlertDialogBuilder(mActivity).setView(view).setTitle(R.string.shortcut_title)
                    .setPositiveButton(R.string.save, listener)
                    .setNegativeButton(R.string.cancel, listener).create()
            }
            3836 -> return AlertDialog.Builder(mActivity)
                .setTitle(R.string.too_many_contacts_title)
                .setMessage(String.format(mActivity.getString(R.string.too_many_contacts_message), 49))
                .setPositiveButton(R.string.ok) { _, _ -> betterRemoveDialog(3836) }
                .create()
            // Shown when a new chat would contain only the current user.
            3837 -> return AlertDialog.Builder(mActivity)
                .setTitle(R.string.trying_to_chat_with_self_title)
                .setMessage(R.string.trying_to_chat_with_self_message)
                .setPositiveButton(R.string.ok) { _, _ -> betterRemoveDialog(3837) }
                .create()
            // Edits the topic, prefilled with topic. A warning line appears when the parent
            // MessageThreadFragment has a topic prompt pending.
            3838 -> {
                val layout = View.inflate(mActivity, R.layout.rename_dialog_content, null) as LinearLayout
                val editText = layout.findViewById<View>(R.id.rename_edit_text) as EditText
                val parent = parentFragment2
                if (parent is MessageThreadFragment && parent.topicPromptPending) {
                    val warningText = layout.findViewById<View>(R.id.custom_message) as TextView
                    warningText.visibility = View.VISIBLE
                    warningText.setText(R.string.set_topic_duplicate_thread_message)
                }
                editText.setText(topic)
                return ENAlertDialogBuilder(mActivity).setTitle(R.string.set_a_topic).setView(layout)
                    .setPositiveButton(R.string.ok, RenameDialogClickListener(this, editText))
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        topic = null
                        betterRemoveDialog(3838)
                    }
                    .create()
            }
            3839 -> {
                val dialog = ProgressDialog(mActivity)
                dialog.setMessage(mActivity.resources.getString(R.string.please_wait))
                dialog.isIndeterminate = true
                return dialog
            }
            // Explains that participants cannot be changed while messages are still pending.
            3841 -> return ENAlertDialogBuilder(mActivity)
                .setMessage(R.string.error_message_pending_chat)
                .setNegativeButton(R.string.ok) { _, _ -> betterRemoveDialog(3841) }
                .create()
            else -> return null
        }
    }

    override fun handleNewIntent(intent: Intent): Boolean {
        handleArguments(intent.extras, true)
        return true
    }

    /**
     * Runs on background threads. Returns true when some participant lacks access to the
     * attachment, which the caller turns into the warning dialog, and posts the matching view
     * updates to the main thread. With no attachment, or once it is dismissed, it only hides the
     * attachment views and returns false.
     */
    protected fun checkAttachmentPermissions(): Boolean {
        if (attachmentGuid != null && !attachmentDismissed) {
            val type = attachmentType
            val typeName: String? = if (type != null) {
                // The label is chosen by enum position: 0 gives the note label, 1 the notebook
                // label, and anything else none.
                when (type.ordinal) {
                    0 -> mActivity.getString(R.string.puck_attachment_note)
                    1 -> mActivity.getString(R.string.puck_attachment_notebook)
                    else -> null
                }
            } else {
                null
            }
            val privilege = if (attachmentType == MessageAttachmentType.NOTE) toNotebookPrivilege(notePrivilege!!) else notebookPrivilege
            // The permission label is chosen by enum position of the effective notebook privilege:
            // 0 and 2 give can_view, 1 can_edit, 4 can_edit_and_invite, and others none.
            val permissionName: String? = when (privilege!!.ordinal) {
                0 -> mActivity.getString(R.string.can_view)
                1 -> mActivity.getString(R.string.can_edit)
                2 -> mActivity.getString(R.string.can_view)
                4 -> mActivity.getString(R.string.can_edit_and_invite)
                else -> null
            }
            var canShare = true
            var hasInvalidContact = false
            try {
                val db = account.databaseHelper.writableDatabase
                val notebookGuid: String?
                if (attachmentType == MessageAttachmentType.NOTE) {
                    // A second lookup with the other flag runs only when the first finds no note.
                    var helper: NoteHelper = NoteHelper.forNote(account, attachmentGuid, true)
                    if (helper.count == 0) {
                        helper = NoteHelper.forNote(account, attachmentGuid, false)
                    }
                    if (helper.count == 0) {
                        LOGGER.error("Couldn't find note in either LinkedNotes or Notes", null)
                        notebookGuid = null
                        canShare = false
                    } else {
                        canShare = helper.canShare(0)
                        notebookGuid = helper.getNotebookGuid(0)
                        val linkedNotebook = account.noteDataProvider().getLinkedNotebookInfo(helper.getLinkedNotebookGuid(0))
                        if (linkedNotebook != null) {
                            canShare = canShare || !linkedNotebook.restrictions.isNoShareNotes
                        }
                    }
                } else {
                    notebookGuid = linkedNotebookGuid
                    if (linkedNotebookGuid != null) {
                        val linkedNotebook = account.noteDataProvider().getLinkedNotebookInfo(linkedNotebookGuid)!!
                        if (linkedNotebook.restrictions.isNoShareNotes) {
                            canShare = false
                        }
                    }
                }
                // Only when the user cannot share is each participant checked. A participant
                // passes with a shared_notes row for that contact at READ_NOTE or above (notes
                // only), with membership in the notebook's shared user ids, or with an earlier
                // message_attachments row for this guid and user. Everyone else is marked invalid.
                if (!canShare) {
                    LOGGER.debug("User doesn't have permissions to invite these notes, let's check if the recipients are privileged to receive it.",
                        null)
                    val invalidParticipants = ArrayList<Participant>(participants.size)
                    val privilegeQuery = SQLiteQueryBuilder.buildQueryString(false,
                        "shared_notes LEFT JOIN identities ON shared_notes.recipient_identity=identities.identity_id",
                        arrayOf("privilege"),
                        "shared_notes.note_guid=? AND identities.contact_type=? AND identities.contact_id=?",
                        null, null, null, null)
                    for (participant in participants) {
                        var hasPrivilege = false
                        if (attachmentType == MessageAttachmentType.NOTE) {
                            var cursor: Cursor? = null
                            try {
                                cursor = db.rawQuery(privilegeQuery, arrayOf(attachmentGuid,
                                    participant.contact.type.value.toString(), participant.contact.id))
                                hasPrivilege = cursor != null && cursor.moveToFirst() &&
                                    cursor.getInt(0) >= NotePrivilegeLevel.READ_NOTE.value
                            } catch (e: Exception) {
                                LOGGER.error("Error querying share note privilege", e)
                                hasPrivilege = false
                            } finally {
                                cursor?.close()
                            }
                        }
                        if (hasPrivilege) {
                            continue
                        }
                        var alreadyShared = account.sharing().getSharedUserIds(notebookGuid).contains(participant.userId)
                        if (!alreadyShared) {
                            var cursor: Cursor? = null
                            try {
                                cursor = db.query("message_attachments", arrayOf("id"), "guid=? AND user_id=?",
                                    arrayOf(attachmentGuid, participant.userId.toString()), null, null, null, null)
                                alreadyShared = cursor != null && cursor.count > 0
                            } catch (e: Exception) {
                                LOGGER.error("Couldn't get message attachments from DB", e)
                            } finally {
                                cursor?.close()
                            }
                        }
                        if (alreadyShared) {
                            continue
                        }
                        invalidParticipants.add(participant)
                    }
                    if (!invalidParticipants.isEmpty()) {
                        val first = invalidParticipants[0].contact
                        // A missing name falls back to the contact id, and surrounding spaces are
                        // trimmed.
                        val firstName = (if (first.name == null) first.id else first.name).trim()
                        // One invalid participant gets a message naming them, two get both names,
                        // and three or more get a general group message. For example, invalid
                        // participants "A" and "B" produce the two-name string.
                        if (invalidParticipants.size == 1) {
                            privilegeWarning = mActivity.resources
                                .getString(R.string.msg_attachment_does_not_have_permission_one, firstName)
                        } else if (invalidParticipants.size == 2) {
                            val second = invalidParticipants[1].contact
                            val secondName = (if (second.name == null) second.id else second.name).trim()
                            privilegeWarning = mActivity.resources
                                .getString(R.string.msg_attachment_does_not_have_permission_two, firstName, secondName)
                        } else if (invalidParticipants.size > 2) {
                            privilegeWarning = mActivity.resources
                                .getString(R.string.msg_attachment_does_not_have_permission_group)
                        }
                        invalidParticipants.size
                        participants.size
                        hasInvalidContact = true
                    }
                }
            } catch (e: Exception) {
                // A database failure reports no invalid contacts, so the send goes ahead without a
                // warning.
                LOGGER.error("Cannot get Evernote database!", e)
                hasInvalidContact = false
            }
            val text = recipientField!!.getEnteredText()
            val hasEmail = !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches()
            // The permissions row shows only when the user can share and there is someone to share
            // with: participants, or typed text matching the email pattern.
            val showPermissionsLayout = canShare && (!participants.isEmpty() || hasEmail)
            val showExplanation = hasInvalidContact
            // Views may only be touched on the main thread, and the update is skipped once the
            // fragment is detached.
            handler!!.post {
                if (isAttachedToActivity) {
                    attachmentIcon!!.text = typeName
                    if (attachmentTitleText == null) {
                        attachmentTitle!!.text = mActivity.getString(R.string.unknown)
                    } else {
                        attachmentTitle!!.text = attachmentTitleText
                    }
                    permissionsText!!.text = permissionName
                    attachmentLayout!!.visibility = View.VISIBLE
                    permissionsExplanationText!!.text = privilegeWarning
                    permissionsExplanationLayout!!.visibility = if (showExplanation) View.VISIBLE else View.GONE
                    permissionsExplanationLine!!.visibility = if (showExplanation) View.VISIBLE else View.GONE
                    permissionsLayout!!.visibility = if (!showPermissionsLayout) View.GONE else View.VISIBLE
                    permissionsLayout!!.setOnClickListener(if (showPermissionsLayout) permissionsClickListener else null)
                }
            }
            return hasInvalidContact
        }
        handler!!.post {
            if (isAttachedToActivity) {
                attachmentLayout!!.visibility = View.GONE
                permissionsExplanationLayout!!.visibility = View.GONE
            }
        }
        return false
    }

    /**
     * Each call starts its own thread, so several overlapping checks can post their view updates
     * in any order.
     */
    protected fun checkAttachmentPermissionsAsync() {
        object : Thread() {
            override fun run() {
                checkAttachmentPermissions()
            }
        }.start()
    }

    /**
     * A failed thread hides the whole bottom bar. Otherwise compose is enabled for an active
     * thread with participants, or for typed recipient text matching the email pattern. The send
     * button is always recalculated afterwards.
     */
    fun updateComposeState() {
        if (failType == ThreadFailType.NONE) {
            val enabled = if (participants.isNotEmpty()) {
                isThreadActive
            } else {
                val text = recipientField!!.getEnteredText()
                !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches()
            }
            composeText!!.isEnabled = enabled
            bottomBar!!.visibility = View.VISIBLE
        } else {
            bottomBar!!.visibility = View.GONE
        }
        updateSendButton(composeText!!.text.length)
    }

    protected fun requestRefresh(scroll: Boolean) {
        // -2 for both ids tells the merge and the refresh to keep the current ids.
        queueRefresh(scroll, -2L, -2L, false, false)
    }

    protected fun requestThreadRefresh(scroll: Boolean, newThreadId: Long, newOutboundThreadId: Long) {
        queueRefresh(scroll, newThreadId, newOutboundThreadId, false, false)
    }

    /**
     * A sync-done broadcast always asks for a refresh. A state update only does so for this
     * thread. A send failure does so when this thread is in the failed list, or always when there
     * is no server thread. If the activity's visible state is below 2, the refresh waits for
     * onResume. Any non-null intent handled before exit returns true, even when nothing is
     * refreshed.
     */
    override fun handleBroadcast(context: Context, intent: Intent?): Boolean {
        var refresh = false
        if (intent != null && !mbIsExited) {
            val delay: Long
            if (sendPending) {
                delay = 2000L
                sendPending = false
            } else {
                delay = 0L
            }
            val action = intent.action
            if ("com.obnevio.action.MESSAGE_SYNC_DONE" == action) {
                if (!mbIsExited) {
                    refresh = true
                }
            } else if ("com.obnevio.action.THREAD_STATE_UPDATED" == action) {
                // Without a server thread, state updates are ignored and reported as not handled.
                if (threadId < 0L) {
                    return false
                }
                refresh = threadId == intent.getLongExtra("EXTRA_THREAD_ID", -1L)
            } else if ("com.obnevio.action.MESSAGE_SENDING_FAILED" == action) {
                val failedIds = intent.getLongArrayExtra("EXTRA_THREAD_IDS")
                if (threadId >= 0L) {
                    if (failedIds != null) {
                        for (failedId in failedIds) {
                            if (threadId == failedId) {
                                refresh = true
                                break
                            }
                        }
                    }
                } else {
                    refresh = true
                }
            }
            val activity = mActivity
            if (activity != null && activity.mVisibleState < 2) {
                refreshOnResume = true
                return true
            }
            if (refresh) {
                handler!!.postDelayed({
                    if (mbIsExited) {
                        return@postDelayed
                    }
                    requestRefresh(false)
                }, delay)
            }
            return true
        }
        return false
    }

    /**
     * Ids equal to -2 are left out of the bundle, so the worker's merge keeps whatever earlier
     * bundles set. For example, requestRefresh(true) queues only scroll=true and the two false
     * flags.
     */
    protected fun queueRefresh(scroll: Boolean, newThreadId: Long, newOutboundThreadId: Long, refreshUiElements: Boolean,
                               updatedFromRecipientField: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("scroll", scroll)
        if (newThreadId != -2L) {
            bundle.putLong("threadId", newThreadId)
        }
        if (newOutboundThreadId != -2L) {
            bundle.putLong("outboundThreadId", newOutboundThreadId)
        }
        bundle.putBoolean("refreshUiElements", refreshUiElements)
        bundle.putBoolean("updatedFromRecipientField", updatedFromRecipientField)
        synchronized(refreshQueue) {
            refreshQueue.add(bundle)
        }
        val debouncer = refreshDebouncer
        debouncer?.schedule(refreshQueue)
    }

    /**
     * Removes the first participant whose contact id and contact type value both match the removed
     * item, then searches again for a thread matching the remaining participants.
     */
    override fun onRecipientRemoved(item: RecipientItem) {
        participants.size
        for (participant in participants) {
            val contact = participant.contact
            if (contact.id == item.mContactId && contact.type.value == item.mContactType.value) {
                // The loop stops right after removing, because continuing a for-each over an
                // ArrayList after removing from it would throw ConcurrentModificationException.
                participants.remove(participant)
                break
            }
        }
        FindThreadForRecipientsTaskImpl(participants, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Runs on the debouncer's worker thread. It must not be called on the main thread, because it
     * waits for a task posted to the main-thread handler. It applies the new ids, resolves the
     * attachment guid, loads participants, messages and reshares, then hands the view work to the
     * main thread and blocks until that has run.
     */
    @SuppressLint("Range")
    protected fun refreshMessagesInternal(scroll: Boolean, newThreadId: Long, newOutboundThreadId: Long, refreshUiElements: Boolean,
                                          updatedFromRecipientField: Boolean) {
        LOGGER.debug("refreshMessages old: $threadId,$outboundThreadId new: $newThreadId,$newOutboundThreadId" +
            "; updatedFromRecipientField = $updatedFromRecipientField; refreshUIElements = $refreshUiElements", null)
        // Decides whether the requested ids point to a different thread. For example, with current
        // ids (5, -1), a request for (9, -1) counts as changed, a request for (5, -1) does not,
        // and (-2, -2) never does.
        val threadChanged = !(newOutboundThreadId == -2L && newThreadId == -2L ||
            newOutboundThreadId == outboundThreadId &&
            (newOutboundThreadId != -1L && newThreadId != threadId || newOutboundThreadId != -1L || newThreadId == threadId))
        LOGGER.debug("refreshMessages threadChanged: $threadChanged", null)
        // Users are reloaded before participant info is built below.
        account.messagingUsers().load()
        if (newOutboundThreadId != -2L) {
            outboundThreadId = newOutboundThreadId
            LOGGER.debug("mOutboundthreadId set to $newOutboundThreadId", null)
        }
        if (newThreadId != -2L) {
            updateThreadId(newThreadId)
        }
        try {
            LOGGER.debug("refreshMessages forceScroll: $scroll", null)
            if (attachmentGuid != null) {
                attachmentGuid = EvernoteService.resolveNoteGuid(account, attachmentGuid, 0)
            }
            // A notebook attachment given only a linked-notebook guid gets its local guid looked
            // up here, and suggestions are reloaded with it.
            if (attachmentType == MessageAttachmentType.NOTEBOOK && attachmentGuid == null && linkedNotebookGuid != null) {
                attachmentGuid = queryLinkedNotebookGuid()
                Thread(SuggestionsLoader(this)).start()
            }
            // For an outbound-only chat, reads its fail type and switches to the server thread if
            // sync has created one.
            if (threadId < 0L && outboundThreadId != -1L) {
                failType = queryFailType(outboundThreadId)
                updateThreadId(findNewThreadId(outboundThreadId))
            }
            val store = account.messageStore()
            var loadedParticipants: ArrayList<Participant>? = null
            val active: Boolean
            // Server threads report whether they are active. Outbound chats and new chats count as
            // active. A new chat whose thread changed for a reason other than a recipient-field
            // edit loses its participants.
            if (threadId >= 0L) {
                loadedParticipants = ArrayList()
                active = store.loadParticipants(threadId, loadedParticipants)
            } else {
                if (outboundThreadId >= 0L) {
                    loadedParticipants = store.loadOutboundParticipants(outboundThreadId)
                } else if (!updatedFromRecipientField && threadChanged) {
                    participants.clear()
                }
                active = true
            }
            val groupThread = store.isGroupThread(threadId, outboundThreadId)
            // Computed before isThreadActive and isGroupThread are overwritten, so it compares the
            // old menu state with the new one.
            val menuChanged = canEditParticipants(active, groupThread) != canEditParticipants(isThreadActive, isGroupThread)
            isGroupThread = groupThread
            isThreadActive = active
            if (loadedParticipants != null) {
                participants = loadedParticipants
            }
            // The known-participants set starts fresh only when the thread changed.
            val knownSet: MutableSet<Participant> = if (threadChanged) HashSet() else knownParticipants
            attachments.clear()
            val thread = store.loadThread(threadId)
            val messages = store.loadMessages(threadId, attachments, knownSet)
            knownParticipants = knownSet
            val users = account.messagingUsers()
            users.loadBlockedUsers()
            // Hide what a blocked contact sent after being blocked
            if (participants.size == 1 && users.isBlocked(participants[0].userId)) {
                val blockedTime = users.getBlockedTime(participants[0].userId)
                // Walks back from the newest message and removes each one sent at or after the
                // block time, stopping at the first earlier one. For example, with sentAt values
                // 10, 20, 30 and a block time of 20, the messages at 30 and 20 are removed.
                val iterator = messages.listIterator(messages.size)
                while (iterator.hasPrevious() && iterator.previous().getSentAt() >= blockedTime) {
                    iterator.remove()
                }
            }
            val reshares = store.loadReshares(outboundThreadId, threadId, attachments)
            val chatItems = store.toChatItems(messages)
            participantInfo = users.buildParticipantInfo(participants, MessagingUsers.Detail.FULL, true)
            val check = sharedWithMeCheck
            // blockingGet runs the deferred shared-with-me query here, on the worker thread.
            if (check != null && check.blockingGet()) {
                sharedWithMeCheck = null
                handler!!.postDelayed({
                    if (isVisible && listView != null) {
                        Pref.SHARED_WITH_ME_FLE_SHOWN.set(true)
                        val snackbar = HackedSnackbar.make(listView!!, R.string.shared_with_me_fle, 0)
                        snackbar.setActionTextColor(ContextCompat.getColor(mActivity, R.color.v6_green))
                        val onClick = View.OnClickListener {
                            val intent = Intent(mActivity, FocusActivity::class.java)
                            intent.putExtra("FRAGMENT_ID", 4050)
                            intent.addFlags(67108864)
                            mActivity.handleFragmentAction(this, intent, -1, null)
                        }
                        snackbar.setAction(snackbar.context.getText(R.string.view), onClick)
                        snackbar.show()
                    }
                }, 200L)
            }
            // Released once the UI part of the refresh has run on the main thread
            val uiDone = Semaphore(0)
            // Releases the semaphore on every path, including after exit, so the waiting worker
            // thread is never left blocked.
            val task = Runnable {
                if (mbIsExited) {
                    uiDone.release()
                    return@Runnable
                }
                val lastMessage = if (messages != null && messages.size > 0) {
                    messages[messages.size - 1]
                } else {
                    null
                }
                updateComposeHint(lastMessage, false)
                // A real thread switch that did not come from the recipient field clears the field
                // and rebuilds the recipient UI. Otherwise the full UI refresh runs only when
                // asked for, and in the remaining case only the compose state is updated.
                if (!updatedFromRecipientField && threadChanged && rootView != null) {
                    recipientField!!.setRecipients(null)
                    setupRecipientUi()
                } else if (refreshUiElements) {
                    refreshUi()
                } else {
                    updateComposeState()
                }
                if (thread != null && thread.messageThread != null) {
                    val name = thread.messageThread.name
                    if (!TextUtils.equals(threadName, name)) {
                        threadName = name
                    }
                }
                if (menuChanged) {
                    mActivity.invalidateOptionsMenu()
                }
                refreshActionBarTitle()
                // The failed-thread dialog is not shown again while the recipient layout is
                // already visible for fixing.
                if (failType != ThreadFailType.NONE && startChatLayout!!.visibility != View.VISIBLE) {
                    betterShowDialog(3829)
                    failedContactsOutboundThreadId = outboundThreadId
                }
                // Freshly loaded reshares replace the pending list, which drops the locally added
                // pending messages.
                pendingMessages = reshares ?: ArrayList(0)
                if (messagesAdapter == null) {
                    messagesAdapter = ChatMessagesAdapter(this, mActivity, thread, chatItems, pendingMessages, participants,
                        participantInfo!!.users, openNotesInFullscreen, knownParticipants)
                    listView!!.adapter = messagesAdapter
                    scrollToLastRead(thread)
                } else {
                    // Whether the list is at its bottom is measured before the update, so newly
                    // added rows do not change the answer.
                    val atBottom = listView!!.lastVisiblePosition == messagesAdapter!!.count - 1
                    messagesAdapter!!.update(thread, chatItems, pendingMessages, participants, participantInfo!!.users, knownParticipants)
                    if (threadChanged) {
                        scrollToLastRead(thread)
                    } else if (scroll || atBottom) {
                        // Each reference is checked again when the post runs, because the fragment
                        // may have changed state after the task ended.
                        handler!!.post {
                            if (listView == null) {
                                LOGGER.warn("refreshMessagesInternal/run - mListView is null; aborting", null)
                                return@post
                            }
                            if (messagesAdapter == null) {
                                LOGGER.warn("refreshMessagesInternal/run - mMessagesAdapter is null; aborting", null)
                                return@post
                            }
                            if (!isAttachedToActivity) {
                                LOGGER.warn("refreshMessagesInternal/run - isAttachedToActivity() returned false; aborting", null)
                                return@post
                            }
                            listView!!.smoothScrollToPosition(messagesAdapter!!.count - 1)
                        }
                    }
                }
                checkAttachmentPermissionsAsync()
                uiDone.release()
            }
            handler!!.post(task)
            // Blocks the worker until the UI task has released, so refreshes run one at a time in
            // order.
            uiDone.acquire()
        } catch (e: Exception) {
            LOGGER.error("Couldn't refresh messages", e)
        }
    }

    /**
     * Recalculates compose state, re-runs the attachment check in the background and updates
     * suggestion visibility, in that order.
     */
    fun refreshUi() {
        updateComposeState()
        checkAttachmentPermissionsAsync()
        updateSuggestionsVisibility()
    }

    fun sendQueuedMessages() {
        // The flag makes the next handled broadcast delay its refresh by 2000 ms.
        sendPending = true
        MessageSyncService.startSyncAction(account, "com.evernote.client.MessageStoreSyncService.SEND_MESSAGE_ACTION", null)
    }

    /**
     * Searches from the end for the newest ChatMessage whose id is at or below the thread's last
     * read id, and places that row at the top. With no last read id the position is 0, and when no
     * row matches, index ends at -1 and the position stays 0. For example, with message ids 10,
     * 11, 12 and last read id 11, row 1 is selected.
     */
    protected fun scrollToLastRead(thread: MessageThreadInfo?) {
        var position = 0
        var index = 0
        val adapter = messagesAdapter
        if (thread != null && adapter != null && adapter.count > 0) {
            val lastReadMessageId = thread.lastReadMessageId
            if (lastReadMessageId > 0L) {
                index = messagesAdapter!!.count - 1
                while (index >= 0) {
                    val item = messagesAdapter!!.getItem(index)
                    if (item is ChatMessage) {
                        val messageId = item.getMessageId()
                        if (messageId != -1L && lastReadMessageId >= messageId) {
                            break
                        }
                    }
                    index--
                }
            }
        }
        if (index >= 0) {
            position = index
        }
        val current = messagesAdapter
        if (current != null && current.count > 0) {
            val target = position
            handler!!.post { listView!!.setSelectionFromTop(target, 0) }
        }
    }

    @Synchronized
    protected fun sendMessage() {
        trySendMessage(getComposedText())
    }

    /**
     * Runs the checks before a send. Empty text is refused. In new-chat mode, recipients are
     * resynced, the current user is removed, and someone else plus at most 49 others are required.
     * Then the outside-business question, the one-time background privilege check and the send
     * follow. A new chat first searches for a thread matching the recipients, then sends.
     */
    protected fun trySendMessage(text: String) {
        if (TextUtils.isEmpty(text)) {
            LOGGER.warn("Can't send message: Message is empty", null)
            return
        }
        if (isSending) {
            LOGGER.warn("Can't send message: Already sending an existing message.", null)
        }
        if (startChatLayout!!.visibility == View.VISIBLE) {
            syncRecipients()
            if (participants.isEmpty()) {
                LOGGER.warn("Can't send message with no recipients", null)
                betterShowDialog(3828)
                return
            }
            val iterator = participants.listIterator()
            var hasOthers = false
            while (iterator.hasNext()) {
                val participant = iterator.next()
                val type = participant.contact.type
                val contactId = participant.contact.id
                if (account.messagingUsers().isCurrentUser(contactId, type)) {
                    // The current user is removed from participants, so a chat with only oneself
                    // ends up with no others and gets dialog 3837.
                    iterator.remove()
                    continue
                }
                hasOthers = true
            }
            if (!hasOthers) {
                LOGGER.warn("You can't start a thread with yourself", null)
                betterShowDialog(3837)
                return
            }
            // For example, 50 other participants exceed the limit of 49 and get dialog 3836.
            if (participants.size > 49) {
                LOGGER.warn("Thread can't have greater than 50 participants (including you)", null)
                betterShowDialog(3836)
                return
            }
            val current = threadInterface
            if (current != null) {
                current.onFirstMessageSent()
            } else {
                LOGGER.warn("refreshActionBarTitle - mMessageThreadFragmentInterface is null", null)
            }
        }
        val withAttachment = attachmentLayout!!.visibility == View.VISIBLE
        val attachmentShown = attachmentLayout!!.visibility == View.VISIBLE
        var alreadyAttached = false
        // The attachment counts as already attached when any attachment loaded for this thread has
        // the same guid.
        for (attachment in attachments) {
            if (attachment.guid == attachmentGuid) {
                alreadyAttached = true
            }
        }
        val isBusinessNote: Boolean
        // A note is treated as a business note when its type is BUSINESS or UNKNOWN, and also when
        // the lookup throws.
        if (attachmentGuid != null && attachmentType == MessageAttachmentType.NOTE) {
            isBusinessNote = try {
                val noteType = account.noteHelper().getNoteType(attachmentGuid)
                noteType == NoteHelper.NoteType.BUSINESS || noteType == NoteHelper.NoteType.UNKNOWN
            } catch (e: Exception) {
                LOGGER.error(e, "")
                true
            }
        } else {
            isBusinessNote = false
        }
        // Asks before sending only for a visible, not yet attached business note with recipients
        // outside the business.
        if (attachmentShown && hasInvisibleRecipients() && !alreadyAttached && isBusinessNote) {
            betterShowDialog(3827)
            return
        }
        if (firstPrivilegeCheck) {
            object : AsyncTask<Void, Void, Boolean>() {
                override fun doInBackground(vararg params: Void?): Boolean? {
                    return checkAttachmentPermissions()
                }

                override fun onPostExecute(result: Boolean?) {
                    firstPrivilegeCheck = false
                    if (result!!) {
                        betterShowDialog(3834)
                    } else {
                        // Retries with the flag now cleared. In new-chat mode the retry resyncs
                        // the recipients again.
                        trySendMessage(text)
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            return
        }
        if (startChatLayout!!.visibility == View.VISIBLE) {
            // doSendMessage runs from the search task's onPostExecute, after that task has queued
            // its refresh or resynced recipients.
            val onThreadFound = Runnable { doSendMessage(text, withAttachment) }
            FindThreadForRecipientsTaskImpl(participants, onThreadFound).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        } else {
            doSendMessage(text, withAttachment)
        }
        setRecipientFieldVisibility(View.GONE)
        suggestionsList!!.visibility = View.GONE
    }

    /**
     * Request 100 (user setup) leads to the promotion dialog. Request 4651 refreshes the recipient
     * input only on a positive result (-1). Everything else goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 100) {
            if (requestCode != 4651) {
                super.onActivityResult(requestCode, resultCode, data)
            } else if (resultCode == -1) {
                recipientField!!.refreshInput()
            }
        } else {
            showFLEPromotionDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        plurals = ComponentInjector.get(this, PluralFormatterProvider::class.java).pluralFormatter()
        super.onCreate(savedInstanceState)
        // Merges all queued refresh requests into a single refresh
        refreshDebouncer = object : DebouncedWorker<Queue<Bundle>>(debounceDelay.toLong(), true) {
            // Scroll and refreshUiElements are ORed across bundles. Ids come from the last bundle
            // carrying either id, and a missing id keeps the value merged so far.
            // updatedFromRecipientField comes from that same bundle. For example, {scroll},
            // {threadId 5, outbound -1, fromField}, {refreshUi} merge to scroll true, ids 5 and
            // -1, refreshUi true, fromField true.
            override fun doWork(queue: Queue<Bundle>) {
                var newThreadId = -2L
                var newOutboundThreadId = -2L
                var scroll = false
                var refreshUiElements = false
                var updatedFromRecipientField = false
                synchronized(queue) {
                    while (!queue.isEmpty()) {
                        val bundle = queue.poll()
                        scroll = scroll || bundle.getBoolean("scroll", false)
                        if (bundle.containsKey("threadId") || bundle.containsKey("outboundThreadId")) {
                            newThreadId = bundle.getLong("threadId", newThreadId)
                            newOutboundThreadId = bundle.getLong("outboundThreadId", newOutboundThreadId)
                            updatedFromRecipientField = bundle.getBoolean("updatedFromRecipientField", false)
                        }
                        refreshUiElements = refreshUiElements || bundle.getBoolean("refreshUiElements", false)
                    }
                }
                refreshMessagesInternal(scroll, newThreadId, newOutboundThreadId, refreshUiElements, updatedFromRecipientField)
            }
        }
        attachParent(mActivity, parentFragment)
        // Fallback used only when the encoding below throws.
        wrapperByteLength = 10
        try {
            wrapperByteLength = "<msg></msg>".toByteArray(charset("UTF-8")).size
        } catch (e: Exception) {
        }
    }

    /**
     * Binds the views, restores the saved state or applies the arguments, wires the compose and
     * recipient listeners, sets up the recipient UI, queues the first refresh and records a page
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.message_thread_fragment, container, false)
        listView = rootView!!.findViewById<View>(R.id.message_list) as ListView
        cardViewHolder = rootView!!.findViewById<View>(R.id.card_view_holder) as FrameLayout
        bottomBar = rootView!!.findViewById(R.id.bottom_bar)
        composeText = rootView!!.findViewById<View>(R.id.compose_text) as EditText
        sendButton = rootView!!.findViewById<View>(R.id.send_button) as Button
        fleCardHolder = rootView!!.findViewById<View>(R.id.fle_card) as FrameLayout
        attachmentLayout = rootView!!.findViewById<View>(R.id.new_attachment_layout) as ViewGroup
        attachmentLayout!!.visibility = View.GONE
        attachmentIcon = attachmentLayout!!.findViewById<View>(R.id.attachment_icon) as TextView
        attachmentTitle = attachmentLayout!!.findViewById<View>(R.id.attachment_title) as TextView
        permissionsLayout = attachmentLayout!!.findViewById<View>(R.id.permissions_layout) as LinearLayout
        permissionsText = attachmentLayout!!.findViewById<View>(R.id.permissions_text) as TextView
        val dismiss = attachmentLayout!!.findViewById<View>(R.id.dismiss)
        permissionsExplanationLayout = rootView!!.findViewById<View>(R.id.permissions_explanation_layout) as LinearLayout
        permissionsExplanationText = rootView!!.findViewById<View>(R.id.permissions_explanation_text) as TextView
        permissionsExplanationLine = rootView!!.findViewById(R.id.permissions_explanation_text_line)
        // An EXTRA_THEME of 1 inflates the modal recipient field; any other value, or no
        // arguments, inflates the standard one.
        if ((if (arguments != null) arguments!!.getInt("EXTRA_THEME", 0) else 0) == 1) {
            (rootView!!.findViewById<View>(R.id.recipient_field_stub_modal) as ViewStub).inflate()
        } else {
            (rootView!!.findViewById<View>(R.id.recipient_field_stub_standard) as ViewStub).inflate()
        }
        recipientField = rootView!!.findViewById<View>(R.id.recipient_field) as RecipientField
        focusStealer = rootView!!.findViewById(R.id.focus_stealer)
        startChatLayout = rootView!!.findViewById<View>(R.id.start_chat_layout) as ViewGroup
        suggestionsList = rootView!!.findViewById<View>(R.id.suggestions_list) as ListView
        if (savedInstanceState != null) {
            // Restored ids are assigned directly, so updateThreadId does not notify the listener
            // or prepare the shared-with-me check.
            threadId = savedInstanceState.getLong("SSThreadId", -1L)
            outboundThreadId = savedInstanceState.getLong("SSOutboundThreadId", -1L)
            failedContactsOutboundThreadId = savedInstanceState.getLong("SSmFailedContactsOutboundThreadId", -1L)
            composeText!!.setText(savedInstanceState.getString("SSComposeDraft", ""))
            pendingRecipients = savedInstanceState.getParcelableArray("SSRecipients")
            val type = savedInstanceState.getInt("SSAttachmentType", -1)
            if (type >= 0) {
                attachmentType = MessageAttachmentType.findByValue(type)
                attachmentGuid = savedInstanceState.getString("SSAttachmentGuid")
                attachmentTitleText = savedInstanceState.getString("SSAttachmentTitle")
                attachmentDismissed = savedInstanceState.getBoolean("SSAttachmentDismissed")
                val restoredType = attachmentType
                if (restoredType == MessageAttachmentType.NOTEBOOK) {
                    val value = savedInstanceState.getInt("SSNotebookAttachmentPermission", NotebookPrivilegeLevel.FULL_ACCESS.value)
                    val privilege = NotebookPrivilegeLevel.findByValue(value)
                    if (privilege != null) {
                        notebookPrivilege = privilege
                    } else {
                        LOGGER.warn("onCreateView - bad value for notebook permission state in saved instance bundle: $value", null)
                    }
                } else if (restoredType == MessageAttachmentType.NOTE) {
                    val value = savedInstanceState.getInt("SSNoteAttachmentPermission", NotePrivilegeLevel.FULL_ACCESS.value)
                    val privilege = NotePrivilegeLevel.findByValue(value)
                    if (privilege != null) {
                        notePrivilege = privilege
                    } else {
                        LOGGER.warn("onCreateView - bad value for note permission state in saved instance bundle: $value", null)
                    }
                }
            }
            openNotesInFullscreen = savedInstanceState.getBoolean("SSOpenNotesInFullscreen", false)
            firstPrivilegeCheck = savedInstanceState.getBoolean("first_time_privilege_check", true)
        } else {
            handleArguments(arguments, false)
        }
        handler = Handler()
        sendButton!!.setOnClickListener { sendMessage() }
        composeText!!.imeOptions = 268435456
        composeText!!.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, event ->
            var handled = false
            // Editor actions with no KeyEvent return false, so an IME action without an event does
            // not send here.
            if (event == null) {
                return@OnEditorActionListener false
            }
            if (event.action == 0 && (actionId == 4 || event.keyCode == 66)) {
                sendMessage()
                handled = true
            }
            handled
        })
        composeText!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                updateSendButton(editable?.length ?: 0)
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Appends the byte-limit filter after the field's existing filters, keeping them in place.
        val currentFilters = composeText!!.filters
        val newFilters = arrayOfNulls<InputFilter>(currentFilters.size + 1)
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.size)
        // Limits the encoded message so it still fits once wrapped in <msg></msg>
        newFilters[currentFilters.size] = ByteLimitFilter(2048 - wrapperByteLength, false, object : ByteLimitFilter.CharEncoder {
            private val nonBreakingSpace = "&#160;".toCharArray()

            override fun encode(current: Char, next: Char): CharArray? {
                // Printable ASCII passes through the HTML escape table. A space followed by
                // another space becomes a non-breaking space so runs of spaces survive. Everything
                // else is counted as a numeric character reference, e.g. 'é' as "&#233;".
                if (current <= '~' && current >= ' ') {
                    if (current == ' ' && next == ' ') {
                        return nonBreakingSpace
                    }
                    return HtmlEscapes.ESCAPES[current]
                }
                return ("&#" + current.code + ";").toCharArray()
            }
        })
        composeText!!.filters = newFilters
        // Marks the attachment dismissed and refreshes; the refresh's permission check then hides
        // the attachment views, and the compose hint drops the attachment suggestion.
        dismiss.setOnClickListener {
            val type = attachmentType
            val action = when (type) {
                MessageAttachmentType.NOTE -> "detach_note"
                MessageAttachmentType.NOTEBOOK -> "detach_notebook"
                else -> null
            }
            if (action != null) {
                Analytics.trackEvent("workChat", "detach_content", action, 0L)
            }
            attachmentDismissed = true
            requestRefresh(false)
        }
        recipientField!!.setActivityInterface(this)
        recipientField!!.setImeOptions(268435456)
        recipientField!!.setTextWatcher(object : TextWatcher {
            // Every recipient edit updates suggestions, compose state and the empty card. The
            // permission check runs only once the text matches the email pattern.
            override fun afterTextChanged(editable: Editable) {
                updateSuggestionsVisibility()
                updateComposeState()
                updateEmptyState()
                if (!TextUtils.isEmpty(editable.toString()) && Patterns.EMAIL_ADDRESS.matcher(editable.toString()).matches()) {
                    checkAttachmentPermissionsAsync()
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Runs after the ids have been restored or applied, so the new-chat versus existing-thread
        // choice uses them.
        setupRecipientUi()
        requestRefresh(false)
        if (threadId > 0L) {
            Analytics.trackPageView("/workChat_conversation")
        } else {
            val type = attachmentType
            if (type != null) {
                // Chooses the page name by enum position of the attachment type: 0 for note, 1 for
                // notebook, and others as empty.
                when (type.ordinal) {
                    0 -> Analytics.trackPageView("/workChat_composer_note")
                    1 -> Analytics.trackPageView("/workChat_composer_notebook")
                    else -> Analytics.trackPageView("/workChat_composer_empty")
                }
            } else {
                Analytics.trackPageView("/workChat_composer_empty")
            }
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        val debouncer = refreshDebouncer
        if (debouncer != null) {
            // Cancelled so that no merged refresh runs after destruction; later queueRefresh calls
            // find no debouncer.
            debouncer.cancel()
            refreshDebouncer = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the redraw cycle while paused.
        handler!!.removeCallbacks(invalidateViewsRunnable)
    }

    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            requestRefresh(false)
            refreshOnResume = false
        }
        handler!!.post(invalidateViewsRunnable)
    }

    /**
     * Also refreshes pendingRecipients from the field, so a restored view re-adds the same
     * recipients. Both privileges are written with !!, so they must be non-null whenever an
     * attachment type is set.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putLong("SSThreadId", threadId)
        bundle.putLong("SSOutboundThreadId", outboundThreadId)
        bundle.putString("SSComposeDraft", composeText!!.text.toString())
        pendingRecipients = recipientField!!.getRecipients().toTypedArray()
        bundle.putParcelableArray("SSRecipients", pendingRecipients)
        val type = attachmentType
        if (type != null) {
            bundle.putInt("SSAttachmentType", type.value)
            bundle.putString("SSAttachmentGuid", attachmentGuid)
            bundle.putString("SSAttachmentTitle", attachmentTitleText)
            bundle.putBoolean("SSAttachmentDismissed", attachmentDismissed)
            bundle.putInt("SSNotebookAttachmentPermission", notebookPrivilege!!.value)
            bundle.putInt("SSNoteAttachmentPermission", notePrivilege!!.value)
        }
        bundle.putBoolean("first_time_privilege_check", firstPrivilegeCheck)
        bundle.putBoolean("SSOpenNotesInFullscreen", openNotesInFullscreen)
        bundle.putLong("SSmFailedContactsOutboundThreadId", failedContactsOutboundThreadId)
    }

    override fun onStart() {
        super.onStart()
        // Flags the chat as visible and restores the draft each time the fragment starts; onStop
        // clears the flag and saves the draft.
        account.chatSettings().chatVisible.set(true)
        restoreDraft()
    }

    override fun onStop() {
        super.onStop()
        account.chatSettings().chatVisible.set(false)
        saveDraft()
    }

    /**
     * Refuses while another send is running and shows the unblock dialog for a single blocked
     * contact. The destination is created once: from contacts for a new chat, from the thread id
     * otherwise, and given the thread id later if it was created with 0. The body is escaped,
     * trimmed to fit and wrapped before the task starts.
     */
    @Synchronized
    protected fun doSendMessage(text: String, withAttachment: Boolean) {
        if (isSending) {
            return
        }
        if (participants.size == 1) {
            val userId = participants[0].userId
            if (account.messagingUsers().isBlocked(userId)) {
                betterShowDialog(3833)
                return
            }
        }
        val destination = messageThread
        if (destination == null) {
            val newDestination = MessageThreadDestination()
            messageThread = newDestination
            if (threadId < 0L) {
                val contacts = ArrayList<Contact>(participants.size)
                for (participant in participants) {
                    contacts.add(participant.contact)
                }
                newDestination.setRecipients(contacts)
            } else {
                newDestination.setMessageThreadId(threadId)
            }
        } else if (destination.messageThreadId == 0L && threadId != -1L) {
            destination.setMessageThreadId(threadId)
        }
        val message = Message()
        message.setSenderId(account.userId)
        message.setSentAt(System.currentTimeMillis())
        val body: String
        try {
            // Stored <br/> tags become newlines first, so that htmlEncode does not escape them;
            // newlines then become <br/> again. For example, "a<b" becomes "a&lt;b".
            var escaped = TextUtils.htmlEncode(text.replace("<br/>", "\n"))
                .replace("\n", "<br/>").replace("&nbsp;", "&#160;")
            var bytes: ByteArray? = escaped.toByteArray(charset("UTF-8"))
            // Drops one character at a time until the UTF-8 bytes fit within 2048 minus the
            // wrapper length.
            while (bytes != null && bytes.size > 2048 - wrapperByteLength) {
                escaped = escaped.substring(0, escaped.length - 1)
                bytes = escaped.toByteArray(charset("UTF-8"))
                LOGGER.warn("Had to trim message", null)
            }
            body = "<msg>$escaped</msg>"
        } catch (e: Exception) {
            LOGGER.error("Error building message", e)
            return
        }
        message.setBody(body)
        if (threadId >= 0L) {
            message.setMessageThreadId(threadId)
            updateThreadId(threadId)
        }
        // Set before the task starts so that a second tap returns early at the top of this method.
        isSending = true
        SendMessageTask(message, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, withAttachment)
        if (withAttachment) {
            account.chatSettings().sharedAttachment.set(true)
        }
        showPostSendPrompts()
        // After the task starts, the box is cleared and the hint is updated with justSent set so
        // the attachment hint is not offered again. Send is disabled, and saving the now empty
        // draft removes it.
        composeText!!.setText(null)
        updateComposeHint(ChatMessage(message), true)
        updateSendButton(0)
        saveDraft()
    }

    @Synchronized
    protected fun sendComposedMessage(withAttachment: Boolean) {
        doSendMessage(getComposedText(), withAttachment)
    }

    fun setThreadInterface(threadInterface: MessageThreadFragment.ChatStateListener?) {
        this.threadInterface = threadInterface
    }

    /**
     * Hides the attachment views and marks the attachment dismissed. A missing adapter is created
     * here without scrolling; otherwise the new pending row is scrolled into view. isSending is
     * cleared last.
     */
    override fun messageSendComplete(id: Long, message: Message) {
        LOGGER.debug("messageSendComplete id=$id", null)
        attachmentLayout!!.visibility = View.GONE
        permissionsExplanationLayout!!.visibility = View.GONE
        var scroll = true
        attachmentDismissed = true
        if (messagesAdapter == null) {
            messagesAdapter = ChatMessagesAdapter(this, mActivity, null, null, pendingMessages, participants,
                participantInfo!!.users, openNotesInFullscreen, knownParticipants)
            listView!!.adapter = messagesAdapter
            scroll = false
        }
        // The pending entry uses the id returned by the send, and -1 as its last argument.
        val pending = PendingMessage(message, id, -1)
        pendingMessages.add(pending)
        messagesAdapter!!.addPendingMessage(pending)
        if (scroll) {
            handler!!.post { listView!!.smoothScrollToPosition(messagesAdapter!!.count - 1) }
        }
        isSending = false
    }

    /**
     * Shows or hides the recipient area and focus stealer together; the stealer takes focus when
     * shown. A SlideUpMessageThreadActivity is also told about the change through an action
     * intent.
     */
    internal fun setRecipientFieldVisibility(visibility: Int) {
        startChatLayout!!.visibility = visibility
        val field: RelativeLayout? = recipientField
        if (field != null) {
            field.visibility = visibility
        }
        val stealer = focusStealer
        if (stealer != null) {
            stealer.visibility = visibility
            if (visibility == View.VISIBLE) {
                focusStealer!!.requestFocus()
            }
        }
        if (mActivity is SlideUpMessageThreadActivity) {
            val intent = Intent("com.evernote.messaging.ACTION_TO_FIELD_VISIBILITY_CHANGED")
                .putExtra("EXTRA_VISIBLE", visibility == View.VISIBLE)
            mActivity.handleFragmentAction(parentFragment2, intent, -1, null)
        }
    }

    override fun onThreadSuggestionSelected(suggestion: ThreadSuggestion) {
        setRecipientFieldVisibility(View.GONE)
        // Requests a UI refresh for the chosen thread while keeping the current outbound id.
        queueRefresh(false, suggestion.threadId, outboundThreadId, true, false)
    }

    /**
     * Picks the hint in priority order. First comes an undismissed attachment before any send
     * (note or notebook by enum position). Next, a last message from someone else that has
     * attachments gives the "got it" reply mode. Then any other message from someone else, or a
     * reshare, gives "send a reply". Otherwise the hint is the default and attachmentMode is
     * cleared.
     */
    protected fun updateComposeHint(lastMessage: ChatMessage?, justSent: Boolean) {
        val message: Message? = lastMessage?.getMessage()
        val type = attachmentType
        var hintResId = R.string.add_a_message
        if (type != null && !attachmentDismissed && !justSent) {
            when (type.ordinal) {
                0 -> {
                    attachmentMode = AttachmentMode.SEND_NOTE
                    hintResId = R.string.take_a_look_at_this_note
                }
                1 -> {
                    attachmentMode = AttachmentMode.SEND_NOTEBOOK
                    hintResId = R.string.take_a_look_at_this_notebook
                }
                else -> attachmentMode = null
            }
        } else if (message != null && message.isSetAttachments && message.senderId != account.userId) {
            attachmentMode = AttachmentMode.REPLY
            hintResId = R.string.got_it_thanks
        } else if (message != null && message.senderId != account.userId || lastMessage != null && lastMessage.getReshare() != null) {
            attachmentMode = null
            hintResId = R.string.send_a_reply
        } else {
            attachmentMode = null
        }
        composeText!!.setHint(hintResId)
    }

    override fun messageSendFailed(e: Exception?) {
        // Clears the flag so that the user can try again; nothing else is undone.
        isSending = false
        LOGGER.debug("messageSendFailed", e)
    }

    override fun getDialogId(): Int {
        return 4650
    }

    override fun getFragmentName(): String {
        return "MessageThreadChatFragment"
    }

    override fun onChatStateChanged(active: Boolean) {}

    /**
     * Adds the attachment when asked, sends to the outbound thread or to the destination, and for
     * a brand-new chat finds the outbound thread that the send created. onPostExecute then
     * switches to that thread and reports the result.
     */
    private inner class SendMessageTask(var message: Message, var listener: ChatListener) : AsyncTask<Boolean, Void, Long>() {
        /**
         * Captured when the task is built; a different value after the send means a new outbound
         * thread was created.
         */
        var resultOutboundThreadId: Long = this@MessageThreadChatFragment.outboundThreadId

        override fun onCancelled() {
            if (mbIsExited) {
                return
            }
            isSending = false
        }

        override fun doInBackground(vararg params: Boolean?): Long? {
            try {
                // params[0] is the withAttachment flag passed by doSendMessage.
                if (params.size > 0 && params[0]!! && attachmentType != null) {
                    val attachment = MessageSyncService.PrivilegedAttachment()
                    attachment.setGuid(attachmentGuid)
                    attachment.setType(attachmentType)
                    attachment.setTitle(attachmentTitleText)
                    if (attachment.type == MessageAttachmentType.NOTE && notePrivilege != null) {
                        attachment.privilege = notePrivilege!!.value
                    } else if (attachment.type == MessageAttachmentType.NOTEBOOK && notePrivilege != null) {
                        attachment.privilege = notebookPrivilege!!.value
                    }
                    if (attachmentType == MessageAttachmentType.NOTE) {
                        account.messageStore().fillNoteAttachment(attachment, attachmentGuid)
                    } else if (attachmentType == MessageAttachmentType.NOTEBOOK) {
                        account.messageStore().fillNotebookAttachment(attachment, attachmentGuid)
                    } else {
                        LOGGER.error("Don't know how to attach type: $attachmentType", null)
                    }
                    // The attachment is added only when filling it found both a user id and a
                    // shard id; otherwise the message is sent without it.
                    if (attachment.isSetUserId && attachment.isSetShardId) {
                        message.addToAttachments(attachment)
                    } else {
                        LOGGER.error("Couldn't attach to message because didn't find the shard id", null)
                    }
                }
                // An outbound-only chat sends into its outbound thread; everything else sends to
                // the destination built in doSendMessage.
                val sentId: Long = if (threadId < 0L && outboundThreadId >= 0L) {
                    MessageSyncService.sendToOutboundThread(account, message, outboundThreadId)
                } else {
                    MessageSyncService.sendMessage(account, message, messageThread)
                }
                // Only a brand-new chat with no thread ids looks up the outbound thread that the
                // new message was queued under.
                if (threadId < 0L && outboundThreadId == -1L) {
                    LOGGER.debug("We sent to a new outbound thread... let's get the outbound thread...", null)
                    var cursor: Cursor? = null
                    try {
                        cursor = account.provider().query(NotesContract.OutboundMessages.CONTENT_URI,
                            arrayOf("outbound_message_thread_id"), "id=?", arrayOf(sentId.toString()), null)
                        if (cursor != null && cursor.moveToFirst()) {
                            resultOutboundThreadId = cursor.getLong(0)
                            LOGGER.debug("... Found it :$resultOutboundThreadId", null)
                        } else {
                            LOGGER.error("Couldn't query the outbound thread id!", null)
                        }
                    } catch (e: Exception) {
                        LOGGER.error("Couldn't query the outbound thread id!", e)
                    } finally {
                        cursor?.close()
                    }
                }
                return sentId
            } catch (e: Exception) {
                LOGGER.error("Failed sending message", e)
                listener.messageSendFailed(e)
                // Builds participant info when no adapter exists yet, so a later
                // messageSendComplete can dereference it.
                if (messagesAdapter == null) {
                    participantInfo = account.messagingUsers().buildParticipantInfo(participants, MessagingUsers.Detail.FULL, true)
                }
                return null
            }
        }

        override fun onPostExecute(result: Long?) {
            if (mbIsExited) {
                return
            }
            // Switches to the newly created outbound thread through a refresh, whether or not the
            // send succeeded.
            if (resultOutboundThreadId != outboundThreadId) {
                requestThreadRefresh(false, threadId, resultOutboundThreadId)
            }
            if (result == null) {
                listener.messageSendFailed(null)
                return
            }
            listener.messageSendComplete(result, message)
        }
    }

    /**
     * After the base search task finishes, checks whether the participant list it searched still
     * equals the fragment's current list. If so, it queues a UI refresh with the current ids,
     * marked as coming from the recipient field; if not, it resyncs recipients from the field and
     * refreshes the UI. onComplete runs in both cases.
     */
    private inner class FindThreadForRecipientsTaskImpl(list: List<Participant>, private val onComplete: Runnable?) :
        FindThreadTask(this@MessageThreadChatFragment.account, list) {

        override fun onPostExecute(result: Void?) {
            if (mbIsExited) {
                return
            }
            // Kotlin == compares the lists with equals, so a list with the same participants in
            // the same order counts as unchanged.
            if (recipients == this@MessageThreadChatFragment.participants) {
                LOGGER.debug("FindThreadTask requesting refreshMessages() : threadId = $threadId, outboundThreadId = $outboundThreadId",
                    null)
                queueRefresh(false, threadId, outboundThreadId, true, true)
            } else {
                syncRecipients()
                refreshUi()
            }
            val runnable = onComplete
            runnable?.run()
        }
    }
}
