package com.evernote.sharing.profile

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.annotation.Keep
import com.evernote.sharing.DefaultSharingPresenter
import com.evernote.sharing.NewSharingPresenter
import com.evernote.ui.EvernoteDialogFragment
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.ShareUtils
import com.obnevio.profile.bean.FetchValidSharedPrivilegeList
import com.obnevio.profile.bean.SaveSharedPrivilege
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R

/**
 * The people something is shared with: a count line over a list whose rows the subclass binds,
 * each with its permission spinner. The options menu adds people ([getMemberCount] and
 * [getMemberIds] go to the start-sharing screen).
 */
abstract class ProfileSharingListFragment : ProfileBaseFragment() {

    @JvmField
    var contentView: View? = null
    lateinit var recyclerView: RecyclerView
    lateinit var shareCountView: TextView

    /** A note's sharing (the people it is shared with beyond its space, their privileges); null for a space. */
    @JvmField
    var listPresenter: NewSharingPresenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.profile_sharing_list_fragment, container, false)
        contentView = root
        shareCountView = root.findViewById(R.id.profile_share_count)
        recyclerView = root.findViewById(R.id.profile_sharing_list)
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        RxBus.getInstance().register(this)
        initSharingPresenter()
        setupRecyclerView()
        loadMembers()
        return root
    }

    override fun onDestroyView() {
        RxBus.getInstance().unregister(this)
        super.onDestroyView()
    }

    /** Makes the presenter the list is loaded through: for a note, its sharing. */
    protected open fun initSharingPresenter() {
        val guid = attachmentGuid ?: return
        listPresenter = DefaultSharingPresenter(EvernoteDialogFragment.logger, ShareUtils(mActivity, account), DisplayUtils(mActivity),
            viewModel, account.info(), account, guid, notebookGuid, if (isLinked) notebookGuid else null, isLinked, isBusiness)
            .apply { initialize() }
    }

    fun getSharingPresenter(): NewSharingPresenter = listPresenter!!

    /** The people the note is shared with, as the sharing service answers (on the RxBus). */
    open fun fetchValidSharedPrivilegeList(result: FetchValidSharedPrivilegeList) {}

    /** A privilege was saved: the list follows. */
    open fun refreshMembers() {}

    @Keep
    @RxBusSubscribe
    fun onPrivilegeSaved(result: SaveSharedPrivilege) {
        refreshMembers()
    }

    /** Gives [recyclerView] its adapter. */
    protected abstract fun setupRecyclerView()

    /** Loads the people the list shows. */
    protected abstract fun loadMembers()

    protected open fun getMemberCount(): Int = 0

    /** The ids of the people already in the list, each followed by a comma; null for none. */
    protected open fun getMemberIds(): String? = null

    /** Shows the progress dialog that the loaded list takes down. */
    protected fun showProgressDialog4() {
        betterShowDialog(DIALOG_PROGRESS)
    }

    override fun buildDialog(id: Int): Dialog? = if (id == DIALOG_PROGRESS) {
        ProgressDialog(hostContext).apply {
            setMessage(getString(R.string.please_wait))
            isIndeterminate = true
        }
    } else {
        super.buildDialog(id)
    }

    override fun getOptionsMenuResId(): Int = R.menu.profile_sharing_list_menu

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.profile_add_contact) {
            (mActivity as ProfileSharingActivity).showStartSharingFragment(true, getMemberCount(), getMemberIds())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val DIALOG_PROGRESS = 33
    }
}
