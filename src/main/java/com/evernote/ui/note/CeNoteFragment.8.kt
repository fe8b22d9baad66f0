package com.evernote.ui.note

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.Keep
import com.balysv.materialmenu.MaterialMenuDrawable
import com.evernote.Evernote
import com.evernote.util.DeviceHelper
import com.evernote.errors.SaveError
import com.evernote.help.Throttle
import com.evernote.note.composer.draft.save.DraftSaveTask
import com.evernote.note.composer.richtext.FindInNoteSupport
import com.evernote.note.composer.richtext.RichTextComposerCe
import com.evernote.note.composer.richtext.ce.RightDrawerCeMenuActivity
import com.evernote.sharing.qzone.QzoneShareCallback
import logging.Logger
import com.evernote.ui.BetterFragmentActivity
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.bubblefield.StretchScrollView
import com.evernote.ui.cooperation.SpaceRole
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.skittles.SkittleManager
import com.evernote.ui.tablet.TabletMainActivity
import com.evernote.util.KeyboardUtils
import com.evernote.util.MenuUtils
import com.evernote.util.ToastUtils
import com.obnevio.everscan.bean.RealTimeEvent
import com.obnevio.everscan.bean.SyncEvent
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R

open class CeNoteFragment : NewNoteFragment<RichTextComposerCe>(), StretchScrollView.ScrollChangedListener, QzoneShareCallback {

    companion object {
        @JvmField
        protected val LOG: Logger = Logger.forClass(CeNoteFragment::class.java)
    }

    protected var searchListener: FindInNoteControl? = null
    protected var editSkittle: EditSkittle? = null
    private var pendingRunnable: Runnable? = null
    private var skittleManager: SkittleManager? = null
    protected var progressDialog: ProgressDialog? = null
    private var isUserEditing = false
    private var inEditMode = false
    private var isDraftLoading = false
    private var actionThrottle: Throttle = Throttle(1000L)
    protected var autoSaveEnabled = false
    fun buildMenuItemStates(): ArrayList<RightDrawerCeMenuActivity.MenuItemState> {
        val menuItems: List<MenuItem> = MenuUtils.getItems(noteMenu)
        val itemStates: ArrayList<RightDrawerCeMenuActivity.MenuItemState> = ArrayList(menuItems.size)
        for (item in menuItems) {
            val state = RightDrawerCeMenuActivity.MenuItemState(item)
            when (item.itemId) {
                R.id.note_stats, R.id.export_res, R.id.convert_note_to_pdf, R.id.context, R.id.goto_note_version_list -> {
                    // These items are disabled for limited-access notes only when menu limits
                    // apply.
                    if (shouldLimitMenuActions()) {
                        state.enabled = item.isEnabled && !isLimitedAccessNote()
                    } else {
                        state.enabled = item.isEnabled
                    }
                }
                R.id.create_shortcut, R.id.remove_shortcut -> {
                    state.labelOverride = item.title.toString()
                    state.enabled = item.isEnabled
                    state.visible = item.isVisible
                }
                R.id.fit_to_screen -> state.labelOverride = item.title.toString()
                R.id.redo_btn, R.id.undo_btn -> state.visible = !isEditBlocked()
                R.id.create_template, R.id.create_summary -> {
                    state.labelOverride = item.title.toString()
                    state.enabled = item.isEnabled
                    state.visible = item.isVisible
                }
                R.id.note_view_work_chat -> {
                    // This item is shown only when its own menu entry is hidden yet enabled, so it
                    // appears in the drawer instead of the toolbar.
                    state.visible = !item.isVisible && item.isEnabled && !isLimitedAccessNote()
                    getHostActivity()?.let {
                        // With no role extra the owner role is used, so only read-only members get
                        // the item disabled.
                        state.enabled = it.intent.getIntExtra("CO_SPACE_ROLE", SpaceRole.OWNER.role) != SpaceRole.MEMBER_READ.role
                    }
                }
                R.id.delete -> getHostActivity()?.let {
                    state.enabled = it.intent.getIntExtra("CO_SPACE_ROLE", SpaceRole.OWNER.role) != SpaceRole.MEMBER_READ.role
                }
            }
            itemStates.add(state)
        }
        return itemStates
    }

    protected fun beginEditMode() {
        autoSaveEnabled = true
        startEditingIfOnline(true, true)
    }

    @Deprecated("")
    override fun shouldToolbarCastShadow(): Boolean {
        return isFindInNoteActive
    }

    @RxBusSubscribe(sticky = true)
    @Keep
    fun syncCeRealTimeNote(realTimeEvent: RealTimeEvent) {
        LOG.info("ceNoteFragment realTimeNote", null)
    }

    @RxBusSubscribe(sticky = true)
    @Keep
    fun tcpConnectState(syncEvent: SyncEvent) {
        Logger.log("ceNoteFragment tcpConnectState " + syncEvent.getSyncResult())
    }

    protected fun startEditingIfOnline(lock: Boolean, force: Boolean) {
        // Without a network the note is not converted and no lock is taken; an error is shown
        // instead.
        if (DisplayUtils.isNetworkUnavailable(context)) {
            showConversionError(R.string.convert_rte_failed_network)
            return
        }
        startEditingWithLock(lock, force) { convertNoteToRte() }
    }

    override fun prepareOptionsMenu(menu: Menu) {
        super.prepareOptionsMenu(menu)
        updateEditSkittleAppearance2()
        searchListener?.attachToMenu(menu)
    }

    protected fun handleDragAndDrop(mimeType: String?, label: String?, uri: Uri): Boolean {
        LOG.info("handleDragAndDropUri():: attempting to attach " + uri, null)
        var success = false
        // A uri-list drop carries no content type, so the type is read from the content resolver.
        val type = if ("text/uri-list" == mimeType) mActivity.contentResolver.getType(uri) else mimeType
        richTextComposer.prepareForAttachment()
        // The attachment is added only when the base class accepts the uri; otherwise false is
        // returned.
        if (super.attachUri(uri, type)) {
            addAttachment(uri, 0, label, type, -1L)
            success = true
            LOG.info("mDragListener.onDropEvent():: attach success.", null)
        }
        return success
    }

    fun requestEditing() {
        if (isEditingDisabled()) {
            editSkittle?.hide()
            return
        }
        startEditing(null, true)
    }

    protected override fun onUserEditChanged(edited: Boolean) {
        if (edited) {
            refreshEditState(false)
            invalidateEditMenu()
            updateEditSkittleAppearance2()
        }
    }

    fun handleImmediateSave() {
        LOG.info("handleImmediateSave()", null)
        saveNote(false, true, null)
    }

    fun startEditing(onReady: Runnable?, switchModes: Boolean) {
        LOG.info("startEditing()", null)
        // Entering edit mode happens once; later calls with switchModes skip the back handling.
        if (switchModes && !inEditMode) {
            LOG.info("startEditing(): entering edit mode", null)
            inEditMode = true
            if (isUserEditing) {
                updateEditSkittleAppearance2()
            }
            handleBack()
        }
        // Already editing with a draft just runs onReady; without a draft it falls through and
        // loads one again.
        if (isUserEditing) {
            LOG.info("startEditing(): mIsUserEditing is true, exiting method", null)
            if (draft != null) {
                onReady?.run()
                return
            }
            LOG.info("startEditing(): mIsUserEditing is true, but drafts is false, this is a really messed up state, lets redo this", null)
        }
        // Only the tablet activity gets the keyboard request; it is run on the main thread,
        // posting it when called from elsewhere.
        if (mActivity is TabletMainActivity) {
            val r: Runnable = object : Runnable {
                override fun run() {
                    if (isAttachedToActivity() && !mActivity.isSoftKeyboardVisible()) {
                        richTextComposer.setEditorFocused(false)
                        (mActivity as TabletMainActivity).setKeyboardRequested(true)
                    }
                    editSkittle?.hide()
                }
            }
            if (DisplayUtils.isMainThread()) {
                r.run()
            } else {
                mHandler.post(r)
            }
        }
        // The lock is only requested when locking is on and none is held, so repeat calls do not
        // acquire twice.
        if (NoteLockSettings.enabled && !hasNoteLock()) {
            LOG.info("startEditing(): Can acquire note lock. Acquiring note lock ...", null)
            getAccount().noteLockManager().acquire(getNoteGuid(), noteType, notebookGuid, lockCallback)
        }
        // With no draft, onReady runs only after loading ends; otherwise it runs at once.
        if (draft == null) {
            LOG.info("startEditing(): draft is null, loading draft", null)
            loadDraftThen(onReady)
        } else {
            onReady?.run()
        }
        updateEditState(true, false, false)
    }

    override fun onScrollChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The skittle manager decides whether the scroll was large enough to matter; an empty
        // result leaves the skittle as it is.
        val scrollChange = skittleManager!!.evaluateScroll(scrollY, oldScrollY)
        if (scrollChange.isPresent()) {
            val mActivity: BetterFragmentActivity? = this.mActivity
            // The skittle only changes while the soft keyboard is hidden and the note view is
            // ready.
            if ((mActivity == null || !mActivity.isSoftKeyboardVisible()) && isNoteViewReady()) {
                // Find mode is left out of this comparison but included when setting, so it can
                // keep the skittle open without forcing a toggle.
                if ((isUserEditing || keepSkittleVisible || scrollChange.get()) != editSkittle!!.isExpanded()) {
                    editSkittle!!.setExpanded(isUserEditing || keepSkittleVisible || scrollChange.get() || isFindInNoteActive)
                    // Reset after each change so the next toggle needs a fresh scroll amount.
                    skittleManager!!.reset()
                }
            }
        }
    }

    override fun isRichTextToolbarEnabled(): Boolean {
        if (!isNoteViewReady()) {
            return false
        }
        val enabledMode = inEditMode
        val softKeyboardVisible: Boolean = mActivity.isSoftKeyboardVisible()
        val showingMenu = !richTextComposer.isEditorReady()
        LOG.info("isRichTextToolbarEnabled(): $enabledMode / $softKeyboardVisible / $showingMenu", null)
        return enabledMode && !showingMenu && !isToolbarHidden
    }

    protected override fun createMenuIcon(): Drawable? {
        if (menuDrawable == null) {
            menuDrawable = MaterialMenuDrawable(toolbarContext, ui.theme.util.ThemeUtils.resolveColor(mActivity, R.attr.checkboxCheck),
                    MaterialMenuDrawable.Stroke.THIN, 1, 800)
            val mode: MaterialMenuDrawable.IconState = getMenuIconState()
            menuDrawable.setIconState(mode)
        } else {
            // One shared runnable is reused so removeCallbacks can cancel the earlier post; rapid
            // calls collapse into one update 200 ms after the last.
            if (pendingRunnable == null) {
                pendingRunnable = Runnable { updateMenuOption() }
            }
            mHandler.removeCallbacks(pendingRunnable!!)
            mHandler.postDelayed(pendingRunnable!!, 200L)
        }
        return menuDrawable
    }

    override fun getMenuIconState(): MaterialMenuDrawable.IconState {
        var found = false
        val enabledNotAlt = mActivity.isSoftKeyboardVisible() || isUserEditing
        if (!richTextToolbar.isOpen() && !isTitleFocused() && !bottomSheetOpened.getValue()) {
            found = true
        }
        // The check icon is never used for the ink editor menu; there the arrow is returned unless
        // the title has focus outside edit mode.
        if (enabledNotAlt || found) {
            if (menuResId != R.menu.note_ink_editor) {
                return MaterialMenuDrawable.IconState.CHECK
            }
        }
        if (!inEditMode) {
            val text: EditText? = titleEditText
            if (text != null && text.hasFocus()) {
                return MaterialMenuDrawable.IconState.CHECK
            }
        }
        return MaterialMenuDrawable.IconState.ARROW
    }

    protected override fun attachUri(sourceUri: Uri?, mimeType: String?): Boolean {
        richTextComposer.prepareForAttachment()
        return super.attachUri(sourceUri, mimeType)
    }

    fun dismissProgress() {
        progressDialog?.dismiss()
    }

    protected fun startEditingWithLock(lock: Boolean, force: Boolean, callback: SuccessCallback) {
        try {
            // Force takes the lock first and hands the result to handleSaveResult; otherwise the
            // note is saved and then the callback runs.
            if (force) {
                getAccount().noteLockManager().acquire(getNoteGuid(), noteType, notebookGuid) { result -> handleSaveResult(lock, callback, result) }
            } else {
                saveAndThen(lock, false, callback)
            }
        } catch (e: Exception) {
            showConversionError(R.string.convert_rte_failed_lock)
        }
    }

    override fun onContentUpdated(key: String?, value: Long) {
        super.onContentUpdated(key, value)
    }

    protected fun loadDraftThen(continuation: Runnable?) {
        loadDraftAsync(DraftLoadCallback(this, continuation))
    }

    protected fun shouldSkipSave(): Boolean {
        return false
    }

    protected override fun isUserActionAllowed(item: Int): Boolean {
        // Undo, redo and note content stay blocked here; every other item is allowed.
        return item != R.id.undo_btn && item != R.id.redo_btn && item != R.id.note_content
    }

    protected override fun isRecognizedMode(mode: Int): Boolean {
        // Only modes 1 and 2 are treated as recognized.
        return mode == 2 || mode == 1
    }

    protected fun supportsRichText(): Boolean {
        return true
    }

    protected override fun getFragmentName(): String {
        return "CeNoteFragment"
    }

    protected override fun hasFloatingToolbar(): Boolean {
        return false
    }

    protected override fun getMenuResource(): Int {
        return R.menu.task_note_menu
    }

    protected override fun onEditorReady() {}

    fun interface SuccessCallback {
        fun onSuccess()
    }

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts that arrive after the fragment is detached are ignored, since mActivity
            // may be gone.
            if (!this@CeNoteFragment.isAdded) {
                return
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                val connec: ConnectivityManager = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeInfo: NetworkInfo? = connec.activeNetworkInfo
                updateSummaryMenuItem()
                val connect = activeInfo != null && activeInfo.isAvailable()
            }
        }
    }

    private inner class ProgressCallback : DraftSaveTask(Evernote.getAppContext(), getNoteGuid()) {
        private var onSuccess: Runnable? = null
        private var waitForSync = false
        private var progressDialog: ProgressDialog? = null
        private var cancelled = false
        override fun onSaveFinished() {
            LOG.info("saveAndSync::onSaveFinished", null)
            this@CeNoteFragment.saveCompleted = true
            // When waiting for sync, the dialog stays up and the success action waits for
            // onSyncFinished or the guid change.
            if (!waitForSync) {
                finishAndRun()
            }
        }

        /**
         * An aborted save dismisses the dialog but never runs onSuccess.
         */
        override fun onSaveAborted(error: SaveError?) {
            LOG.info("saveAndSync::onSaveAborted", null)
            dismissDialog()
            // A null error still tells the user the note was not saved.
            if (error == null) {
                ToastUtils.showShort(R.string.not_saved_note_editor_message)
            } else {
                ToastUtils.show(error.message, 1)
            }
        }

        override fun onSaveSkipped() {
            LOG.info("saveAndSync::onSaveSkipped", null)
            finishAndRun()
        }

        override fun onSyncFinished() {
            LOG.info("saveAndSync::onSyncFinished", null)
            finishAndRun()
        }

        override fun onBgSyncAborted() {
            LOG.info("saveAndSync::onBgSyncAborted " + 5, null)
            dismissDialog()
        }

        override fun onGuidChanged(intent: Intent) {
            val newGuid: String? = intent.getStringExtra("guid")
            val oldGuid: String? = intent.getStringExtra("old_guid")
            // After the note is uploaded under a new guid, the result is handled on the scheduler
            // passed to q before the edit state is refreshed and the success action runs.
            onNoteUploaded(oldGuid, newGuid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).w(io.reactivex.functions.Consumer<Boolean> {
                if (isNoteConverting()) {
                    onEditModeChanged(false)
                    refreshRightDrawer(this@CeNoteFragment)
                }
                this@ProgressCallback.finishAndRun()
            }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        }

        fun cancel() {
            cancelled = true
        }

        protected fun dismissDialog() {
            // Dismissing can throw if the window is already gone, so failures are logged instead
            // of crashing the save callback.
            try {
                progressDialog?.dismiss()
            } catch (t: Throwable) {
                LOG.warn("Dismissing dialog", t)
            }
        }

        protected fun finishAndRun() {
            dismissDialog()
            // Cancel only stops the success action; the dialog is still dismissed.
            if (!cancelled) {
                onSuccess?.run()
            }
        }

        fun configure(onSuccess: Runnable?, waitForSync: Boolean, progressDialog: ProgressDialog?) {
            this.onSuccess = onSuccess
            this.waitForSync = waitForSync
            this.progressDialog = progressDialog
        }
    }

    protected inner class FindInNoteControl(savedInstanceState: Bundle?) : TextWatcher, View.OnClickListener, MenuItem.OnActionExpandListener {
        protected var optionsMenu: Menu? = null
        protected var findMenuItem: MenuItem? = null
        protected var findCountView: TextView? = null
        protected var searchEditText: EditText? = null
        protected var actionView: View? = null
        protected var needsFocusSelect = false
        protected var searchTerm: String?
        protected var currentMatchIndex = 0
        protected var totalMatches = 0
        protected var findListener: FindInNoteSupport.FindResultListener? = null
        fun attachToMenu(menu: Menu) {
            optionsMenu = menu
            val searchItem: MenuItem? = menu.findItem(R.id.search_in_note)
            if (searchItem == null) {
                return
            }
            bindActionView(searchItem)
            if (isFindInNoteActive) {
                MenuUtils.hideAll(menu)
                searchItem.setVisible(true)
            }
        }

        public override fun afterTextChanged(text: Editable) {
            val s: String = text.toString()
            // Setting the same text again is a no-op here; only a changed term reaches the
            // composer.
            if (searchTerm == s) {
                return
            }
            performSearch(s)
        }

        public override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        public override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        protected fun bindActionView(findMenuItem: MenuItem) {
            // Binding the same menu item twice is skipped so listeners are not stacked on the
            // action view.
            if (this.findMenuItem === findMenuItem) {
                return
            }
            this.findMenuItem = findMenuItem
            actionView = findMenuItem.actionView
            findCountView = actionView!!.findViewById<TextView>(R.id.find_count)
            // After a restore the count view is new, so the saved index and total are written into
            // it straight away.
            if (totalMatches > 0) {
                updateMatchCount(currentMatchIndex, totalMatches)
            }
            searchEditText = actionView!!.findViewById<EditText>(R.id.note_search_text_box)
            // The watcher is removed before setText and re-added after, so restoring the saved
            // term does not run a second search.
            searchEditText!!.removeTextChangedListener(this)
            searchEditText!!.setText(searchTerm)
            searchEditText!!.addTextChangedListener(this)
            searchEditText!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        richTextComposer.findNext(true)
                        return true
                    }
                    return false
                }
            })
            val ids = intArrayOf(androidx.appcompat.R.id.up, R.id.down, R.id.x)
            for (id in ids) {
                actionView!!.findViewById<View>(id).setOnClickListener(this)
            }
            findMenuItem.setOnActionExpandListener(this)
        }

        protected fun performSearch(term: String) {
            searchTerm = term
            // An empty term clears highlights instead of searching, and resets the count since no
            // result callback will follow.
            if (term.isEmpty()) {
                richTextComposer.clearFind()
                updateMatchCount(0, 0)
            } else {
                richTextComposer.find(searchTerm)
            }
        }

        protected fun openFindMode(findMenuItem: MenuItem) {
            DeviceHelper.logEvent("Find in note mode started in CE")
            bindActionView(findMenuItem)
            // Already expanded means the menu is already in find mode; hiding everything again is
            // not needed.
            if (findMenuItem.isActionViewExpanded) {
                return
            }
            findMenuItem.expandActionView()
            // Hiding runs before the find item is shown again, so it ends up the only visible
            // item.
            MenuUtils.hideAll(optionsMenu)
            findMenuItem.setVisible(true)
        }

        fun updateMatchCount(index: Int, total: Int) {
            var index = index
            var total = total
            val term = searchTerm
            // With an empty or null term any late result from the composer is reset to 0 of 0, so
            // a stale count never shows after the box is cleared.
            if (term == null || term.isEmpty()) {
                index = 0
                total = 0
            }
            totalMatches = total
            currentMatchIndex = index
            // The composer reports a zero-based index, so the label adds one: index 2 of 5 shows
            // "3 / 5". A negative index or zero total clears the label.
            if (index >= 0 && total > 0) {
                findCountView!!.setText("" + (currentMatchIndex + 1) + " / " + totalMatches)
            } else {
                findCountView!!.setText("")
            }
        }

        public override fun onClick(v: View) {
            when (v.id) {
                androidx.appcompat.R.id.up -> {
                    KeyboardUtils.hideKeyboard(mActivity)
                    richTextComposer.findNext(false)
                }
                R.id.down -> {
                    KeyboardUtils.hideKeyboard(mActivity)
                    richTextComposer.findNext(true)
                }
                R.id.x -> {
                    searchEditText!!.setText("")
                    updateMatchCount(0, 0)
                }
            }
        }

        public override fun onMenuItemActionExpand(item: MenuItem): Boolean {
            LOG.info("FindInNoteControl -- onMenuItemActionExpand", null)
            isFindInNoteActive = true
            updateEditSkittleAppearance2()
            MenuUtils.refreshOptionsMenu(mActivity, this@CeNoteFragment)
            // Re-running the saved term on expand brings the highlights back after a rotation or a
            // collapse and reopen.
            if (!TextUtils.isEmpty(searchTerm)) {
                performSearch(searchTerm!!)
            }
            if (needsFocusSelect) {
                // Focus and select-all wait until the search box is attached to a window; before
                // that the keyboard cannot be shown.
                searchEditText!!.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    public override fun onViewAttachedToWindow(v: View) {
                        // The editor gives up focus first, or it would keep the keyboard and take
                        // the typed text.
                        richTextComposer.releaseFocus()
                        // The 200 ms delay gives the expanded action view time to lay out before
                        // the keyboard is asked for.
                        mHandler.postDelayed(object : Runnable {
                            override fun run() {
                                DisplayUtils.showKeyboard(searchEditText)
                                Selection.selectAll(searchEditText!!.text)
                            }
                        }, 200L)
                    }

                    public override fun onViewDetachedFromWindow(v: View) {
                        // The listener removes itself on detach, so each expand adds at most one
                        // live listener.
                        v.removeOnAttachStateChangeListener(this)
                    }
                })
                // Cleared right away so only the next expand after a request moves focus, not
                // every later one.
                needsFocusSelect = false
            }
            return true
        }

        public override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
            LOG.info("FindInNoteControl -- onMenuItemActionCollapse", null)
            // This flag is cleared before the skittle and menu refresh, which both read it.
            isFindInNoteActive = false
            richTextComposer.clearFind()
            // hide the find item once the action view has collapsed
            mHandler.post {
                findMenuItem?.setVisible(false)
            }
            updateEditSkittleAppearance2()
            MenuUtils.refreshOptionsMenu(mActivity, this@CeNoteFragment)
            KeyboardUtils.hideKeyboard(mActivity)
            return true
        }

        init {
            // Without saved state the search starts empty with no matches; the keys must match
            // those used when saving.
            if (savedInstanceState != null) {
                searchTerm = savedInstanceState.getString("SI_FIND_IN_NOTE_SEARCH", "")
                currentMatchIndex = savedInstanceState.getInt("SI_CURRENT_WORD_INDEX", 0)
                totalMatches = savedInstanceState.getInt("SI_TOTAL_MATCHING_TERMS", 0)
            } else {
                searchTerm = ""
                currentMatchIndex = 0
                totalMatches = 0
            }
            findListener = object : FindInNoteSupport.FindResultListener {
                override fun onFindResultReceived(current: Int, total: Int, fromExternalKbd: Boolean) {
                    updateMatchCount(current, total)
                }
            }
            // The composer reports results through this listener; updateMatchCount then writes
            // into findCountView, which must already be bound by then.
            richTextComposer.setFindListener(findListener)
        }
    }
}
