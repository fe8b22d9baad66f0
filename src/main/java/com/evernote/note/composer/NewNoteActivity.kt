/*
 * Creates or imports a note in one of three modes, picked in onCreate from the launch intent. The
 * no-UI mode either saves an HTML clip at once or attaches a headless quick-save fragment. The
 * quick-send mode shows a notebook and tag picker. The editor mode either hands off to a viewer
 * activity or attaches an editor, history or voice fragment. currentFragment is the shared hub:
 * dialogs, keys, sync events, drops and the home icon all go to it. The picker answers through
 * postResult, which writes the choices into the activity's intent and then saves the clip or
 * starts the quick-save upload.
 */
package com.evernote.note.composer

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.DragEvent
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.evernote.PreferenceUtil
import com.evernote.clipper.builder.ClipperBuilder
import com.evernote.messages.DialogProducer
import com.evernote.note.NoteIntentHelper
import com.evernote.publicinterface.content.ContentClass
import com.evernote.util.ErrorReporter
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.QuickSaveFragment
import com.evernote.ui.note.CeNoteFragment
import com.evernote.ui.note.bean.NoteVersion
import com.evernote.ui.note.history.VersionDetailFragment
import com.evernote.ui.phone.DrawerNoteViewActivity
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.ui.tablet.DrawerTabletNoteViewFullScreenActivity
import com.evernote.ui.winback.WinbackHelper
import com.evernote.util.DeviceUtil
import com.obnevio.login.AppGlobals as Global
import com.tencent.tauth.Tencent
import com.obnevio.supernote.note.SuperNoteFragment
import com.obnevio.verse.R
import ext.ui.note.create.NoteCreationParams
import ext.ui.platform.ThirdPartyResultHandler

/**
 * Serves as the picker's ResultListener, so postResult finishes the quick-send flow that onCreate
 * started.
 */
open class NewNoteActivity : EvernoteFragmentActivity(), QuickSendFragment.ResultListener {

    companion object {
        private val simpleName = NewNoteActivity::class.java.simpleName
        protected val logger = Logger2(simpleName, null)
    }

    /**
     * Attached under the tag NewNoteFragment's simple name, whatever its real type, and found
     * again by that tag after recreation. When nothing else is set it falls back to
     * quickSaveFragment, so forwarded calls reach the quick-save fragment.
     */
    protected var currentFragment: EvernoteFragment? = null
    /**
     * A headless fragment tagged "QUICK_SAVE_FRAGMENT". Manual upload is true when onCreate
     * creates it in quick-send mode, and false when created in no-UI mode or late in postResult.
     */
    protected var quickSaveFragment: QuickSaveFragment? = null
    /**
     * Set in onCreate for the SWAP_RESOURCE action or a true QUICK_SEND extra.
     */
    protected var quickSendMode = false
    /**
     * True for FORCE_NO_UI, or for HTML or ENEX input when not in quick-send mode.
     */
    protected var nonUiMode = false
    /**
     * True only when the intent's MIME type is exactly "text/html"; postResult checks it to choose
     * between a clip save and a quick-save upload.
     */
    private var htmlClipMode = false

    /**
     * Builds a clip from the intent's extras, saves it and finishes with RESULT_OK. A null intent
     * finishes with RESULT_CANCELED and saves nothing.
     */
    private fun saveClippedNote(intent: Intent?, notebook: QuickSendFragment.NotebookInfo?, tags: List<String>?) {
        if (intent == null) {
            logger.error("intent is null", null)
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        // Missing text becomes an empty body, so a clip holding only a title or source still gets
        // saved.
        val noteContent: CharSequence = intent.getCharSequenceExtra(Intent.EXTRA_TEXT) ?: ""
        val clipperBuilder = ClipperBuilder(this, account)
        clipperBuilder.setTitle(intent.getStringExtra(Intent.EXTRA_TITLE))
        clipperBuilder.setTags(tags)
        clipperBuilder.setSourceUrl(intent.getStringExtra("SOURCE_URL"))
        clipperBuilder.setSourceApp(intent.getStringExtra("SOURCE_APP"))
        clipperBuilder.setNotebook(notebook)
        clipperBuilder.save(noteContent, intent.getStringExtra("BASE_URL"))

        // Every path through this method finishes the activity, so callers must not touch its UI
        // afterwards.
        setResult(Activity.RESULT_OK)
        finish()
    }

    @SuppressLint("RtlHardcoded")
    override fun addCustomView(toolbar: Toolbar?, view: View?) {
        // Throws if the toolbar is null.
        toolbar!!.addView(view)
    }

    /**
     * Hands the dialog to the fragment only when it is a NewNoteFragment and
     * ErrorReporter.canBuildDialog allows it; all other cases go to the base class.
     */
    override fun buildDialog(dialogId: Int, bundle: Int): Dialog? {
        val currentFragment = currentFragment
        if (currentFragment is NewNoteFragment<*>) {
            if (ErrorReporter.canBuildDialog(dialogId, currentFragment)) {
                return currentFragment.buildDialog(dialogId, bundle)
            }
        }
        return super.buildDialog(dialogId, bundle)
    }

    /**
     * Returns null because onCreate attaches the fragments itself.
     */
    override fun createFragment(): EvernoteFragment? = null

    override fun getGAName(): String = "NewNoteActivity"

    @Deprecated("")
    override fun getHomeCustomView(): View? {
        val currentFragment = currentFragment
        if (currentFragment != null) {
            return null
        }
        return null
    }

    override fun getLayoutId(): Int = R.layout.new_note_activity_layout

    override fun getMainFragment(): EvernoteFragment? = currentFragment

    /**
     * Keeps only the dropped items that carry a URI. For example, a drop of three items, one of
     * them plain text, gives a list of two; a drop with no URIs returns false and the event goes
     * unhandled.
     */
    override fun handleDragDrop(view: View?, event: DragEvent?): Boolean {
        val clipData = event!!.clipData
        if (clipData != null && clipData.itemCount != 0) {
            val list = ArrayList<Uri>()
            for (i in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(i)
                if (item?.uri != null) {
                    list.add(item.uri)
                }
            }
            if (list.isEmpty()) {
                return false
            }

            // The drop permission is held only while handleDropIntent runs, since it is released
            // right after the call returns.
            val requestDragAndDropPermissions = ActivityCompat.requestDragAndDropPermissions(this, event)
            // Packs the URIs in the shape of a multi-item share intent, with read-grant flag set.
            val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            currentFragment?.handleDropIntent(intent)
            requestDragAndDropPermissions?.release()
            return true
        }
        return false
    }

    /**
     * Puts a CeNoteFragment into editing as soon as a drag enters, before the base class handles
     * the event.
     */
    override fun handleDragEntered(view: View?, event: DragEvent?): Boolean {
        (currentFragment as? CeNoteFragment)?.requestEditing()
        return super.handleDragEntered(view, event)
    }

    /**
     * Forwards the event to the fragment, but always returns false, whatever the fragment does.
     */
    override fun handleSyncEvent(context: Context?, intent: Intent?): Boolean {
        val currentFragment = currentFragment
        if (currentFragment != null) {
            currentFragment.onSyncEvent(context, intent)
        }
        return false
    }

    override fun isPinLockable(): Boolean = true

    override fun onActionBarHomeIconClicked() {
        currentFragment?.onHomeIconClicked()
    }

    /**
     * Each result goes to all four handlers in this order, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.debug("onActivityResult - requestCode = $requestCode; resultCode = $resultCode", null)
        Tencent.onActivityResultData(requestCode, resultCode, data, null)
        ComposerHelper.handleActivityResult(this, requestCode, resultCode, data)
        ThirdPartyResultHandler.getInstance().onActivityResult(this, currentFragment, requestCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        mShowDialogCallOrigin = DialogProducer.DialogTrigger.IN_NOTE
        // Swaps a missing intent for an empty one and stores it, so later getIntent calls such as
        // those in postResult never see null.
        val intent = intent ?: Intent().also {
            setIntent(it)
        }
        val action = intent.action
        val type = intent.type
        htmlClipMode = "text/html" == type
        val enexFileMode = "application/enex" == type
        val swapResourceMode = "com.obnevio.action.SWAP_RESOURCE" == action
        if (swapResourceMode || intent.getBooleanExtra("QUICK_SEND", false)) {
            quickSendMode = true
        }
        nonUiMode = intent.getBooleanExtra("FORCE_NO_UI", false)
        // HTML or ENEX input runs headless only outside quick-send. For example, type "text/html"
        // without QUICK_SEND saves at once, while with QUICK_SEND the picker shows and the save
        // waits for postResult.
        if (!nonUiMode && !quickSendMode && (htmlClipMode || enexFileMode)) {
            nonUiMode = true
        }
        // The theme must be set before super.onCreate inflates the layout.
        mNonUIActivity = nonUiMode
        if (mNonUIActivity) {
            setTheme(R.style.TransparentActivity)
        } else if (quickSendMode) {
            setTheme(R.style.Theme_ClipperDialog)
        }
        super.onCreate(savedInstanceState)

        // Fragments are created only on a fresh start; after recreation they are found again by
        // tag in the else branch.
        if (savedInstanceState == null) {
            if (nonUiMode) {
                if (htmlClipMode) {
                    // Saves and finishes right away, so no fragment is attached and
                    // currentFragment stays null.
                    saveClippedNote(
                            intent,
                            QuickSendFragment.NotebookInfo.lookup(
                                    if (intent.hasExtra("NOTEBOOK_GUID")) intent.getStringExtra("NOTEBOOK_GUID") else null,
                                    account),
                            if (intent.hasExtra("TAG_NAME_LIST")) intent.getStringArrayListExtra("TAG_NAME_LIST") else null)
                } else {
                    quickSaveFragment = QuickSaveFragment().apply {
                        arguments = Bundle().apply {
                            putBoolean("KEY_MANUAL_UPLOAD", false)
                        }
                    }
                }
            } else if (quickSendMode) {
                // The hint shows only once, because the flag is stored as soon as the texts are
                // loaded.
                var educationTitle: String? = null
                var educationMsg: String? = null
                val pref = PreferenceUtil.getPref(applicationContext)
                if (!pref.getBoolean("HAS_LAUNCHED_SHARE_NOTE_EDUCATION", false)) {
                    educationTitle = getString(R.string.create_note_education_title)
                    educationMsg = getString(R.string.create_note_education_message)
                    pref.edit()
                            .putBoolean("HAS_LAUNCHED_SHARE_NOTE_EDUCATION", true)
                            .apply()
                }
                val builder = QuickSendFragment.Builder()
                builder.setToastWithNotebookNameId(R.string.saving_note_in_notebook)
                builder.setEducation(educationTitle, educationMsg)
                builder.setNotebookGuid(if (intent.hasExtra("NOTEBOOK_GUID")) intent.getStringExtra("NOTEBOOK_GUID") else null)
                builder.setTags(if (intent.hasExtra("TAG_NAME_LIST")) intent.getStringArrayListExtra("TAG_NAME_LIST") else null)
                // Tag editing is hidden for ENEX imports.
                builder.setShowTags(!enexFileMode)
                builder.setCheckBoxText(null, false)
                builder.setShowShareButton(false)
                currentFragment = builder.build()
                // Manual upload is true here, and postResult later starts this fragment's silent
                // upload.
                quickSaveFragment = QuickSaveFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("KEY_MANUAL_UPLOAD", true)
                    }
                }
            } else {
                val contentClass: ContentClass = ContentClass.fromIntent(intent)
                // Hands off to a viewer only when the resolver allows it, force_edit is absent and
                // the content class is one of the four viewer kinds.
                if (PhoneNoteActivityResolver.shouldOpenViewer()
                        && !intent.hasExtra("force_edit")
                        && (contentClass === ContentClass.VIEWER_NOTE
                                || contentClass.isSubtypeOf(ContentClass.VIEWER_LINKED_NOTE)
                                || contentClass.isSubtypeOf(ContentClass.VIEWER_BUSINESS_NOTE)
                                || contentClass === ContentClass.VIEWER_SHARED_NOTE)) {
                    // A FullScreenNoteActivity on a tablet opens the full-screen tablet viewer;
                    // every other case uses DrawerNoteViewActivity.
                    intent.setClass(this, if (this is FullScreenNoteActivity) {
                        if (DeviceUtil.isTablet()) {
                            DrawerTabletNoteViewFullScreenActivity::class.java
                        } else {
                            DrawerNoteViewActivity::class.java
                        }
                    } else if (DeviceUtil.isTablet()) {
                        DrawerNoteViewActivity::class.java
                    } else {
                        DrawerNoteViewActivity::class.java
                    })
                    // The same intent and extras go to the viewer. The early return skips
                    // attaching fragments and setting the background.
                    startActivity(intent)
                    finish()
                    return
                }

                if (intent.getBooleanExtra("IS_FROM_RTE_HISTORY", false)) {
                    // The cast throws if the extra is missing or holds another type.
                    val rteHistoryContent = intent.getSerializableExtra("RTE_HISTORY_CONTENT") as NoteVersion
                    currentFragment = VersionDetailFragment().apply {
                        arguments = Bundle().apply {
                            putSerializable("RTE_HISTORY_CONTENT", rteHistoryContent)
                        }
                    }
                } else {
                    currentFragment = NewNoteFragment.newInstance(account, contentClass, NoteCreationParams.fromIntent(intent, account), intent)
                }

                // If super notes with voice are enabled and the parsed note type is 2, this
                // replaces whatever fragment was picked above, history view included, and rewrites
                // the intent's action.
                val activeAccount = Global.accountManager().account
                if (activeAccount.info().isSuperNoteEnabled() && !activeAccount.info().isSuperNoteVoiceDisabled()) {
                    val nit = NoteIntentHelper.parse(intent)
                    if (nit.noteType() == 2) {
                        intent.action = "com.obnevio.action.NEW_VOICE_NOTE"
                        currentFragment = SuperNoteFragment()
                    }
                }
            }
            // Every content fragment uses the same tag, which the restore branch looks up.
            currentFragment?.let {
                supportFragmentManager.beginTransaction().add(R.id.new_note_content, it, NewNoteFragment::class.java.simpleName).commit()
            }

            quickSaveFragment?.let {
                // Added with no container view, so it has no UI.
                supportFragmentManager.beginTransaction().add(it, "QUICK_SAVE_FRAGMENT").commit()
            }
        } else {
            currentFragment = supportFragmentManager.findFragmentByTag(NewNoteFragment::class.java.simpleName) as? EvernoteFragment
            quickSaveFragment = supportFragmentManager.findFragmentByTag("QUICK_SAVE_FRAGMENT") as? QuickSaveFragment
        }

        // In no-UI mode without a clip, the quick-save fragment becomes the target for forwarded
        // calls.
        if (currentFragment == null) {
            currentFragment = quickSaveFragment
        }
        // The faded background is set only in full editor mode; the other two modes keep their own
        // themes.
        if (!quickSendMode && !nonUiMode) {
            findViewById<View>(R.id.root).setBackgroundColor(this.resources.getColor(R.color.very_faded_black))
        }
    }

    /**
     * Goes to the base class when there is no fragment or the fragment has already exited.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        val currentFragment = currentFragment
        return if (currentFragment == null || currentFragment.mbIsExited) {
            super.onCreateDialog(id)
        } else {
            currentFragment.onCreateDialog(id)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WinbackHelper.reset()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The fragment sees the key first, and the base class gets it only if the fragment does
        // not consume it.
        val onKeyDown = currentFragment != null && currentFragment?.handleKeyDown(keyCode, event) ?: false
        return onKeyDown || super.onKeyDown(keyCode, event)
    }

    override fun onPrepareDialog(id: Int, dialog: Dialog?) {
        val currentFragment = currentFragment
        if (currentFragment == null || currentFragment.mbIsExited) {
            super.onPrepareDialog(id, dialog)
        } else {
            currentFragment.onPrepareDialog(id, dialog)
        }
    }

    /**
     * Returns true without calling super, so the system search is never started from here.
     */
    override fun onSearchRequested(): Boolean = true

    override fun onUserInteraction() {
        super.onUserInteraction()
        (currentFragment as? CeNoteFragment)?.startIdleTimer()
    }

    /**
     * Stores the picker's choices in the activity intent, which saveClippedNote or the quick-save
     * fragment then works from.
     */
    override fun postResult(notebook: QuickSendFragment.NotebookInfo?, tags: ArrayList<String>?, checkBoxChecked: Boolean, shareRequested: Boolean) {
        if (notebook != null) {
            // Linked notebooks go under a separate extra key from personal ones.
            if (notebook.linked) {
                intent.putExtra("LINKED_NOTEBOOK_GUID", notebook.notebookGuid)
            } else {
                intent.putExtra("NOTEBOOK_GUID", notebook.notebookGuid)
            }
        }

        if (tags != null) {
            intent.putExtra("TAG_NAME_LIST", tags)
        }
        if (htmlClipMode) {
            saveClippedNote(intent, notebook, tags)
        } else {
            // The notification flag is set to false before the quick-save upload starts.
            intent.putExtra("NOTIFY", false)
            val quickSaveFrag = quickSaveFragment
            // If no quick-save fragment exists, one is added with manual upload false; otherwise
            // the existing one starts its silent upload.
            if (quickSaveFrag == null) {
                quickSaveFragment = QuickSaveFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("KEY_MANUAL_UPLOAD", false)
                    }
                }
                supportFragmentManager.beginTransaction().add(quickSaveFragment!!, "QUICK_SAVE_FRAGMENT").commit()
            } else {
                quickSaveFrag.handleSilentUpload2()
            }
        }
    }
}
