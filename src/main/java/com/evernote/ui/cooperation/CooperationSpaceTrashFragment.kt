/*
 * Shows the trashed notebooks and notes of one cooperation space as a sectioned list and lets the
 * user empty that trash. onCreate reads the space id, name and saved sort key, and onCreateView
 * wires a MultiTypeAdapter to the single `items` list. Every onResume runs loadTrash, which
 * queries notebooks and notes on an IO thread, zips them into header-plus-rows sections and
 * replaces `items` on the main thread. The clear action asks for confirmation, clears the trash
 * through the shared CoSpaceTrashManager, requests a sync and reloads. The clear item is visible
 * only while `items` is non-empty, so each load and each clear ends by invalidating the options
 * menu.
 */
package com.evernote.ui.cooperation

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evernote.client.SyncService
import com.evernote.client.tracker.EventTracker
import com.evernote.error.ErrorReporter
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.cooperation.itemview.ItemClickBinder
import com.evernote.ui.cooperation.itemview.ItemViewHelper
import com.evernote.ui.cooperation.model.HeaderItem
import com.evernote.ui.cooperation.model.SpaceItem
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.obnevio.login.AppGlobals
import ext.cospace.data.helper.CoSpaceNotebookHelper
import ext.cospace.data.helper.CoSpaceNoteHelper
import ext.cospace.data.manager.CoSpaceTrashManager
import ext.cospace.net.callback.ActionCallback
import base.core.request.error.model.RequestError as CoSpaceException
import com.obnevio.verse.R

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Collections

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CooperationSpaceTrashFragment : EvernoteFragment() {
    /**
     * Set in onCreateView; loadTrash's onComplete writes to the stub, so a load must not finish
     * before the view exists, which holds because onResume comes after onCreateView.
     */
    private lateinit var emptyViewStub: ViewStub
    private lateinit var recyclerView: RecyclerView

    private var spaceId: String? = null
    private var spaceName: String? = null

    /**
     * Read in onCreate from the `co_space_detail_sort_key` preference, defaulting to 0, and passed
     * to both the notebook and the note comparator.
     */
    internal var sortKey: Int = 0

    private val adapter = MultiTypeAdapter()
    /**
     * This one instance is handed to the adapter in onCreateView and is only changed in place, so
     * `notifyDataSetChanged` is enough for the adapter to see new contents; prepareMenu also reads
     * it.
     */
    private val items = Items()

    /**
     * Holds the subscription of the latest load so that a newer load or onDestroyView can cancel
     * it.
     */
    private var trashDisposable: Disposable? = null

    override fun getDialogId() = 6225

    override fun getMenuResId() = R.menu.cooperation_space_trash_menu

    override fun getTitle() = getString(R.string.space_trash, spaceName)

    override fun getFragmentName() = "CooperationSpaceTrashFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        arguments?.let {
            spaceId = it.getString("co_space_id")
            spaceName = it.getString("co_space_name")
        }

        EventTracker.trackEvent("SPACE", "Space_Trash_Page", "ShowPage", null)

        // With no space id there is nothing to list, so the host activity is closed.
        if (TextUtils.isEmpty(spaceId) && getHostActivity() != null) {
            getHostActivity()!!.finish()
        }

        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        sortKey = sp.getInt("co_space_detail_sort_key", 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.cooperation_space_trash_activity, container, false) as View
        val toolbar = layout.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar)
        recyclerView = layout.findViewById(R.id.cooperation_space_trash_list)
        emptyViewStub = layout.findViewById(R.id.trash_empty)

        adapter.apply {
            register(HeaderItem::class.java, ItemViewHelper())
            setHasStableIds(true)
            val itemClickBinder = ItemClickBinder()
            itemClickBinder.setListener(object : ItemClickBinder.OnItemClickListener {
                override fun onItemClick(item: SpaceItem) {
                    // type 0 opens the deleted notebook, type 1 the deleted note
                    if (item.type == 0) {
                        CooperationSpaceNotesActivity.start(context, item.spaceId, item.spaceName,
                                item.guid, item.extra, true)
                    } else if (item.type == 1) {
                        openDeletedNote(item.guid)
                    }
                }
            })
            register(SpaceItem::class.java, itemClickBinder)

            setItems(items)
        }

        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@CooperationSpaceTrashFragment.context)
            adapter = this@CooperationSpaceTrashFragment.adapter
        }
        return layout
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.clear_cooperation_space_trash -> {
                EvernoteFragment.LOGGER.info("coop_space: clear all Cooperation Spaces btn is clicked.", null)
                ENAlertDialogBuilder(mActivity)
                        .setTitle(R.string.expunge_space_trash_dialog_title)
                        .setMessage(R.string.expunge_space_trash_dialog_content)
                        .setPositiveButton(R.string.confirm) { _, _ ->
                            // create the shared manager on first use
                            if (CoSpaceTrashManager.getInstance() == null) {
                                synchronized(CoSpaceTrashManager::class.java) {
                                    CoSpaceTrashManager.setInstance(CoSpaceTrashManager())
                                }
                            }
                            // On success the sync request, the reload and the menu refresh run in
                            // that order, so the clear item hides once the reloaded list comes
                            // back empty; on failure the list and menu are left unchanged.
                            val manager = CoSpaceTrashManager.getInstance()!!
                            manager.clearTrash(spaceId, object : ActionCallback {
                                override fun onSuccess() {
                                    EvernoteFragment.LOGGER.info("coop_space: clear all Cooperation Spaces succeed.", null)
                                    context
                                    SyncService.requestSync("clear coop space")
                                    loadTrash()
                                    getHostActivity()?.invalidateOptionsMenu()
                                }

                                override fun onFailure(e: CoSpaceException?) {
                                    ErrorReporter.handleError(e!!.code)
                                    EvernoteFragment.LOGGER.info("coop_space: clear all Cooperation Spaces failed. " + e.message + " code : " + e.code, null)
                                }
                            })
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .create().show()
                // The event is consumed here even though clearing happens later, only if the
                // dialog is confirmed.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        // Cancelling here stops a load that is still running from touching the stub and adapter
        // after the view is gone.
        trashDisposable?.dispose()
        trashDisposable = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up notebooks or notes that were restored or deleted
        // while another screen was open.
        loadTrash()
    }

    override fun prepareMenu(menu: Menu) {
        val textView = menu.findItem(R.id.clear_cooperation_space_trash)
        if (textView != null) {
            // Headers are added only together with at least one row, so a non-empty list means
            // there is at least one trashed notebook or note.
            textView.isVisible = items.isNotEmpty()
        }
    }

    private fun loadTrash() {
        // a failed request falls back to an empty list so the other one is still shown
        val nbObservable = CoSpaceNotebookHelper().queryNotebooks(spaceId!!, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(Collections.emptyList())

        val noteObservable = CoSpaceNoteHelper().queryNotes(spaceId!!, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(Collections.emptyList())

        // zip waits for one list from each source and combines them. Result order: notebook
        // header, notebooks, note header, notes, and a section is left out when its list is empty.
        // For example, 2 notebooks and 0 notes give [notebook header, notebook, notebook].
        Observable.zip(nbObservable, noteObservable, object : BiFunction<MutableList<SpaceItem>, MutableList<SpaceItem>, List<Any>> {
            override fun apply(list: MutableList<SpaceItem>, list1: MutableList<SpaceItem>): List<Any> {
                val result = ArrayList<Any>()

                if (list != null) {
                    // Both sections are ordered by the same saved sort key.
                    Collections.sort(list, NotebookComparator(sortKey))
                }

                if (list1 != null) {
                    Collections.sort(list1, NoteComparator(sortKey))
                }

                if (list != null && list.size > 0) {
                    val notebookHeader = HeaderItem().apply {
                        // The count goes in full-width parentheses after the localized label, for
                        // example a label followed by "（3）" for three notebooks.
                        this.title = "${getString(R.string.notebook)}（${list.size}）"
                        this.selectable = false
                        // headerType 1 marks the notebook header and 2 the note header.
                        this.headerType = 1
                    }
                    result.add(notebookHeader)
                    result.addAll(list)
                }

                if (list1 != null && list1.size > 0) {
                    val noteHeader = HeaderItem().apply {
                        this.title = "${getString(R.string.notes)}（${list1.size}）"
                        this.selectable = false
                        this.headerType = 2
                    }
                    result.add(noteHeader)
                    result.addAll(list1)
                }

                return result
            }
        })
                .subscribe(object : Observer<List<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        // Disposing the previous subscription keeps two overlapping loads from
                        // both writing into `items`.
                        trashDisposable?.dispose()
                        trashDisposable = d
                    }

                    override fun onNext(newItems: List<Any>) {
                        // The contents are replaced in place, not by assigning a new list, so the
                        // adapter keeps its reference.
                        items.clear()
                        items.addAll(newItems)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                        // The adapter is refreshed only once the stream completes, after onNext
                        // has filled `items`.
                        adapter.notifyDataSetChanged()
                        // The empty view is hidden again when a later load returns items.
                        if (items.isEmpty()) {
                            // inflates the stub the first time, later only shows it again
                            emptyViewStub.visibility = View.VISIBLE
                        } else {
                            emptyViewStub.visibility = View.GONE
                        }
                        // This makes prepareMenu run again so the clear item follows the new item
                        // count.
                        getHostActivity()?.invalidateOptionsMenu()
                    }
                })
    }

    fun openDeletedNote(noteGuid: String?) {
        // The account's intent helper is tried first. If it returns null, an explicit VIEW_NOTE
        // intent is built for the phone note activity with the guid and CLEAR_TOP. Both paths then
        // get the deleted flag and the space id.
        var intent = AppGlobals.accountManager().getAccount().getIntentHelper().getViewNoteIntent(noteGuid, true)
        if (intent == null) {
            intent = Intent("com.obnevio.action.VIEW_NOTE")
            intent.setClass(getHostActivity()!!, PhoneNoteActivityResolver.getNoteActivityClass())
            intent.putExtra("note_guid", noteGuid)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        intent.putExtra("DELETED_NOTE", true)
        intent.putExtra("EXTRA_CO_SPACE_ID", spaceId)
        startActivity(intent)
    }

}
