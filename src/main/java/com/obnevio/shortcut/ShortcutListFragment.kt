/*
 * Shows the account's shortcuts and lets the user select several to share or delete.
 * ShortcutListPresenter, created in onViewCreated, fills the list through setItems. The edit menu
 * item starts multi-select: the adapter switches to select mode, and an action mode places share
 * and remove buttons either in MainActivity's bottom container or in this fragment's own
 * placeholder. setItemSelected keeps items and selectedItems in step and refreshes the buttons and
 * the action mode title. Deletion starts one task per selected shortcut, and exitMultiSelect
 * clears every selection flag and rebinds the adapter, or shows the empty state when nothing is
 * left.
 */
package com.obnevio.shortcut

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evernote.android.room.types.ShortcutType
import com.evernote.messaging.MessageComposerIntent
import com.evernote.util.ColorUtils
import com.evernote.util.shortcuts.ShortcutDeletionTask
import com.evernote.thrift.messages.AttachmentType
import com.evernote.util.ShortcutUtils
import com.obnevio.base.BaseFragment
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.R

import kotlin.jvm.internal.Ref

class ShortcutListFragment : BaseFragment(), ShortcutListView {
    private lateinit var presenter: ShortcutPresenter
    private lateinit var adapter: ShortcutListAdapter
    /**
     * True while selection is active; the navigation listener reads it to choose between closing
     * the selection and finishing the activity.
     */
    private var multiSelect: Boolean = false
    private var editMenuItem: MenuItem? = null
    /**
     * Assigned only in onCreateActionMode, so updateButtons must not run before the action mode
     * has been created.
     */
    private lateinit var shareBtn: TextView
    private lateinit var removeBtn: TextView
    /**
     * setItems refills this same list instance, so the reference handed to the adapter stays the
     * one the fragment edits.
     */
    private var items: ArrayList<ShortcutItem> = arrayListOf()
    /**
     * Holds the items whose isSelected flag is set; share and remove act on this list.
     */
    private var selectedItems: ArrayList<ShortcutItem> = arrayListOf()

    /**
     * On create it builds the menu and the button bar, on prepare it recolors the edit item as the
     * done label, and both tapping that item and ending the mode lead to exitMultiSelect.
     */
    private val actionModeCallback: ActionMode.Callback = object : ActionMode.Callback {
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            val edit = menu.findItem(R.id.shortcut_edit)
            // it is just a trick way to change the menu title text color...
            setMenuItemTitle(resources.getString(R.string.done), resources.getColor(R.color.redesign_color_green), edit!!)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val id = item.itemId
            if (id == R.id.shortcut_edit) {
                exitMultiSelect()
            }
            // Returning false leaves the click unconsumed even after the edit item has closed the
            // selection.
            return false
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mActivity.actionMode = mode
            val inflater = mode.menuInflater
            inflater.inflate(R.menu.redesign_menu_shortcut, menu)
            // selectedItems is cleared on every exit, so the title normally starts at a count of
            // 0.
            mode.title = getResources().getString(R.string.selected_n, selectedItems.size)
            val customView = layoutInflater.inflate(R.layout.redesign_shortcut_multi_select_layout, null)
            // The bar is inflated with no parent and so gets no layout params from one; without
            // this line it would have no width or height settings.
            customView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            shareBtn = customView.findViewById(R.id.btn_shortcut_share)
            removeBtn = customView.findViewById(R.id.btn_shortcut_remove)
            removeBtn.setOnClickListener { deleteSelected() }
            if (mActivity is MainActivity) {
                (mActivity as MainActivity).showCustomBottomView(customView)
            } else {
                // Any bar left from an earlier action mode is removed first so that two bars do
                // not stack in the placeholder.
                val trackerLayout = requireView().findViewById<LinearLayout>(R.id.shortcut_bottom_placeholder)
                if (trackerLayout.childCount > 0) {
                    trackerLayout.removeAllViews()
                }
                if (customView.parent != null) {
                    (customView.parent as ViewGroup).removeView(customView)
                }
                trackerLayout.addView(customView)
                trackerLayout.visibility = View.VISIBLE
            }

            // Share always ends the selection, but shareNotebook acts only when exactly one
            // notebook is selected.
            shareBtn.setOnClickListener {
                shareNotebook()
                exitMultiSelect()
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Any way the mode ends, including dismissal by the system, resets the selection
            // state.
            exitMultiSelect()
        }
    }

    override fun getTitle(): String {
        return resources.getString(R.string.shortcuts)
    }

    override fun getFragmentName(): String {
        return fragmentName
    }

    override fun getMenuResId(): Int {
        return R.menu.redesign_menu_shortcut
    }

    override fun getDialogId(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.redesign_fragment_shortcut, container, false)
    }

    override fun showEmptyState() {
        // Uses the image-and-title form of the empty holder and hides the icon and text forms;
        // with items empty, the edit title then turns gray.
        val view = requireView()
        view.findViewById<LinearLayout>(R.id.empty_list_holder).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.empty_list_icon).visibility = View.GONE
        view.findViewById<ImageView>(R.id.empty_list_image_view).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.empty_list_title).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.empty_list_text).visibility = View.GONE
        view.findViewById<ImageView>(R.id.empty_list_image_view).setImageResource(R.drawable.redesign_shortcut_empty)
        view.findViewById<TextView>(R.id.empty_list_title).text = getString(R.string.redesign_empty_shortcut)
        if (editMenuItem != null) {
            updateEditMenuTitle()
        }
    }

    override fun initMenuItems(menu: Menu?) {
        // The menu may be absent, and then the edit item stays uncached.
        if (menu == null) {
            return
        }
        editMenuItem = menu.findItem(R.id.shortcut_edit)
        updateEditMenuTitle()
    }

    override fun setItems(data: ArrayList<ShortcutItem>) {
        // Any selection flags on the incoming items are kept, and the edit title color is not
        // refreshed here.
        items.clear()
        items.addAll(data)
        adapter.setData(items)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.shortcut_edit) {
            // With an empty list the edit item does nothing and is reported as unhandled.
            if (items.isNotEmpty()) {
                startMultiSelect()
                return true
            } else {
                return false
            }
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.shortcut_toolbar)
        initToolbar(toolbar)
        updateToolbarNavigation()
        // The back arrow closes an active selection before it closes the screen.
        getToolbar().setNavigationOnClickListener(ShortcutToolbarNavigationListener(this))
        val layoutManager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.shortcut_list).layoutManager = layoutManager
        // The adapter is built with the current multiSelect value, which is false unless
        // startEditMode ran first.
        adapter = ShortcutListAdapter(mActivity, this, multiSelect)
        requireView().findViewById<RecyclerView>(R.id.shortcut_list).adapter = adapter
        // This comes after the adapter exists because setItems, which the presenter can call
        // through the view interface, uses adapter.
        presenter = ShortcutListPresenter(mActivity, this)
        presenter.start()
    }

    override fun onDestroy() {
        // the presenter is only created once the view exists
        if (::presenter.isInitialized) {
            presenter.destroy()
        }
        super.onDestroy()
    }

    /**
     * Unlike the menu path, it starts selection even when the list is empty and always reports the
     * event as handled.
     */
    fun startEditMode(): Boolean {
        multiSelect = true
        startMultiSelect()
        return true
    }

    private fun startMultiSelect() {
        multiSelect = true
        // Order matters: the adapter enters select mode, then startActionMode creates the buttons
        // that updateButtons tints, gray at first since nothing is selected.
        adapter.setSelectMode(multiSelect)
        getToolbar().startActionMode(actionModeCallback)
        updateButtons()
    }

    private fun shareNotebook() {
        // Only a single selected notebook can be shared; any other selection does nothing.
        if (selectedItems.size == 1) {
            val firstNotebook = selectedItems[0]
            if (firstNotebook.type == ShortcutType.NOTEBOOK) {
                val builder = MessageComposerIntent.Builder(
                    mActivity
                )
                builder.setNoThread(true)
                builder.setAttachmentType(AttachmentType.NOTEBOOK.value)
                builder.setAttachmentTitle(firstNotebook.title)
                builder.setNotebookGuid(firstNotebook.notebookGuid)
                val isLinked = firstNotebook.isLinked
                builder.setLinked(isLinked)
                // The business flag is looked up through the account's notebooks by GUID rather
                // than read from the shortcut.
                val isBiz = account.notebooks().isBusinessNotebook(firstNotebook.notebookGuid)
                builder.setBusiness(isBiz)
                val share = builder.build()
                mActivity.startActivity(share)
            }
        }
    }

    private fun setMenuItemTitle(title: String, color: Int, menuItem: MenuItem) = run {
        // An empty title leaves the item untouched; otherwise the span covers the whole text from
        // 0 to title.length.
        if (TextUtils.isEmpty(title)) {
            return@run
        }
        val builder = SpannableStringBuilder(title)
        builder.setSpan(ForegroundColorSpan(color), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        menuItem.title = builder
    }

    private fun updateButtons() {
        run {
            val shareDrawable = resources.getDrawable(R.drawable.redesign_vd_shortcut_share)
            // Share needs exactly one notebook, while remove needs any selection: with two
            // notebooks selected, share is gray and disabled and remove is active.
            val shareEnable = selectedItems.size == 1 && selectedItems[0].type == ShortcutType.NOTEBOOK
            if (shareEnable) {
                ColorUtils.tintDrawable(shareDrawable, resources.getColor(R.color.redesign_shortcut_color_clickable), false)
            } else {
                ColorUtils.tintDrawable(shareDrawable, resources.getColor(R.color.gray_cc), false)
            }
            shareBtn.setCompoundDrawablesWithIntrinsicBounds(null, shareDrawable, null, null)
            shareBtn.isClickable = shareEnable
            shareBtn.isEnabled = shareEnable
        }
        run {
            val removeDrawable = resources.getDrawable(R.drawable.redesign_vd_shortcut_remove)
            val removeEnable = selectedItems.size > 0
            if (removeEnable) {
                ColorUtils.tintDrawable(removeDrawable, resources.getColor(R.color.redesign_shortcut_color_clickable), false)
            } else {
                ColorUtils.tintDrawable(removeDrawable, resources.getColor(R.color.gray_cc), false)
            }
            removeBtn.setCompoundDrawablesWithIntrinsicBounds(null, removeDrawable, null, null)
            removeBtn.isClickable = removeEnable
            removeBtn.isEnabled = removeEnable
        }
    }

    private fun deleteSelected() {
        // The selection is copied so that the callbacks count down their own list while also
        // removing items from selectedItems.
        if (selectedItems.isNotEmpty()) {
            val toBeRemoved = arrayListOf<ShortcutItem>()
            toBeRemoved.addAll(selectedItems)
            // counter shared by all deletion callbacks
            val fails = Ref.IntRef()
            fails.element = 0
            for (item in toBeRemoved) {
                var linkedNotebookGuid: String? = null
                // Only linked shortcuts that are neither a notebook nor a stack pass a
                // linked-notebook GUID: a linked note sends one, a linked notebook sends null.
                if (item.type != ShortcutType.NOTEBOOK && item.type != ShortcutType.STACK && item.isLinked) {
                    linkedNotebookGuid = item.linkedNotebookGuid
                }
                // Each callback gets the same fails counter and the same toBeRemoved list, so the
                // deletions finish together as one group.
                ShortcutDeletionTask(
                    mActivity, account, item.type,
                    item.guid, linkedNotebookGuid, false,
                    ShortcutDeletionCallback(this, item, fails, toBeRemoved)
                ).execute()
            }
        }
    }

    /**
     * Reached from the done item, onDestroyActionMode, share, the navigation listener and the last
     * deletion callback.
     */
    private fun exitMultiSelect() {
        mActivity.dismissActionMode()
        updateToolbarNavigation()
        if (mActivity is MainActivity) {
            (mActivity as MainActivity).clearMenuContainer()
        } else {
            val trackerLayout = requireView().findViewById<LinearLayout>(R.id.shortcut_bottom_placeholder)
            if (trackerLayout.childCount > 0) {
                trackerLayout.removeAllViews()
            }
            trackerLayout.visibility = View.GONE
        }
        multiSelect = false
        // After the last deletion items can be empty, and then the empty state is shown instead of
        // rebinding the adapter.
        if (items.isNotEmpty()) {
            if (selectedItems.isNotEmpty()) {
                selectedItems.clear()
            }
            for (item in items) {
                if (item.isSelected) {
                    item.isSelected = false
                }
            }
            adapter.setSelectMode(multiSelect)
            adapter.setData(items)
        } else {
            showEmptyState()
        }
    }

    private fun updateEditMenuTitle() {
        if (editMenuItem == null) {
            return
        }
        // The current title text is kept and only recolored: gray when there are no items, green
        // otherwise.
        val title = editMenuItem!!.title.toString()
        val editColor = when {
            items.isEmpty() -> {
                resources.getColor(R.color.gray_cc)
            }
            else -> {
                resources.getColor(R.color.redesign_color_green)
            }
        }
        setMenuItemTitle(title, editColor, editMenuItem!!)
    }

    private fun updateToolbarNavigation() {
        val navigation = getToolbar().navigationIcon
        // Only an existing icon is changed: inside MainActivity it is removed, and elsewhere it
        // becomes the green back arrow.
        if (navigation != null) {
            if (mActivity is MainActivity) {
                getToolbar().navigationIcon = null
            } else {
                getToolbar().navigationIcon = resources.getDrawable(R.drawable.ic_back_green)
            }
        }
    }

    /**
     * itemPosition must index into items. For example, selecting positions 0 and 2 gives a count
     * of 2, share disabled and remove enabled.
     */
    fun setItemSelected(itemPosition: Int, isSelected: Boolean) {
        if (items.isEmpty()) {
            return
        }
        val item = items[itemPosition]
        if (isSelected) {
            item.isSelected = isSelected
            selectedItems.add(item)
        } else {
            selectedItems.remove(item)
            item.isSelected = isSelected
        }
        items[itemPosition] = item
        updateButtons()
        mActivity.setActionModeTitle(getString(R.string.selected_n, selectedItems.size))
    }

    /** Closes the selection, or else the screen. */
    private class ShortcutToolbarNavigationListener(private val fragment: ShortcutListFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Outside selection this finishes the host activity rather than popping the fragment.
            if (fragment.multiSelect) fragment.exitMultiSelect() else fragment.mActivity.finish()
        }
    }

    /** One deleted shortcut leaves the list; after the last of [toBeRemoved] the selection closes. */
    private class ShortcutDeletionCallback(
        private val fragment: ShortcutListFragment,
        private val item: ShortcutItem,
        private val fails: Ref.IntRef,
        private val toBeRemoved: ArrayList<ShortcutItem>
    ) : ShortcutUtils.ShortcutsListener {
        /**
         * Each successful deletion removes its own item from all three lists, and only the
         * callback that empties toBeRemoved closes the selection, so with three selected the third
         * report ends it.
         */
        override fun onShortcutsChanged() {
            fragment.items.remove(item)
            fragment.selectedItems.remove(item)
            toBeRemoved.remove(item)
            if (toBeRemoved.isEmpty()) fragment.exitMultiSelect()
        }
    }

    companion object {
        /**
         * The fully qualified class name, returned by getFragmentName.
         */
        private val fragmentName: String = ShortcutListFragment::class.java.name
    }

}
