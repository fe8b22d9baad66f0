package com.evernote.ui.note

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import app.modules.layout.adapt.PadHelper
import app.modules.paywall.discount.cache.PaywallDiscounts
import app.modules.share.config.ShareConfig
import app.modules.space.data.SocialSearchError
import com.evernote.AppSettings
import com.evernote.android.ce.event.FormDialogResponse
import com.evernote.client.tracking.EventTracker2
import com.evernote.crypto.NoteCrypto
import com.evernote.edam.type.NotebookRestrictions
import com.evernote.help.ThrottledAction
import com.evernote.note.composer.draft.DraftResource
import com.evernote.note.composer.draft.DraftResourceSwapper
import com.evernote.note.composer.richtext.RichTextComposerCe
import com.evernote.preferences.AppPreferenceStore
import com.evernote.publicinterface.source.NoteSource
import com.evernote.save.SaveError
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.shared.edit.kit.lock.LockResult
import com.evernote.shared.edit.kit.lock.callback.LockCallback
import com.evernote.shared.model.beans.ParamKey
import com.evernote.sharing.qzone.NoteContentListener
import com.evernote.ui.NewNoteFragment
import com.evernote.ui.bubblefield.StretchScrollView
import com.evernote.ui.cooperation.CooperationSpaceDetailActivity
import com.evernote.ui.cooperation.SpaceRole
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.ui.tablet.TabletMainActivity
import com.evernote.ui.templates.gallery.TemplateGalleryActivity
import com.evernote.ui.templates.gallery.beans.TemplateNoteApplyResult
import com.evernote.ui.templates.gallery.beans.TemplateSpaceApplyResult
import com.evernote.util.AppGlobals
import com.evernote.util.DeviceUtil
import com.evernote.util.MimeUtil
import com.evernote.util.ToastUtils
import com.evernote.util.features.Feature
import com.obnevio.verse.main.MainActivity
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.R
import java.io.IOException

open class CeNoteFragment : NewNoteFragment<RichTextComposerCe>(), StretchScrollView.ScrollChangedListener, NoteContentListener {

    companion object {
        protected val LOG = Logger2.getLogger(CeNoteFragment::class.java)
        protected val REQUEST_DUPLICATE_NOTE = 4
        private val CLICK_TIMEOUT = 1000L
    }

    // undo / redo control views
    internal var undoButton: View? = null
    internal var redoButton: View? = null
    private var connectivityReceiver: ConnectivityReceiver? = null
    private var pendingMenuItem: MenuItem? = null
    var encryptionHelper = NoteCrypto()
    private var isUserEditing = false
    private var inEditMode = false
    private var isDraftLoading = false
    private var isMenuCreated = false
    private val clickThrottle = ThrottledAction(CLICK_TIMEOUT)
    protected var ceLoaded = false

    override fun updateMenuByItem(menu: Menu, menuItem: MenuItem) {
        val isWebUrl = mReader != null
                && mReader!!.getSourceUrl(0) != null
                && Patterns.WEB_URL.matcher(mReader!!.getSourceUrl(0)).matches()
        // role of the current user in the note's co-space
        val pair = SocialSearchError().getSpaceRoleInfo(getNoteGuid()).g(
            Pair(
                0,
                ""
            )
        ) as Pair<Int, String>?
        val isCanEdit = pair == null || pair.first == 0 || SpaceRole.valueOf(pair.first) == SpaceRole.OWNER
                || SpaceRole.valueOf(pair.first) == SpaceRole.MANAGER_CONTENT


        when (menuItem.itemId) {
            R.id.export_res -> {
                val enable = (richTextComposer as RichTextComposerCe).attachmentStore.getCount() > 0 &&
                        !AppGlobals.features().isResourceExportHidden()

                menuItem.isVisible = enable
            }
            R.id.create_template -> {
                if (isInTrash()) {
                    menuItem.setVisible(false)
                } else {
                    val templateMenuItem = menuItem
                    // isRteNote runs on an io thread and the result is applied on the main thread;
                    // on error the item is hidden.
                    i.a.b0.g { isRteNote() }
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())  // io thread
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())  // main thread
                        .C({ result: Boolean ->
                            templateMenuItem.setVisible(result)
                        }, { templateMenuItem.setVisible(false) })
                }
            }
            R.id.create_summary -> {
                // Kept so updateSummaryMenuItem, also called on connectivity changes, can update
                // this item later.
                pendingMenuItem = menuItem
                updateSummaryMenuItem()
            }
            R.id.fix_rte_note -> menuItem.isVisible = isRteNote() && AppPreferenceStore.getInstance()
                .getBoolean("rte_show_repair_menu", true)
            R.id.crash_web_view -> menuItem.isVisible =
                AppSettings.TestPrefs.SHOW_CRASH_WEB_VIEW.value()
            R.id.expunge_note -> if (isInTrash()) {
                if (isLinked) {
                    menuItem.isVisible = !(linkedNotebookRestrictions?.isNoExpungeNotes ?: false)
                } else {
                    menuItem.isVisible = !(notebookRestrictions?.isNoExpungeNotes ?: false)
                }
            } else {
                menuItem.isVisible = false
            }
            R.id.create_android_shortcut,
            R.id.note_permissions,
            R.id.hdr_btn_settings,
            R.id.share -> {
                menuItem.isVisible = !isInTrash()
                // The superclass only refines state for notes outside the trash; trashed notes
                // just stay hidden.
                if (!isInTrash()) super.updateMenuByItem(menu, menuItem)
            }

            R.id.create_shortcut,
            R.id.remove_shortcut -> {
                menuItem.isVisible = !isInTrash()
                if(!isInTrash()) {
                    super.updateMenuByItem(menu, menuItem)
                    // Shortcut state is mirrored to the drawer only after the superclass has set
                    // it.
                    pushMenuStateToDrawer()
                }
            }

            R.id.copy_note_link -> {
                menuItem.isVisible = !isInTrash() && isCanEdit
            }

            R.id.simplify_formatting -> menuItem.isVisible = !isEditBlocked() && !isReadOnly() && !isInTrash()
            R.id.duplicate -> {
                menuItem.isEnabled = true
                menuItem.isVisible = !isInTrash() && isCanEdit
            }
            R.id.note_view_share -> {
                if (ShareConfig.getInstance().isShareEnabled()) {
                    menuItem.isVisible = !isInTrash()
                    if(!isInTrash()) super.updateMenuByItem(menu, menuItem)
                } else {
                    menuItem.setVisible(false)
                }
                // The host's CO_SPACE_ROLE extra defaults to OWNER, so without it the item stays
                // enabled.
                if (getHostActivity() != null) {
                    val spaceRole = getHostActivity()!!.intent.getIntExtra(
                        "CO_SPACE_ROLE",
                        SpaceRole.OWNER.role
                    )
                    menuItem.isEnabled = spaceRole == SpaceRole.OWNER.role
                }
                // Inside a co-space, the member role lookup blocks on the calling thread; any
                // known non-owner role disables sharing even if the intent extra said OWNER.
                if (SocialSearchError().isInCoSpace(getGuid()).g(false) as Boolean) {
                    val result = SocialSearchError().getMemberRoleInfo(
                        getGuid(),
                        account.getUserId().toString()
                    ).f() as Pair<Int?, String>
                    if (result.first != null && result.first != SpaceRole.OWNER.role) {
                        menuItem.isEnabled = false
                    }
                }
            }
            R.id.export_note_to_et -> {
                menuItem.isVisible = canAccessNote()
                if (menuItem.isVisible) {
                    val isEt = AppGlobals.accountManager().getAccount().getNoteHelper().isSharedNote(getNoteGuid(), false)
                    // Export is disabled for notes already shared and while unsaved changes exist.
                    menuItem.isEnabled = !isEt && !isSaveAndContinueEnabled2()
                }
            }
            R.id.note_view_send -> {
                menuItem.isEnabled = true
                menuItem.isVisible = !inEditMode
                menuItem.icon = getSendIcon()
            }
            R.id.full_screen_off -> {
                menuItem.isVisible = mActivity is TabletMainActivity && (mActivity as TabletMainActivity).isFullScreen()
                // The second assignment always overwrites the first, so on a tablet activity
                // visibility depends only on the MainActivity pad-layout check.
                menuItem.isVisible = mActivity is MainActivity && PadHelper.isPadLayout(mActivity)
            }
            R.id.full_screen -> {
                menuItem.isVisible = mActivity is TabletMainActivity && !(mActivity as TabletMainActivity).isFullScreen()
                // As with full_screen_off, this assignment replaces the TabletMainActivity result;
                // only the MainActivity check decides visibility.
                menuItem.isVisible = mActivity is MainActivity && !PadHelper.isPadLayout(mActivity)
            }
            R.id.search_in_note -> {
                menuItem.isVisible =
                    AppGlobals.features().isEnabled(Feature.IN_NOTE_SEARCH,
                        getAccount()) && !isInTrash()
            }
            R.id.slideshow -> {
                var imgNum = 0

                val iterator = (richTextComposer as RichTextComposerCe)
                    .attachmentStore.iterator()
                // Images with an ink signature are not counted; slideshow shows only if at least
                // one other image exists.
                while (iterator.hasNext()) {
                    val draftResource = iterator.next() as DraftResource
                    if (MimeUtil.isImage(draftResource.mMime)) {
                        if (draftResource.mInkSignature != null) {
                            continue
                        }
                        imgNum++
                    }
                }
                menuItem.isVisible = imgNum > 0 && !isInTrash()
                menuItem.isEnabled = canShowSlideshow
            }
            R.id.btn_save_n_continue -> {
                menuItem.isEnabled = isSaveAndContinueEnabled2()
                menuItem.isVisible = !isInTrash()
            }

            R.id.delete -> {
                menuItem.setVisible(!isInTrash() && isCanEdit)
                if (!isInTrash()) {
                    // A new note has nothing to delete server-side, so the item is enabled without
                    // the superclass check.
                    if (isNewNote) {
                        menuItem.setEnabled(true)
                    } else {
                        super.updateMenuByItem(menu, menuItem)
                    }
                }
            }
            R.id.ce_command -> {
                menuItem.setVisible(AppGlobals.features().isCeCommandEnabled() && !isInTrash())
            }
            R.id.discard -> {
                menuItem.isEnabled = isSaveAndContinueEnabled2()
                menuItem.isVisible = !isInTrash()
            }

            R.id.clip_again -> {
                menuItem.setVisible(isWebUrl)
                menuItem.setEnabled(!isEditBlocked() && !isReadOnly() && !isInTrash())
            }
            R.id.goto_source -> {
                menuItem.setVisible(isWebUrl)
            }
            R.id.goto_note_version_list -> {
                if (getGuid() != null) {
                    var result = false
                    // Any failure reading the owner type leaves result false, hiding the version
                    // list.
                    try {
                        result = account.getNoteHelper().getOwnerType(getGuid()) === NoteHelper.MessageItemResult.PERSONAL
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    LOG.debug("###### goto_note_version_list isNoteOwner = " + result + ",,,isRteNote = " + isRteNote(), null)
                    menuItem.setVisible(result && isRteNote())
                } else {
                    menuItem.setVisible(false)
                }
            }

            R.id.undo_btn, R.id.redo_btn -> {
                // The superclass sets enabled and visible first; the toolbar buttons copy the
                // enabled state, then visibility is narrowed to multi-window support.
                super.updateMenuByItem(menu, menuItem)

                if (menuItem.itemId == R.id.undo_btn) {
                    undoButton?.isEnabled = menuItem.isEnabled
                } else {
                    redoButton?.isEnabled = menuItem.isEnabled
                }

                menuItem.isVisible = menuItem.isVisible && isMultiWindowSupported()
            }

            R.id.convert_note_to_pdf -> {
                menuItem.isVisible = this is SuperNoteFragment
            }
            R.id.fit_to_screen -> {
                menuItem.isVisible = false
            }
            R.id.note_view_work_chat -> {
                menuItem.isVisible = !isInTrash() && isCanEdit
                if (!isInTrash()) super.updateMenuByItem(menu, menuItem)
            }
            R.id.restore_note -> {
                menuItem.isVisible = isInTrash()
            }
            else -> super.updateMenuByItem(menu, menuItem)
        }
    }

    @Throws(IOException::class)
    fun getExportPath(): String? {
        return draftManager.getExportPath()
    }

    override fun onRefreshRequested() {
        refreshNoteFromServer()
    }

    fun getNoteIdParams(): Map<ParamKey, String> {
        return NoteIdParams(this)
    }

    fun shareToQzone(result: String) {
        try {
            val draftResourceSwapper = DraftResourceSwapper(
                getGuid(), draftManager.getNote()
                    .getNotebookGuid(),
                isLinked,
                account.info()
            )
            draftResourceSwapper.saveExtra(mActivity, "QZONE_SHARE_FLAG",
                result + "," + System.currentTimeMillis())
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    override fun refreshNoteFromServer() {
        try {
            EventTracker2.trackEvent("note",
                "note_action",
                "refresh", 0L)
            // The timeout runnable is removed before starting so a prior refresh cannot fire its
            // timeout during this one.
            showDialogById(3408)
            mHandler.removeCallbacks(refreshTimeoutRunnable)
            account.noteSync().refresh(getNoteGuid(),
                isLinked,
                notebookGuid,
                linkedNotebookRestrictions,
                syncOptions,
                object : LockCallback() {
                    override fun onLockResult(lockResult: LockResult) {
                        lockHandler.handle(lockResult)
                        betterRemoveDialog(3379)
                        dismissProgressBar()
                    }
                })
        } catch (e: Throwable) {
            dismissProgressBar()
            mHandler.removeCallbacks(refreshTimeoutRunnable)
            ToastUtils.showToast(R.string.operation_failed,
                1,
                0)
            LOG.error("refreshNoteFromServer() exception:", e)
        }

    }

    override fun commitEditor() {
        richTextComposer!!.requestFocusFromTitle()
    }

    override fun getLayoutResId(): Int {
        return if (DeviceUtil.isTablet()) R.layout.ce_new_note_layout_tablet else R.layout.ce_new_note_layout
    }

    fun setReadOnly() {
        // Setting this flag before refreshEditState keeps the editor out of edit mode while a
        // draft loads.
        isDraftLoading = true
        refreshEditState(false)
    }

    override fun onEditorAction(event:String, value:Long) {
        super.onEditorAction(event, value)
    }

    override fun checkEditState() {

        // RTE notes manage their own edit state, so nothing is refreshed here.
        if (isRteNote()) {
            return
        }else if(isUserEditing) {
            onPrepareLoad()
        }else {
            refreshNoteView(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Editor focus is restored for every result except request 118 returning full_screen_off;
        // a 118 result with null data still restores focus.
        if (requestCode != 118 || data != null && data.getIntExtra("item_id", 0) != R.id.full_screen_off) {
            richTextComposer?.let {
                (richTextComposer as RichTextComposerCe).restoreEditorFocusIfNeeded()
            }
        }

        if (requestCode == REQUEST_DUPLICATE_NOTE) {
            // duplicate this note to a different notebook
            if (resultCode == Activity.RESULT_OK && data != null) {
                val nbGuid = data.getStringExtra("EXTRA_NB_GUID")
                val isLinkedNb = data
                    .getBooleanExtra("EXTRA_IS_LINKED_NB", false)
                val nbTitle = data.getStringExtra("EXTRA_NB_TITLE")
                val title =
                    if (TextUtils.isEmpty(nbTitle)) data.getStringExtra("EXTRA_CO_SPACE_NAME") else nbTitle
                val spaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                val spaceNotebookId = data.getStringExtra("EXTRA_CO_SPACE_NOTEBOOK_ID")

                // A note that already exists is saved first so the copy includes pending edits; a
                // brand-new note is duplicated directly.
                if (existingNote == null) {
                    duplicateNote(nbGuid, isLinkedNb, title, spaceId, spaceNotebookId)
                } else { // save first, then duplicate
                    val duplicateTask = DeferredSaveRunnable(this, nbGuid, isLinkedNb, title, spaceId, spaceNotebookId)

                    runWithProgress(false, duplicateTask, object : ProgressCallback() {
                        override fun onSaveAborted(error: SaveError?) {
                            // An unchanged note aborts the save with ERROR_NOTE_NOT_CHANGED, which
                            // is not a failure here: the dialog is dismissed and the duplicate
                            // runs anyway.
                            if (error != null &&
                                SaveError.Code.ERROR_NOTE_NOT_CHANGED == error.code) {
                                dismissDialog()
                                duplicateTask.run()
                            } else {
                                super.onSaveAborted(error)
                            }
                        }
                    }, R.string.saving_note)
                }
            }
        } else if (requestCode == 118) {
            if (data != null) {
                val id = data.getIntExtra("item_id", 0)
                selectMenuItem(id)
            }
        } else if (requestCode == 120) {
            // Only acts once per menu creation; the flag is cleared so repeated results do not
            // reset the link again.
            if (isMenuCreated) {
                LOG.debug("#####\$\$\$\$\$\$\$ SET TO NULL: CE_NOTE_LINK", null)
                setCeNoteLink(null)
                refreshNoteLink()
                isMenuCreated = false
            }
        } else if (requestCode == 928) { // form dialog result
            // Assumes request 928 always returns data; a null result throws here.
            val formDialogResponse = data!!.getParcelableExtra<FormDialogResponse>("EXTRA_FORM_DIALOG_RESPONSE")
            richTextComposer!!.postCeEvent(formDialogResponse)
        }else if ( requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val activateAppCeEvent = TemplateGalleryActivity.getActivateAppCeEvent(data)

                richTextComposer!!.postCeEvent(activateAppCeEvent)
            }
        } else if (requestCode == 1003) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                // An unrecognised or missing apply result ends handling silently.
                val applyResult = TemplateGalleryActivity.getTemplateApplyResult(data) ?: return

                if (applyResult is TemplateNoteApplyResult) {
                    val intent = Intent(context, PhoneNoteActivityResolver.getNoteActivityClass())
                    intent.putExtra("note_guid", applyResult.noteGuid)
                    // Adding the flags equals OR-ing them because they are distinct single bits.
                    intent.flags =Intent.FLAG_ACTIVITY_CLEAR_TOP+Intent.FLAG_ACTIVITY_NEW_TASK
                    // 标识超级笔记
                    if (applyResult.isSuperNote) {
                        intent.putExtra("SOURCE", NoteSource.SUPER_NOTE)
                    }
                    startActivity(intent)
                    // The host is finished so the back stack does not return to this note after
                    // the template opens elsewhere.
                    if (getHostActivity() != null) {
                        getHostActivity()!!.finish()
                    }
                }else if (applyResult is TemplateSpaceApplyResult) {
                    //模板应用到协作空间
                    CooperationSpaceDetailActivity.start(context, applyResult.getSpaceGuid(), applyResult.getSpaceName(), false)
                    if (getHostActivity() != null) {
                        getHostActivity()!!.finish()
                    }
                }

            }

        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }


    }


    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        captureOverflowButton2()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        RxBus.getDefault().register(this)

        connectivityReceiver = ConnectivityReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered on the activity, so a matching unregister is needed before it is destroyed to
        // avoid leaking the receiver.
        mActivity.registerReceiver(connectivityReceiver, intentFilter)

        PaywallDiscounts.init()
    }

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts can arrive after the fragment is detached; mActivity and the menu are
            // then not safe to use.
            if (!isAdded) {
                return
            }
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                val connectivityManager = mActivity.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
                val networkInfo = connectivityManager.activeNetworkInfo
                // The summary item depends on connectivity, so it is re-evaluated on every network
                // change.
                updateSummaryMenuItem()
                networkInfo?.isAvailable
            }
        }
    }
}
