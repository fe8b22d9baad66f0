package com.evernote.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import app.notebook.filter.state.NotebookFilterState
import com.evernote.Evernote
import com.evernote.Prefs
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.EvernoteService
import com.evernote.client.Tracker.EventTracker2
import com.evernote.client.gtm.tests.NoteListOfflineTest
import com.evernote.client.gtm.tests.OfflineNotebookTest
import com.evernote.clipper.ClipperHelper
import com.evernote.data.model.NotebookRestrictions
import com.evernote.help.RectSpotlightView
import com.evernote.help.SpotlightDialog
import com.evernote.help.SpotlightView
import com.evernote.help.TutorialSpotlightDialog
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageCardHost
import com.evernote.messaging.MessageNotificationBadge
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.support.lifecycle.BitmapLoader
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.search.SearchCallback
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.SkittleConfig
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.ui.skittles.ToolbarController
import com.evernote.util.DialogBuilders
import com.evernote.util.EventNotifier
import com.evernote.util.ShortcutUtils
import com.evernote.util.ToastUtils
import com.obnevio.discoveryinxiang.payment.PayType
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.R
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.Callable

open class NoteListFragment : EvernoteFragment(),
    TagEntityHelper.Listener,
    EventNotifier.Listener,
    MessageCardHost.Callback,
    TutorialStep.HelpCallback,
    SearchCallback,
    PullToRefreshSupport,
    ViewOptionsHelper.ViewOptionsCallback,
    ProgressAsyncTask.TaskResultListener,
    ActionBarInterface,
    PayType.Listener {

    private val appContext = Evernote.getAppContext()
    protected var filterHelper: ReminderFilter? = null
    protected var selectionHelper: ViewOptionsHelper.ViewOptionsAdapter? = null
    protected var contextMenuEnabled = true
    protected var adapter: NoteListAdapter? = null
    protected var listView: ListView? = null
    var listContainer3: ViewGroup? = null
    protected var calendar: Calendar? = null
    protected var isLinked = false
    /**
     * Volatile, so a write made on one thread is visible to reads on other threads without
     * locking.
     */
    @Volatile
    protected var cacheKey: String? = null
    @Volatile
    protected var askedToSetDefaultBizNb = false
    protected var businessNoteSetup = false
    protected var isBusinessNotebook = false
    protected var clipperHelper: ClipperHelper? = null
    protected var notebookRestrictions: NotebookRestrictions? = null
    /**
     * One-shot flags, read and cleared through consumeFlag.
     */
    protected var pendingFlags: MutableMap<String, Boolean> = HashMap()
    private var messageBadge: MessageNotificationBadge? = null
    protected var actionIndex = 0
    protected var skittleHelper: ToolbarController? = null
    protected var skittlePrompt: SkittleTutorialPrompt? = null
    protected var isSkittleStart = false
    private var countLabel: TextView? = null
    private var pendingRunnable: Runnable? = null
    protected var notebookName: String? = null
    protected var notebookGuid2: String? = null
    internal var gtmTest: OfflineNotebookTest? = null
    internal var gtmNoteListTest: NoteListOfflineTest? = null
    protected var isPullToRefreshEnabled: Boolean = true
    protected var pendingIntent: Intent? = null

    internal var businessAccount: Boolean = false

    /**
     * Bound to the main looper, so its messages are handled on the UI thread whichever thread
     * sends them.
     */
    var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())

    override fun onRowClick(position: Int, view: View?) = handleNoteClick2(position, view, false)

    /**
     * Returns true at most once for each key set to true, because the entry is removed when it is
     * consumed. A missing key returns false, and so does a key stored as false, which stays in the
     * map.
     */
    override fun consumeFlag(key: String): Boolean {
        val flag = pendingFlags[key]
        return if (flag != null && flag) {
            pendingFlags.remove(key)
            true
        } else false
    }

    /**
     * Builds the dialog for a fragment-specific id, and sends any other id to the superclass.
     * Returns null if building the shortcut dialog throws, or if 2129 is asked for while
     * skittleHelper is null.
     */
    override fun buildDialog(dialogId: Int): Dialog? {
        if (dialogId == 2105) {
            // Create Shortcut
            try {
                val builder = ENAlertDialogBuilder(mActivity)
                val view = mActivity.layoutInflater.inflate(R.layout.note_list_shortcut_dialog, null)
                builder.setView(view)
                builder.setTitle(R.string.shortcut_title)

                val edit = view.findViewById<EditText>(R.id.shortcut_title)

                // The shortcut name comes from shortcutTitle first, then notebookName, and
                // otherwise starts empty.
                when {
                    !TextUtils.isEmpty(shortcutTitle) -> edit.setText(shortcutTitle)
                    !TextUtils.isEmpty(notebookName) -> edit.setText(notebookName)
                    else -> {
                        LOG.warn("onPrepareDialog - no not-empty texts found to set EditText to", null)
                        edit.setText("")
                    }
                }

                builder.setPositiveButton(R.string.save, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, whichButton: Int) {
                        // Uses the application context, so the default-title lookup in the result
                        // callback does not depend on the fragment's activity.
                        val context = Evernote.getAppContext()
                        io.reactivex.Single.fromCallable(Callable {
                            val launchIntent = Intent("com.obnevio.action.VIEW_NOTELIST")
                            val startIntent = this@NoteListFragment.launchIntent
                            // When the fragment was started with extras, they are all copied and
                            // "KEY" is replaced by the guid that resolveNotebookGuid returns for
                            // it. Otherwise the intent is built from the current notebook guid,
                            // name and account, with filter 2.
                            val bundle: Bundle? = startIntent?.extras
                            if (bundle != null) {
                                launchIntent.putExtras(bundle)
                                if (launchIntent.hasExtra("KEY")) {
                                    val nbKey2 = launchIntent.getStringExtra("KEY")
                                    launchIntent.putExtra("KEY", EvernoteService.resolveNotebookGuid(account, nbKey2, 0))
                                }
                            } else {
                                launchIntent.putExtra("KEY", notebookGuid2)
                                launchIntent.putExtra("NAME", notebookName)
                                if (account != null) {
                                    launchIntent.putExtra("EXTRA_ACCOUNT_ID", account.getAccountId())
                                }
                                launchIntent.putExtra("FILTER_BY", 2)
                            }
                            launchIntent.addFlags(67108864)
                            launchIntent.putExtra("FRAGMENT_ID", 2100)
                            launchIntent
                        })
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .f(BitmapLoader.bind(this@NoteListFragment))
                                .A(io.reactivex.functions.BiConsumer<Any?, Throwable?> { value, error ->
                                    val result = value as Intent?
                                    if (error == null) {
                                        // The title is read from the field when the result
                                        // arrives, not when Save is tapped. An empty title falls
                                        // back to the default shortcut title.
                                        var title: String = edit.text.toString()
                                        if (TextUtils.isEmpty(title)) {
                                            title = context.getString(R.string.shortcut_title_default)
                                        }
                                        // Without an error, the built intent is expected to be
                                        // present here. The extra marks that the shortcut opens
                                        // the note list.
                                        result!!.putExtra("shortcut_start_to_note_list", true)
                                        ShortcutUtils.createShortcut(account, title, result)
                                        val f = filterHelper
                                        // Only filter type 1 records the tracking event.
                                        if (f != null && f.getFilterType() == 1) {
                                            EventTracker2.trackEvent("tag-edited", "tag_menu", "app_shortcut", 0L)
                                        }
                                    } else {
                                        ToastUtils.show(R.string.something_went_wrong)
                                    }
                                })
                        dialog.dismiss()
                    }
                })
                builder.setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, whichButton: Int) {
                        dialog.dismiss()
                    }
                })
                return builder.create()
            } catch (e: Exception) {
                LOG.error("Couldn't show Note List Create Shortcut Dialog", e)
                return null
            }
        } else if (dialogId == 2121) {
            // filterHelper must be set before this id is shown, because the !! throws otherwise.
            return NoteListDialogHelper.createRenameTagDialog(mActivity, this, filterHelper!!.getFilterKey(), shortcutTitle)
        } else if (dialogId == 2122) {
            // The same filterHelper precondition applies as for the rename dialog.
            return NoteListDialogHelper.createDeleteTagDialog(mActivity, this, filterHelper!!.getFilterKey())
        } else {
            when (dialogId) {
                2111 ->{
                    return SpotlightDialog(mActivity, this).run {
                        setTitle(R.string.skittles_fle_new_note_title_phone_tap)
                        setBodyText(R.string.skittles_fle_new_note_body_phone_tap)
                        // Without a skittleHelper, the spotlight targets R.id.skittle_0.
                        val v = skittleHelper?.getMainSkittleId() ?: R.id.skittle_0
                        val target: SpotlightView.Target = RectSpotlightView.RectTarget(mActivity, v)
                        target.setEnabled(true)
                        setTapToDismiss(true)
                        addTarget(target)
                        setCancelable(false)
                        this as Dialog
                    }
                }

                2113 ->{
                    return account.getDialogFactory().buildNotebookDialog(notebookGuid2, notebookName, this, mActivity)
                }
                2115 ->{
                    // View options dialog; the chosen option is stored in the preferences on confirm
                    val activity: Activity = mActivity
                    val co = object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            if (i == DialogInterface.BUTTON_POSITIVE) {
                                val prefs = Prefs.getPreferences(activity)
                                // The option is only written, and the handler only messaged, when
                                // it differs from the stored value. A missing preference reads as
                                // -1, so it counts as different unless actionIndex is -1.
                                if (prefs.getInt("NoteListFragmentVIEW_OPTIONS", -1) != actionIndex) {
                                    prefs.edit().putInt("NoteListFragmentVIEW_OPTIONS", actionIndex).apply()
                                    getParentFragment()
                                    uiHandler.sendEmptyMessage(3)
                                }
                            }
                        }
                    }
                    val cao = object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            if (i == DialogInterface.BUTTON_NEGATIVE) {
                                val prefs = Prefs.getPreferences(activity)
                                // Cancel undoes the selection made in the dialog by reloading
                                // actionIndex from preferences, using 6 when nothing is stored.
                                actionIndex = prefs.getInt("NoteListFragmentVIEW_OPTIONS", 6)
                            }
                        }
                    }
                    // The adapter is created on first use if the dialog is built before it exists.
                    if (selectionHelper == null) {
                        LOG.debug("buildDialog - mViewOptionsAdapter is null; calling initViewOptionsAdapter", null)
                        if (selectionHelper == null) {
                            selectionHelper = ViewOptionsHelper.createAdapter(mActivity, this, ViewOptionsChangeListener(this))
                        }
                    }
                    return ViewOptionsHelper.buildViewOptionsDialog(mActivity, false, isLinked, selectionHelper, co, cao)
                }
                2119 ->{
                    return SpotlightDialog(mActivity, this).run {
                        setTitle(R.string.skittles_new_text_note_title)
                        setBodyText(R.string.skittles_new_text_note_body)
                        val v = skittleHelper?.getMainSkittleId() ?: R.id.skittle_0
                        val target: SpotlightView.Target = RectSpotlightView.RectTarget(mActivity, v)
                        target.setEnabled(true)
                        setTapToDismiss(true)
                        addTarget(target)
                        setCancelable(false)
                        this as Dialog
                    }
                }
                2120 ->{
                    return SpotlightDialog(mActivity, this).run {
                        setTitle(R.string.skittles_new_camera_note_title)
                        setBodyText(R.string.skittles_new_camera_note_body)
                        val v = SkittleConfig.getSkittleId(Skittle.CAMERA)
                        val target: SpotlightView.Target = RectSpotlightView.RectTarget(mActivity, v)
                        target.setEnabled(true)
                        setTapToDismiss(true)
                        addTarget(target)
                        setCancelable(false)
                        this
                    }
                }
                2123 ->
                    return buildErrorDialog(
                    mActivity.getString(R.string.error),
                    mActivity.getString(R.string.error_delete_tag_no_network),
                    mActivity.getString(R.string.ok), true)

                2126 -> return DialogBuilders.createTooltipDialog(mActivity, R.string.back_to_work_chat_from_notebook_tooltip_title)

                2128 -> {
                    val sd129: SpotlightDialog = TutorialSpotlightDialog(mActivity, this, false)
                    sd129.setBodyText(R.string.skittles_new_text_note_body_checklist_flow)
                    val v = skittleHelper?.getMainSkittleId() ?: R.id.skittle_0
                    val target: SpotlightView.Target = RectSpotlightView.RectTarget(mActivity, v)
                    target.setEnabled(true)
                    // The dialog cannot be cancelled or dismissed by tapping, so the click
                    // listener is the only path that completes the tutorial step.
                    sd129.setTapToDismiss(false)
                    sd129.addTarget(target)
                    sd129.setCancelable(false)
                    sd129.setClickListener(object : SpotlightDialog.SpotlightDialogClickListener {

                        override fun onClick(di: DialogInterface, i: Int) {
                            tutorialSteps[TutorialStep.TutorialStepType.CHECKLIST_STEP_1_HIGHLIGHT_SKITTLE]?.complete()
                        }
                    })
                    return sd129
                }
                2129 -> {
                    var sd129 : SpotlightDialog? = null
                    // The reminder step needs the skittle toolbar; without it, no dialog is built.
                    if (skittleHelper == null) return null
                    sd129 = TutorialSpotlightDialog(mActivity, this, false)
                    sd129.setBodyText(R.string.skittles_reminder_body_tutorial)
                    val v = SkittleConfig.getSkittleId(Skittle.REMINDER)
                    val target: SpotlightView.Target = RectSpotlightView.RectTarget(mActivity, v)
                    target.setEnabled(true)
                    sd129.setTapToDismiss(false)
                    sd129.addTarget(target)
                    sd129.setCancelable(false)

                    sd129.setClickListener(object : SpotlightDialog.SpotlightDialogClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            tutorialSteps[TutorialStep.TutorialStepType.REMINDER_STEP_1_HIGHLIGHT_SKITTLE]?.complete()
                            // The flag is set only after the reminder tutorial step is completed.
                            isSkittleStart = true
                        }
                    })
                    return sd129
                }
                2130 ->
                    return SpotlightDialog(mActivity, this).run {
                        applyLayout(SpotlightDialog.Layout.create())
                        setTitle(R.string.reminder_tutorial_complete_title)
                        setBodyText(R.string.reminder_tutorial_complete_body)
                        setButtonText(R.string.reminder_tutorial_complete_ok)
                        setCancelable(false)
                        setShowImage(true)
                        setImage(mActivity.resources.getDrawable(R.drawable.desktop_sync))
                        setClickListener(object : SpotlightDialog.SpotlightDialogClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                // The completion dialog removes itself through the activity when
                                // its button is pressed.
                                mActivity.betterRemoveDialog(2130)
                            }
                        })
                        this as Dialog
                    }
                2131 -> {
                    return account.getDialogFactory().buildOfflineToggleDialog(mActivity, "rglr_offline_notebook_view_toggle", gtmTest, gtmNoteListTest)
                }
            }
        }
        return super.buildDialog(dialogId)
    }

    /**
     * Stores the new intent and posts the intent-changed work before the toolbar label and list
     * are updated. Returns true only when handleIntent3 accepts the intent.
     */
    override fun onNewIntent(intent: Intent): Boolean {
        this.launchIntent = intent;
        mHandler.post(EvernoteFragment.IntentChangedRunnable(this))
        if(countLabel!=null) {
            if (mActivity!=null && mActivity is MainActivity) {
                val leftDrawable = when {
                    // An empty current-notebook filter shows the note-list icon, and any other
                    // value shows the notebook icon.
                    TextUtils.isEmpty(NotebookFilterState.getCurrentNotebook()) -> {
                        appContext.resources.getDrawable(R.drawable.ic_note_list).apply {
                            // setCompoundDrawables draws using each drawable's existing bounds, so
                            // the bounds are set to the minimum size first; without them the icon
                            // would not be drawn.
                            this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                        }
                    }
                    else -> {
                        appContext.resources.getDrawable(R.drawable.ic_notebook_list).apply {
                            this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                        }
                    }
                }
                val dirDrawable = appContext.resources.getDrawable(R.drawable.toolbar_num_arrow).apply {
                    this.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                }
                // mutate() gives this drawable its own state before tinting, so the tint does not
                // spread to other drawables loaded from the same resource.
                DrawableCompat.setTintList(leftDrawable.mutate(),
                    ColorStateList.valueOf(resources.getColor(R.color.yxcommon_day_ff000000)))
                countLabel?.setCompoundDrawables(leftDrawable, null, dirDrawable, null)
            } else {
                // Hosts other than MainActivity show the count label without icons.
                countLabel?.setCompoundDrawables(null, null, null, null)
            }
        }
        // Cleared so the business notebook setup is evaluated again for the new intent.
        businessNoteSetup = false
        // Compares the current account against the business status held before this intent is
        // handled.
        val isChanged = businessAccount != getAccount().isBusinessUser()
        if (handleIntent3(intent)) {
            val listView = listView
            if (listView != null) {
                if (adapter != null) {
                    // The adapter message is only sent once an adapter exists.
                    uiHandler.sendEmptyMessage(6)
                }
                // A change in business status schedules a refresh with no delay, instead of the
                // plain list refresh.
                if (isChanged) {
                    scheduleRefresh(0, 0L, true)
                } else {
                    refreshList()
                }
            }
            return true
        } else {
            val f = filterHelper
            // For an intent that is not handled, filter type 7 with no cache key checks the
            // default business notebook without forcing it.
            if (f != null && f.getFilterType() == 7 && TextUtils.isEmpty(cacheKey)) {
                checkDefaultBusinessNotebook(false)
            }
            return false
        }
    }

    companion object {

        protected val LOG: Logger2 = Logger2.getLogger(NoteListFragment::class.java)
    }

    protected open fun getTitleText(): String? {
        val h = filterHelper
        // The filter key is only returned in single-select mode, where filterHelper must be
        // non-null; in any other mode the title is null.
        return if (this.isSingleSelectMode()) h!!.getFilterKey() else null
    }
}
