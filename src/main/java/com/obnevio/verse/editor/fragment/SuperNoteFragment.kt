package com.obnevio.verse.editor.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachment.model.Attachment as AttachmentInfo
import com.evernote.ui.rounded.RoundedImageView
import com.evernote.util.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.obnevio.album.bean.AlbumFile
import com.obnevio.album.ui.AlbumActivity
import com.obnevio.login.LoginComponent
import com.obnevio.microservice.tag.ItemTag
import com.obnevio.microservice.tag.UserTag
import com.obnevio.permission.PermissionExplanationActivity
import com.obnevio.verse.R
import com.obnevio.verse.cover.ChoosePictureFragment
import com.obnevio.verse.cover.CoverType
import com.obnevio.verse.editor.attachment.AttachmentFiles
import com.obnevio.verse.editor.ce.EditorBridge
import com.obnevio.verse.editor.ce.beans.AddLinkNoteInfo
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.ce.beans.TagFromCE
import com.obnevio.verse.editor.ce.beans.TypeBehindUrl
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.EditorMobileMenuVisibleChangeEvent
import com.obnevio.verse.editor.ce.event.FetchResourceStateEvent
import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent
import com.obnevio.verse.editor.ce.event.MindMapBlockMenuEvent
import com.obnevio.verse.editor.ce.event.NeedDuplicateEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent
import com.obnevio.verse.editor.ce.event.EditTableColumnTitleEvent
import com.obnevio.verse.editor.ce.event.UserInfo
import com.obnevio.verse.editor.dialog.DialogOption
import com.evernote.client.tracker.EvernoteTracker
import com.obnevio.membership.paywall.VersePaywallManager
import com.obnevio.verse.editor.comment.dialog.MentionListDialog
import com.obnevio.verse.editor.comment.dialog.SingleThreadDialog
import com.obnevio.verse.editor.comment.view.adapter.CommentAdapter
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe
import com.obnevio.verse.editor.fragment.ai.AiAssistantFragment
import com.obnevio.verse.editor.views.EditorToolbar
import com.obnevio.verse.editor.widget.VerseNoteShareNoticeDialog
import com.obnevio.verse.extentions.collectWhen
import com.obnevio.verse.extentions.doOnApplyWindowInsets
import com.obnevio.verse.extentions.observeData
import com.obnevio.verse.main.HomeChildFragment
import com.obnevio.verse.main.HomeFragment
import com.obnevio.verse.main.ai.AiEntryHelper as AiFeatureManager
import com.obnevio.verse.main.ai.chat.AINoteExportHandler as AiChatConversionEventHandler
import com.obnevio.verse.main.ai.model.AiAssistantUiModel
import com.obnevio.verse.main.ai.model.ScenarioItemData
import com.obnevio.verse.main.model.DirectoryTreeType as NoteInDirectoryTreeType
import com.obnevio.verse.main.model.DirectoryTreeNoteMenu as NoteMenuInfo
import com.obnevio.verse.main.viewmodel.AiAssistantViewModel
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import com.obnevio.verse.main.viewmodel.MainViewModel
import com.obnevio.verse.main.viewmodel.ShareViewModel
import com.obnevio.verse.search.view.VerseLinkPageDialogFragment
import com.obnevio.verse.space.utils.SpaceEvents
import com.obnevio.verse.tag.view.TagState
import com.obnevio.verse.tag.view.VerseTagView
import com.obnevio.verse.tag.view.dialog.EditTagDialogFragment
import com.obnevio.verse.utils.EventHolder
import com.obnevio.verse.utils.NetworkMonitor
import com.obnevio.verse.widget.VerseAlertDialog
import helper.android.display.DensityUtils
import display.DisplayMetricsHelper
import account.KeyboardVisibilityDetector
import helper.MentionAvailability
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONObject
import com.jakewharton.rxbinding2.widget.RxTextView as TextViewObservable
import search.SearchType
import tagtype.TagType as TagActionType

/**
 * Lifecycle order matters here. onCreate registers the connectivity receiver and hands the
 * directory tree helper to the note view model, onCreateView builds everything else, and onDestroy
 * undoes both. Editor events can arrive whenever the composer is live, so many handlers first
 * re-read the current note from superNoteViewModel and return quietly when it is null.
 */
@StabilityInferred(parameters = 0)
class SuperNoteFragment : HomeChildFragment() {

    /**
     * Runs once per instance, before onCreate. The argument is the literal text in the quotes, not
     * the class's name.
     */
    init {
        Logger.forTag("javaClass")
    }

    /**
     * Holds the debounced title subscription made in onCreateView and is disposed in onDestroy. A
     * CompositeDisposable that has already been disposed disposes anything added to it afterwards.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each view model below is created lazily by createViewModelLazy on its first read. Its store
     * provider and its factory are both built from one provider object made with this fragment, so
     * nothing is created until a lifecycle method or handler touches the property.
     */
    internal val directoryTreeViewModel: DirectoryTreeViewModel by FirstActivityProvider(this).let { activityProvider ->
        createViewModelLazy(
            DirectoryTreeViewModel::class,
            FirstViewModelStoreProvider(activityProvider),
            factoryProducer = DirectoryTreeViewModelFactory(activityProvider, null, null, this)
        )
    }
    internal val shareViewModel: ShareViewModel by SecondActivityProvider(this).let { activityProvider ->
        createViewModelLazy(
            ShareViewModel::class,
            SecondViewModelStoreProvider(activityProvider),
            factoryProducer = ShareViewModelFactory(activityProvider, null, null, this)
        )
    }
    /**
     * The hub for note state. Permission, deletion, tags, cover, comments, titles and saving are
     * all read from or sent to this view model by the code in this class.
     */
    internal val superNoteViewModel: SuperNoteViewModel by ThirdActivityProvider(this).let { activityProvider ->
        createViewModelLazy(
            SuperNoteViewModel::class,
            ThirdViewModelStoreProvider(activityProvider),
            factoryProducer = SuperNoteViewModelFactory(activityProvider, null, null, this)
        )
    }
    /**
     * Used in this class only for the hideBottomNavigation LiveData and for onNoteOpened.
     */
    internal val mainViewModel: MainViewModel by ActivityProvider(this).let { activityProvider ->
        createViewModelLazy(
            MainViewModel::class,
            ViewModelStoreProvider(activityProvider),
            factoryProducer = MainViewModelFactory(activityProvider, null, null, this)
        )
    }
    internal val aiAssistantViewModel: AiAssistantViewModel by SharedActivityProvider(this).let { activityProvider ->
        createViewModelLazy(
            AiAssistantViewModel::class,
            FourthViewModelStoreProvider(activityProvider),
            factoryProducer = AiAssistantViewModelFactory(activityProvider, null, null, this)
        )
    }

    /**
     * Becomes true after the first web view load; queued editor commands wait for it.
     */
    internal val webViewLoaded = AtomicBoolean(false)

    internal val eventHolder: EventHolder<Unit> by lazy(EventHolderFactory)

    /**
     * Kept in a field so that the instance registered with keyboardDetector in onCreateView is the
     * same object later passed to removeListener in onDestroy.
     */
    private val keyboardListener = SuperNoteKeyboardListener(this)

    /**
     * View-model callbacks. onBack, onClose, onRefresh, onComplete and onError each show one fixed
     * comment-related toast. onEditableChanged forwards to onCommentEditStart, onIntent starts the
     * intent through galleryLauncher, and onDismiss resizes the editor header.
     */
    internal val superNoteViewModelCallbacks = object : SuperNoteViewModel.NoteActionListener {
        override fun onBack() {
            ToastUtils.show(R.string.comment_comment_limit_size, 1)
        }

        override fun onClose() {
            ToastUtils.show(R.string.comment_version_not_support, 1)
        }

        override fun onEditableChanged(editable: Boolean) {
            onCommentEditStart(editable)
        }

        override fun onRefresh() {
            ToastUtils.show(R.string.comment_thread_limit_size, 1)
        }

        // galleryLauncher is null until onCreateView registers it, so an intent sent earlier is
        // dropped. Its result goes to SuperNoteResultCallback of type 1, which the companion
        // documents as handleActivityResult.
        override fun onIntent(intent: Intent) {
            galleryLauncher?.launch(intent)
        }

        override fun onComplete() {
            ToastUtils.show(R.string.comment_new_error_not_prepared, 1)
        }

        override fun onError() {
            ToastUtils.show(R.string.comment_error_deleted, 1)
        }

        // Recomputes the header size in dp from the header container's current height. For
        // example, a 300 px header at density 2.0 gives 150 + 1 = 151, and a 1600 px screen gives
        // 1600 / 2.0 * 3 / 4 = 600 as the maximum. Because mHeaderContainer is lateinit, this
        // throws if it runs before onCreateView.
        override fun onDismiss() {
            val editorBottomMargin =
                (mHeaderContainer.height / DisplayMetricsHelper.density()).toInt() + 1
            val editorTopMargin = DisplayMetricsHelper.screenHeight() / DisplayMetricsHelper.density() * 3 / 4
            updateEditorHeader(editorBottomMargin.toFloat(), editorTopMargin)
        }
    }

    val aiChat by lazy { AiChatConversionEventHandler(this) }

    private var addCoverText: AppCompatTextView? = null
    private var addHeaderImageText: AppCompatTextView? = null
    internal var noteBannerImage: RoundedImageView? = null
    internal var noteBannerBackground: AppCompatImageView? = null
    internal var coverContainerGroup: ViewGroup? = null
    /**
     * These lateinit views are assigned only in onCreateView. Reading one earlier, for example
     * from a view-model callback, throws UninitializedPropertyAccessException.
     */
    lateinit var mHeaderContainer: LinearLayout
    lateinit var titleInput: EditText
    lateinit var deleteNoteContainer: ViewGroup
    lateinit var evernoteModules: ViewGroup
    lateinit var linkPageModules: ViewGroup
    lateinit var removeTipLayout: ViewGroup
    lateinit var composeLoading: ComposeView
    internal var textTagFlex: FlexboxLayout? = null
    internal var tagView: VerseTagView? = null
    /**
     * Set once, after the ce_stub ViewStub is inflated in onCreateView. It stays null before that,
     * so every editor call in this class goes through a safe call and is skipped while it is null.
     */
    var richTextComposer: RichTextComposerCe? = null
        private set
    /**
     * The launchers are registered in onCreateView and are null before then. Callers use safe
     * calls, so an early launch request does nothing and gives no feedback.
     */
    internal var attachmentLauncher: ActivityResultLauncher<InsertAttachmentEvent>? = null
    private var fileLauncher: ActivityResultLauncher<Intent>? = null
    internal var storagePermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    internal var imagePermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    internal var mediaPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    internal var galleryLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Created and registered with the activity in onCreate, and unregistered in onDestroy.
     */
    private var connectivityReceiver: ConnectivityReceiver? = null
    /**
     * The time in milliseconds of the last setup callback that onCESetUpDone processed. It starts
     * at 0, so the first callback always passes the 500 ms check.
     */
    private var lastCeSetupTime: Long = 0
    /**
     * Only the latest hide timer is kept. showRemoveTip cancels the previous job before starting a
     * new one, so repeated removals restart the countdown instead of stacking timers.
     */
    private var removeTipJob: Job? = null
    /**
     * Configured in onCreateView as hideable and starting hidden. Setting its state to
     * STATE_HIDDEN is how the comment exit button and hideBottomSheet close the sheet.
     */
    internal var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null
    internal var commentSheetView: LinearLayout? = null
    internal var bottomBar: ViewGroup? = null
    internal var editorToolbar: EditorToolbar? = null
    internal var keyboardDetector: KeyboardVisibilityDetector? = null
    /**
     * The four comment bar views are toggled as a set by showCommentThread, and their click
     * handlers are attached in onCreateView.
     */
    private var commentResolveView: View? = null
    private var commentResolvedView: View? = null
    private var commentReopenView: View? = null
    private var commentEditView: View? = null
    internal var commentMaskView: View? = null
    internal var commentGroupText: TextView? = null
    /**
     * Assigned in onCreateView. showCommentThread throws if it is called before then.
     */
    private lateinit var mCommentAdapter: CommentAdapter
    internal var coverAddContainer: ConstraintLayout? = null
    internal var coverShowContainer: ConstraintLayout? = null

    /**
     * Returns true only when every entry in the result map is granted. If any entry is denied, it
     * also opens the storage explanation screen.
     */
    private fun onStoragePermissionResult(result: Map<String, Boolean>) = kotlin.run {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "permissionLaunch result : $result", null)
        }
        // Example: a map with one permission granted and another denied gives false, so the
        // explanation screen opens and the caller does not start the picker. An empty map gives
        // true, because all on an empty collection is true.
        result.values.all {
            it
        }.apply {
            if (!this) {
                val alertIntent = PermissionExplanationActivity.createIntent(
                    requireContext(),
                    PermissionExplanationActivity.Explanation.STORAGE_REQUIRED_DENIED
                )
                startActivity(alertIntent)
            }
        }
    }

    /** Reloads the note's tags; the tag-row observer rebuilds the row, add chip included, from the result. */
    internal fun refreshTags() = superNoteViewModel.loadTags()

    /**
     * Registers two observers and is meant to run once per view, since each call adds another
     * pair. The tag-list observer rebuilds the whole row. The auto-tag observer only relabels the
     * existing add chip, which it reaches through tagView.
     */
    internal fun observeTags() {
        superNoteViewModel.noteTags().observe(viewLifecycleOwner) { list: List<ItemTag>? ->
            textTagFlex?.removeAllViews()
            // Cleared before the rebuild so the auto-tag observer cannot update a chip that has
            // just been removed. When no add chip is added below, tagView stays null and auto-tag
            // updates are skipped.
            tagView = null
            for (tag in list.orEmpty()) {
                textTagFlex?.addView(
                    createTagView(
                        tag,
                        state = TagState.TAG_STATE_NORMAL,
                        listener = TagViewListenerFirst(this)
                    )
                )
            }
            // The add chip appears only if the note is editable and the device is online at the
            // moment the tag list emits. Later permission or network changes do not add or remove
            // it until the tags emit again, for example through refreshTags.
            if (!isReadOnly() && NetworkMonitor.isConnected) {
                textTagFlex?.let { flex ->
                    val autoTags = superNoteViewModel.autoTags().value
                    val addTag = buildAddTagItem(autoTags.isNullOrEmpty())
                    val currentAutoTags = superNoteViewModel.autoTags().value
                    val view = createTagView(
                        addTag,
                        TagActionType.TAG_EDIT,
                        if (currentAutoTags.isNullOrEmpty()) TagState.TAG_STATE_EDIT else TagState.TAG_STATE_EDIT_HAS_AUTO,
                        TagViewListenerSecond(this)
                    )
                    tagView = view
                    flex.addView(view)
                }
            }
        }
        // Keeps the add chip's label and state in step with the auto-tag list, using the same
        // empty-or-not rule as the rebuild.
        superNoteViewModel.autoTags().observe(viewLifecycleOwner) { list: List<ItemTag>? ->
            tagView?.setData(buildAddTagItem(list.isNullOrEmpty()), type = TagActionType.TAG_EDIT)
            tagView?.setTagState(
                if (list.isNullOrEmpty()) TagState.TAG_STATE_EDIT else TagState.TAG_STATE_EDIT_HAS_AUTO
            )
        }
    }

    /**
     * The checks run in a fixed order. A read-only note shows a permission toast. A deleted note
     * does nothing. Being offline shows a network toast. With no current note nothing happens.
     * Otherwise the tag editor opens with the note and space guids under "item_guid" and
     * "space_id".
     */
    internal fun onTagEditClick() {
        if (isReadOnly()) {
            ToastUtils.show(R.string.no_operation_permission, 1)
        } else if (!superNoteViewModel.isNoteDeleted().value) {
            if (!NetworkMonitor.isConnected) {
                ToastUtils.show(R.string.verse_network_error, 1)
            } else {
                val currentNote = superNoteViewModel.currentNoteItem()
                if (currentNote != null) {
                    val noteGuid = currentNote.noteGuid
                    val spaceGuid = currentNote.spaceGuid
                    val dialog = EditTagDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("item_guid", noteGuid)
                    bundle.putString("space_id", spaceGuid)
                    dialog.arguments = bundle
                    dialog.show(childFragmentManager, "EditTagDialogFragment")
                }
            }
        }
    }

    /**
     * Opens the link search dialog only when there is a current note with a non-null noteGuid. It
     * passes the composer's command dispatcher, which is null until the composer is set up,
     * together with the note's space and share-source guids.
     */
    internal fun showLinkPageDialog(bridge: EditorBridge) {
        val currentNote = superNoteViewModel.currentNoteItem()
        if (currentNote != null && currentNote.noteGuid != null) {
            VerseLinkPageDialogFragment(
                richTextComposer?.commandDispatcher,
                currentNote.spaceGuid,
                currentNote.shareFromGuidOrNull(),
                currentNote.noteGuid,
                SearchType.SearchTypeLinkPage,
                OpenLinkPageDialogAction(this)
            ).show(childFragmentManager, "VerseLinkPageDialogFragment")
        }
    }

    /**
     * Differs from showLinkPageDialog only in the search type it passes and in using
     * OpenLinkDialogAction as the dialog's action.
     */
    internal fun showLinkEvernoteDialog(bridge: EditorBridge) {
        val currentNote = superNoteViewModel.currentNoteItem()
        if (currentNote != null && currentNote.noteGuid != null) {
            VerseLinkPageDialogFragment(
                richTextComposer?.commandDispatcher,
                currentNote.spaceGuid,
                currentNote.shareFromGuidOrNull(),
                currentNote.noteGuid,
                SearchType.SearchTypeLinkEvernote,
                OpenLinkDialogAction(this)
            ).show(childFragmentManager, "VerseLinkPageDialogFragment")
        }
    }

    /**
     * The three pickers share fileLauncher and differ only in the MIME filter. The result callback
     * in onCreateView inserts the returned URI through InsertLocalFileJob only on RESULT_OK, and
     * it calls onImagePickFinished even when the user cancels.
     */
    internal fun pickAnyFile() {
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.type = "*/*"
        fileLauncher?.launch(intent)
    }

    internal fun pickAudio() {
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.type = "audio/*"
        fileLauncher?.launch(intent)
    }

    internal fun pickVideo() {
        val intent = Intent("android.intent.action.GET_CONTENT")
        intent.type = "video/*"
        fileLauncher?.launch(intent)
    }

    /**
     * Closes any toolbar popup first, then asks the share view model for its menu. A null title
     * becomes an empty string, and a null tree type becomes DEFAULT_ME.
     */
    internal fun shareNote(note: NoteStackItem) {
        val noteGuid = note.noteGuid
        editorToolbar?.dismissPopup()
        // The note guid is passed twice, as the second and third arguments.
        shareViewModel.openShareMenu(
            note.spaceGuid,
            note.noteGuid,
            noteGuid,
            note.title ?: "",
            note.noteInDirectoryTreeType ?: NoteInDirectoryTreeType.DEFAULT_ME
        )
    }

    /**
     * A null thread leaves the panel unchanged. A resolved thread shows the resolved label and the
     * reopen button. An open thread shows the resolve and edit buttons.
     */
    internal fun showCommentThread(thread: CommentThread?) {
        if (thread != null) {
            if (thread.isResolved) {
                commentResolvedView?.visibility = View.VISIBLE
                commentResolveView?.visibility = View.GONE
                // INVISIBLE, not GONE, so the edit button still takes its space in the bar while
                // the thread is resolved.
                commentEditView?.visibility = View.INVISIBLE
                commentReopenView?.visibility = View.VISIBLE
            } else {
                commentResolvedView?.visibility = View.GONE
                commentResolveView?.visibility = View.VISIBLE
                commentEditView?.visibility = View.VISIBLE
                commentReopenView?.visibility = View.GONE
            }
            // The adapter gets the thread's comments and the thread itself, and is then refreshed
            // in full rather than item by item.
            mCommentAdapter.commentList = thread.comments
            mCommentAdapter.thread = thread
            mCommentAdapter.enableEditActions()
            mCommentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * If mentions are blocked for this context, only a toast is shown. Otherwise the member picker
     * opens for the current note, and MentionSelectedCallback receives the chosen member. With no
     * current note nothing happens.
     */
    internal fun showMentionList() {
        if (MentionAvailability.isBlocked(requireContext())) {
            ToastUtils.show(R.string.mention_error_prompt, 1)
        } else {
            val currentNote = superNoteViewModel.currentNoteItem()
            if (currentNote != null) {
                val dialog = MentionListDialog()
                dialog.setOnMemberSelected(MentionSelectedCallback(this))
                dialog.arguments = bundleOf(
                    "note_guid" to currentNote.noteGuid,
                    "space_id" to currentNote.spaceGuid
                )
                dialog.show(childFragmentManager, "MentionListDialog")
            }
        }
    }

    internal fun showNoteDeletedDialog() {
        val currentNote = superNoteViewModel.currentNoteItem()
        // The shared-note wording is used only for DEFAULT_SHARE. A null note or any other tree
        // type gets the general deleted message.
        val message = when (currentNote?.noteInDirectoryTreeType) {
            NoteInDirectoryTreeType.DEFAULT_SHARE -> R.string.shared_note_deleted_content
            else -> R.string.note_deleted_content
        }
        val builder = VerseAlertDialog.AlertBuilder()
        // The dialog cannot be dismissed by back or an outside tap, so its single button, which
        // runs DeletedNoteConfirmAction, is the only way out.
        builder.disableCancelable()
        builder.setMessage(message)
        builder.setSingleButton(listener = DeletedNoteConfirmAction(this))
        builder.show(childFragmentManager)
    }

    /**
     * Shows the undo tip after a page is removed, and HideRemoveTipJob hides it later. The undo
     * button set up in onCreateView also hides it after calling undoRemove.
     */
    internal fun showRemoveTip() {
        removeTipLayout.visibility = View.VISIBLE
        removeTipJob?.cancel()
        removeTipJob = lifecycleScope.launch(block = HideRemoveTipJob(this))
    }

    /**
     * Toggles the title field and the editor body together. When the composer or its bridge is
     * missing, only the title changes.
     */
    internal fun setEditorEnabled(enable: Boolean) {
        titleInput.isEnabled = enable
        richTextComposer?.ceBridge?.setEditable(enable)
    }

    /**
     * True only when the toolbar is not visible and a keyboard detector exists that reports the
     * keyboard hidden. A null detector gives false. Example: toolbar GONE and keyboard down gives
     * true, so ceMoreAiScenarioClick writes false into hideBottomNavigation.
     */
    internal fun shouldShowBottomBar(toolbar: EditorToolbar): Boolean =
        toolbar.visibility != View.VISIBLE && keyboardDetector?.isKeyboardShown() == false

    internal fun updateEditorHeader(headerHeight: Float, maxHeight: Float) {
        richTextComposer?.setHeaderSize(headerHeight, maxHeight)
    }

    internal fun showAiAssistant(
        data: ScenarioItemData? = null,
        list: ArrayList<AiAssistantUiModel>? = null,
        language: String? = null,
        restoreFocus: Boolean = false
    ) {
        // Returns without showing anything when the fragment is detached, the composer is missing,
        // or the composer has no config.
        val activity = activity ?: return
        val ce = richTextComposer ?: return
        // When asked, focus goes back to where the toolbar last recorded it and the editor is then
        // blurred, so the editor loses the caret before the assistant opens.
        if (restoreFocus) {
            editorToolbar?.let { bar ->
                ce.ceBridge?.restoreFocus(bar.ceFocusJsonString)
                ce.ceBridge?.blur()
            }
        }
        // Sends a key-down event with KEYCODE_UNKNOWN into the WebView's input connection, and
        // then hides the editor's own menu.
        BaseInputConnection(ce.webView, true).sendKeyEvent(KeyEvent(0, 0))
        getEditorCe()?.hideMenu()
        val ceConfig = ce.ceConfig() ?: return
        val fileUrl = ceConfig.fileUrl
        // When no scenario is given, a fixed built-in scenario with the key "ask-ai-anything" is
        // used.
        val scenario = data ?: ScenarioItemData(
            3,
            "AI\u5e2e\u6211\u5199",
            "AI helps me write",
            "ask-ai-anything",
            "",
            null
        )
        // The assistant reads the editor's file URL, the scenario and, when present, the scenario
        // list and the language from these argument keys.
        val bundle = Bundle()
        bundle.putString("ai_ce_url", fileUrl)
        bundle.putParcelable("key_scenario", scenario)
        if (list != null) {
            bundle.putParcelableArrayList("key_scenario_list", list)
        }
        if (language != null) {
            bundle.putString("key_language", language)
        }
        val fragment = AiAssistantFragment()
        fragment.arguments = bundle
        // Shown on the activity's fragment manager rather than childFragmentManager.
        fragment.show(activity.supportFragmentManager, "AiAssistantFragment")
    }

    /**
     * Suspends until the editor's WebView has loaded, polling in 500 ms steps like the comment
     * command queue does.
     */
    internal suspend fun awaitEditorReady() {
        // This loop has no timeout. If the page never loads, it keeps polling until the calling
        // coroutine is cancelled, which delay honours.
        while (!webViewLoaded.get()) {
            kotlinx.coroutines.delay(500)
        }
    }

    /**
     * Drops title focus and hides the soft keyboard through the title's window token, then
     * suspends while HideKeyboardWaitBlock runs on the IO dispatcher. Callers resume only after
     * that block returns.
     */
    internal suspend fun hideKeyboardAndWait() {
        titleInput.clearFocus()
        val inputMethodManager =
            requireActivity().getSystemService("input_method") as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(titleInput.windowToken, 0)
        withContext(Dispatchers.IO, HideKeyboardWaitBlock(this))
    }

    /**
     * The permission check comes before the network check, so a read-only user sees the permission
     * toast even when offline. After both pass, the picker opens with the picture type and the
     * has-cover flag as arguments.
     */
    internal fun showChoosePicture(pictureType: Int, hasCoverOrThumbnail: Boolean = false) {
        if (!superNoteViewModel.hasEditPermission().value) {
            ToastUtils.show(R.string.no_operation_permission, 1)
            return
        }
        if (!NetworkMonitor.isConnected) {
            ToastUtils.show(R.string.network_error, 1)
            return
        }
        val activity = requireActivity()
        val callbacks = ChoosePictureFragment.Callbacks().apply {
            val select = CoverPictureSelectedAction(this@SuperNoteFragment, pictureType)
            val clear = ClearCoverAction(this@SuperNoteFragment)
            // The remove button comes back as a picture without a key.
            onPictureSelected = { if (it.key.isNullOrEmpty()) clear() else select(it) }
        }
        val fragment = ChoosePictureFragment(callbacks)
        val bundle = Bundle()
        bundle.putInt("extra_type_picture", pictureType)
        bundle.putBoolean("extra_has_cover_or_thumbnail", hasCoverOrThumbnail)
        fragment.arguments = bundle
        // Shown on the activity's fragment manager, like the AI assistant.
        fragment.show(activity.supportFragmentManager, "ChoosePictureFragment")
    }

    /**
     * Looks up the attachment by hash within the given note. When none matches, the failure is
     * only logged and the user sees nothing.
     */
    internal suspend fun onAttachmentByHash(hash: String, currentNote: NoteStackItem) {
        val attachment = superNoteViewModel.findAttachmentByHash(currentNote, hash)
        if (attachment != null) {
            openAttachment(currentNote, attachment)
        } else {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "handleMindMapClick attachment not found ", null)
            }
        }
    }

    /**
     * The full delete, once confirmed (DeleteClickListener through FragmentActionRunner): the first
     * disabled note on the open note's path is deleted for good.
     */
    internal fun resetEditor() {
        val currentNote = superNoteViewModel.currentNoteItem()
        // Without a current note nothing is deleted. The job runs in lifecycleScope, so it is
        // cancelled if the fragment is destroyed first.
        if (currentNote != null) {
            lifecycleScope.launch(block = FullDeleteNoteJob(this, currentNote))
        }
    }

    /** A link dialog closed: the editor gets its focus back where the toolbar last saw it. */
    internal fun refreshEditor() {
        // Does nothing when the toolbar has no saved focus or the editor bridge is missing.
        editorToolbar?.ceFocusJsonString?.let { getEditorCe()?.restoreFocus(it) }
    }

    /**
     * Bound to the recovery button in onCreateView. It runs DeleteNoteCoroutine for the current
     * note in lifecycleScope.
     */
    internal fun recoverNote() {
        val currentNote = superNoteViewModel.currentNoteItem()
        if (currentNote != null) {
            lifecycleScope.launch { DeleteNoteCoroutine(this@SuperNoteFragment, currentNote).run() }
        }
    }

    /**
     * Focus and the soft keyboard are requested before the toolbar is shown. The comment bottom
     * bar is hidden at the same time, so the two bars never show together from this path.
     */
    internal fun showEditorToolbar() {
        richTextComposer?.requestFocus()
        richTextComposer?.showSoftInput()
        editorToolbar?.visibility = View.VISIBLE
        bottomBar?.visibility = View.GONE
    }

    /**
     * Returns when there is no current note. Otherwise the comment thread dialog opens with the
     * note and space guids in its arguments.
     */
    internal fun showSingleThreadDialog() {
        val currentNote = superNoteViewModel.currentNoteItem() ?: return
        val dialog = SingleThreadDialog()
        // The view model is handed to the dialog through a field on the instance, not through its
        // arguments.
        dialog.mSuperNoteViewModel = superNoteViewModel
        dialog.arguments = bundleOf(
            "note_guid" to currentNote.noteGuid,
            "space_id" to currentNote.spaceGuid
        )
        dialog.show(childFragmentManager, "SingleThreadDialog")
    }

    /**
     * Builds the add chip's data as an ItemTag holding one UserTag whose name is the add label.
     * Example: noTags = true gives the plain add title, and false gives the smart title.
     */
    internal fun buildAddTagItem(noTags: Boolean): ItemTag {
        return ItemTag.newBuilder().addTags(
            UserTag.newBuilder().setTagName(
                resources.getString(
                    if (noTags) R.string.tag_dialog_add_title else R.string.tag_dialog_add_smart_title
                )
            ).setLevel(1).build()
        ).build()
    }

    /**
     * The file is looked up on local storage by note guid, space guid and attachment hash, and is
     * shared through a FileProvider content URI rather than a file path.
     */
    internal fun openAttachment(currentNote: NoteStackItem, attachment: AttachmentInfo) {
        val file = File(
            AttachmentFiles.buildHashPath(currentNote.noteGuid, currentNote.spaceGuid, attachment.hash)
        )
        // FileProvider.getUriForFile needs this authority to match a provider declared by the app,
        // and the file must lie inside that provider's configured paths.
        val uriForFile = FileProvider.getUriForFile(LoginComponent.application(), "com.obnevio.verse", file)
        val intent = Intent("android.intent.action.VIEW")
        // Assigning flags replaces any earlier ones. The read grant lets the viewing app open the
        // content URI.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        intent.setDataAndType(uriForFile, attachment.mime)
        // Only ActivityNotFoundException is handled here. When no installed app can view the
        // attachment's MIME type, a toast appears instead.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(R.string.no_app_can_open_this_file, 1)
        }
    }

    /**
     * Null until the composer is inflated and has a bridge, so callers must allow for null.
     */
    internal fun getEditorCe(): EditorBridge? {
        return richTextComposer?.ceBridge
    }

    /**
     * Creates a fresh tag chip with the given data and state. When the listener is null, none is
     * set, so the chip does not report actions.
     */
    internal fun createTagView(
        tag: ItemTag,
        type: TagActionType? = null,
        state: TagState,
        listener: VerseTagView.TagActionListener?
    ): VerseTagView {
        val view = VerseTagView(requireContext())
        view.setData(tag, type = type)
        view.setTagState(state)
        if (listener != null) {
            view.setMListener(listener)
        }
        return view
    }

    /**
     * Both guid accessors return null while no note is open.
     */
    fun getNoteGuidOrNull() = superNoteViewModel.currentNoteItem()?.noteGuid

    fun getSpaceGuidOrNull() = superNoteViewModel.currentNoteItem()?.spaceGuid

    /**
     * Only an explicit visible == true acts; false or null changes nothing. On the main thread it
     * hides the bottom navigation, closes the toolbar's panel and popup, and may scroll the
     * editor.
     */
    fun handleCeMenuVisibleChange(ceEvent: EditorMobileMenuVisibleChangeEvent) {
        if (ceEvent.visible == true) {
            lifecycleScope.launch(Dispatchers.Main) {
                mainViewModel.hideBottomNavigation().value = true
                editorToolbar?.hideMorePanel()
                editorToolbar?.dismissPopup()

            // Scrolls only when the note has a banner URL and the header has moved up less than 60
            // dp. Example: at density 3.0 the target is 180 px, so a header translationY of -100
            // gives 100 < 180 and the WebView scrolls to y = 180.
            val coverUrl = superNoteViewModel.coverThumbnail().value?.banner?.url
            if (!coverUrl.isNullOrEmpty()) {
                val target = DensityUtils.dpToPx(LoginComponent.context(), 60)
                if (abs(mHeaderContainer.translationY) < target) {
                    richTextComposer?.webView?.scrollTo(0, target)
                }
            }
            }
        }
    }

    fun onNeedDuplicate(ceEvent: NeedDuplicateEvent) {
        superNoteViewModel.duplicateBlock(ceEvent)
    }

    /**
     * Leaves icons as they are when no note is open or the device is offline. Otherwise the more
     * icon is normal only for an unshared note without limited access. The share icon is disabled
     * only for an unshared note with limited access.
     */
    override fun onPrepareMenuItem(menu: Menu, menuItem: MenuItem) {
        val currentNote = superNoteViewModel.currentNoteItem() ?: return
        if (!NetworkMonitor.isConnected) {
            return
        }
        when (menuItem.itemId) {
            // Example: a shared note gets a disabled more icon and a normal share icon. An
            // unshared limited note gets both disabled, and an unshared unlimited note gets both
            // normal.
            R.id.more -> {
                if (!currentNote.isSharedNote() && !superNoteViewModel.isLimitedAccess()) {
                    menuItem.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_more_normal, null)
                } else {
                    menuItem.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_more_disabled, null)
                }
            }
            R.id.share -> {
                if (superNoteViewModel.isLimitedAccess() && !currentNote.isSharedNote()) {
                    menuItem.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_share_disabled, null)
                } else {
                    menuItem.icon =
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_share_normal, null)
                }
            }
        }
    }

    /**
     * Returns without doing anything when there is no current note or the event has no hash.
     * Otherwise it opens the attachment in the same way as preViewAttachment.
     */
    fun handleMindMapClick(mindMapBlockMenuEvent: MindMapBlockMenuEvent) {
        val currentNote = superNoteViewModel.currentNoteItem() ?: return
        val hash = mindMapBlockMenuEvent.hash ?: return
        lifecycleScope.launch {
            onAttachmentByHash(hash, currentNote)
        }
    }

    /**
     * Starts the album picker through GalleryContract, which keeps this event until the result
     * returns. Nothing happens before onCreateView has registered the launcher.
     */
    fun onInsertAttachment(ceEvent: InsertAttachmentEvent) {
        attachmentLauncher?.launch(ceEvent)
    }

    /** Inside the home screen the editor covers the tree, and back goes to it. */
    override fun isFullScreen() = true

    /**
     * The editor toolbar gets the back press first. When it does not consume it, saving and
     * leaving start in a coroutine. The method always reports the press as handled, so the caller
     * does nothing further with it.
     */
    fun handleBackPress(): Boolean {
        if (editorToolbar?.handleBackPressed() == true) {
            return true
        }
        lifecycleScope.launch {
            superNoteViewModel.saveAndExit(false)
        }
        return true
    }

    /**
     * Runs on the IO dispatcher. The event JSON is parsed with Gson, and nothing is done unless it
     * names both a note guid and a space guid. Any exception thrown inside the block is only
     * logged.
     */
    fun onAddLinkNote(eventData: JSONObject) {
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val currentNote = superNoteViewModel.currentNoteItem() ?: return@launch
                val shareFromGuid = currentNote.shareFromGuid
                val linkNoteInfo: AddLinkNoteInfo =
                    Gson().fromJson(eventData.toString(), AddLinkNoteInfo::class.java)
                if (linkNoteInfo.noteGuid.isNullOrEmpty()) {
                    return@launch
                }
                if (linkNoteInfo.spaceGuid.isNullOrEmpty()) {
                    return@launch
                }
                // The linked note's existing children are fetched once and matched by slotGuid for
                // every added entry. A missing addList ends the work before the loop.
                val childNotes = directoryTreeViewModel.childNotes(linkNoteInfo.spaceGuid!!, linkNoteInfo.noteGuid!!)
                val addLinkNotes = linkNoteInfo.addList ?: return@runCatching
                for (addLinkNote in addLinkNotes) {
                    // entries without a target guid are skipped
                    if (addLinkNote?.guid.isNullOrEmpty()) {
                        continue
                    }
                    // Example: with entries for slots s1 and s2, where s1 exists as a disabled
                    // child, s1's target is re-enabled and s2 gets a new structure entry. A
                    // matched child whose enabled is true or null is left alone.
                    val childNote = childNotes?.firstOrNull { it.slotGuid == addLinkNote?.slotGuid }
                    if (childNote != null) {
                        if (Logger.isLoggable(4, null)) {
                            Logger.log(4, "dsfs onAddLinkNote find child enable note:$childNote", null)
                        }
                        if (childNote.enabled == false) {
                            val spaceGuid = linkNoteInfo.spaceGuid!!
                            linkNoteInfo.noteGuid!!
                            directoryTreeViewModel.enableLinkedNote(
                                spaceGuid,
                                addLinkNote?.guid!!,
                                shareFromGuid,
                                false
                            )
                        }
                        continue
                    }
                    if (Logger.isLoggable(4, null)) {
                        Logger.log(4, "onAddLinkNote not find child setNoteStructure note", null)
                    }
                    // A new slot is written into the linked note's structure. The view model is
                    // then told the structure changed and which linked note to refresh.
                    val targetSpaceGuid = linkNoteInfo.spaceGuid
                    if (targetSpaceGuid != null) {
                        directoryTreeViewModel.setNoteStructure(
                            targetSpaceGuid,
                            linkNoteInfo.noteGuid ?: "",
                            addLinkNote?.slotGuid,
                            addLinkNote?.guid,
                            addLinkNote?.linkType,
                            currentNote.shareFromGuid
                        )
                        superNoteViewModel.markNoteStructureChanged()
                        superNoteViewModel.updateLinkNote(targetSpaceGuid, addLinkNote?.guid)
                    }
                }
            }.exceptionOrNull()?.let {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "onAddLinkNote exception :$it", null)
                }
            }
        }
    }

    /**
     * Parses the editor's tag JSON with Gson and adds the tag under the item-tag guid it carries.
     * Parse failures and any other exception are logged and nothing is added.
     */
    fun onAddTag(jsonObject: JSONObject) {
        try {
            val tagFromCE = Gson().fromJson(jsonObject.toString(), TagFromCE::class.java)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "onAddTag tag info is $tagFromCE", null)
            }
            tagFromCE?.let {
                val tagName = it.tagName
                // Only one leading '#' is removed. For example, "#work" becomes "work" and "##a"
                // becomes "#a".
                val sanitisedTagName = if (tagName.startsWith("#", false)) {
                    tagName.substring(1)
                } else {
                    tagName
                }
                superNoteViewModel.addTag(sanitisedTagName, it.itemTagGuid)
            }
        } catch (e: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "onAddTag error", e)
            }
        }
    }

    /**
     * Handles the editor's setup-done callback, which postContent also reaches. It hides the
     * loading state, sets editability and reloads comments, tags and cover before marking the
     * banner ready and syncing the note state.
     */
    fun onCESetUpDone() {
        // Loading is hidden even for a call that the 500 ms check below then skips.
        superNoteViewModel.loadingState().value = false
        // Throttle: a call less than 500 ms after the last processed one stops here. Example: a
        // call processed at t = 10000 sets the mark, a call at 10300 is skipped, and a call at
        // 10600 runs. The mark moves only when a call is processed.
        if (System.currentTimeMillis() - lastCeSetupTime < 500) return
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "CESetup onCESetUpDone", null)
        }
        // Offline, the editor is disabled and a toast shown, whatever the permission. Online, it
        // is editable only with edit permission and while the note is not deleted.
        val networkConnected = NetworkMonitor.isConnected
        if (!networkConnected) {
            setEditorEnabled(false)
            ToastUtils.show(R.string.verse_network_error, 1)
        } else {
            val hasPermission = superNoteViewModel.hasEditPermission().value
            val deleted = superNoteViewModel.isNoteDeleted().value
            setEditorEnabled(hasPermission && !deleted)
        }
        lastCeSetupTime = System.currentTimeMillis()
        superNoteViewModel.loadComments()
        superNoteViewModel.loadTags()
        superNoteViewModel.refreshCover()
        superNoteViewModel.setBannerReady(true)
        superNoteViewModel.syncNoteState()
    }

    /**
     * Deleting a linked note is done by OnDeleteLinkNoteJob on the IO dispatcher. The current note
     * is read here, on the calling thread, before the job starts.
     */
    fun onDeleteLinkNote(jsonObject: JSONObject) {
        val deleted = AtomicReference<Boolean?>(false)
        // The job receives the current note and a deleted flag (starting false) wrapped in
        // AtomicReference holders.
        val currentNote = AtomicReference<NoteStackItem?>(superNoteViewModel.currentNoteItem())
        lifecycleScope.launch(
            Dispatchers.IO,
            block = OnDeleteLinkNoteJob(jsonObject, this, currentNote, deleted)
        )
    }

    fun onLinkNoteStateChanged(jsonObject: JSONObject) {
        superNoteViewModel.handleLinkNoteUpdate(jsonObject)
    }

    fun onNoteBannerChanged() {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "onNoteBannerChanged", null)
        }
        superNoteViewModel.refreshCover()
    }

    /**
     * Uri.parse does not validate the text. When no app handles the resulting view intent, only a
     * toast appears.
     */
    fun onOpenUrl(url: String) {
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse(url)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(R.string.app_not_found, 1)
        }
    }

    /**
     * Marks the banner not ready. onCESetUpDone sets it ready again.
     */
    fun onCeBannerEvent() {
        superNoteViewModel.setBannerReady(false)
    }

    /**
     * Handles a URL typed into the editor. Only paths under /verse/note/ are used, and they end in
     * space and note guids. Malformed URLs and JSON are caught and logged, and any other path is
     * ignored.
     */
    fun onTypeBehindUrl(jsonObject: JSONObject) {
        try {
            val url = Gson().fromJson(jsonObject.toString(), TypeBehindUrl::class.java)
            val urlAddress = URL(url.href)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "onTypeBehindURL url $urlAddress ", null)
            }
            val path = urlAddress.path
            // Example: the path "/verse/note/S1/N1/" trims to "/verse/note/S1/N1" and splits into
            // "", "verse", "note", "S1", "N1", so the space is S1 and the note is N1. The query
            // string is never part of the path.
            if (path.startsWith("/verse/note/")) {
                val urlStr = path.trimEnd('/')
                val urlPart = urlStr.split("/")
                // With fewer than four parts there are not enough segments to take both guids from
                // the end.
                if (urlPart.size < 4) return
                val spaceGuid = urlPart[urlPart.size - 2]
                val noteGuid = urlPart[urlPart.size - 1]
                val currentNote = superNoteViewModel.currentNoteItem()
                // A link to another space is refused with a toast and nothing is inserted. If no
                // note is open, the comparison against null also refuses.
                if (currentNote?.spaceGuid != spaceGuid) {
                    ToastUtils.show(R.string.copy_out_space_error, 1)
                    return
                }
                getEditorCe()?.insertTypeBehindUrl(url, noteGuid)
            }
        } catch (e: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "onTypeBehindURL error", e)
            }
        }
    }

    /**
     * compareAndSet changes the flag only from false to true, so repeated load callbacks leave it
     * set and do nothing more.
     */
    fun onWebViewLoaded() {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "CESetup onWebViewLoaded", null)
        }
        webViewLoaded.compareAndSet(false, true)
    }

    /**
     * Marks the open note's document as changed. Without an open note the call does nothing.
     */
    fun onYDocChange() {
        superNoteViewModel.currentNoteItem()?.apply {
            yDocChange = true
        }
    }

    fun onOpenNoteBanner(jsonObject: JSONObject) {
        superNoteViewModel.handleBannerUpdate(jsonObject)
    }

    /**
     * Looks up and opens the attachment in lifecycleScope. downloadRes and previewAttachment both
     * end here.
     */
    fun preViewAttachment(hash: String) {
        val currentNote = superNoteViewModel.currentNoteItem() ?: return
        lifecycleScope.launch {
            onAttachmentByHash(hash, currentNote)
        }
    }

    /** Opens an attachment from a block menu by its hash; the menu's mime and url add nothing to that. */
    fun previewAttachment(hash: String?, mime: String? = null, uri: Uri? = null) {
        preViewAttachment(hash ?: return)
    }

    /** Asks for the attachment's new name and hands it to the editor; an empty name changes nothing. */
    fun onRenameAttachment(hash: String, reference: String, filename: String) {
        // The dialog starts with the current file name.
        val input = EditText(requireContext())
        input.setText(filename)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.rename)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                // The typed name is trimmed before it is compared. Example: " a.pdf " with an old
                // name of "a.pdf" trims to "a.pdf", which equals the old name, so nothing is sent.
                if (name.isNotEmpty() && name != filename) {
                    richTextComposer?.commandDispatcher?.renameAttachment(hash, reference, name)
                }
            }
            .show()
    }

    /**
     * Both insert methods hand the open note's guid to the editor bridge and do nothing while no
     * note is open or the bridge is missing.
     */
    fun insertLinkPage() {
        val noteGuid = getNoteGuidOrNull()
        if (noteGuid != null) {
            getEditorCe()?.openLinkPage(noteGuid)
        }
    }

    fun insertLinkEvernote() {
        val noteGuid = getNoteGuidOrNull()
        if (noteGuid != null) {
            getEditorCe()?.openLinkEvernote(noteGuid)
        }
    }

    fun pasteFromClipboard() {
        // Plain text is pasted when the clip has no HTML; otherwise the HTML goes through the view
        // model. A missing clip pastes nothing.
        if (getClipBoard()?.htmlText == null) {
            // Only the clip item's text, converted with toString, reaches the editor, so any
            // styling in a plain-text clip is lost. Each getClipBoard call reads the clipboard
            // again.
            getClipBoard()?.text?.let { getEditorCe()?.pasteText(it.toString()) }
        } else {
            superNoteViewModel.pasteHtml(getClipBoard()?.htmlText)
        }
    }

    /**
     * The note view model opens the note first, and the main view model is notified after.
     */
    fun openNote(item: NoteStackItem) {
        superNoteViewModel.openNote(item)
        mainViewModel.onNoteOpened()
    }

    fun isReadOnly(): Boolean = !superNoteViewModel.hasEditPermission().value

    fun getSuperNoteViewModel(): SuperNoteViewModel = superNoteViewModel

    /**
     * These one-line members forward to the methods of this class under the names other callers
     * use, and add no logic of their own.
     */
    fun openLinkPageDialog(bridge: EditorBridge) = showLinkPageDialog(bridge)

    fun openLinkEvernoteDialog(bridge: EditorBridge) = showLinkEvernoteDialog(bridge)

    fun onNoteSelected(item: NoteStackItem) = openNote(item)

    fun insertAttachment(ceEvent: InsertAttachmentEvent) = onInsertAttachment(ceEvent)

    fun onFetchResourceStateEvent(ceEvent: FetchResourceStateEvent) = onFetchResourceState(ceEvent)

    fun onMindMapBlockMenu(ceEvent: MindMapBlockMenuEvent) = handleMindMapClick(ceEvent)

    fun onMobileMenuVisibleChange(ceEvent: EditorMobileMenuVisibleChangeEvent) = handleCeMenuVisibleChange(ceEvent)

    /**
     * The options are copied into a new list, and showEventList keeps only the DialogOption
     * entries.
     */
    fun onCeEventBatch(options: List<DialogOption>, ceEvent: CeEvent) = showEventList(ArrayList(options), ceEvent)

    fun showBlockMenu(options: List<DialogOption>, ceEvent: CeEvent) = showEventList(ArrayList(options), ceEvent)

    fun showActiveThreads(threads: List<String>) = superNoteViewModel.sendThreads(threads)

    /**
     * Takes the focus off the editor and shows the comment threads [threads] of the block a menu
     * was opened on.
     */
    @MainThread
    fun clearEditorFocus(threads: List<String>?) {
        richTextComposer?.clearFocus()
        // With a null or empty list, only the editor's focus is cleared.
        if (!threads.isNullOrEmpty()) {
            showActiveThreads(threads)
        }
    }

    fun openExternalUri(uri: Uri) = openEvernoteUri(uri)

    fun onAiMoreClick() = ceMoreAiScenarioClick()

    fun openAiScenarioDialog() = requestAiAuthorization()

    /**
     * Both AI entry points run their handler in lifecycleScope, so the work is cancelled if the
     * fragment is destroyed.
     */
    fun openAiWrite() {
        lifecycleScope.launch { AiWriteButtonClickHandler(this@SuperNoteFragment).run() }
    }

    fun openAiScenario(scenarioName: String) {
        lifecycleScope.launch { AiScenarioClickHandler(this@SuperNoteFragment, scenarioName).run() }
    }

    /**
     * Each copy or cut request passes a freshly generated random UUID string to the command
     * dispatcher.
     */
    fun onCopy() {
        richTextComposer?.commandDispatcher?.copy(java.util.UUID.randomUUID().toString())
    }

    fun cut() {
        richTextComposer?.commandDispatcher?.cut(java.util.UUID.randomUUID().toString())
    }

    fun downloadRes(hash: String) = preViewAttachment(hash)

    /**
     * Opens the keyboard and toolbar only for a note whose isCreate flag is set and which the user
     * may edit.
     */
    fun checkOpenKeyboard() {
        if (superNoteViewModel.currentNoteItem()?.isCreate == true && !isReadOnly()) {
            lifecycleScope.launch(Dispatchers.Main) { showEditorToolbar() }
        }
    }

    /**
     * Runs onCESetUpDone on the main thread, so the call is subject to its 500 ms throttle.
     */
    fun postContent() {
        lifecycleScope.launch(Dispatchers.Main) { onCESetUpDone() }
    }

    /**
     * Only hides the loading state, on the main thread.
     */
    fun scrollToNode() {
        lifecycleScope.launch(Dispatchers.Main) { superNoteViewModel.loadingState().value = false }
    }

    /**
     * Only logs how many users are present; nothing on screen changes.
     */
    fun handleAwarenessChanged(userList: List<UserInfo>) {
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, "awareness users: ${userList.size}", null)
        }
    }

    /**
     * The typed text is sent to the editor as it is, with no trimming, so an empty title can be
     * set. The column and position come from the event.
     */
    fun editTableColumnTitle(event: EditTableColumnTitleEvent) {
        val input = EditText(requireContext())
        input.setText(event.currentName)
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                getEditorCe()?.setTableColumnTitle(event.pos, event.column, input.text.toString())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Records the paywall view with the given code, or with "block" when none is given, and then
     * opens the paywall.
     */
    fun blockPayWall(code: String? = null) {
        EvernoteTracker.trackEventWithParams("verse_paywall", "saw_upsell", code ?: "block", mapOf("event_type" to "show"))
        VersePaywallManager.showPaywall(requireContext(), 4)
    }

    /**
     * Takes the same save-and-exit path as a back press, but with the flag set to true.
     */
    fun saveAndPopToRoot() {
        lifecycleScope.launch {
            superNoteViewModel.saveAndExit(true)
        }
    }

    fun updateNoteTitle(noteTitle: String, source: String?, callback: ((Boolean) -> Unit)?) {
        superNoteViewModel.updateTitle(noteTitle, source, callback)
    }

    /** Gives the note the title and pastes the ENML body into the editor. */
    fun setNoteTitle(noteTitle: String, enml: String, callback: (Boolean) -> Unit) {
        // The title update and the paste are started in this order. The callback reports only on
        // the title update.
        superNoteViewModel.updateTitle(noteTitle, null, callback)
        superNoteViewModel.pasteHtml(enml)
    }

    /**
     * Removes the listed thread ids from the note view model's comment state.
     */
    @MainThread
    fun syncCommentThreads(threads: List<String>) {
        superNoteViewModel.removeCommentThreads(threads)
    }

    /**
     * Shows the AI disclaimer or runs the block. The block tells the editor whether AI is ready to
     * use. onCreateView makes the same editor call directly.
     */
    fun requestAiAuthorization() {
        AiFeatureManager.showDisclaimerOrRun(requireActivity(), 2) {
            getEditorCe()?.setAiConfig(AiFeatureManager.isAiReadyToUse())
        }
    }

    /**
     * Shows the AI scenario list in the editor toolbar, loaded off the main thread.
     */
    fun ceMoreAiScenarioClick() {
        lifecycleScope.launch {
            // Until the disclaimer is agreed, only the disclaimer is shown and the scenario list
            // is not opened, so the user has to tap again afterwards.
            if (!AiFeatureManager.isDisclaimerAgreed()) {
                AiFeatureManager.showDisclaimerOrRun(requireActivity(), 2, null)
                return@launch
            }
            // Runs outside the runCatching below, so a failure while hiding the keyboard is not
            // caught by it.
            hideKeyboardAndWait()
            runCatching {
                // Loaded on the IO dispatcher. A null or empty result leaves the toolbar
                // untouched.
                val scenarios = withContext(Dispatchers.IO, AiPlaceholderMoreMenuCoroutine())
                if (!scenarios.isNullOrEmpty()) {
                    editorToolbar?.let { toolbar ->
                        toolbar.visibility = View.VISIBLE
                        // The negated result of shouldShowBottomBar is written into the flag that
                        // hides the bottom navigation.
                        mainViewModel.hideBottomNavigation().value = !shouldShowBottomBar(toolbar)
                        toolbar.showAiScenarios(scenarios, true, false)
                        // The listener gets its own copy of the scenarios to look up the selected
                        // one.
                        val uiModels = ArrayList(scenarios)
                        toolbar.setOnAiAssistantClickListener(
                            AiScenarioSelectListener(toolbar, this@SuperNoteFragment, uiModels)
                        )
                    }
                }
            }.exceptionOrNull()?.let {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "handle more ai scenario error!", it)
                }
            }
        }
    }

    /**
     * A null list is ignored. Otherwise editor focus is cleared before the threads are removed.
     */
    @MainThread
    fun onCommentThreadsChanged(threads: List<String>?) {
        if (threads != null) {
            richTextComposer?.clearFocus()
            syncCommentThreads(threads)
        }
    }

    @MainThread
    fun onCommentRefresh() {
        superNoteViewModel.refreshComments()
    }

    fun onShowBlockMenu(ceEvent: ShowBlockMenuEvent) {
        getEditorCe()?.showBlockMenu(ceEvent.pos, ceEvent.id)
    }

    /**
     * Entries that are not DialogOption are dropped, and the options dialog is shown from a
     * coroutine on the main thread.
     */
    fun showEventList(list: ArrayList<*>, event: CeEvent) {
        val items = list.toMutableList()
        lifecycleScope.launch(Dispatchers.Main, block = ShowOptionDialogCoroutine(this, items.filterIsInstance<DialogOption>(), event))
    }

    /**
     * Opens the URI in another app as a new task. If no app handles it, a dialog asks the user to
     * install that app.
     */
    fun openEvernoteUri(uri: Uri) {
        val intent = Intent("android.intent.action.VIEW")
        intent.data = uri
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val builder = VerseAlertDialog.AlertBuilder()
            builder.setMessage(R.string.please_install_evernote)
            // The confirm button opens the store listing through a market: URI. If no app handles
            // that either, a toast appears.
            builder.setConfirmButton(listener = {
                val marketUri = Uri.parse("market://details?id=com.obnevio")
                val marketIntent = Intent("android.intent.action.VIEW", marketUri)
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    startActivity(marketIntent)
                } catch (e: ActivityNotFoundException) {
                    ToastUtils.show(R.string.app_not_found, 1)
                }
            })
            // Cancel just closes the dialog.
            builder.setCancelButton(listener = NoOpFunction)
            builder.show(childFragmentManager)
        }
    }

    /**
     * Entering comment editing hides the bottom navigation, the remove tip, the toolbar popup and
     * the editor toolbar.
     */
    fun onCommentEditStart(hideHomeBar: Boolean) {
        mainViewModel.hideBottomNavigation().value = true
        removeTipLayout.visibility = View.GONE
        editorToolbar?.dismissPopup()
        editorToolbar?.visibility = View.GONE
        // Needs a HomeFragment registered in the activity's fragment manager under its class name.
        // If none is found, the cast of null throws.
        if (hideHomeBar) {
            val fragment = requireActivity().supportFragmentManager
                .findFragmentByTag(HomeFragment::class.java.name)
            (fragment as HomeFragment).hideBottomNavigation()
        }
    }

    /**
     * Comment visibility in the toolbar follows the synced flag. When AI is enabled and synced is
     * false, an open AI panel is also closed.
     */
    fun onEditorMenuHidden(synced: Boolean) {
        editorToolbar?.setCommentVisible(synced)
        if (AiFeatureManager.isAiEnabled() && !synced) {
            if (editorToolbar?.isAiPanelShowing() == true) {
                editorToolbar?.hideMorePanel()
            }
        }
    }

    fun onFetchResourceState(ceEvent: FetchResourceStateEvent) {
        superNoteViewModel.updateResourceState(ceEvent)
    }

    /**
     * Looks up the attachment from the event's JSON and opens it. When nothing matches, nothing
     * happens.
     */
    fun viewAttachment(eventData: JSONObject) {
        val currentNote = superNoteViewModel.currentNoteItem() ?: return
        lifecycleScope.launch {
            val attachment = superNoteViewModel.findAttachment(eventData)
            if (attachment != null) {
                openAttachment(currentNote, attachment)
            }
        }
    }

    /**
     * Any toolbar popup is closed before the configuration change is processed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        editorToolbar?.dismissPopup()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Registers for connectivity broadcasts and creates both tree-related view models.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectivityReceiver = ConnectivityReceiver()
        val filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // Registered with the activity, not the fragment's context, so onDestroy unregisters it
        // through requireActivity as well.
        requireActivity().registerReceiver(connectivityReceiver, filter)
        // Shares the directory tree's helper with the note view model before any view is built.
        superNoteViewModel.treeHelper = directoryTreeViewModel.treeHelper()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_super_note, container, false)
        // An empty click listener makes the root clickable, so taps on empty areas stop here
        // instead of reaching views behind the editor.
        view.setOnClickListener { }
        // The detector is built from the activity, which may be null at this point.
        keyboardDetector = KeyboardVisibilityDetector(activity)
        mHeaderContainer = view.findViewById(R.id.note_header_container)
        // Recomputes the editor's header size in dp whenever the header is laid out again.
        // Example: top 0 and bottom 450 at density 3.0 give 150 + 1 = 151, and a 2400 px screen
        // gives a maximum of 600.
        mHeaderContainer.addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
            val headerHeight = ((bottom - top) / DisplayMetricsHelper.density()).toInt() + 1
            val maxHeight = DisplayMetricsHelper.screenHeight() / DisplayMetricsHelper.density() * 3 / 4
            // In cover mode the editor is resized only after a cover thumbnail exists. Without
            // cover mode it is resized on every layout change.
            if (superNoteViewModel.isHeaderCoverMode()) {
                if (superNoteViewModel.coverThumbnail().value != null) {
                    richTextComposer?.setHeaderSize(headerHeight.toFloat(), maxHeight)
                }
            } else {
                richTextComposer?.setHeaderSize(headerHeight.toFloat(), maxHeight)
            }
        }
        val coverAddGroup: ViewGroup = view.findViewById(R.id.container_cover_container_add)
        textTagFlex = view.findViewById(R.id.text_tag_flex)
        val contentLayout: RelativeLayout = view.findViewById(R.id.rl_content)
        titleInput = view.findViewById(R.id.note_title)
        deleteNoteContainer = view.findViewById(R.id.delete_note_container)
        evernoteModules = view.findViewById(R.id.modules_evernote)
        linkPageModules = view.findViewById(R.id.modules_link_page)
        removeTipLayout = view.findViewById(R.id.remove_tip)
        // The loading composable is disposed together with the view tree's lifecycle.
        composeLoading = view.findViewById<ComposeView>(R.id.compose_loading).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent(SuperNoteFragmentComposables.themeLambda)
        }
        // Undo restores the removed page and hides the tip at once, without waiting for
        // HideRemoveTipJob.
        view.findViewById<TextView>(R.id.remove_page_undo).setOnClickListener {
            richTextComposer?.undoRemove()
            removeTipLayout.visibility = View.GONE
        }
        val toolbar = view.findViewById<Toolbar>(R.id.topbar)
        val topBarHead = view.findViewById<View>(R.id.topbar_head)
        val emojiView = toolbar.findViewById<TextView>(R.id.toolbar_emoji)
        topBarHead.doOnApplyWindowInsets(StatusBarInsetsApplier)
        toolbar.addMenuProvider(this)
        toolbar.inflateMenu(R.menu.editor_default)
        // The back arrow goes through the activity's back handling.
        toolbar.findViewById<ImageView>(R.id.toolbar_back)?.setOnClickListener {
            requireActivity().onBackPressed()
        }
        lifecycleScope.launch(block = TopBarInitCoroutine(this, emojiView, toolbar))
        // Menu taps need a current note and return false without one.
        toolbar.setOnMenuItemClickListener { item ->
            val currentNote = superNoteViewModel.currentNoteItem()
                ?: return@setOnMenuItemClickListener false
            when (item.itemId) {
                // Online, the more menu opens only for a note that is not a DEFAULT_SHARE note and
                // is not under limited access; otherwise a permission toast appears. Offline, it
                // shows a network toast, logs, and returns false.
                R.id.more -> {
                    if (NetworkMonitor.isConnected) {
                        if (currentNote.noteInDirectoryTreeType != NoteInDirectoryTreeType.DEFAULT_SHARE &&
                            !superNoteViewModel.isLimitedAccess()
                        ) {
                            editorToolbar?.dismissPopup()
                            val menuInfo = NoteMenuInfo(
                                currentNote.noteGuid,
                                currentNote.noteGuid,
                                currentNote.spaceGuid,
                                currentNote.title ?: "",
                                currentNote.noteIcon,
                                superNoteViewModel.hasEditPermission().value,
                                directoryTreeViewModel.notePath(currentNote.noteGuid, currentNote.noteGuid),
                                true
                            )
                            directoryTreeViewModel.showMoreMenu(menuInfo)
                        } else {
                            ToastUtils.show(R.string.no_operation_permission, 1)
                        }
                        return@setOnMenuItemClickListener true
                    }
                    ToastUtils.show(R.string.verse_network_error, 1)
                    if (Logger.isLoggable(6, null)) {
                        Logger.log(6, "share note failed: network error", null)
                    }
                    false
                }
                // The share checks run in order: offline, deleted, no edit permission on an
                // unshared note, and phone not bound. Only after all pass is the note shared,
                // either directly or after the share notice.
                R.id.share -> {
                    if (!NetworkMonitor.isConnected) {
                        ToastUtils.show(R.string.verse_network_error, 1)
                        if (Logger.isLoggable(6, null)) {
                            Logger.log(6, "share note failed: network error", null)
                        }
                        return@setOnMenuItemClickListener false
                    }
                    if (superNoteViewModel.isNoteDeleted().value) {
                        ToastUtils.show(R.string.no_operation_permission, 1)
                        return@setOnMenuItemClickListener true
                    }
                    if (!superNoteViewModel.hasEditPermission().value && !currentNote.isSharedNote()) {
                        ToastUtils.show(R.string.no_operation_permission_in_space, 1)
                        return@setOnMenuItemClickListener true
                    }
                    if (!shareViewModel.isPhoneBound()) {
                        editorToolbar?.dismissPopup()
                        val builder = VerseAlertDialog.AlertBuilder()
                        builder.setTitle(R.string.space_manage_bind_mobile_phone_title)
                        builder.setMessage(R.string.verse_note_bind_mobile_phone_desc)
                        builder.setConfirmButton(
                            buttonTextId = R.string.space_manage_bind_mobile_phone,
                            listener = BindPhoneAction(this)
                        )
                        builder.show(childFragmentManager)
                        return@setOnMenuItemClickListener true
                    }
                    // Shared notes go straight to the share menu without the notice.
                    if (currentNote.isSharedNote()) {
                        shareNote(currentNote)
                        return@setOnMenuItemClickListener true
                    }
                    // One mutable holder shared by the notice checkbox callback and the confirm
                    // action, so the confirm action sees the checkbox's latest state.
                    val tempNoticeIsChecked = AtomicReference<Boolean?>()
                    val checked = LoginComponent.instance().accountManager().account.getNoteSettings()
                        .isShareNoticeChecked(currentNote.noteGuid)
                    tempNoticeIsChecked.set(checked)
                    // When the notice was already acknowledged for this note in the account's note
                    // settings, the note is shared at once.
                    if (checked) {
                        shareNote(currentNote)
                        return@setOnMenuItemClickListener true
                    }
                    editorToolbar?.dismissPopup()
                    val builder = VerseNoteShareNoticeDialog.Builder()
                    builder.setDefaultContent()
                    builder.setNoteGuid(currentNote.noteGuid)
                    builder.setSpaceGuid(currentNote.spaceGuid)
                    builder.setOnShareNoticeClicked(ShareNoticeCheckedCallback(tempNoticeIsChecked))
                    builder.setConfirmListener(listener = ShareNoticeConfirmAction(this, currentNote, tempNoticeIsChecked))
                    builder.show(childFragmentManager)
                    true
                }
                else -> true
            }
        }
        // The editor toolbar's blocks are attached only when the bar exists in the layout.
        val toolbarView = view.findViewById<EditorToolbar>(R.id.bar)
        editorToolbar = toolbarView
        if (toolbarView != null) {
            toolbarView.setLifeScope(lifecycleScope)
            toolbarView.setCommentNewBlock(CommentNewBlock(this))
            toolbarView.setCommentHistoryBlock(CommentHistoryBlock(this))
            toolbarView.setShowKeyBoardBlock(ShowKeyboardBlock(this))
            toolbarView.setChooseImgBlock(ChooseImageBlock(this))
            toolbarView.setModuleClickAction(ModuleToolbarClickHandler(this))
            toolbarView.setAiEntranceVisible(AiFeatureManager.isAiEnabled())
            toolbarView.setOnAiEntranceClick(AiAssistantToolbarCoroutine(this, toolbarView))
        }
        // EditorInitJob is launched before the composer is inflated below.
        lifecycleScope.launch(block = EditorInitJob(this))
        getEditorCe()?.setAiConfig(AiFeatureManager.isAiReadyToUse())
        // The stub has to be inflated before the composer can be found by its id.
        view.findViewById<ViewStub>(R.id.ce_stub).inflate()
        richTextComposer = view.findViewById(R.id.note_content)
        richTextComposer?.visibility = View.VISIBLE
        richTextComposer?.setupWithFragment(this)
        // The toolbar's command dispatcher is set only when the composer already exposes a bridge.
        if (getEditorCe() != null) {
            editorToolbar?.setCeCommandDispatcher(FragmentCeCommandDispatcher(this))
        }
        richTextComposer?.let { ce ->
            editorToolbar?.setCeUndoManager(lifecycleScope, ce.undoManager)
        }
        // When the composer has a toolbar binder, the editor toolbar must exist, or the non-null
        // assertion throws.
        richTextComposer?.toolbarBinder?.attach(editorToolbar!!)
        // Focus changes in the WebView drive the toolbar's visibility through handleFocusChange.
        richTextComposer?.webView?.onFocusChangeListener = SuperNoteFocusListener(this)
        observeData(superNoteViewModel.isNoteDeleted(), DeleteStatusCollector(this, view))
        // Full delete and recovery for a deleted note. The delete button goes through
        // DeleteClickListener, and recovery goes through recoverNote.
        view.findViewById<TextView>(R.id.delete_full).setOnClickListener(DeleteClickListener(this, 0))
        view.findViewById<TextView>(R.id.recovery).setOnClickListener {
            recoverNote()
        }
        view.doOnApplyWindowInsets(ImeInsetsAdjuster(this))
        // Keyboard show and hide events reach updateToolbarState through this listener.
        keyboardDetector?.addListener(keyboardListener)
        val keyListener = ComposerKeyListener()
        richTextComposer?.setOnKeyListener(keyListener)
        // Each of these observers is tied to this fragment through observeData and reacts to
        // loading, tree changes, permission and network state.
        observeData(superNoteViewModel.loadingState(), LoadingStateObserver(this))
        observeData(directoryTreeViewModel.noteRemovedEvent(), NoteRemovedObserver(this))
        observeData(directoryTreeViewModel.noteMovedEvent(), NoteMovedObserver(this))
        observeData(directoryTreeViewModel.noteRenamedEvent(), NoteRenamedObserver(this))
        observeData(directoryTreeViewModel.treeRefreshEvent(), TreeRefreshObserver(this))
        observeData(superNoteViewModel.hasEditPermission(), EditPermissionObserver(this))
        observeData(NetworkMonitor.connectedFlow, NetworkStateObserver(this))
        val commentEvents = superNoteViewModel.commentEventFlow()
        val state = Lifecycle.State.RESUMED
        collectWhen(commentEvents, state, CommentEventCollector(this))
        collectWhen(superNoteViewModel.noteEventFlow(), state, NoteEventCollector(this))
        collectWhen(superNoteViewModel.exitEvents, state, SharedNoteExitCollector(this))
        collectWhen(directoryTreeViewModel.directoryEvents(), Lifecycle.State.CREATED, DirectoryEventCollector(this))
        lifecycleScope.launch(block = EventCollectJob(this))
        viewLifecycleOwner.observeData(SpaceEvents.spaceRemovedEvent(), SpaceRemovedObserver(this))
        // The album result is paired with the event that asked for it and handled as type 0, which
        // the companion documents as handleGalleryResult.
        attachmentLauncher = registerForActivityResult(GalleryContract(), SuperNoteResultCallback(this, 0)::onActivityResult)
        fileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { uri ->
                    lifecycleScope.launch(block = InsertLocalFileJob(this, uri))
                }
            }
            // Called whatever the result code, so the toolbar leaves its picking state even on
            // cancel.
            editorToolbar?.onImagePickFinished()
        }
        // Each permission launcher opens its own picker only when the permission result counts as
        // granted: storage opens any file, the image launcher opens audio, and the media launcher
        // opens video.
        storagePermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                if (onStoragePermissionResult(result)) {
                    pickAnyFile()
                }
            }
        imagePermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                if (onStoragePermissionResult(result)) {
                    pickAudio()
                }
            }
        mediaPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                if (onStoragePermissionResult(result)) {
                    pickVideo()
                }
            }
        // Results of intents sent through the view-model callback's onIntent are handled as type
        // 1.
        galleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SuperNoteResultCallback(this, 1)::onActivityResult)
        coverContainerGroup = view.findViewById(R.id.container_cover_container_group)
        coverAddContainer = view.findViewById(R.id.container_cover_container_add)
        coverShowContainer = view.findViewById(R.id.container_cover_container_show)
        addCoverText = view.findViewById(R.id.tv_add_cover)
        addHeaderImageText = view.findViewById(R.id.tv_add_header_image)
        noteBannerImage = view.findViewById(R.id.iv_note_banner_image)
        noteBannerBackground = view.findViewById(R.id.iv_note_banner_bg)
        val coverThumbnailHandler = CoverThumbnailHandler(this)
        superNoteViewModel.coverThumbnail().observe(viewLifecycleOwner) { coverThumbnailHandler(it) }
        // The banner image, its background and the add-header text all open the picker for the
        // current cover type.
        noteBannerBackground?.setOnClickListener {
            openCoverPickerForCurrentType()
        }
        noteBannerImage?.setOnClickListener {
            openCoverPickerForCurrentType()
        }
        // The add-cover text always asks for the thumbnail type and says a cover already exists.
        addCoverText?.setOnClickListener {
            showChoosePicture(CoverType.THUMBNAIL.value, true)
        }
        addHeaderImageText?.setOnClickListener {
            openCoverPickerForCurrentType()
        }
        bottomBar = view.findViewById(R.id.comment_bottom_bar)
        val commentSheet = view.findViewById<LinearLayout>(R.id.comment_bottom_sheet)
        commentSheetView = commentSheet
        // The layout must contain the comment sheet, or the non-null assertion throws. The sheet
        // can be hidden and starts hidden.
        bottomSheetBehavior = BottomSheetBehavior.from(commentSheet!!)?.apply {
            isHideable = true
            this.state = BottomSheetBehavior.STATE_HIDDEN
            setBottomSheetCallback(CommentSheetCallback(this@SuperNoteFragment))
        }
        // The adapter reports item actions to CommentItemListener and fills a vertical list.
        mCommentAdapter = CommentAdapter(CommentItemListener(this))
        view.findViewById<RecyclerView>(R.id.listview)?.let { listView ->
            listView.layoutManager = LinearLayoutManager(requireContext())
            listView.adapter = mCommentAdapter
        }
        commentGroupText = view.findViewById(R.id.comment_group_tv)
        view.findViewById<ImageView>(R.id.comment_pre_btn).setOnClickListener {
            superNoteViewModel.showPreviousThread()
        }
        view.findViewById<ImageView>(R.id.comment_next_btn).setOnClickListener {
            superNoteViewModel.showNextThread()
        }
        // Touches on the mask go to CommentMaskTouchListener.
        commentMaskView = view.findViewById<View>(R.id.comment_bottom_mask)?.apply {
            setOnTouchListener(CommentMaskTouchListener(this@SuperNoteFragment))
        }
        // Leaving comments hides the sheet and brings back the editor toolbar with the keyboard.
        view.findViewById<View>(R.id.comment_exit)?.setOnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            showEditorToolbar()
        }
        commentEditView = view.findViewById<View>(R.id.comment_bottom_bar_edit).apply {
            setOnClickListener { showSingleThreadDialog() }
        }
        // Reopening a thread also opens the thread dialog straight away.
        commentReopenView = view.findViewById<View>(R.id.comment_bottom_bar_reopen).apply {
            setOnClickListener {
                superNoteViewModel.reopenThread()
                showSingleThreadDialog()
            }
        }
        commentResolveView = view.findViewById<View>(R.id.comment_resolve).apply {
            setOnClickListener { superNoteViewModel.resolveThread() }
        }
        commentResolvedView = view.findViewById(R.id.comment_resolved)
        val model = superNoteViewModel
        // Both comment collectors are started with launchWhenCreated on lifecycleScope.
        lifecycleScope.launchWhenCreated(CommentThreadCollectJob(model, this))
        lifecycleScope.launchWhenCreated(CommentStateCollectJob(model, this))
        val threadDataHandler = ThreadDataHandler(this)
        model.threadData().observe(viewLifecycleOwner) { threadDataHandler(it) }
        val threadIndexHandler = ThreadIndexHandler(this)
        model.threadIndexText().observe(viewLifecycleOwner) { threadIndexHandler(it) }
        val commentPanelHandler = CommentPanelHandler(this)
        model.commentPanelState().observe(viewLifecycleOwner) { commentPanelHandler(it) }
        val commentSheetHandler = CommentSheetHandler(this, model)
        model.commentSheetState().observe(viewLifecycleOwner) { commentSheetHandler(it) }
        viewLifecycleOwner.observeData(SpaceEvents.spaceUpdatedEvent(), SpaceUpdatedObserver(this))
        val titleDataHandler = TitleDataHandler(view, this)
        superNoteViewModel.titleData().observe(viewLifecycleOwner) { titleDataHandler(it) }
        titleInput.addTextChangedListener(TitleTextWatcher(this))
        val titleChangeHandler = TitleChangeHandler(this)
        // Title edits reach titleChangeHandler only after 300 ms without a change. With no
        // observeOn applied, the handler runs on RxJava's computation scheduler, which debounce
        // uses.
        disposables.add(
            TextViewObservable.textChanges(titleInput)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribe { titleChangeHandler(it) }
        )
        val titleEnterHandler = TitleEnterHandler(this)
        titleInput.setOnEditorActionListener(TextView.OnEditorActionListener(titleEnterHandler))
        titleInput.onFocusChangeListener = SuperNoteInputFocusListener(this)
        // TitleInputFilter runs before the length filter. Input past 40 characters is cut off by
        // LengthFilter.
        titleInput.filters = arrayOf(TitleInputFilter(titleEnterHandler), InputFilter.LengthFilter(40))
        // The tag observers are registered once here, after textTagFlex has been found.
        observeTags()
        lifecycleScope.launch { collectCommentCommands() }
        lifecycleScope.launch { observeAiLiveData() }
        return view
    }

    /**
     * The picker opens for the current cover's type, always with the has-cover flag set to true.
     */
    private fun openCoverPickerForCurrentType() {
        val type = superNoteViewModel.coverThumbnail().value?.type
        showChoosePicture(CoverType.fromString(type).value, true)
    }

    /** A cover entry's click: the picker for that picture type, told whether the note has a cover yet. */
    internal fun selectCover(pictureType: Int) =
        showChoosePicture(pictureType, superNoteViewModel.coverThumbnail().value != null)

    /** The thumbnail's menu: the picker for the current cover type. */
    internal fun handleThumbnailMenuAction() = openCoverPickerForCurrentType()

    /** The top bar's sync: the note's document is saved as TopBarSyncCoroutine does. */
    internal suspend fun syncTopBar() = TopBarSyncCoroutine(this)()

    /**
     * Closes the editor: inside the home screen the directory tree slides back over the note; a
     * host activity that holds only the editor is finished.
     */
    internal fun closeEditor() {
        // A safe cast, so a parent that is not a HomeFragment, or no parent at all, finishes the
        // activity instead.
        val home = parentFragment as? HomeFragment
        if (home != null) {
            home.showDirectoryTree()
        } else {
            activity?.finish()
        }
    }

    /**
     * Releases the keyboard detector, disposes the title subscription, destroys the WebView,
     * detaches the toolbar binder, disposes the tag chips and unregisters the receiver.
     * super.onDestroy is called last.
     */
    override fun onDestroy() {
        keyboardDetector?.release()
        disposables.dispose()
        keyboardDetector = null
        // Destroying the WebView ends the editor page, so no editor command can run after this.
        richTextComposer?.let { it.webView.destroy() }
        richTextComposer?.toolbarBinder?.detach(editorToolbar!!)
        textTagFlex?.let { layout ->
            for (child in layout.children) {
                (child as? VerseTagView)?.dispose()
            }
        }
        // Unregisters from the activity it was registered on in onCreate.
        connectivityReceiver?.let {
            requireActivity().unregisterReceiver(it)
        }
        keyboardDetector?.removeListener(keyboardListener)
        super.onDestroy()
    }

    /**
     * The lookup and the callback both run on the IO dispatcher. With no open note or no callback,
     * nothing is called. A missing attachment is passed to the callback as null.
     */
    fun findTopNoteAttachmentByHash(hash: String, callback: ((AttachmentInfo?) -> Unit)?) {
        lifecycleScope.launch(Dispatchers.IO) {
            val currentNote = superNoteViewModel.currentNoteItem()
            if (currentNote != null && callback != null) {
                callback(superNoteViewModel.findAttachmentByHash(currentNote, hash))
            }
        }
    }

    /**
     * Returns the first item of the primary clip, or null when there is no clip, the clip is
     * empty, or anything throws, including the context assertion while detached.
     */
    fun getClipBoard(): ClipData.Item? {
        try {
            val clipboardManager = context!!.getSystemService("clipboard") as ClipboardManager
            if (clipboardManager.hasPrimaryClip()) {
                val primaryClip = clipboardManager.primaryClip
                if (primaryClip != null && primaryClip.itemCount > 0) {
                    return primaryClip.getItemAt(0)
                }
            }
        } catch (e: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "getClipBoard error\uff01 ", e)
            }
        }
        return null
    }

    /**
     * Carries the editor's insert event across the album picker. Only one request can be pending
     * at a time, because a second launch before the first result replaces the stored event.
     */
    private inner class GalleryContract :
        ActivityResultContract<InsertAttachmentEvent, Pair<ActivityResult, InsertAttachmentEvent?>>() {
        private var pendingEvent: InsertAttachmentEvent? = null

        override fun createIntent(context: Context, input: InsertAttachmentEvent): Intent {
            // The event is stored before the picker opens, so parseResult can pair it with the
            // result.
            pendingEvent = input
            return AlbumActivity.createPickIntent(requireActivity(), false)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Pair<ActivityResult, InsertAttachmentEvent?> {
            val result = Pair(ActivityResult(resultCode, intent), pendingEvent)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "GalleryContract result $result ", null)
            }
            // Cleared after each result so the next result never receives an old event.
            pendingEvent = null
            return result
        }
    }

    /**
     * Listens for the connectivity-change broadcast registered in onCreate.
     */
    private class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "android.net.conn.CONNECTIVITY_CHANGE") {
                val connectivityManager =
                    LoginComponent.application().getSystemService("connectivity") as ConnectivityManager
                connectivityManager.activeNetworkInfo?.isAvailable
            }
        }
    }

    /**
     * Each helper takes the fragment explicitly and works on its fields, so the listener and
     * callback classes can call in with only a fragment reference.
     */
    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val FRAGMENT_INDEX = 0

        /**
         * Editor web view focus (SuperNoteFocusListener): the toolbar shows only while the view is
         * focused and the keyboard is up, and the more panel closes whenever the toolbar hides.
         */
        @JvmStatic
        fun handleFocusChange(fragment: SuperNoteFragment, hasFocus: Boolean) {
            with(fragment) {
                editorToolbar?.visibility =
                    if (hasFocus && keyboardDetector?.isKeyboardShown() == true) View.VISIBLE else View.GONE
                // Checked after the visibility is set, so the more panel closes in the same call
                // whenever the toolbar ends up hidden.
                val toolbarShown = editorToolbar
                if (toolbarShown != null && toolbarShown.visibility != View.VISIBLE) {
                    editorToolbar?.hideMorePanel()
                }
                // A focus-changed job is launched on every focus change, whether focus was gained
                // or lost.
                lifecycleScope.launch(block = EditorFocusChangedJob(this@with))
            }
        }

        /**
         * Title focus (SuperNoteInputFocusListener): while the title has focus the editor toolbar
         * is hidden.
         */
        @JvmStatic
        fun handleInputFocus(fragment: SuperNoteFragment, hasFocus: Boolean) {
            // Losing title focus does not show the toolbar again; that is left to the editor focus
            // and keyboard handlers.
            if (hasFocus) {
                fragment.editorToolbar?.visibility = View.GONE
            }
        }

        /**
         * Keyboard shown or hidden (SuperNoteKeyboardListener): the editor toolbar shows only while
         * the keyboard is up over the focused editor.
         */
        @JvmStatic
        fun updateToolbarState(fragment: SuperNoteFragment) {
            // Does nothing when there is no editor toolbar. A missing detector or composer counts
            // as no keyboard or no focus, so the toolbar is hidden.
            val toolbar = fragment.editorToolbar ?: return
            val focused = fragment.richTextComposer?.webView?.hasFocus() == true
            toolbar.visibility =
                if (fragment.keyboardDetector?.isKeyboardShown() == true && focused) View.VISIBLE else View.GONE
        }

        /** A touch handled by SuperNoteTouchListener closes the comment sheet. */
        @JvmStatic
        fun hideBottomSheet(fragment: SuperNoteFragment) {
            fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }

        /**
         * The album picker's result (SuperNoteResultCallback, type 0): the first picked image goes
         * into the editor for the event that asked.
         */
        @JvmStatic
        fun handleGalleryResult(fragment: SuperNoteFragment, result: Pair<ActivityResult, InsertAttachmentEvent?>) {
            with(fragment) {
                // For any other result code, nothing is inserted.
                if (result.first.resultCode == Activity.RESULT_OK) {
                    if (Logger.isLoggable(3, null)) {
                        Logger.log(3, "galleryLaunch handleGalleryResult result $result", null)
                    }
                    val data = result.first.data
                    val event = result.second
                    if (Logger.isLoggable(3, null)) {
                        Logger.log(3, "handleGalleryResult intent $data", null)
                    }
                    if (data != null) {
                        val albumFiles =
                            data.getParcelableArrayListExtra<AlbumFile>("EXTRA_CHECKED_IMAGES") as? ArrayList<AlbumFile>
                        if (Logger.isLoggable(3, null)) {
                            Logger.log(3, "handleGalleryResult albumFiles $albumFiles", null)
                        }
                        // Example: when three images come back, only the first one's path becomes
                        // the URI, though the whole list is also passed to InsertGalleryImageJob.
                        if (albumFiles != null && albumFiles.size > 0) {
                            val file = albumFiles[0]
                            runCatching {
                                val uri = Uri.parse(file.path)
                                if (Logger.isLoggable(3, null)) {
                                    Logger.log(3, "handleGalleryResult start CheckSize ", null)
                                }
                                lifecycleScope.launch(
                                    block = InsertGalleryImageJob(this@with, uri, event, file, albumFiles)
                                )
                            }.exceptionOrNull()?.let {
                                if (Logger.isLoggable(6, null)) {
                                    Logger.log(6, "handleGalleryResult parse uri error:" + it.message, null)
                                }
                            }
                        }
                    }
                }
                // Runs for every result, including a cancel or an empty pick.
                editorToolbar?.onImagePickFinished()
            }
        }

        /**
         * Result of an intent started for the note view model (SuperNoteResultCallback, other
         * types): the member list's exit code.
         */
        @JvmStatic
        fun handleActivityResult(fragment: SuperNoteFragment, result: ActivityResult) {
            with(fragment) {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (Logger.isLoggable(3, null)) {
                        Logger.log(3, "Try to updating the exit code in super note view model", null)
                    }
                    superNoteViewModel.updateMemberListExitCode(
                        data?.getIntExtra("result_view_note_member_list_key", 2) ?: 2
                    )
                }
            }
        }

        @JvmStatic
        internal fun getSuperNoteViewModelOf(fragment: SuperNoteFragment): SuperNoteViewModel = fragment.superNoteViewModel
    }
}
