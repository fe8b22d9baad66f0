/*
 * Previews a past note version taken from the fragment arguments, under a header with its
 * formatted timestamp and a horizontal strip of user portraits. Any options menu item opens a
 * bottom dialog. Its save and restore callbacks first check the network, and restore also asks for
 * confirmation. Save and restore run their first step on the io scheduler and the next on the main
 * thread, and both steps share holder objects for the title and the resource list. View lookups go
 * through an id-keyed cache that is cleared when the view is destroyed. The two size checks total
 * the content and media lengths into noteSize before comparing them with account limits.
 */
package com.evernote.ui.note.history

import logging.Logger
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.Evernote
import com.evernote.client.tracker.EventTracker
import com.evernote.database.type.Resource
import com.evernote.note.composer.draft.DraftResource
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.note.bean.NoteVersion
import com.evernote.ui.note.noteversion.ItemHistoryPortraitAdapter
import com.evernote.ui.note.RtePortraitLayoutManager as PortraitLayoutManager
import com.evernote.ui.widget.EvernoteBanner
import com.evernote.util.FileCopyUtil
import com.evernote.util.ToastUtils
import com.evernote.widget.PortraitPopupWindowUtil
import com.obnevio.supernote.note.SuperNoteFragment
import com.obnevio.verse.R
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

class VersionDetailFragment : SuperNoteFragment() {

    //页面加载窗
    private var loadingDialog: Dialog? = null

    //历史版本属性
    private lateinit var noteVersion: NoteVersion

    override fun getFragmentName(): String = VersionDetailFragment::class.java.name

    override fun getDialogId(): Int = 0

    /**
     * Back returns false and every other key returns true.
     */
    override fun interceptKeyDown(keyCode: Int, event: KeyEvent?): Boolean = keyCode != KeyEvent.KEYCODE_BACK

    override fun finishEditing() {
        // Leaves the preview by finishing the whole host activity.
        mActivity.finish()
    }

    override fun isPreviewMode(): Boolean = true

    override fun applyTrashTitle() {
        getTrashTitleView()?.visibility = View.GONE
        trashTitleLayout?.visibility = View.GONE
    }

    override fun getOptionMenuResId(): Int = R.menu.version_history_detail_menu

    override fun getSnapshotContent(): String {
        // The version snapshot, not the live note, supplies the content shown.
        return noteVersion.snapshot
    }

    /**
     * Created lazily on the first lookup. Null entries are allowed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private val containerVersionHistoryHeader: View
        get() = findCachedViewById(R.id.containerVersionHistoryHeader)!!

    private val titleVersionHistoryHeader: TextView
        get() = findCachedViewById(R.id.titleVersionHistoryHeader) as TextView

    private val rvVersionHistoryHeader: RecyclerView
        get() = findCachedViewById(R.id.rvVersionHistoryHeader) as RecyclerView

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here stops a recreated view from reusing stale references.
        viewCache?.clear()
    }

    override fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    // Looks up a view under the fragment root once and keeps it by id.
    private fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[id]
        // A cached null counts as a miss, so an id that is not found is searched again on every
        // call.
        if (found == null) {
            // Before the view exists this returns null and caches nothing.
            val root = view ?: return null
            found = root.findViewById(id)
            cache[id] = found
        }
        return found
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The item is ignored: every menu selection opens the bottom dialog and is reported as
        // consumed.
        showBottomSheetDialogFragment()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        containerVersionHistoryHeader.visibility = View.VISIBLE
        titleVersionHistoryHeader.visibility = View.VISIBLE
        rvVersionHistoryHeader.visibility = View.VISIBLE
        (findCachedViewById(R.id.bottom_sheet) as RelativeLayout).visibility = View.GONE
        // Throws if the argument is missing or is not a NoteVersion.
        noteVersion = requireArguments().getSerializable("RTE_HISTORY_CONTENT") as NoteVersion
        // Minute precision in the default locale. The same text is reused in the restore
        // confirmation message.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        titleVersionHistoryHeader.text = formatter.format(noteVersion.ts)
        // Level 3 is checked before logging, so the string is built only when that level is
        // enabled.
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, null, null, "###### snapShot = " + noteVersion.snapshot + ",,,,," + noteVersion.ts)
        }
        setupVersionHeader(noteVersion)
        //没网提示
        if (DisplayUtils.isNetworkUnreachable(context)) {
            ToastUtils.show(R.string.offline_check_your_connection, Toast.LENGTH_LONG)
        }
        EventTracker.trackEvent("RTE", "show_version_detail_page", "", ("note_id=" + noteGuid + ",user_id=" + account.userId))

    }

    //恢复笔记
    private fun restoreNoteContent() {
        // Shows a dialog before the background work starts.
        betterShowDialog(3386)
        // Holders filled in one step and read in the next. They are shared between the two
        // VersionHistoryAction instances.
        val title = Ref.ObjectRef<String>().also { it.element = "" }
        val content = Ref.ObjectRef<ArrayList<Resource>>().also { it.element = ArrayList() }
        // VersionHistoryAction 0 runs as the action on io, and VersionHistoryAction 1 runs as the
        // completion callback on the main thread. With no error consumer, a failure goes to the
        // RxJavaPlugins error handler.
        io.reactivex.Completable.fromAction(VersionHistoryAction(0, this, title, content))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(VersionHistoryAction(1, this, title, content))
    }

    /**
     * 另存为
     */
    private fun saveAsNote() {
        val loadingDialog = ProgressDialog(mActivity)
        loadingDialog.isIndeterminate = true
        // Back and outside taps cannot close it. Only dismissLoadingDialog does, which the error
        // path below calls.
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setMessage(appContext.getString(R.string.saving_note))
        loadingDialog.show()
        // Stored so dismissLoadingDialog can reach it. Another save replaces the reference.
        this.loadingDialog = loadingDialog

        val title = Ref.ObjectRef<String>().also { it.element = "" }
        val content = Ref.ObjectRef<ArrayList<Resource>>().also { it.element = ArrayList() }
        // Generated once and passed to both the emitter and the consumer, so they work with the
        // same id.
        val newGuid: String = Evernote.generateUuid()
        Observable.create(NoteContentListener(this, title, content, newGuid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        NameFormatter(this, title, content, newGuid)
                        , io.reactivex.functions.Consumer<Throwable> { e ->
                            dismissLoadingDialog()
                            if (Logger.isLoggable(3, null)) {
                                Logger.log(3, null, null, "###### saveAsNote error：${e.message}")
                            }
                        },
                        io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                        io.reactivex.internal.functions.Functions.emptyConsumer<io.reactivex.disposables.Disposable>()
                )
    }

    private fun setupVersionHeader(version: NoteVersion) {
        val layoutManager: LinearLayoutManager = PortraitLayoutManager(requireContext())
        // Portraits scroll sideways in one row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvVersionHistoryHeader.layoutManager = layoutManager
        val adapter = ItemHistoryPortraitAdapter(requireContext())
        rvVersionHistoryHeader.adapter = adapter
        adapter.users = version.userInfos
        adapter.listener = object : ItemHistoryPortraitAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                // The tapped position is ignored, and the popup always gets the full user list.
                PortraitPopupWindowUtil.showPortraitPopup(requireContext(), rvVersionHistoryHeader, adapter.users)
            }
        }
    }

    private fun showBottomSheetDialogFragment() {
        val dialog = VersionDetailBottomDialog(object : VersionDetailBottomDialog.Callback {
            override fun onSave() {
                //没网提示
                if (DisplayUtils.isNetworkUnreachable(context)) {
                    ToastUtils.show(R.string.offline_check_your_connection, Toast.LENGTH_LONG)
                } else {
                    saveAsNote()
                    EventTracker.trackEvent("RTE", "click_save_as_note", "", ("note_id=" + noteGuid + ",user_id=" + account.userId))
                }
            }

            override fun onRestore() {
                //没网提示
                if (DisplayUtils.isNetworkUnreachable(context)) {
                    ToastUtils.show(R.string.offline_check_your_connection, Toast.LENGTH_LONG)
                } else {
                    // The event is tracked when the confirmation is requested, before the user
                    // confirms.
                    onRestoreRequested()
                    EventTracker.trackEvent("RTE", "click_restore_this_version", "", ("note_id=" + noteGuid + ",user_id=" + account.userId))
                }
            }
        })

        // Shown with an empty tag.
        dialog.show(requireActivity().supportFragmentManager, "")
    }

    fun changeUploadedSize() {
        // Errors emitted by the stream are logged by the consumer. The catch covers exceptions
        // thrown while building or subscribing.
        try {
            // PayType emits on io and SharingProviderComponent consumes on the main thread, and
            // both get this fragment.
            Observable.create(PayType(this))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            SharingProviderComponent(this)
                            , io.reactivex.functions.Consumer<Throwable> { e ->
                                if (Logger.isLoggable(3, null)) {
                                    Logger.log(3, null, null, "###### changeUploadedSize error：${e.message}")
                                }
                            },
                            io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                            io.reactivex.internal.functions.Functions.emptyConsumer<io.reactivex.disposables.Disposable>()
                    )
        } catch (e: Exception) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, null, null, "###### changeUploadedSize error：${e.message}")
            }
        }
    }

    fun onRestoreRequested() {
        // Public entry point, used by the bottom dialog's restore callback.
        showRestoreConfirmDialog()
    }

    private fun showRestoreConfirmDialog() {
        // Embeds the header's formatted timestamp in the message.
        val message = getString(R.string.note_history_restore_confirm_desc, titleVersionHistoryHeader.text)
        val builder = ENAlertDialogBuilder(mActivity)
                .setTitle(R.string.note_history_restore_confirm_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok
                        , object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // The dialog closes before the restore begins.
                        dialog.dismiss()
                        restoreNoteContent()
                    }
                })
                .setNegativeButton(R.string.cancel, DismissClickListener)
                .setOnCancelListener(NoOpCancelListener)
        builder.create().show()
    }

    fun dismissLoadingDialog() {
        // Does nothing if no save has created a dialog.
        loadingDialog?.dismiss()
    }

    fun getTitleView(): TextView = titleVersionHistoryHeader

    /**
     * A null title becomes an empty string.
     */
    override fun getNoteTitle(): String = noteTitleText.orEmpty()

    fun getNoteContent(): String = noteContentText

    fun getNoteVersion(): NoteVersion = noteVersion

    fun getNoteId(): String = noteGuid.orEmpty()

    fun getHeaderRecyclerView(): RecyclerView = rvVersionHistoryHeader

    fun isArriveMaxWithSingleNote(
            content: String,
            media: MutableList<DraftResource>
    ): Boolean {
        // Overwrites the shared noteSize field. Content counts by character length, and each media
        // item adds its mLength. Example: 1000 characters plus media of 2000 and 3000 gives 6000.
        noteSize = content.length.toLong()
        media.forEach {
            noteSize += it.mLength
        }
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, null, null, "###### isArriveMaxWithSingeNote total size: $noteSize")
        }
        // When over the limit, the size banner is shown and the result is true.
        return if (FileCopyUtil.isOverNoteSizeLimit(account.info(), noteSize, getSizeLimitType())) {
            EvernoteBanner.showNoteSizeBanner(mActivity, this, bannerContainer, false)
            true
        } else false
    }

    fun verifyPayWall(content: String, media: MutableList<DraftResource>): Boolean {
        noteSize = content.length.toLong()
        media.forEach {
            noteSize += it.mLength
        }
        // Usage so far, read from the account before this note is added.
        val uploadedSize = account.info().getUploadedSize()
        val uploadedLimit = account.info().getUploadLimit()
        val uploadSize = noteSize
        if (Logger.isLoggable(3, null)) {
            Logger.log(3, null, null, "###### verifyPayWall uploadedSize: $uploadedSize ----uploadSize: $uploadSize ---uploadedLimit: $uploadedLimit")
        }

        // The check is strict. Example: uploaded 900 plus size 150 gives 1050, which exceeds a
        // limit of 1000, so the paywall is shown and the result is true. A total equal to the
        // limit passes.
        return if (uploadedSize + uploadSize > uploadedLimit) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, null, null, "###### verifyPayWall off limit size")
            }
            showPayWall(account.info())
            true
        } else false
    }

}
