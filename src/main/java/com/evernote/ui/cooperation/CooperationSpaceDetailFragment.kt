/*
 * Lists one space's notebooks and notes in a RecyclerView and opens the tapped entry. The
 * arguments give the space id and name. Each resume, and each new intent, loads both lists in
 * parallel on the io scheduler and replaces the adapter's items on the main thread. Subclasses can
 * change how arguments are read and which rows are built.
 */
package com.evernote.ui.cooperation

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.cooperation.itemview.ItemClickBinder
import com.evernote.ui.cooperation.itemview.ItemViewHelper
import com.evernote.ui.cooperation.model.HeaderItem
import com.evernote.ui.cooperation.model.SpaceItem
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.obnevio.verse.R
import ext.cospace.data.helper.CoSpaceNoteHelper
import ext.cospace.data.helper.CoSpaceNotebookHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * A space's notebooks and notes; a notebook opens its notes, a note opens in the editor.
 */
open class CooperationSpaceDetailFragment : EvernoteFragment() {

    /** The tab the screen shows when it comes back. */
    @JvmField
    var tabIndex = 0

    /**
     * Null when the arguments lack the key, and rows() then yields an empty list.
     */
    protected var spaceId: String? = null
    protected var spaceName: String? = null

    private val adapter = MultiTypeAdapter()
    private val items = Items()
    /**
     * The running load, disposed before each new load and on destroy, so an older result cannot
     * overwrite a newer one.
     */
    private var loading: Disposable? = null

    override fun getDialogId() = 6226

    override fun getFragmentName() = "CooperationSpaceDetailFragment"

    override fun getMenuResId() = R.menu.cooperation_space_detail_menu

    override fun getTitle(): String? = spaceName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { readArguments(it) }
    }

    protected open fun readArguments(args: Bundle) {
        spaceId = args.getString("co_space_id")
        spaceName = args.getString("co_space_name")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.cooperation_space_detail, container, false)
        setupToolbar(layout.findViewById<Toolbar>(R.id.toolbar))
        val itemClickBinder = ItemClickBinder()
        itemClickBinder.setListener(object : ItemClickBinder.OnItemClickListener {
            override fun onItemClick(item: SpaceItem) {
                openItem(item)
            }
        })
        adapter.register(HeaderItem::class.java, ItemViewHelper())
        adapter.register(SpaceItem::class.java, itemClickBinder)
        // The adapter shares this items list, so load() only has to refill it and notify.
        adapter.items = items
        layout.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CooperationSpaceDetailFragment.adapter
        }
        return layout
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows changes made while the screen was away.
        load()
    }

    override fun onDestroy() {
        loading?.dispose()
        super.onDestroy()
    }

    /** The rows of the space: a titled section for the notebooks, then one for the notes. */
    protected open fun rows(): Observable<List<Any>> {
        // With no space id nothing is queried, and the list is emptied.
        val space = spaceId ?: return Observable.just(emptyList())
        // zip waits for both queries and emits once; a failing query counts as empty instead of
        // failing the whole load.
        return Observable.zip(
            CoSpaceNotebookHelper().queryNotebooks(space, false).onErrorReturnItem(ArrayList()),
            CoSpaceNoteHelper().queryNotes(space, false).onErrorReturnItem(ArrayList()),
            BiFunction<MutableList<SpaceItem>, MutableList<SpaceItem>, List<Any>> { notebooks, notes ->
                section(R.string.notebook, notebooks) + section(R.string.notes, notes)
            })
    }

    protected fun section(titleRes: Int, rows: List<SpaceItem>): List<Any> {
        // An empty section drops its header too, so a space with no notes shows only the notebooks
        // part.
        if (rows.isEmpty()) {
            return emptyList()
        }
        // The count goes in full-width parentheses: three notebooks give the title string followed
        // by （3）.
        val header = HeaderItem().apply { title = "${getString(titleRes)}（${rows.size}）" }
        return listOf<Any>(header) + rows
    }

    private fun load() {
        loading?.dispose()
        loading = rows().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rows ->
                items.clear()
                items.addAll(rows)
                adapter.notifyDataSetChanged()
            }, { error -> LOGGER.warn("coop_space: loading space $spaceId failed", error) })
    }

    private fun openItem(item: SpaceItem) {
        // A detached fragment has no context, and the tap is ignored.
        val context = context ?: return
        // Type 0 opens that notebook's notes list with the item's extra; every other type opens as
        // a note.
        if (item.type == 0) {
            CooperationSpaceNotesActivity.start(context, spaceId, spaceName, item.guid, item.extra, false)
        } else {
            val intent = Intent("com.obnevio.action.VIEW_NOTE")
            intent.setClass(context, PhoneNoteActivityResolver.getNoteActivityClass())
            intent.putExtra("note_guid", item.guid)
            intent.putExtra("EXTRA_CO_SPACE_ID", spaceId)
            startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.space_setting -> {
                (getHostActivity() as? CooperationSpaceDetailActivity)?.showSettingDialog()
                true
            }
            R.id.space_trash -> {
                CooperationSpaceTrashActivity.start(context, spaceId, spaceName)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun handleNewIntent(intent: Intent): Boolean {
        val extras = intent.extras ?: return false
        // A new intent switches the screen to the space it names and reloads at once; an intent
        // without extras is left unhandled.
        readArguments(extras)
        load()
        return true
    }
}
