/*
 * Shows the cooperation spaces in the trash and lets the user delete, restore or empty them.
 * loadTrashList fetches the spaces on an I/O thread, sorts them and refills the shared items list
 * that backs the adapter; the empty view and the menu follow from whether that list is empty.
 * Choosing delete or restore in the toolbar menu stores the choice in pendingActionId and starts
 * an action mode. The action mode callbacks read pendingActionId to label their button and to pick
 * the operation, then clear the selection and reset it. The list reloads on every resume and on
 * two RxBus events, registered in onCreate and unregistered in onDestroy.
 */
package com.evernote.ui.cooperation

import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.client.tracker.EventTracker
import com.evernote.error.ErrorReporter
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.cooperation.itemview.ItemClickListener
import com.evernote.ui.cooperation.itemview.SpaceSelectionBinder
import com.evernote.ui.cooperation.model.CoSpaceItem
import com.evernote.ui.cooperation.paywall.CooperationSpacePaywallActivity
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.util.ToastUtils
import com.obnevio.cospace.bean.CoSpaceNotesSyncDone
import com.obnevio.cospace.bean.CoSpaceRequestAllData
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import ext.cospace.data.manager.CoSpaceConfigManager
import ext.cospace.data.helper.CoSpaceHelper
import ext.cospace.data.manager.CoSpaceManager
import ext.cospace.net.callback.ActionCallback
import base.core.request.error.model.RequestError
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Collections
import logging.Logger

class CooperationSpaceListTrashFragment : EvernoteFragment(), ActionMode.Callback {
    /**
     * One list instance backs the adapter for the fragment's whole life: onCreateView hands it to
     * the adapter, and loads only clear and refill it, followed by notifyDataSetChanged.
     */
    private val items = Items()
    private val adapter = MultiTypeAdapter()
    /**
     * Binds each CoSpaceItem row and holds the selection mode, the click listener and the selected
     * guids that the delete and restore actions read.
     */
    private val selection = SpaceSelectionBinder()
    /**
     * Assigned in onCreateView; onComplete of every load reads it, and reading an unassigned
     * lateinit property throws.
     */
    private lateinit var emptyViewStub: ViewStub
    /**
     * Zero means no action is pending. onOptionsItemSelected sets it to the delete or restore menu
     * id, the action mode callbacks read it, and onDestroyActionMode puts it back to 0.
     */
    private var pendingActionId = 0
    /**
     * Loaded from default shared preferences in onCreate, falling back to 0 when the key was never
     * written.
     */
    var sortKey = 0

    /**
     * Each emission replaces the whole list, so calling this again after a delete, restore or bus
     * event shows the current trash without leaving duplicates.
     */
    internal fun loadTrashList() {

        CoSpaceHelper()
                .getTrashSpaces()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {

                    // On error the list is cleared, so the empty view is shown and the menu is
                    // refreshed.
                    override fun onError(e: Throwable) {
                        logger.log("coop_space: failed to load trash spaces " + e.message, null)
                        items.clear()
                        adapter.notifyDataSetChanged()
                        onComplete()
                    }

                    override fun onNext(t: Any) {
                        // The emitted value is cast unchecked to a list of CoSpaceItem and sorted
                        // in place by a comparator built from this fragment, before it is copied
                        // into items.
                        var data = t as MutableList<CoSpaceItem>
                        items.clear()
                        Collections.sort(data, SpaceComparator(this@CooperationSpaceListTrashFragment))
                        logger.log("\n coop_space: ---------- 协作空间废纸篓列表如下 ----------------", null)
                        // An empty result leaves items cleared, which later hides the menu entries
                        // and shows the empty view.
                        if (data.size != 0) {
                            for (space in data) {
                                logger.log("coop_space: 空间名称 --> " + space.name + " guid --> " + space.guid, null)
                            }
                            items.addAll(data)
                        }
                        logger.log("coop_space: -----------------------------------------------\n", null)
                        // With an empty list the three trash actions are hidden right away;
                        // prepareMenu applies the same rule when the menu is rebuilt after
                        // invalidateOptionsMenu.
                        if (items.isEmpty() && toolbar != null && toolbar.menu != null) {
                            toolbar.menu.findItem(R.id.delete_cooperation_space).isVisible = false
                            toolbar.menu.findItem(R.id.restore_cooperation_space).isVisible = false
                            toolbar.menu.findItem(R.id.clear_cooperation_space_trash).isVisible = false
                        }
                        adapter.notifyDataSetChanged()
                    }

                    override fun onComplete() {
                        // Showing the stub inflates it the first time and later only shows it
                        // again; it is hidden again when a later load returns items.
                        emptyViewStub.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                        if (getHostActivity() != null) {
                            getHostActivity().invalidateOptionsMenu()
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                })
    }

    /**
     * The operation comes from pendingActionId, not from the clicked item. With no pending action
     * nothing happens, and true is still returned.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem?): Boolean {
        when (pendingActionId) {
            R.id.delete_cooperation_space -> {
                // Without a selection the user only gets a toast and the action mode stays open so
                // they can pick spaces.
                if (selection.getSelectedGuids().size == 0) {
                    ToastUtils.show(R.string.co_space_choose_at_least_one_space)
                    return true
                }
                // Deleting from the trash goes through a confirmation dialog; the server call
                // happens only on the positive button.
                val builder = ENAlertDialogBuilder(mActivity)
                builder.setTitle(R.string.co_space_dialog_delete_title)
                        .setMessage(R.string.co_space_dialog_delete_content)
                        .setPositiveButton(R.string.confirm, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                logger.log("coop_space: del Cooperation Space", null)
                                val builder = StringBuilder()
                                val selectSpaces = selection.getSelectedGuids()
                                for (i in selectSpaces.indices) {
                                    builder.append(selectSpaces.get(i)).append(' ')
                                }
                                logger.log("coop_space: Guid --- $builder", null)
                                // The selection is read again when the user confirms, and an empty
                                // selection ends here without a request.
                                if (selectSpaces.size == 0) return
                                // Creates the shared manager when none is set yet, so the
                                // following non-null assertion holds.
                                if (CoSpaceManager.getInstance() == null) {
                                    synchronized(CoSpaceManager::class.java) {
                                        CoSpaceManager.setInstance(CoSpaceManager())
                                    }
                                }
                                CoSpaceManager.getInstance()!!.deleteSpaces(selectSpaces, object : ActionCallback {
                                    override fun onSuccess() {
                                        logger.log("coop_space: 删除协作空间成功", null)
                                        EventTracker.trackEvent("SPACE", "Delete_Square_Page", "Delete_Space_Success", null)
                                        loadTrashList()
                                        // Finishing the mode is posted to the UI thread; it runs
                                        // onDestroyActionMode, which clears the selection flags
                                        // and resets pendingActionId.
                                        getHostActivity().runOnUiThread { mode.finish() }
                                    }

                                    override fun onFailure(error: RequestError?) {
                                        logger.log("coop_space: 删除协作空间失败 " + error?.message, null)
                                        ErrorReporter.handle(error!!.code)
                                        getHostActivity().runOnUiThread { mode.finish() }
                                    }

                                })
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create().show()
            }
            // Restore needs no confirmation: the request is sent as soon as the action button is
            // tapped with at least one space selected.
            R.id.restore_cooperation_space -> {
                logger.log("coop_space: restore Cooperation Space btn", null)
                var builder = StringBuilder()
                val selectSpaces = selection.getSelectedGuids()
                for (i in selectSpaces) {
                    builder.append(i).append(' ')
                }
                logger.log("coop_space: Guid --- $builder", null)
                if (selectSpaces.size == 0) {
                    ToastUtils.show(R.string.co_space_choose_at_least_one_space)
                    return true
                }
                if (CoSpaceManager.getInstance() == null) {
                    synchronized(CoSpaceManager::class.java) {
                        CoSpaceManager.setInstance(CoSpaceManager())
                    }
                }
                CoSpaceManager.getInstance()!!.restoreSpaces(selectSpaces, object : ActionCallback {
                    override fun onSuccess() {
                        logger.log("coop_space: 还原协作空间成功", null)
                        ToastUtils.show(R.string.space_content_restored)
                        EventTracker.trackEvent("SPACE", "Return_Square_Page", "Return_Space_Success", null)
                        loadTrashList()
                        mode.finish()
                    }

                    override fun onFailure(error: RequestError?) {
                        logger.log("coop_space: 还原协作空间失败 " + error?.message, null)
                        // handle returns false when it did not deal with the code itself, and only
                        // then is the generic restore failure toast shown.
                        if (!ErrorReporter.handle(error!!.code)) {
                            ToastUtils.show(R.string.failed_to_restore)
                        }
                        // The space count limit was reached
                        if (error.code == 11035) {
                            CooperationSpacePaywallActivity.start(context, com.evernote.ui.cooperation.paywall.PaywallType.PAY_WALL_TYPE_SPACE_COUNT, -1)
                        }
                        // On failure the list is still reloaded and the mode finished, so the
                        // screen reflects whatever the server state now is.
                        loadTrashList()
                        mode.finish()
                    }

                })
            }

        }
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setToolbarTitle(getString(R.string.space_list_trash))
    }

    @RxBusSubscribe
    @Keep
    fun onCoDataRefresh(spaceData: CoSpaceRequestAllData?) {
        loadTrashList()
    }

    @RxBusSubscribe
    @Keep
    fun onCoNotesRefresh(cospaceNoteData: CoSpaceNotesSyncDone?) {
        loadTrashList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so bus reloads can arrive for as long as
        // the fragment exists.
        RxBus.getDefault().register(this)
        // The key falls back to 0 when it was never saved.
        sortKey = PreferenceManager.getDefaultSharedPreferences(context).getInt("co_space_list_sort_key", 0)
    }

    /**
     * Stores the mode on the host activity, switches the binder into selection mode and rebinds
     * every row so the rows show their selection state.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        if (mActivity != null) {
            (mActivity as EvernoteFragmentActivity).actionMode = mode
        }
        selection.setSelectionMode(true)
        adapter.notifyDataSetChanged()
        setInActionMode(true)
        // The title shows the trash name until something is selected; with two spaces selected it
        // becomes the selected_n string formatted with 2.
        if (selection.getSelectedCount() == 0) {
            mode.setTitle(getString(R.string.space_list_trash))
        } else {
            mode.setTitle(getString(R.string.selected_n, selection.getSelectedCount()))
        }
        mode.menuInflater.inflate(R.menu.cooperation_space_trash_action_mode, menu)
        // The action mode menu has a single button whose label is set from pendingActionId to
        // either delete or restore.
        val item = menu.findItem(R.id.action_btn)
        when (pendingActionId) {
            R.id.delete_cooperation_space -> {
                item.title = getString(R.string.space_delete)
            }
            R.id.restore_cooperation_space -> {
                item.title = getString(R.string.space_restore)
            }
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.cooperation_space_trash_activity, container, false)
        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar)
        setHasOptionsMenu(true)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.cooperation_space_trash_list)
        emptyViewStub = rootView.findViewById(R.id.trash_empty)
        // Replaces the toolbar overflow icon with the green variant.
        getToolbar().overflowIcon = resources.getDrawable(R.drawable.ic_more_green, null)
        selection.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(data: CoSpaceItem) {
                // In selection mode a tap only refreshes the count in the action mode title;
                // outside it the tap opens the space's detail screen with its guid, its name and
                // true.
                if (selection.isSelectionMode()) {
                    mActivity.setActionModeTitle(getString(R.string.selected_n, selection.getSelectedCount()))
                } else {
                    CooperationSpaceDetailActivity.start(context, data.guid, data.name, true)
                }
            }
        })

        // Stable ids are turned on before the adapter is attached to the RecyclerView.
        adapter.setHasStableIds(true)
        // Every CoSpaceItem row is drawn by the shared selection binder, which also sees the
        // clicks.
        adapter.register(CoSpaceItem::class.java, selection)
        adapter.setItems(items)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        return rootView
    }

    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        (0..(items.size - 1)).forEach {
            if (items.get(it) is CoSpaceItem) {
                (items.get(it) as CoSpaceItem).selected = false
            }
        }
        selection.setSelectionMode(false)
        adapter.notifyDataSetChanged()
        // Cleared so that the next action mode starts only after a new menu choice.
        pendingActionId = 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Emptying the trash asks for confirmation first; the negative button only closes the
            // dialog.
            R.id.clear_cooperation_space_trash -> {
                logger.log("coop_space: clear all Cooperation Spaces btn is clicked.", null)
                val builder = ENAlertDialogBuilder(mActivity)
                val title = getString(R.string.spaces_trash_list_expunge_all_dialog_title)
                val contentId = getString(R.string.spaces_trash_list_expunge_all_dialog_content)
                builder.setTitle(title)
                builder.setMessage(contentId)
                builder.setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Deletes every space currently in the list, not only the selected ones.
                        expungeAll(this@CooperationSpaceListTrashFragment)
                    }

                })
                builder.setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                    }

                })
                builder.create().show()
                return true
            }

            R.id.delete_cooperation_space -> {
                pendingActionId = R.id.delete_cooperation_space
                logger.log("coop_space: del Cooperation Space btn is clicked.", null)
                EventTracker.trackEvent("SPACE", "Delete_Square_Page", "ShowPage", null)
                // The fragment itself is the action mode callback, so onCreateActionMode reads the
                // pendingActionId just stored.
                getToolbar().startActionMode(this)
                return true
            }
            R.id.restore_cooperation_space -> {
                pendingActionId = R.id.restore_cooperation_space
                logger.log("coop_space: restore Cooperation Space btn is clicked.", null)
                // The caller may pass the current space count in the arguments; without arguments
                // or the key the count is 0.
                val bundle = arguments;
                var spaceListSize = 0
                if (bundle != null) {
                    spaceListSize = bundle!!.getInt("CO_SPACE_LIST_SIZE_KEY", 0)
                }
                // Lazily create the shared config manager
                if (CoSpaceConfigManager.getInstance() == null) {
                    // The null check is repeated inside the lock so that two threads passing the
                    // outer check create only one instance.
                    synchronized(CoSpaceConfigManager::class.java) {
                        if (CoSpaceConfigManager.getInstance() == null) {
                            CoSpaceConfigManager.setInstance(CoSpaceConfigManager())
                        }
                    }
                }
                val configManager = CoSpaceConfigManager.getInstance()!!
                // Restore is allowed only below the configured limit: with 4 spaces and a limit of
                // 5 the action mode starts, but with 5 and a limit of 5 the paywall opens instead.
                if (spaceListSize < configManager.getConfig().countLimit) {
                    EventTracker.trackEvent("SPACE", "Return_Square_Page", "ShowPage", null)
                    getToolbar().startActionMode(this)
                } else {
                    CooperationSpacePaywallActivity.start(context, com.evernote.ui.cooperation.paywall.PaywallType.PAY_WALL_TYPE_SPACE_COUNT, R.string.co_space_pay_wall_space_restore_toast_for_premium)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Nothing changes on prepare; the menu and button label are set once in onCreateActionMode.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made on other screens show up when the user comes
        // back.
        loadTrashList()
    }

    /**
     * Called when the options menu is rebuilt; all three trash actions are shown only while the
     * list has at least one space.
     */
    override fun prepareMenu(menu: Menu) {
        menu.findItem(R.id.delete_cooperation_space).isVisible = !items.isEmpty()
        menu.findItem(R.id.restore_cooperation_space).isVisible = !items.isEmpty()
        menu.findItem(R.id.clear_cooperation_space_trash).isVisible = !items.isEmpty()
    }

    override fun getMenuResId(): Int {
        return R.menu.cooperation_space_list_trash_menu
    }

    override fun getDialogId(): Int {
        return 6000
    }

    override fun getFragmentName(): String {
        return "CooperationSpaceTrashFragment"
    }

    companion object {
        /**
         * Shared logger for all the coop_space trace messages in this class.
         */
        private val logger = Logger("CooperationSpaceListTrashFragment")

        /**
         * Builds an array with the guid of every item, casting each entry to CoSpaceItem and
         * collecting the guids for the log line. An empty list yields an empty array, which is
         * still passed to deleteSpaces with a SocialSearchError built from the fragment as the
         * callback.
         */
        fun expungeAll(fragment: CooperationSpaceListTrashFragment) {
            val builder = StringBuilder()
            val guids = Array(fragment.items.size, { index ->
                (fragment.items.get(index) as CoSpaceItem).guid.also {
                    builder.append(it).append(' ')
                }
            })
            logger.log("coop_space: Guid --- $builder", null)
            // Lazily create the shared manager
            if (CoSpaceManager.getInstance() == null) {
                synchronized(CoSpaceManager::class.java) {
                    CoSpaceManager.setInstance(CoSpaceManager())
                }
            }
            CoSpaceManager.getInstance()!!.deleteSpaces(guids, SocialSearchError(fragment))
        }
    }
}
