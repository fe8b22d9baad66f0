/*
 * Abstract base activity that keeps dialog handling, pin lock, account forwarding, drag and drop,
 * the menu key and toolbar refresh in one place for its subclasses. Numbered dialogs go through
 * mParentHandler on the main looper: a builder is found in the fragment tree, this activity or
 * onCreateDialog, and the result is stored in mDialogsShowing by id. Dialog fragment commands run
 * at once while mVisible is true; otherwise they go into mRunWhenVisibleMessages and replay in
 * onStart. Every launch path adds the current account through mAccountProviderPlugin or reports
 * analytics, and most launch paths turn launch errors into a toast. The lifecycle callbacks drive
 * the pin lock handler, account sync and analytics.
 */
package com.evernote.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ClipDescription
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.ActionMode
import android.view.DragEvent
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.URLUtil
import android.widget.Toast

import androidx.annotation.Nullable
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.ViewStubCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.obnevio.verse.utils.CrashReporter
import com.evernote.analytics.EventAnalytics
import com.evernote.android.arch.common.lifecycleaware.ThemeValidator
import com.obnevio.permission.PermissionManager
import com.evernote.client.Account
import com.evernote.client.tracker.EventTracker2
import com.evernote.clipper.ClipActivity
import com.evernote.common.ErrorReporter
import com.evernote.messages.promo.PromotionsProducer
import com.evernote.note.composer.NewNoteActivity
import com.evernote.FeatureFlags
import logging.Logger
import com.evernote.ui.actionbar.SmoothProgressBar
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.landing.LandingActivity
import com.evernote.ui.pinlock.PinLockHandler
import com.evernote.ui.pinlock.PinLockHelper
import com.evernote.util.AccountSyncHelper
import com.evernote.util.DeviceHelper
import com.evernote.util.DeviceUtil
import com.evernote.util.KeyboardHelper
import com.evernote.util.MenuUtils
import com.evernote.util.SystemUtils
import com.evernote.util.ToastUtils
import com.evernote.util.ViewUtils
import com.obnevio.library.LibraryActivity
import com.obnevio.verse.R
import compat.app.actionbar.helper.ActionBarRefresher

/**
 * Subclasses must give a fixed answer from isPinLockable. onCreate creates mPinLockHandler only
 * when it returns true, and onStart and onStop dereference that handler with !! on the same check.
 */
abstract class BetterFragmentActivity : AppCompatActivity(), ActionBarInterface, KeyboardHelper.KeyboardListener, AppAccountProviderPlugin.AccountAwareComponent, MenuItemClickListener, View.OnDragListener {

    /**
     * Read only in onResume. Account sync is skipped there only when both this flag and
     * mInvokedFromThirdParty are true.
     */
    protected var mNonUIActivity: Boolean = false
    protected var mInvokedFromThirdParty: Boolean = false
    var mCurrentDialog: Int? = null
    var msDialogMessage: String? = null
    var mShouldShowDialog: Boolean = false

    /**
     * Runs on the main looper, so betterShowDialog and betterRemoveDialog can be called from any
     * thread and their work runs later, in posting order. Messages handled after onDestroy has set
     * mbIsExited, or while finishing, are dropped, so no dialog is shown on a dying window.
     */
    protected var mParentHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (mbIsExited || isFinishing) {
                return
            }

            when (msg.what) {
                MSG_SHOW_DIALOG -> {
                    // arg1 carries the dialog id and arg2 the which argument from
                    // betterShowDialog.
                    val oldDialog = mDialogsShowing[msg.arg1]

                    // close old dialog if it is showing
                    if (oldDialog != null && oldDialog.isShowing) {
                        // The old instance is dismissed before building, so the same id never has
                        // two dialogs on screen at once.
                        oldDialog.dismiss()
                        mDialogsShowing.remove(msg.arg1)
                    }

                    // Lookup order: a fragment that owns the id, then this activity's
                    // buildDialog(int), then onCreateDialog. onCreateDialog searches top-level
                    // fragments and their direct children before the platform default.
                    var dialog = buildDialog(msg.arg1, msg.arg2)

                    if (dialog == null) {
                        dialog = onCreateDialog(msg.arg1)
                    }

                    if (dialog == null) {
                        // No builder knows this id, so nothing is shown and nothing is stored.
                        return
                    }

                    dialog.show()

                    // keep the dialog object
                    mDialogsShowing[msg.arg1] = dialog
                }
                MSG_REMOVE_DIALOG -> removeDialogInternal(msg.arg1)
            }
        }
    }

    private var mSmoothProgressBar: SmoothProgressBar? = null
    protected var mMenu: Menu? = null
    protected var mActionModeStubCopy: ViewStubCompat? = null
    /**
     * Holds show and dismiss requests for dialog fragments that arrive while the activity is not
     * visible. onCreate makes it non-null, and onStart drains it in insertion order. dismissDialog
     * and showDialogFragment use !! on it, so they must not queue before onCreate.
     */
    private var mRunWhenVisibleMessages: MutableList<Message>? = null
    private var mPinLockHandler: PinLockHandler? = null
    protected var mKeyboardHelper: KeyboardHelper? = null
    protected var mIsKeyboardVisible = false
    /**
     * Set only in onDestroy. mParentHandler checks it to drop late dialog messages.
     */
    @JvmField protected var mbIsExited: Boolean = false
    @JvmField protected var mIsTablet: Boolean = false
    protected var mActivityIsStarted: Boolean = false
    /**
     * Maps dialog id to the instance last shown for it. Only mParentHandler adds entries. A dialog
     * the user closed stays here until it is removed, which is why the lookups below test
     * isShowing and not mere presence.
     */
    protected var mDialogsShowing: HashMap<Int, Dialog> = HashMap()
    /**
     * True from the end of onStart until onStop or onSaveInstanceState. It decides whether dialog
     * fragment commands run now or are queued.
     */
    protected var mVisible: Boolean = false
    private val mAccountProviderPlugin: AppAccountProviderPlugin<BetterFragmentActivity> = AppAccountProviderPlugin(this)
    protected var mToolbar: Toolbar? = null
    protected var mRootView: View? = null
    private var mStatusBarHeight: Int = 0
    /**
     * Set by onActionModeStarted and setActionMode. Cleared by onActionModeFinished and
     * dismissActionMode. isActionModeStarted reads it.
     */
    protected var mMode: ActionMode? = null
    open val isActionModeStarted: Boolean
        get() = mMode != null
    open val progressBar: SmoothProgressBar?
        get() = mSmoothProgressBar
    open val titleText: String
        get() = title.toString()
    /**
     * Pairs the fragment with its resolved tag so a queued show request can be replayed in
     * onStart.
     */
    private class DialogRequest(val fragment: DialogFragment, val tag: String)

    abstract fun isPinLockable(): Boolean

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return false
    }

    open fun getOptionMenuResId(): Int {
        return 0
    }

    @Deprecated("Deprecated")
    open fun getCustomView(): View? {
        return null
    }

    @Deprecated("Deprecated")
    open fun getTitleCustomView(): View? {
        return null
    }

    @Deprecated("Deprecated")
    open fun getHomeCustomView(): View? {
        return null
    }

    /**
     * Walks every stored dialog and returns true at the first one still showing. An empty map, or
     * entries that were all hidden, give false.
     */
    open fun betterHasDialogsShowing(): Boolean {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            SystemUtils.throwException(Exception("betterHasDialogsShowing: Must be called from UI Thread"))
        }
        for (dialog in mDialogsShowing.values) {
            if (dialog?.isShowing == true) {
                return true
            }
        }
        return false
    }

    @UiThread
    open fun betterRemoveAllDialogs() {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            SystemUtils.throwException(Exception("betterRemoveAllDialogs: Must be called from UI Thread"))
        }
        for (dialog in mDialogsShowing.values) {
            if (dialog?.isShowing == true) {
                dialog.dismiss()
            }
        }
        mDialogsShowing.clear()
    }

    open fun dismissDialog(tag: String?) {
        // A null tag becomes DEFAULT_TAG_DIALOG_FRAGMENT, so dismissing with null targets
        // fragments shown with a null tag.
        val fixedTag = tag ?: DEFAULT_TAG_DIALOG_FRAGMENT
        if (mVisible) {
            internalDismissDialog(fixedTag)
        } else {
            // While not visible, the dismiss is queued and replays in onStart. The fragment is
            // looked up by tag only at that time.
            val msg = Message()
            msg.obj = fixedTag
            msg.what = DISMISS_DIALOG_FRAGMENT
            mRunWhenVisibleMessages!!.add(msg)
        }
    }

    private fun internalDismissDialog(tag: String?) {
        // Only a DialogFragment with this tag is dismissed. No match, or a plain fragment with the
        // tag, does nothing.
        val dialog = supportFragmentManager.findFragmentByTag(tag)
        if (dialog is DialogFragment) {
            dialog.dismiss()
        }
    }

    @SuppressLint("RestrictedApi")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        mAccountProviderPlugin.addAccountExtra(intent)
        super.startActivityForResult(intent, requestCode, options)
    }

    private fun setKeyboardListener() {
        // The guard makes one KeyboardHelper per activity, even though setContentView may run
        // several times.
        if (mKeyboardHelper != null) {
            return
        }
        mKeyboardHelper = KeyboardHelper(this)
        mKeyboardHelper!!.addListener(this)
    }

    override fun getAccount(): Account {
        return mAccountProviderPlugin.mAccount
    }

    fun setAccount(account: Account, reload: Boolean) {
        mAccountProviderPlugin.setAccount(account, reload)
    }

    override fun isListeningToAccountChanges(): Boolean {
        return true
    }

    override fun onActiveAccountChanged(newAccount: Account) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tablet flag is set before anything else, so code reached from super.onCreate can
        // already read mIsTablet.
        mIsTablet = DeviceUtil.isTablet()

        ThemeValidator(this)

        if (isPinLockable()) {
            // The handler is created before super.onCreate and before any onStart, which
            // dereferences it for pin-lockable activities.
            mPinLockHandler = PinLockHandler()
            mPinLockHandler!!.onCreate(this)
        }

        super.onCreate(savedInstanceState)

        setStatusBarColor()

        if (savedInstanceState != null) {
            // Restores requests queued before the activity was recreated. If the key is absent the
            // list stays null, and the next check replaces it with an empty list so the later !!
            // uses hold.
            mRunWhenVisibleMessages = savedInstanceState.getParcelableArrayList(KEY_MESSAGE_LIST)
        }

        if (mRunWhenVisibleMessages == null) {
            mRunWhenVisibleMessages = ArrayList()
        }

        // Looks up the platform dimension by name. An identifier of 0 means it was not found, and
        // the height then stays 0.
        val statusBarResId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarResId > 0) {
            mStatusBarHeight = resources.getDimensionPixelSize(statusBarResId)
        }

        DisplayUtils.onActivityCreated(this)
    }

    /**
     * Collects top-level fragments plus one level of their children, then gives the id to the
     * first attached BetterFragment that ErrorReporter.isOwnedBy marks as owner. Example: fragment
     * A with child B gives [A, B], so A is asked before B. Grandchildren are not searched here.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        val fragments = supportFragmentManager.fragments
        val childFragments = ArrayList<Fragment>()
        if (!fragments.isEmpty()) {
            for (fragment in fragments) {
                val children = fragment.childFragmentManager.fragments
                if (!children.isEmpty()) {
                    childFragments.addAll(children)
                }
            }
        }
        // child fragments may own the dialog as well
        if (!childFragments.isEmpty()) {
            fragments.addAll(childFragments)
        }
        if (!fragments.isEmpty()) {
            for (fragment in fragments) {
                if (fragment is BetterFragment<*>) {
                    if (fragment.isAttachedToActivity && ErrorReporter.isOwnedBy(id, fragment)) {
                        return fragment.onCreateDialog(id)
                    }
                }
            }
        }
        // No fragment owns the id, so the platform default decides.
        return super.onCreateDialog(id)
    }

    open fun showDialogFragment(fragment: EvernoteDialogFragment) {
        // Uses the fragment's own getDialogTag as the tag.
        showDialogFragment(fragment, fragment.getDialogTag())
    }

    open fun showDialogFragment(fragment: DialogFragment, tag: String?) {
        // A null tag becomes DEFAULT_TAG_DIALOG_FRAGMENT. That tag is never treated as a duplicate
        // in internalShowDialog.
        val fixedTag = tag ?: DEFAULT_TAG_DIALOG_FRAGMENT
        if (mVisible) {
            internalShowDialog(fragment, fixedTag)
        } else {
            // While not visible, the request is queued with its fragment and replayed in onStart.
            val msg = Message()
            msg.obj = DialogRequest(fragment, fixedTag)
            msg.what = SHOW_DIALOG_FRAGMENT
            mRunWhenVisibleMessages!!.add(msg)
        }
    }

    private fun internalShowDialog(fragment: DialogFragment?, tag: String?) {
        // Shows the fragment for a null tag, the default tag, or a tag with no existing fragment.
        // Example: two calls tagged "rename" show one dialog, while two calls with a null tag show
        // two.
        if (tag == null || DEFAULT_TAG_DIALOG_FRAGMENT == tag || supportFragmentManager.findFragmentByTag(tag) == null) {
            fragment!!.show(supportFragmentManager, tag)
            // Running the transaction now makes the new fragment findable by tag at once, so a
            // second call right away sees the duplicate.
            supportFragmentManager.executePendingTransactions()
        }
    }

    fun betterShowDialog(dialogId: Int) {
        // DEFAULT_DIALOG_ARG marks that no which argument was given, so checkNonDefaultArg stays
        // silent for this path.
        betterShowDialog(dialogId, DEFAULT_DIALOG_ARG)
    }

    fun betterShowDialog(dialogId: Int, which: Int) {
        // The dialog is not shown inside this call. It appears when the main looper handles the
        // message.
        mParentHandler.sendMessage(mParentHandler.obtainMessage(MSG_SHOW_DIALOG, dialogId, which))
    }

    open fun betterRemoveDialog(dialogId: Int) {
        // arg2 is unused for removal, so -1 only fills the slot.
        mParentHandler.sendMessage(mParentHandler.obtainMessage(MSG_REMOVE_DIALOG, dialogId, -1))
    }

    protected open fun removeDialogInternal(dialogId: Int) {
        // An unknown id does nothing. A known id is dismissed if still showing and always removed
        // from the map.
        val dialog = mDialogsShowing[dialogId]
        if (dialog != null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            mDialogsShowing.remove(dialogId)
        }
    }

    @UiThread
    open fun betterRemoveAllDialogs(category: Int) {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            SystemUtils.throwException(Exception("betterRemoveAllDialogs: Must be called from UI Thread"))
        }
        // Ids are collected first because removeDialogInternal removes from mDialogsShowing.
        // Removing while iterating its keys would throw ConcurrentModificationException.
        val toRemove = ArrayList<Int>()

        if (!mDialogsShowing.isEmpty()) {
            for (dialogId in mDialogsShowing.keys) {
                if (ErrorReporter.isInCategory(dialogId, category)) {
                    toRemove.add(dialogId)
                }
            }
        }
        for (dialogId in toRemove) {
            removeDialogInternal(dialogId)
        }
    }

    /**
     * Base version builds nothing, so the handler falls back to onCreateDialog unless a subclass
     * overrides this.
     */
    open fun buildDialog(dialogId: Int): Dialog? {
        return null
    }

    /**
     * Fragments get the which argument first. If none builds the dialog, a non-default which is
     * only logged and dropped, because buildDialog(int) cannot take it.
     */
    open fun buildDialog(dialogId: Int, which: Int): Dialog? {
        val dlg = buildDialog(dialogId, which, supportFragmentManager)
        if (dlg != null) {
            return dlg
        }
        checkNonDefaultArg(dialogId, which, this)
        return buildDialog(dialogId)
    }

    /**
     * Searches depth first: each fragment is checked as owner, then its child manager, before the
     * next sibling. The first non-null dialog wins. Example: fragments [A with child C, B] are
     * tried in the order A, C, B. A null manager returns null.
     */
    protected open fun buildDialog(dialogId: Int, which: Int, manager: FragmentManager?): Dialog? {
        if (manager == null) {
            return null
        }
        val frs = manager.fragments
        if (frs != null && !frs.isEmpty()) {
            for (fr in frs) {
                if (fr is BetterFragment<*>) {
                    val fragment = fr
                    if (fragment.isAttachedToActivity && ErrorReporter.isOwnedBy(dialogId, fragment)) {
                        return fragment.buildDialog(dialogId, which)
                    }
                }
                if (fr != null) {
                    val dialog = buildDialog(dialogId, which, ViewUtils.getChildFragmentManager(fr))
                    if (dialog != null) {
                        return dialog
                    }
                }
            }
        }
        return null
    }

    @Nullable
    open fun getDialogById(dialogId: Int): Dialog? {
        return mDialogsShowing[dialogId]
    }

    open fun isDialogShowing(dialogId: Int): Boolean {
        // An unknown id, or a stored but hidden dialog, gives false.
        val dialog = mDialogsShowing[dialogId]
        return dialog?.isShowing ?: false
    }

    /**
     * Returns false for an empty clip or before API 24, since requestDragAndDropPermissions needs
     * Android N. Otherwise it handles the drop and returns true.
     */
    protected open fun handleDragDrop(view: View, event: DragEvent): Boolean {
        LOGGER.debug("event = $event", null)

        val clipData = event.clipData
        if (clipData == null || clipData.itemCount == 0) {
            return false
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false
        }

        // Granted for the items' content URIs. It is released below or kept when the URI list goes
        // to the library screen.
        val dragDropPermissions = requestDragAndDropPermissions(event)

        var isShared = false
        val notSupportUris = mutableListOf<Uri>()

        for (i in 0 until clipData.itemCount) {
            val item = clipData.getItemAt(i)
            val shareText = item.text
            // An item without text is taken as a URI. Its URI is collected for the library screen.
            if (TextUtils.isEmpty(shareText)) {
                // is Uri
                notSupportUris.add(item.uri)
            } else {
                LOGGER.debug("text = $shareText", null)
                val isShareUrl = URLUtil.isNetworkUrl(shareText.toString())
                LOGGER.debug("isNetworkUrl = $isShareUrl", null)
                // is text
                if (isShareUrl) {
                    // clip the link
                    val clipIntent = Intent(this, ClipActivity::class.java).apply {
                        putExtra(Intent.EXTRA_TEXT, shareText)
                    }
                    startActivity(clipIntent)
                    notSupportUris.clear()
                    isShared = true
                    break
                }
                // Plain text that is not a URL marks the drop as shared but does not stop the
                // loop.
                isShared = true
            }
        }

        // Permissions are released once all items were read, unless the library screen is started
        // with the URI list; then they are kept until this activity is destroyed.

        if (!isShared && this !is LibraryActivity) {
            val libraryIntent = Intent().apply {
                setClass(this@BetterFragmentActivity, LibraryActivity::class.java)
                putParcelableArrayListExtra("INTENT_URI_LISGT_KEY", ArrayList(notSupportUris))
            }
            startActivity(libraryIntent)
        } else {
            dragDropPermissions?.release()
        }

        return true
    }

    /**
     * Accepts the drag when its description lists at least one MIME type. Plain text only adds a
     * log line.
     */
    protected open fun handleDragEntered(view: View, event: DragEvent): Boolean {
        LOGGER.debug("event = $event", null)

        val clipDescription = event.clipDescription
        val count = clipDescription.mimeTypeCount
        if (count <= 0) {
            return false
        }

        if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            LOGGER.debug("this = $this", null)
        }

        return true
    }

    open fun isSoftKeyboardVisible(): Boolean {
        return mIsKeyboardVisible
    }

    override fun onSoftKeyboardStateChanged(shown: Boolean) {
        // Called by mKeyboardHelper, which is registered in setKeyboardListener.
        // isSoftKeyboardVisible reads the result.
        mIsKeyboardVisible = shown
    }

    open fun setActionMode(mode: ActionMode?) {
        setActionMode(mode, false)
    }

    open fun setActionMode(mode: ActionMode?, forceCleanup: Boolean) {
        // Starts from the passed flag; the check below may also force cleanup.
        var fixedForceCleanup = forceCleanup
        // Clearing the mode while a stub copy exists also forces cleanup, so the action bar is
        // rebuilt after an action mode ends.
        if (!fixedForceCleanup && mode == null && mActionModeStubCopy != null) {
            fixedForceCleanup = true
        }

        mMode = mode
        if (fixedForceCleanup) {
            try {
                LOGGER.debug("setActionMode - attempting to force refresh the action bar", null)
                ActionBarRefresher.clear(this, mActionModeStubCopy)
                // ActionBarRefresher returns the stub copy to keep for the next cleanup. Any
                // exception is only logged, so a failed refresh leaves the mode set and does not
                // crash.
                mActionModeStubCopy = ActionBarRefresher.refresh(this, mActionModeStubCopy)
            } catch (e: Exception) {
                LOGGER.error("Error trying to cleanup action mode", e)
            }
        } else {
            LOGGER.debug("setActionMode - skipping action bar clean-up", null)
        }
    }

    protected open fun setSmoothProgressBarVisibility(visible: Boolean) {
        if (FeatureFlags.SMOOTH_PROGRESS_BAR.isEnabled()) {
            // the flag is read but the bar is hidden either way
        }
        mSmoothProgressBar?.visibility = View.GONE
    }

    open fun dismissActionMode() {
        // finish may throw. mMode is cleared only after finish returns, and onActionModeFinished
        // also clears it.
        try {
            if (mMode != null) {
                mMode!!.finish()
                mMode = null
            }
        } catch (e: Exception) {
            LOGGER.error("dismissActionMode - exception thrown dismissing action mode: ", e)
        }
    }

    open fun setActionModeTitle(title: String?) {
        // Does nothing when no action mode is active.
        val mode = mMode
        mode?.title = title
    }

    open fun buildErrorNeutralActionDialog(title: String?, message: String?, positiveButtonText: String?, neutralButtonText: String?, runnable: Runnable?): Dialog? {
        val builder = ENAlertDialogBuilder(this@BetterFragmentActivity)
        var isTwoFactor = false
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
            // Two-factor dialogs are recognised only by an exact match of the title with that
            // string resource.
            if (title == getString(R.string.mobile_used_twofactor_title)) {
                isTwoFactor = true
            }
        }
        builder.setMessage(message)
        val alert = builder.create()
        alert.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, DialogInterface.OnClickListener { di, which ->
            alert.dismiss()
            // Both the positive button and cancel report the 2fa_cancel event for two-factor
            // dialogs. The neutral button only runs the runnable.
            if (isTwoFactor) {
                EventTracker2.trackEvent("account_signup", "click_yx_dialog", "2fa_cancel", null)
            }
        })
        alert.setOnCancelListener(DialogInterface.OnCancelListener { di ->
            alert.dismiss()
            if (isTwoFactor) {
                EventTracker2.trackEvent("account_signup", "click_yx_dialog", "2fa_cancel", null)
            }
        })
        alert.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, DialogInterface.OnClickListener { di, which ->
            alert.dismiss()
            runnable?.run()
        })
        return alert
    }

    open fun buildErrorDialog(title: String?, message: String?, buttonText: String?, finishOnCancel: Boolean): Dialog? {
        // finishOnCancel maps to an onDismiss that finishes the activity, and the overload below
        // also runs it on cancel.
        val onDismiss = if (finishOnCancel) Runnable { finish() } else null
        return buildErrorDialog(title, message, buttonText, onDismiss)
    }

    open fun buildErrorDialog(title: String?, message: String?, buttonText: String?, onDismiss: Runnable?): Dialog? {
        // Defaults runOnCancel to true, so back or outside cancel behaves like the button.
        return buildErrorDialog(title, message, buttonText, onDismiss, true)
    }

    open fun buildErrorDialog(title: String?, message: String?, buttonText: String?, onDismiss: Runnable?, runOnCancel: Boolean): Dialog? {
        val builder = ENAlertDialogBuilder(this)
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        val alert = builder.create()
        alert.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, DialogInterface.OnClickListener { di, which ->
            alert.dismiss()
            // The button always runs onDismiss when one is given. Cancel runs it only when
            // runOnCancel is true.
            onDismiss?.run()
        })
        alert.setOnCancelListener(DialogInterface.OnCancelListener { di ->
            alert.dismiss()
            if (onDismiss != null && runOnCancel) {
                onDismiss.run()
            }
        })
        return alert
    }

    open fun buildProgressDialog(message: String?, cancelable: Boolean): Dialog? {
        val progress = ProgressDialog(this)
        progress.setMessage(message)
        progress.isIndeterminate = true
        progress.setCancelable(cancelable)
        // Cancelling the progress dialog finishes the whole activity, not just the dialog.
        progress.setOnCancelListener { finish() }
        return progress
    }

    open val focusedEvernoteFragment: EvernoteFragment?
        get() = null

    override fun isExited(): Boolean {
        return mbIsExited
    }

    override fun self(): Activity {
        return this
    }

    override fun startActivity(intent: Intent) {
        // Analytics records every launch through this path, including ones that fail below.
        EventAnalytics.trackStartActivity(gAName, intent)

        try {
            // The activity's class loader is used to unmarshal extras, so extras holding app
            // classes can be read.
            intent.setExtrasClassLoader(javaClass.classLoader)

            if (!intent.getBooleanExtra(PromotionsProducer.MOCK_REORDER_TO_FRONT, false)) {
                super.startActivity(intent)
            } else {
                try {
                    // For the mock reorder extra, every live instance of the target class found by
                    // DeviceHelper is finished. Then a fresh instance is started. A missing
                    // component or an unknown class is only logged, and the launch still goes
                    // ahead.
                    val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
                    val tagged = DeviceHelper.getActivitiesOf(activityClass)
                    for (activity in tagged) {
                        activity.finish()
                    }
                } catch (e: Exception) {
                    LOGGER.error("startActivity(): unable to finish the other activities", e)
                }

                intent.removeExtra(PromotionsProducer.MOCK_REORDER_TO_FRONT)
                // Clears only the reorder-to-front bit and keeps every other flag the caller set.
                intent.flags = intent.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT.inv()

                super.startActivity(intent)
            }
        } catch (e: Exception) {
            LOGGER.error("Error launching activity: ", e)
            // A failed launch shows a long toast instead of crashing the caller.
            ToastUtils.showToast(R.string.no_activity_found, Toast.LENGTH_LONG, 0)
        }
    }

    override fun startActivityFromChild(child: Activity, intent: Intent, requestCode: Int, options: Bundle?) {
        // Each of these launch overrides adds the account extra to the intent before passing it
        // on.
        mAccountProviderPlugin.addAccountExtra(intent)
        super.startActivityFromChild(child, intent, requestCode, options)
    }

    override fun startActivities(intents: Array<Intent>, options: Bundle?) {
        for (intent in intents) {
            mAccountProviderPlugin.addAccountExtra(intent)
        }
        super.startActivities(intents, options)
    }

    override fun startActivityFromFragment(fragment: Fragment, intent: Intent, requestCode: Int) {
        try {
            // Launch errors from fragments end in the same log and toast as startActivity.
            super.startActivityFromFragment(fragment, intent, requestCode)
        } catch (e: Exception) {
            LOGGER.error("Error launching activity: ", e)
            ToastUtils.showToast(R.string.no_activity_found, Toast.LENGTH_LONG, 0)
        }
    }

    override fun startActivityIfNeeded(intent: Intent, requestCode: Int, options: Bundle?): Boolean {
        mAccountProviderPlugin.addAccountExtra(intent)
        return super.startActivityIfNeeded(intent, requestCode, options)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // Adds analytics and a toast on failure. The three-argument override above adds the
        // account extra.
        EventAnalytics.trackStartActivity(gAName, intent)
        try {
            super.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            LOGGER.error("Error launching activity: ", e)
            ToastUtils.showToast(R.string.no_activity_found, Toast.LENGTH_LONG, 0)
        }
    }

    override fun finish() {
        EventAnalytics.trackFinish(gAName)
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LOGGER.debug("onActivityResult()", null)
        // The pin lock handler sees results first. When it claims one, super and the fragments
        // never receive it.
        mPinLockHandler?.let {
            if (it.onActivityResult(requestCode, resultCode, data)) {
                return
            }
        }
        try {
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            // Exceptions from result handling are reported, logged and sent to ErrorReporter, but
            // not rethrown, so the activity keeps running.
            CrashReporter.report("onActivityResult threw an exception: ${e.message}")
            LOGGER.error("Error onActivityResult: ", e)
            com.evernote.util.ErrorReporter.reportError(e)
        }
    }

    override fun onDestroy() {
        EventAnalytics.trackDestroy(gAName)
        mKeyboardHelper?.cleanup()
        // Set before dialogs are removed, so dialog messages still queued on mParentHandler are
        // dropped rather than shown on a destroyed window.
        mbIsExited = true
        betterRemoveAllDialogs()
        MenuUtils.releaseProgressBar(mSmoothProgressBar)
        mPinLockHandler?.onDestroy(this)
        super.onDestroy()
    }

    /**
     * Exposed to Java as getAnalyticsName. Its default getter name would clash on the JVM with the
     * open getGAName() function declared further down.
     */
    val gAName: String
        @JvmName("getAnalyticsName") get() = localClassName

    override fun onNewIntent(intent: Intent) {
        // The account plugin reads the new intent before analytics and super.onNewIntent run.
        mAccountProviderPlugin.onNewIntent(intent)
        EventAnalytics.trackNewIntent(gAName)
        super.onNewIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Cleared before the state is saved, because fragment transactions committed after that
        // point throw IllegalStateException. Later dialog fragment commands are queued until the
        // next onStart.
        mVisible = false
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        // Pin-lockable activities let the handler check the lock first. Other activities wipe any
        // grace period.
        if (isPinLockable()) {
            mPinLockHandler!!.onStart(this)
        } else {
            PinLockHelper.wipeGracePeriodIfExists()
        }

        initToolbar()

        mActivityIsStarted = true
        super.onStart()
        // Visible only after super.onStart, so queued dialog fragment transactions run against a
        // started fragment manager.
        mVisible = true
        EventTracker2.activityStarted(this)

        // now apply any dialog commands that might be cached
        for (msg in mRunWhenVisibleMessages!!) {
            when (msg.what) {
                DISMISS_DIALOG_FRAGMENT -> {
                    internalDismissDialog(msg.obj as String)
                }
                SHOW_DIALOG_FRAGMENT -> {
                    val dialogRequest = msg.obj as DialogRequest
                    internalShowDialog(dialogRequest.fragment, dialogRequest.tag)
                }
            }
        }

        mRunWhenVisibleMessages!!.clear()
        refreshToolbar()
    }

    override fun onStop() {
        mActivityIsStarted = false
        if (isPinLockable()) {
            // A pin-lockable activity that is recreated by a configuration change gets a bonus
            // grace period, so rotating does not ask for the PIN again.
            if (!isFinishing == true && isChangingConfigurations == true) {
                PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.SCREEN_ROTATION_WITH_RECREATE)
            }
            mPinLockHandler!!.onStop(this)
        }
        super.onStop()
        mVisible = false
        EventTracker2.activityStopped(this)
        // Records last-active time on every stop, whether or not this activity is pin lockable.
        PinLockHelper.refreshTimeAppLastActive(this)
    }

    override fun onPause() {
        // Every activity except LandingActivity syncs its account when it pauses.
        if (this !is LandingActivity) {
            AccountSyncHelper.get().syncAccount(getAccount())
        }

        PinLockHandler.hideKeyboardOnPause(this)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (this !is LandingActivity) {
            // Sync is skipped only when the activity is both non-UI and invoked from a third
            // party. Example: true and false still syncs, true and true does not.
            if (!mInvokedFromThirdParty || !mNonUIActivity) {
                AccountSyncHelper.get().syncAccount(getAccount())
            }
        }
    }

    public override fun onRetainCustomNonConfigurationInstance(): Any? {
        return Any()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home icon goes to onActionBarHomeIconClicked, which by default acts as back.
        if (item.itemId == android.R.id.home) {
            onActionBarHomeIconClicked()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is kept for subclasses. A resource id of 0 from getOptionMenuResId inflates
        // nothing.
        mMenu = menu

        if (getOptionMenuResId() > 0) {
            menuInflater.inflate(getOptionMenuResId(), menu)
        }

        return super.onCreateOptionsMenu(menu)
    }

    open fun refreshToolbar() {
        refreshToolbar(false)
    }

    protected open fun refreshToolbar(recreateCustomView: Boolean) {
        refreshActionBarInternal(recreateCustomView)
    }

    protected open fun initToolbar() {}

    protected open fun refreshActionBarInternal(recreateCustomView: Boolean) {
        // Runs at once on the UI thread. From other threads it is posted to the shared main-looper
        // handler.
        if (DisplayUtils.isUiThread()) {
            refreshActionBarInternalImpl()
        } else {
            LOGGER.warn("refreshActionBarInternal - called on a background thread!", null)
            sHandler.post(object : Runnable {
                override fun run() {
                    refreshActionBarInternalImpl()
                }
            })
        }
    }

    protected open fun refreshActionBarInternalImpl() {
        // The base refresh only invalidates the options menu, which causes onCreateOptionsMenu to
        // run again.
        invalidateOptionsMenu()
    }

    protected open val statusBarHeight: Int
        get() = mStatusBarHeight

    open fun getTopInset(): Int {
        return 0
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The toolbar is set up again and refreshed with recreateCustomView set to true after each
        // configuration change.
        initToolbar()
        refreshToolbar(true)
    }

    override fun getToolbar(): Toolbar? {
        return mToolbar
    }

    open val rootView: View
        get() = mRootView ?: findViewById(android.R.id.content)

    override fun setContentView(layoutResId: Int) {
        // Inflated with no parent and sent through the View overload, so both overloads set up the
        // root view, keyboard listener, progress bar and drag listener.
        setContentView(layoutInflater.inflate(layoutResId, null))
    }

    override fun setContentView(v: View?) {
        super.setContentView(v)
        LOGGER.debug("%%%%%%%%%% setContentView(): $v", null)
        mRootView = v
        setKeyboardListener()
        // Each call creates a new progress bar. The keyboard helper, by contrast, is created only
        // once.
        mSmoothProgressBar = MenuUtils.createSmoothProgressBar(this)
        // Registers this activity as drag listener on the root view, so drops anywhere in it reach
        // onDrag.
        rootView.setOnDragListener(this)
    }

    override fun onBackPressed() {
        try {
            // An IllegalStateException from back handling is logged and ignored. Other exceptions
            // still propagate.
            super.onBackPressed()
        } catch (e: IllegalStateException) {
            LOGGER.debug("onBackPressed: IllegalStateException ignored: ${e.message}", null)
        }
    }

    open fun onActionBarHomeIconClicked() {
        onBackPressed()
    }

    @Deprecated("Deprecated")
    override fun shouldToolbarCastShadow(): Boolean {
        return true
    }

    open fun isActivityStarted(): Boolean {
        // Set before super.onStart and cleared at the start of onStop. mVisible, by contrast,
        // becomes true only after super.onStart.
        return mActivityIsStarted
    }

    @Deprecated("Deprecated in Java")
    override fun onActionModeFinished(mode: ActionMode) {
        super.onActionModeFinished(mode)
        LOGGER.debug("Action Mode Finished", null)
        mMode = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActionModeStarted(mode: ActionMode) {
        super.onActionModeStarted(mode)
        LOGGER.debug("Action Mode Started", null)
        mMode = mode
    }

    open fun setStatusBarColor() {
        // Called from onCreate after super.onCreate. Subclasses override it to pick another status
        // bar colour.
        MenuUtils.setStatusColor(this, resources.getColor(R.color.white))
    }

    open fun getGAName(): String? = null

    open fun setStatusBarGrayBg() {
        MenuUtils.setStatusColor(this, resources.getColor(R.color.yxcommon_day_fcfcfc))
    }

    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        // Only override the menu key event - just let everything else do what it needs to do
        val keyCode = keyEvent.keyCode
        val action = keyEvent.action

        // Keys other than menu go to super. An AbstractMethodError there is logged, and the event
        // counts as consumed.
        if (keyCode != KeyEvent.KEYCODE_MENU) {
            try {
                return super.dispatchKeyEvent(keyEvent)
            } catch (e: AbstractMethodError) {
                LOGGER.error("Error dispatchKeyEvent", e)
                return true
            }

        }

        // For the menu key, a down event is always consumed, even when onKeyDown declines it. Any
        // action other than down or up is also consumed.
        if (action == KeyEvent.ACTION_DOWN && onKeyDown(keyCode, keyEvent)) {
            return true
        } else if (action == KeyEvent.ACTION_UP && onKeyUp(keyCode, keyEvent)) {
            return true
        } else if (action != KeyEvent.ACTION_UP) {
            return true
        }

        // An up event that onKeyUp declines toggles the toolbar overflow menu. Without a toolbar,
        // it goes to super.
        val toolbar = getToolbar() ?: return super.dispatchKeyEvent(keyEvent)

        if (!toolbar.isOverflowMenuShowing && !toolbar.isOverflowMenuShowPending) {
            // Opens the overflow when it is closed and can be shown. When it is showing or about
            // to show, the overflow is closed instead.
            if (toolbar.canShowOverflowMenu()) {
                toolbar.showOverflowMenu()
                return true
            } else {
                return super.dispatchKeyEvent(keyEvent)
            }
        } else {
            toolbar.hideOverflowMenu()
            return true
        }
    }

    override fun onDrag(view: View, event: DragEvent): Boolean {
        // Returning true for ACTION_DRAG_STARTED keeps the root view receiving the rest of the
        // drag. Unlisted actions return false.
        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                LOGGER.debug("action_drag_started", null)
                return true
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                LOGGER.debug("action_drag_location", null)
                return true
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                LOGGER.debug("action_drag_entered", null)
                // Entering the drag area is logged as a try event only for the note editor and the
                // library screen.
                when (this) {
                    is NewNoteActivity -> {
                        EventTracker2.trackEvent("file_drag", "drag_to_note_try", "", null)
                    }
                    is LibraryActivity -> {
                        EventTracker2.trackEvent("file_drag", "drag_to_library_try", "", null)
                    }
                }
                return handleDragEntered(view, event)
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                LOGGER.debug("action_drag_exited", null)
                return true
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                LOGGER.debug("action_drag_ended", null)
                return true
            }
            DragEvent.ACTION_DROP -> {
                LOGGER.debug("action_drop", null)
                return handleDragDrop(view, event)
            }
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // PermissionManager gets the results first. super then still delivers them to fragments.
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        @JvmField
        val LOGGER: Logger = Logger.create(BetterFragmentActivity::class.java)
        private val DEBUG = false
        /**
         * The which value meaning no argument was given. betterShowDialog(int) passes it, and
         * checkNonDefaultArg warns on anything else.
         */
        const val DEFAULT_DIALOG_ARG = -424242
        /**
         * what codes for mParentHandler. They are separate from the two queued fragment codes
         * below, which only onStart reads.
         */
        private val MSG_SHOW_DIALOG = 1
        private val MSG_REMOVE_DIALOG = 2
        private val DISMISS_DIALOG_FRAGMENT = 396
        private val SHOW_DIALOG_FRAGMENT = 634
        /**
         * Bundle key that onCreate reads to restore queued dialog fragment requests.
         */
        private val KEY_MESSAGE_LIST = "messageList"
        /**
         * A null tag is replaced by this one. internalShowDialog never treats it as a duplicate.
         */
        private val DEFAULT_TAG_DIALOG_FRAGMENT = "no_tag"

        /**
         * Shared by all instances. Background calls to refreshActionBarInternal post their refresh
         * here.
         */
        private var sHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        protected fun checkNonDefaultArg(dialogId: Int, arg: Int, owner: Any) {
            if (arg != DEFAULT_DIALOG_ARG) {
                LOGGER.warn("Ignoring non-default argument. You should implement buildDialog(int, int) in " + owner.javaClass.simpleName + " for dialog #" + dialogId, null)
            }
        }
    }
}
