/*
 * Hosts one message thread as a tabbed pager built by MessagePagerAdapter, with the chat page at
 * position 0 and the info page at position 1, under a toolbar header that shows the thread name or
 * participants plus an optional subtitle. Menu, new-intent and sync calls, and dialogs other than
 * 3842, are forwarded to the adapter's chat fragment, with a log line and a fallback when it is
 * missing. The chat page reports back through chatStateListener, which redraws the header and
 * switches threads through refreshThread. Results from the participant screens fill
 * addedRecipients and removedParticipantIds. checkIfSetTopicNeeded merges these with the current
 * participants and looks in the background for other threads with the same people. onCreateView
 * has to run first, because most members dereference viewPager, tabLayout, pagerAdapter or the
 * header views it sets up.
 */
package com.evernote.messaging

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.evernote.adapter.EvernoteFragmentPagerAdapter
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.android.state.State
import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.client.Account
import com.evernote.client.MessageSyncService
import com.evernote.messaging.recipient.RecipientItem
import com.evernote.messaging.ui.ThreadUserInfoView
import com.evernote.edam.messages.Message
import com.evernote.thrift.message.MessageAttachmentType
import com.evernote.edam.messages.MessageThreadRef
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.ui.CustomViewPager
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.obnevio.login.AppGlobals
import com.evernote.util.MenuUtils
import com.google.android.material.tabs.TabLayout
import com.obnevio.verse.R
import shared.helpers.common.text.ErrorLogger

open class MessageThreadFragment : EvernoteFragment() {

    companion object {

        protected val logger = MessageThreadFragment::class.java.simpleName.let { simpleName ->
            ErrorLogger.createLogger(simpleName, "tag", simpleName, null)
        }
    }

    protected lateinit var threadUserInfoView: ThreadUserInfoView

    protected lateinit var subtitleView: TextView

    /**
     * Read from the EXTRA_THEME argument in onCreateView. A value of 1 selects the modal header
     * layout and keeps that layout's text size. Any other value uses the standard layout.
     */
    protected var theme = 0

    private lateinit var pluralFormatter: PluralFormatter

    /**
     * User ids from the remove-participants result (request code 2), which checkIfSetTopicNeeded
     * drops from the participant list. An add-participants result resets it to null.
     */
    internal var removedParticipantIds: LongArray? = null

    @State
    internal var mOpenMainAppOnHomeIconClicked: Boolean = false

    private var viewPager: CustomViewPager? = null

    private var tabLayout: TabLayout? = null

    protected var pagerAdapter: MessagePagerAdapter? = null

    /**
     * Used by refreshThread when updateSelection is true. Tab 0 may jump to page 1 when tasks and
     * events are requested, and tab 1 falls back to page 0 when they are not.
     */
    protected var currentTab: Int = 0

    /**
     * Whether we're waiting for a dialog that asks if user wants to set a topic
     */
    internal var topicPromptPending = false

    /**
     * Recipients returned by the add-participants screen.
     */
    internal var addedRecipients: MutableList<RecipientItem> = ArrayList()

    /**
     * Handed to MessagePagerAdapter so the chat page can drive this fragment's header and thread
     * selection. Its methods touch threadUserInfoView and subtitleView, so they rely on
     * onCreateView having inflated the header.
     */
    private val chatStateListener = object : MessageThreadFragment.ChatStateListener {

        private fun setHeaderVisible(visible: Boolean) {
            // Both header views are always shown or hidden together.
            threadUserInfoView.visibility = if (visible) View.VISIBLE else View.GONE
            subtitleView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Called when something in the MessageThreadChatFragment is changed that should be
         * propagated up to the parent.
         */
        override fun onChatStateChanged(fragment: MessageThreadChatFragment) {
            // The title is chosen in this order. A non-empty thread name comes first. Next, a
            // non-empty participant list fills the contact header and leaves the title empty,
            // which marks an adhoc thread. Next, an existing thread (id > 0) shows the
            // you-only-participant text. Next, a pending, undismissed attachment names a note or
            // notebook share. Otherwise it is a new empty chat.
            val participants = fragment.participants
            val isAdhocThread: Boolean
            if (!TextUtils.isEmpty(fragment.threadName)) {
                setToolbarTitle(fragment.threadName)
                isAdhocThread = false
            } else if (participants != null && participants.isNotEmpty()) {
                threadUserInfoView.setMessageContacts(participants)
                setToolbarTitle("")
                isAdhocThread = true
            } else {
                if (threadId > 0) {
                    setToolbarTitle(mActivity.getString(R.string.you_only_participant))
                } else {
                    if (fragment.attachmentGuid != null && !fragment.attachmentDismissed && fragment.attachmentType != null) {
                        when (fragment.attachmentType!!) {
                            MessageAttachmentType.NOTE -> setToolbarTitle(mActivity.getString(R.string.share_note_actionbar))
                            MessageAttachmentType.NOTEBOOK -> setToolbarTitle(mActivity.getString(R.string.share_notebook_actionbar))
                        }
                    } else {
                        // A new chat with no thread and no attachment hides the header and returns
                        // early, skipping the subtitle and text-size steps below.
                        setToolbarTitle(mActivity.getString(R.string.new_chat_title))
                        setHeaderVisible(false)
                        refreshToolbar()
                        return
                    }
                }
                isAdhocThread = false
            }
            // The contact header appears only for an adhoc thread. A named thread shows its name
            // as plain title text instead.
            setHeaderVisible(isAdhocThread)

            val subtitle = buildSubtitle(participants!!, fragment)
            // An empty or null subtitle hides the subtitle line and selects the small text size
            // for the header. A present subtitle is shown and selects the large size.
            val textSize = if (TextUtils.isEmpty(subtitle)) {
                subtitleView.visibility = View.GONE
                MenuUtils.smallTextSize
            } else {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = subtitle
                MenuUtils.largeTextSize
            }

            // In modal theme 1, the header keeps the text size set by its modal layout.
            if (this@MessageThreadFragment.theme != 1) {
                threadUserInfoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }

            refreshToolbar()
        }

        override fun onThreadIdChanged(threadId: Long) {
            // Switches the adapter to the new id but leaves the selected tab alone, because
            // updateSelection is false.
            selectThread(threadId)
        }

        // Reads back the chat fragment's own threadName through topic, and is null when the chat
        // fragment is missing.
        override fun getThreadName(): String? = topic

        override fun getTitleView(): View? = mToolbarCustomViewContainer

        /** A new chat was started: other threads with the same people ask for a topic. */
        override fun onFirstMessageSent() {
            checkIfSetTopicNeeded()
        }
    }

    init {
        // Set in the constructor, so it is in place before any lifecycle call.
        // onSoftKeyboardStateChanged below uses keyboard state to hide the tabs.
        mInterestedInKeyboardEvents = true
    }

    /**
     * Creates the adapter only once, on the first call where the pager exists. On every call,
     * including later ones, it hands the bundle to the chat fragment and refreshes the current
     * thread. enforce is false when called from onCreateView with the arguments and true from
     * handleNewIntent.
     */
    private fun setupPagerAdapter(intent: Bundle?, enforce: Boolean) {

        val pager = viewPager
        if (pagerAdapter == null && pager != null) {
            // A null bundle and a missing key both give -1, meaning no thread yet. In that case
            // swiping is turned off so only the chat page is reachable.
            val threadId = intent?.getLong("ExtraThreadId", -1L) ?: -1L
            pagerAdapter = MessagePagerAdapter(childFragmentManager, intent, false, chatStateListener)
            pager.adapter = pagerAdapter
            if (threadId == -1L) {
                pager.setEnabledSwipe(false)
            }
            // Expects onCreateView to have found work_chat_tabs alongside the pager.
            with(tabLayout!!) {
                visibility = View.VISIBLE
                setupWithViewPager(pager)
            }
        }

        pagerAdapter?.let { adapter ->
            val chatFragment = adapter.chatFragment
            if (chatFragment != null) {
                chatFragment.handleArguments(intent, enforce)
            } else {
                MessagePagerAdapter.LOGGER.warn("init - getMessageThreadChatFragment() returned null", null)
            }
            // threadId here is the property read from the adapter, not the local from the bundle,
            // which is scoped to the if block above. EXTRA_JUMP_TO_SUMMARY_TAB requests a jump to
            // the summary page.
            refreshThread(threadId, true, intent?.getBoolean("EXTRA_JUMP_TO_SUMMARY_TAB", false) ?: false)
        }
    }

    /**
     * Pushes the thread id and the chat fragment's outbound id into the adapter, then brings tab
     * visibility, swiping and the options menu in line with it. For example, thread 42 with the
     * keyboard hidden gives visible tabs and swiping on. Thread -1 gives hidden tabs and swiping
     * off whatever the keyboard state.
     */
    private fun refreshThread(threadId: Long, updateSelection: Boolean, openTasksAndEvents: Boolean) {
        if (pagerAdapter == null) {
            logger.warn("refreshWithThreadId - called, but mMessagePagerAdapter is null; aborting", null)
            return
        }

        val adapter = pagerAdapter!!

        val chatFragment = adapter.chatFragment
        // Without a chat fragment, the outbound id falls back to -1.
        val outboundThreadId = if (chatFragment != null) {
            chatFragment.outboundThreadId
        } else {
            MessagePagerAdapter.LOGGER.warn("getOutboundThreadId - getMessageThreadChatFragment() returned null; returning -1L", null)
            -1L
        }
        adapter.setThreadId(threadId, outboundThreadId)

        // Only enable/disable if:
        //  - threadId != -1L
        //  - soft keyboard is NOT visible
        // Otherwise, sustain closed state
        val isSoftKeyboardVisible = mActivity.isSoftKeyboardVisible()
        tabLayout!!.visibility = if (isSoftKeyboardVisible || threadId == -1L) View.GONE else View.VISIBLE
        viewPager!!.setEnabledSwipe(threadId != -1L)
        // Makes the menu be rebuilt, so prepareOptionsMenu asks the chat fragment again for the
        // new thread.
        mActivity.invalidateOptionsMenu()

        if (updateSelection) {
            // For example, on tab 0 with openTasksAndEvents true and thread 42, the pager moves to
            // page 1. On tab 1 with openTasksAndEvents false, it returns to page 0. Every other
            // combination leaves the page as it is.
            if (currentTab == 0 && openTasksAndEvents && threadId != -1L) {
                viewPager!!.currentItem = 1
            } else if (currentTab == 1 && !openTasksAndEvents) {
                viewPager!!.currentItem = 0
            }
        }
    }

    override fun addSyncActions(filter: IntentFilter) {
        filter.addAction("com.obnevio.action.MESSAGE_SYNC_DONE")
        filter.addAction("com.obnevio.action.THREAD_STATE_UPDATED")
        filter.addAction("com.obnevio.action.MESSAGE_SEND_STARTED")
        filter.addAction("com.obnevio.action.MESSAGE_SENDING_FAILED")
    }

    override fun setupToolbar(toolbar: Toolbar) {
        // The title starts empty, and onChatStateChanged fills it once the chat page reports its
        // state.
        setToolbarTitle("")

        super.setupToolbar(toolbar)
    }

    fun handleFragmentAction(fragment: Fragment, intent: Intent, requestCode: Int, options: Bundle?) {
        // Forward the call to the parent activity.
        mActivity.handleFragmentAction(fragment, intent, requestCode, null)
    }

    override fun buildDialog(id: Int): Dialog? {
        // Dialog 3842 is built here and is not cancelable, so the user must press a button and the
        // topic check always runs. Both buttons run the check and then remove the dialog.
        if (id == 3842) {
            return ENAlertDialogBuilder(mActivity)
                    .setTitle(R.string.include_shared_content_title)
                    .setMessage(R.string.include_shared_content_message)
                    .setNegativeButton(R.string.dont_include) { _, _ ->
                        checkIfSetTopicNeeded()
                        betterRemoveDialog(3842)
                    }
                    .setPositiveButton(R.string.ok) { _, _ ->
                        checkIfSetTopicNeeded()

                        // The thread id is read once, so the participant update, the thread ref
                        // and the marker message all use the same id.
                        val currentThreadId = threadId
                        // The OK path adds addedRecipients to the thread's stored participants
                        // before queuing the marker message.
                        account.messageStore().updateThreadParticipants(
                                currentThreadId,
                                account.messageStore().toParticipants(addedRecipients))

                        val refs = MessageThreadRef()
                        refs.messageThreadId = currentThreadId
                        // Send a reshare marker message to the thread
                        val message = Message()
                        // The marker body wraps the localized including-shared-content text in msg
                        // tags.
                        message.body = ErrorLogger.createBuilder("<msg>")
                                .append(mActivity.getString(R.string.including_shared_content))
                                .append("</msg>").toString()
                        message.messageThreadId = currentThreadId
                        message.isReshareMessage = true
                        MessageSyncService.queueSendToRecipients(account, message, refs)
                        betterRemoveDialog(3842)
                    }.setCancelable(false).create()
        }
        // Every other id goes to the chat fragment. null comes back when either the adapter or the
        // chat fragment is missing.
        val adapter = pagerAdapter
        if (adapter != null) {
            val chatFragment = adapter.chatFragment
            if (chatFragment != null) {
                return chatFragment.buildDialog(id)
            }
            MessagePagerAdapter.LOGGER.warn("buildDialog - getMessageThreadChatFragment() returned null", null)
            return null
        }
        logger.warn("buildDialog - mMessagePagerAdapter is null; returning null", null)
        return null
    }

    override fun handleNewIntent(intent: Intent): Boolean {
        // Re-runs setup from the new intent's extras with enforce set to true, then forwards the
        // intent itself. Returns true only when a chat fragment received it.
        super.handleNewIntent(intent)
        val extras = intent.extras
        setupPagerAdapter(extras, true)

        pagerAdapter?.let { adapter ->
            val chatFragment = adapter.chatFragment
            if (chatFragment != null) {
                chatFragment.handleNewIntent(intent)
            } else {
                MessagePagerAdapter.LOGGER.warn("handleIntent - getMessageThreadChatFragment() returned null", null)
                return false
            }
            return true
        } ?: return false
    }

    protected fun buildSubtitle(contacts: List<Participant>, fragment: MessageThreadChatFragment): String? {
        // counts[0] is the notebook count and counts[1] the note count.
        val counts = fragment.getRecipientVisibilityCounts()
        val numNotebooks = counts[0]
        val numNotes = counts[1]

        // A single blocked contact yields the blocked text, whatever the counts.
        if (contacts.size == 1) {
            // If exactly one contact is associated with this thread, check if it's blocked and short circuit if so.
            val blocked = account.messagingUsers().isBlocked(contacts[0].userId)
            if (blocked) {
                return mActivity.getString(R.string.this_contact_is_blocked)
            }
        }

        // Otherwise, a plural subtitle is built only when there are invisible recipients and at
        // least one notebook. For example, 2 notebooks and 5 notes fill NB=2 and NX=5. Any other
        // case returns null, which makes the header hide the subtitle.
        if (fragment.hasInvisibleRecipients() && numNotebooks > 0) {
            return pluralFormatter.format(R.string.plural_business_chat_subtitle_mixed,
                    "NB", numNotebooks.toString(),
                    "NX", numNotes.toString())
        }

        return null
    }

    /**
     * Shows the set-topic prompt when other threads already have the same participants.
     */
    protected open fun checkIfSetTopicNeeded() {
        val currentTopic = topic
        // A thread that already has a topic needs no prompt.
        if (!TextUtils.isEmpty(currentTopic)) {
            ErrorLogger.log("Topic already set to: ", currentTopic, logger, null)
            return
        }

        // Requires pagerAdapter. A missing chat fragment is logged and then ends at the
        // empty-participants return below.
        val chatFragment = pagerAdapter!!.chatFragment
        if (chatFragment == null) {
            MessagePagerAdapter.LOGGER.warn("getThreadId - getMessageThreadChatFragment() returned null; returning null", null)
        }
        val participants = chatFragment?.participants
        if (participants == null || participants.isEmpty()) {
            logger.info("checkIfSetTopicNeeded: contacts list is empty!", null)
            return
        }

        // Builds the candidate participant list: current participants, minus any whose userId is
        // in removedParticipantIds, plus addedRecipients converted to participants. For example,
        // participants 1, 2 and 3 with removed [2] and one added recipient for user 4 give 1, 3
        // and 4.
        val mergedParticipants = ArrayList<Participant>().apply {
            addAll(participants)
            if (removedParticipantIds?.isNotEmpty() == true) {
                val remLongSet = HashSet<Long>().apply {
                    removedParticipantIds?.forEach { add(it) }
                }
                val iterator = this.iterator()
                while (iterator.hasNext()) {
                    // userId is widened to Long before lookup, because the set holds Long values.
                    if (remLongSet.contains(iterator.next().userId.toLong())) {
                        iterator.remove()
                    }
                }
            }
            addAll(account.messageStore().toParticipants(addedRecipients))
        }

        // The participant match runs on the thread pool executor, and onResult acts on its
        // outcome.
        MatchThreadParticipantsAsyncTask(account, mergedParticipants, object : AsyncTaskCallback {

            override fun onCancelled() {

            }

            override fun onResult(pException: Exception?, pResult: Any?) {
                @Suppress("UNCHECKED_CAST")
                val matchingThreadIds = pResult as MutableList<Long>

                // Stops once mbIsExited is set, before reading threadId or showing a dialog.
                if (mbIsExited) {
                    return
                }
                // The current thread is dropped from the matches, so any id left means another
                // thread has the same people. For example, [42, 57] with threadId 42 leaves [57],
                // and dialog 3838 is shown.
                matchingThreadIds.remove(threadId)
                if (matchingThreadIds.size > 0) {
                    // other threads with the same participants exist, ask the user to set a topic
                    topicPromptPending = true
                    betterShowDialog(3838)

                } else {
                    logger.info("checkIfSetTopicNeeded: no matching threads found", null)
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun handleSyncEvent(context: Context, intent: Intent): Boolean {
        // With no adapter, returns false. Otherwise the result is the chat fragment's own answer,
        // or false if the chat fragment is missing.
        return if (pagerAdapter != null) {
            var ret = pagerAdapter?.chatFragment?.let { fragment ->
                return@let fragment.handleBroadcast(context, intent)
            } ?: run {
                logger.warn("handleSyncEvent - sync event received but getMessageThreadChatFragment() returned null", null)
                false
            }
            // reload the thread info when new attachments or identities arrived
            if (intent.getBooleanExtra("EXTRA_HAS_NEW_ATTACHMENTS", false)
                    || intent.getBooleanExtra("EXTRA_HAS_NEW_IDENTITIES", false)) {
                pagerAdapter?.let {
                    val fragment = it.getFragment(1) as MessageThreadInfoFragment?
                    if (fragment == null) {
                        MessagePagerAdapter.LOGGER.warn("getMessageThreadInfoFragment - weak reference does not contain fragment; returning null", null)
                    } else {
                        fragment.reloadData()
                    }
                }
                ret = true
            }
            ret
        } else {
            logger.warn("handleSyncEvent - sync event received but mMessagePagerAdapter is null", null)
            false
        }
    }

    //region getter / setter
    fun getChatStateListener(): MessageThreadFragment.ChatStateListener {
        return chatStateListener
    }

    /**
     * Requires pagerAdapter, so it fails if read before onCreateView has built the adapter.
     */
    val threadId: Long
        get() = pagerAdapter!!.threadId

    @Suppress("MemberVisibilityCanBePrivate")
    val topic: String?
        get() {
            // Also requires pagerAdapter. A missing chat fragment gives null, which
            // checkIfSetTopicNeeded treats as having no topic.
            val chatFragment = pagerAdapter!!.chatFragment
            if (chatFragment != null) {
                return chatFragment.threadName
            }
            MessagePagerAdapter.LOGGER.warn("getThreadId - getMessageThreadChatFragment() returned null; returning null", null)
            return null
        }

    protected fun selectThread(threadId: Long) {
        refreshThread(threadId, false, false)
    }
    //endregion

    override fun onActiveAccountChanged(pAccount: Account) {
        // Closes the screen on an account switch, but only while the activity is listening for
        // account changes.
        if (mActivity.isListeningToAccountChanges) {
            finishActivity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.pagerAdapter?.let { adapter ->
            adapter.setListener(object : EvernoteFragmentPagerAdapter.PagerListener {
                override fun onAllInstantiated() {
                    // Request codes other than 1 and 2 are passed to each page in turn. Code 1 is
                    // the add-participants result and code 2 the remove-participants result, and
                    // both are handled here.
                    val hasChanges = requestCode != 1 && requestCode != 2
                    if (hasChanges) {
                        pagerAdapter?.let {
                            for (position in 0 until it.count) {
                                val fragment = it.getFragment(position)
                                fragment?.onActivityResult(requestCode, resultCode, data)
                            }
                        }
                    } else if (requestCode == 1) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            // New additions replace earlier ones and clear earlier removals. The
                            // removal branch clears additions, so only the latest change is ever
                            // kept.
                            addedRecipients = data.getParcelableArrayListExtra<RecipientItem>("participants_added")!!
                            removedParticipantIds = null

                            pagerAdapter?.let {
                                val fragment = it.infoFragment
                                if (fragment != null) {
                                    // The refresh task is parked on the info fragment and run
                                    // right away only if its thread info is already loaded.
                                    val task = ParticipantRefreshTask(this@MessageThreadFragment, fragment)
                                    fragment.pendingRefresh = task

                                    if (fragment.threadInfo != null) {
                                        task.run()
                                    }
                                }
                            }
                        }
                    } else if (requestCode == 2) {
                        if (resultCode == Activity.RESULT_OK && data != null) {
                            // A removal result updates the removed ids and starts the topic check
                            // at once.
                            removedParticipantIds = data.getLongArrayExtra("participants_removed")
                            addedRecipients.clear()
                            checkIfSetTopicNeeded()
                        }
                    }
                    pagerAdapter!!.setListener(null)
                }

                override fun onItemInstantiated() {}

                override fun onAllCreated() {}
            })
        } ?: logger.error("Adapter not initialized! Can't access Fragments.", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fetched before super.onCreate, so it is in place for any later buildSubtitle call.
        pluralFormatter = ComponentInjector
                .get(this, PluralFormatterProvider::class.java)
                .pluralFormatter()

        super.onCreate(savedInstanceState)

        // Only on a fresh start. If the app was not visible, the home icon will open the main app
        // and this fragment's account becomes active. On recreation the flag comes from saved
        // state instead.
        if (savedInstanceState == null) {
            mOpenMainAppOnHomeIconClicked = !AppGlobals.visibility().isVisible

            if (mOpenMainAppOnHomeIconClicked && AppGlobals.accountManager().activeAccount != account) {
                AppGlobals.accountManager().activate(account)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val v = inflater.inflate(R.layout.message_thread_info_with_pager, container, false)
        setupToolbar(v.findViewById(R.id.toolbar))

        // The pager and tabs must be found before setupPagerAdapter, which skips creating the
        // adapter while the pager is null.
        viewPager = v.findViewById(R.id.work_chat_view_pager)
        tabLayout = v.findViewById(R.id.work_chat_tabs)
        setupPagerAdapter(arguments, false)

        // Resets to 0 on each view creation before EXTRA_THEME overrides it, so a missing argument
        // always means the standard layout.
        theme = 0
        this.arguments?.let { args ->
            val themeBundleValue = args.getInt("EXTRA_THEME", theme)
            theme = themeBundleValue
        }

        if (theme == 1) {
            // modal mode
            inflater.inflate(R.layout.fab_subtitle_thread_user_info_modal, mToolbarCustomViewContainer, true)
        } else {
            inflater.inflate(R.layout.fab_subtitle_thread_user_info, mToolbarCustomViewContainer, true)
        }
        // Looked up only after the header layout is inflated into the toolbar container.
        // chatStateListener writes to these views.
        threadUserInfoView = mToolbarCustomViewContainer.findViewById(R.id.threadUserInfo)
        subtitleView = mToolbarCustomViewContainer.findViewById(R.id.subtitle)
        return v
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Stays false when there is no adapter or no chat fragment.
        var result = false
        pagerAdapter?.let { adapter ->
            val chatFragment = adapter.chatFragment
            if (chatFragment != null) {
                result = chatFragment.handleMenuItem(item)
            } else {
                MessagePagerAdapter.LOGGER.warn("onOptionsItemSelected - call was not handled by any children fragment", null)
            }
        }
        return result
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        pagerAdapter?.let {
            // Every page gets the permission result, not only the chat page, before the base
            // handling runs.
            for (i in 0 until it.count) {
                val fragment = it.getItem(i)
                fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSoftKeyboardStateChanged(softKeyboardVisible: Boolean) {
        super.onSoftKeyboardStateChanged(softKeyboardVisible)

        if (softKeyboardVisible) {
            // if soft keyboard is visible, we always hide the tabs
            tabLayout!!.visibility = View.GONE
        } else {
            // if soft keyboard is not visible and threadId == -1, we always hide the tabs
            val threadId = pagerAdapter?.chatFragment?.threadId ?: return
            tabLayout!!.visibility = if (threadId != -1L) View.VISIBLE else View.GONE
        }
    }

    override fun onHomeIconClicked() {
        // For example, thread 42 opened while the app was not visible starts
        // PhoneNoteActivityResolver's activity before the base home handling runs.
        if (threadId > 0 && mOpenMainAppOnHomeIconClicked) {
            with(mActivity as EvernoteFragmentActivity) { startActivity(Intent(this, PhoneNoteActivityResolver.resolve())) }
        }

        super.onHomeIconClicked()
    }

    override fun prepareOptionsMenu(menu: Menu) {
        pagerAdapter?.let { adapter ->
            val chatFragment = adapter.chatFragment
            if (chatFragment != null) {
                chatFragment.prepareMenu(menu)
            } else {
                MessagePagerAdapter.LOGGER.warn("onPrepareOptionsMenu - call was not handled by any children fragment", null)
            }
        }
    }

    override fun getScreenName(): String? = null

    override fun getMenuResId(): Int = R.menu.message_thread_activity

    override fun getDialogId(): Int = 3825

    override fun getFragmentName(): String = "MessageThreadFragment"

    /**
     * Implemented here by chatStateListener, it is the way the chat page updates its host's
     * header, switches threads and starts the topic check without depending on the host class.
     */
    interface ChatStateListener {
        fun onChatStateChanged(fragment: MessageThreadChatFragment)

        fun onThreadIdChanged(threadId: Long)

        fun getThreadName(): String?

        fun getTitleView(): View?

        fun onFirstMessageSent()
    }
}
