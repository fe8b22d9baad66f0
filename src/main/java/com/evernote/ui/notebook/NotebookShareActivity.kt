/*
 * Lets the user collect email addresses as bubbles and send a share invitation for one notebook,
 * identified by the guid passed in the launching intent. Addresses come from typing in the bubble
 * field or from an embedded contact picker; both paths validate them and merge them
 * case-insensitively into pendingEmails, and each change redraws the bubbles. The share button
 * starts a worker thread with ShareRunnable while a non-cancelable progress dialog is shown, and
 * the sending flag blocks repeat taps. A NotebookPublisher is created lazily under a lock and
 * released on a background thread when the activity is destroyed.
 */
package com.evernote.ui.notebook

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.messages.Card
import com.evernote.messages.MessageManager
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.landing.base.BetterFragmentActivity
import com.evernote.ui.EmailPickerFragment
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.bubblefield.BubbleField
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.widget.EvernoteEditText
import com.evernote.util.StringUtils2
import com.evernote.util.ToastUtils
import com.evernote.thrift.type.NotebookPrivilegeLevel
import com.obnevio.verse.R

open class NotebookShareActivity : EvernoteFragmentActivity() {
    private lateinit var bottomContainer: LinearLayout
    protected lateinit var bubbleField: BubbleField<String>
    private lateinit var contactsContainer: FrameLayout
    /**
     * Created and attached in onCreate; it fills contactsContainer, and its search input is the
     * bubble field's edit text.
     */
    protected var emailPickerFragment: EmailPickerFragment? = null
    private val emailPickerTag: String = "EMAIL_PICKER_FRAGMENT"
    protected lateinit var fleCardContainer: FrameLayout
    protected lateinit var messageField: EvernoteEditText
    private lateinit var permissionPicker: RelativeLayout
    protected lateinit var permissionPickerText: TextView
    /**
     * Monitor for the double-checked creation in getShareManager; shareManager is volatile so a
     * thread that skips the lock sees a fully built publisher.
     */
    private val lock: Any = Any()
    internal lateinit var pluralsHelper: PluralFormatter
    private lateinit var searchView: TextView
    private lateinit var shareButton: LinearLayout
    protected var notebookGuid: String? = null
    protected var notebookName: String? = null
    @JvmField
    @Volatile
    protected var shareManager: NotebookPublisher? = null
    protected var privilege: NotebookPrivilegeLevel? = null
    protected var sending: Boolean = false
    /**
     * Addresses already accepted, in insertion order; the bubble field is always rebuilt from this
     * list rather than edited in place.
     */
    protected var pendingEmails: ArrayList<String> = ArrayList()
    /**
     * Permission shown and chosen through the permission picker; full access until changed.
     */
    protected var permission: NotebookPrivilegeLevel = NotebookPrivilegeLevel.FULL_ACCESS
    protected var isLinked: Boolean = false

    override fun getTitleText(): String? {
        return notebookName
    }

    /**
     * Maps a dialog id to a new dialog. Ids 1276, 1279, 1281 and 1283 give error dialogs, 1277 and
     * 1282 give progress dialogs, and 1351 or any unknown id gives null.
     */
    override fun buildDialog(id: Int): Dialog? {
        val show: Dialog?
        when (id) {
            1276 -> {
                show = buildErrorDialog(
                    getString(R.string.error),
                    getString(R.string.error_loading_notebook_sharing),
                    getString(R.string.ok), true
                )
            }
            1277 -> {
                logger.log("Showing Progress dialog", null)
                // Cancelable progress while linked-notebook data loads; cancelling it finishes the
                // activity, because the screen cannot work without that data.
                show = ProgressDialog(this).apply {
                    setMessage(getString(R.string.loading_notebook_settings))
                    setIndeterminate(true)
                    setCancelable(true)
                    setOnCancelListener(DialogInterface.OnCancelListener {
                        logger.log("Dialog cancelled, so exit", null)
                        finish()
                    })
                }
            }
            1279 -> {
                logger.log("Showing Error dialog", null)
                show = buildErrorDialog(
                    null,
                    getString(R.string.notebook_sharing_error_network), getString(R.string.close),
                    true
                )
            }
            // no dialog is built for this id
            1351 -> show = null
            1281 -> {
                show = buildErrorDialog(
                    getString(R.string.error),
                    getString(R.string.updating_share_settings_error), getString(R.string.ok), true
                )
            }
            // Shown while an invite is being sent; it cannot be cancelled, so the user cannot
            // leave mid-send through the dialog.
            1282 -> {
                show = ProgressDialog(this).apply {
                    setMessage(getString(R.string.sending_invite))
                    setIndeterminate(true)
                    setCancelable(false)
                }
            }
            1283 -> {
                logger.log("Showing Error dialog", null)
                show = buildErrorDialog(
                    null,
                    getString(R.string.invitation_failed),
                    getString(R.string.close), true
                )
            }
            else -> {
                // the base class is consulted, but its dialog is not returned
                super.buildDialog(id)
                show = null
            }
        }
        return show
    }

    @Deprecated("")
    override fun getCustomView(): View {
        // The share button lives in the action bar's custom view, so its click handler is set up
        // here and not in onCreate.
        shareButton = getLayoutInflater().inflate(
            R.layout.ab_nb_share_button,
            null
        ) as LinearLayout
        shareButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val activity = this@NotebookShareActivity
                // While a send is running, further taps do nothing.
                if (activity.sending == false) {
                    val editable = activity.bubbleField.getText()
                    // Text still being typed counts as a recipient. If it is not a valid email, a
                    // toast names it and nothing is sent, even when other addresses are already
                    // queued.
                    if (editable != null && !editable.toString().isEmpty()) {
                        if (!StringUtils2.isValidEmail(editable.toString())) {
                            ToastUtils.show(
                                activity.getResources().getString(
                                    R.string.invalid_email_format
                                ) + " " + editable.toString(), 0
                            )
                            return
                        }
                        // Unlike addEmail, this appends the raw text without trimming or the
                        // case-insensitive duplicate check.
                        activity.pendingEmails.add(editable.toString())
                    }
                    val pending = activity.pendingEmails
                    // The invite is sent only when at least one address is queued; an empty field
                    // with no bubbles leaves the screen unchanged.
                    if (pending != null && pending.size != 0) {
                        activity.sending = true
                        activity.betterShowDialog(1282)
                        Thread(ShareRunnable(activity)).start()
                    }
                }
            }
        })
        return shareButton
    }

    /**
     * Intercepts the email picker's finish action and hands its result to onActivityResult under
     * request code 1001. This way picked contacts take the same path as an activity result. Any
     * exception from this handling or from the base class is logged and swallowed.
     */
    override fun handleFragmentAction(
        fragment: Fragment?,
        intent: Intent?,
        code: Int,
        bundle: Bundle?
    ) {
        try {
            if (fragment is EmailPickerFragment && "ACTION_FRAGMENT_FINISHED" == intent?.getAction()) {
                showBottomContainer()
                val email = fragment as EvernoteFragment
                onActivityResult(1001, email.getResultCode2(), email.getResultIntent())
                return
            }
            super.handleFragmentAction(fragment, intent, code, bundle)
        } catch (exc: Exception) {
            logger.log("handleFragmentAction failed: " + exc, null)
        }
    }

    protected fun addEmail(email: String): Boolean {
        val email = email.trim({ it <= ' ' })
        // Emptiness is checked before validity. Invalid input shows a toast and returns false; any
        // other path returns true.
        return if (TextUtils.isEmpty(email)) {
            true
        } else if (!StringUtils2.isValidEmail(email)) {
            ToastUtils.show(
                getResources().getString(R.string.invalid_email_format) + " " + email,
                0
            )
            false
        } else {
            addEmailIfAbsent(pendingEmails, email)
            refreshBubbles()
            true
        }
    }

    /**
     * Returns the single publisher for this activity, building it on first use from the account,
     * notebookGuid and isLinked. The first read avoids taking the lock once the publisher exists.
     * The second read stops two threads from both creating one.
     */
    @Throws(Exception::class)
    protected fun getShareManager(): NotebookPublisher? {
        if (shareManager == null) {
            synchronized(lock) {
                if (shareManager == null) {
                    shareManager =
                        NotebookPublisher(this, getAccount(), notebookGuid, isLinked)
                }
            }
        }
        return shareManager
    }

    protected fun showBottomContainer() {
        contactsContainer.setVisibility(View.GONE)
        bottomContainer.setVisibility(View.VISIBLE)
    }

    /**
     * Lets worker threads close the dialogs they caused, since dialogs may only be touched on the
     * UI thread.
     */
    protected fun removeDialogsOnUiThread() {
        runOnUiThread(object : Runnable {
            override fun run() {
                val activity = this@NotebookShareActivity
                activity.betterRemoveAllDialogs()
            }
        })
    }

    protected fun showContacts() {
        contactsContainer.setVisibility(View.VISIBLE)
        bottomContainer.setVisibility(View.GONE)
    }

    /**
     * Clears the typed text and redraws every bubble from pendingEmails. It also switches back
     * from the contact list to the bottom container.
     */
    protected fun refreshBubbles() {
        showBottomContainer()
        bubbleField.setText("")
        bubbleField.setItems(pendingEmails)
        bubbleField.setExpanded(true)
    }

    override fun onActionBarHomeIconClicked() {
        finish()
    }

    /**
     * Handles contacts chosen in the email picker. resultCode -1 is RESULT_OK, and request code
     * 1001 is the one handleFragmentAction uses. The intent and its extras must be non-null here;
     * a missing EMAIL_CONTACT parcel makes the call return without effect.
     */
    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == -1 && reqCode == 1001) {
            val contact =
                data!!.getExtras()!!.getParcelable<EmailPickerFragment.EmailContact>("EMAIL_CONTACT")
                    ?: return
            if (StringUtils2.isValidEmail(contact.email)) {
                // Like addEmail, this skips an address that is already queued, ignoring case.
                addEmailIfAbsent(pendingEmails, contact.email)
                refreshBubbles()
            } else {
                ToastUtils.show(
                    getResources().getString(R.string.invalid_email_format) + " " + contact.email,
                    0
                )
            }
        }
    }

    /**
     * Reads the notebook from the intent, stops early with a dialog when the guid is empty or the
     * device is offline, and otherwise binds views and listeners. Background loads start for a
     * missing name and for linked notebooks.
     */
    protected override fun onCreate(bundle: Bundle?) {
        val pluralFormatter =
            ComponentInjector.get(
                this,
                PluralFormatterProvider::class.java
            ).pluralFormatter()
        // Set before super.onCreate so the formatter exists for anything the base class triggers.
        pluralsHelper = pluralFormatter
        super.onCreate(bundle)
        setContentView(R.layout.notebook_share_activity)
        val intent = getIntent()
        if (intent != null) {
            notebookGuid = intent.getStringExtra("EXTRA_NOTEBOOK_GUID")
            notebookName = intent.getStringExtra("EXTRA_NOTEBOOK_NAME")
            isLinked = intent.getBooleanExtra("EXTRA_IS_LINKED", false)
        }
        // Both early returns skip every view lookup below, so only the dialog is left to act on.
        if (TextUtils.isEmpty(notebookGuid)) {
            betterShowDialog(1276)
            return
        }
        if (DisplayUtils.isOffline(this)) {
            betterShowDialog(1279)
            return
        }
        // The notebook name is loaded on a worker thread only when the caller did not pass it.
        if (notebookName == null) {
            Thread(LoadNotebookRunnable(this)).start()
        }
        permissionPicker = findViewById<RelativeLayout>(R.id.permission_picker)
        permissionPickerText = findViewById(R.id.permission_picker_text)
        messageField = findViewById(R.id.message)
        contactsContainer = findViewById(R.id.contacts_container)
        bottomContainer = findViewById(R.id.bottom_container)
        bubbleField = findViewById(R.id.bubble_field)
        bubbleField.apply {
            setInputType()
            setTextHint(resources.getString(R.string.enter_email))
            setBubbleLayoutResource(R.layout.nb_share_bubble_item)
        }
        searchView = findViewById<TextView>(R.id.search).also {
            it.setOnClickListener(SearchClickListener(this))
        }
        fleCardContainer = findViewById(R.id.fle_card)
        // Fills the card container once at startup. It must follow the fleCardContainer lookup
        // because the callback writes into it.
        messageCallback.onMessagesChanged()
        // Linked notebooks need extra data first, so the cancelable loading dialog 1277 covers
        // that load.
        if (isLinked) {
            betterShowDialog(1277)
            Thread(LoadLinkedRunnable(this)).start()
        }
        emailPickerFragment = EmailPickerFragment()
        val fragmentTransaction = getSupportFragmentManager().beginTransaction()
        // The tag lets the fragment manager find this picker again.
        fragmentTransaction.add(R.id.contacts_container, emailPickerFragment!!, emailPickerTag)
        fragmentTransaction.commit()
        // The picker's own search box is hidden and it reads the bubble field's input instead, so
        // typing an address also filters contacts.
        emailPickerFragment!!.apply {
            setSearchVisibility(View.GONE)
            setExternalSearchField(bubbleField.editText)
            addListener(pickerListener)
        }
        bubbleField.apply {
            setActionListener(bubbleActionListener)
            setOnEditorActionListener(editorActionListener)
            setOnKeyListener(BubbleKeyListener(this@NotebookShareActivity))
            addTextChangedListener(TextChangeWatcher(this@NotebookShareActivity))
            setOnItemClickListener(ItemClickListener(this@NotebookShareActivity))
            editText.setOnFocusChangeListener(FocusChangeListener(this@NotebookShareActivity))
        }
        permissionPicker.setOnClickListener(PermissionPickerClickListener(this))
    }

    /**
     * Releases the publisher off the main thread, and only if getShareManager ever created it.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (shareManager != null) {
            Thread(object : Runnable {
                override fun run() {
                    this@NotebookShareActivity.shareManager!!.release()
                }
            }).start()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // back key closes the contact list first
        if (keyCode == 4 && contactsContainer.getVisibility() == View.VISIBLE) {
            showBottomContainer()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onResume() {
        super.onResume()
        com.evernote.client.tracker.EventTracker2.trackScreen("/share_notebook")
    }

    override fun getGAName(): String {
        return "NotebookShareActivity"
    }

    public override fun isPinLockable(): Boolean {
        return true
    }

    /**
     * Rebuilds the share-invite card each time the message manager reports a change. The callback
     * passes itself in, so later changes come back here. It declares no message listener.
     */
    protected var messageCallback: MessageManager.MessageCallback = object : MessageManager.MessageCallback {
        override fun onMessagesChanged() {
            val messageManager = MessageManager.getInstance()
            val activity: BetterFragmentActivity = this@NotebookShareActivity
            val viewCardView = messageManager.getCardView(
                activity,
                activity.getAccount(),
                this@NotebookShareActivity.messageCallback, Card.CardId.SHARE_NOTEBOOK_INVITE
            )
            // A card view for the share-invite message replaces any previous one when it exists.
            // Otherwise the container is cleared.
            if (viewCardView != null) {
                this@NotebookShareActivity.fleCardContainer.removeAllViews()
                this@NotebookShareActivity.fleCardContainer.addView(viewCardView)
            } else {
                this@NotebookShareActivity.fleCardContainer.removeAllViews()
            }
        }

        override val listener: MessageManager.MessageListener?
            get() { return null }
    }

    /**
     * Tapping a bubble's action removes the first queued address equal to it ignoring case, then
     * redraws.
     */
    private var bubbleActionListener: BubbleField.ActionListener<String> = object : BubbleField.ActionListener<String> {
        override fun onAction(obj: String?, view: View) {
            val email = obj as String
            val iterator = pendingEmails.iterator()
            while (iterator.hasNext()) {
                if (email.equals(iterator.next(), ignoreCase = true)) {
                    iterator.remove()
                    break
                }
            }
            this@NotebookShareActivity.refreshBubbles()
        }
    }

    /**
     * Treats the keyboard's Next action as "add this address".
     */
    private var editorActionListener: TextView.OnEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(
            textView: TextView,
            actionId: Int,
            keyEvent: KeyEvent?
        ): Boolean {
            // Any other action is left to the default handling.
            if (actionId != EditorInfo.IME_ACTION_NEXT) {
                return false
            }
            // The event counts as consumed even when addEmail rejects the text; the invalid text
            // stays in the field after the toast.
            addEmail(textView.getText().toString())
            return true
        }
    }

    /**
     * Runs when the picker's contact data changes, and picks which container is visible.
     */
    internal var pickerListener: EmailPickerFragment.DataChangeListener = object : EmailPickerFragment.DataChangeListener {
        override fun onDataChanged() {
            if (this@NotebookShareActivity.emailPickerFragment != null) {
                // The contact list appears only when something is typed and at least one contact
                // matches. For example, an empty field, or typed text with zero contacts, keeps
                // the bottom container.
                if (TextUtils.isEmpty(this@NotebookShareActivity.bubbleField.getText().toString())
                    || this@NotebookShareActivity.emailPickerFragment!!.getContactCount() <= 0
                ) {
                    this@NotebookShareActivity.showBottomContainer()
                } else {
                    this@NotebookShareActivity.showContacts()
                }
            }
        }
    }

    companion object {
        @JvmField
        protected val logger: Logger2 = Logger2.getLogger(NotebookShareActivity::class.java)

        @JvmStatic
        fun addEmailIfAbsent(arrayList: MutableList<String>, emailValue: String): Unit {
            var index = -1
            val iterator = arrayList.iterator()
            var i = 0
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val email = iterator.next()
                // Empty entries never count as matches, and the scan stops at the first match.
                if (!TextUtils.isEmpty(email) && email.equals(emailValue, ignoreCase = true)) {
                    index = i
                    break
                }
                i++
            }
            if (index < 0) {
                arrayList.add(emailValue)
            }
        }
    }
}
