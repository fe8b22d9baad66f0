/*
 * Shows a cooperation space's members and their roles, and lets the user change roles, remove
 * members, add members, or stop or leave the space. The inherited sharing-list flow drives it:
 * onCreateView reads the space id, and initSharingPresenter builds the presenter and fetches a
 * flag into isOwner. loadMembers then fetches the members, which come back through showMembers
 * into the inner adapter. Role changes and removals go through onPermissionSelected and reload the
 * list on success. The isOwner flag, set asynchronously, picks the visible menu entries, the
 * dialog shown for the stop item and the ownership flag passed to each row.
 */
package com.evernote.ui.cooperation.member

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evernote.client.tracker.EventTracker2
import com.evernote.sharing.NewSharingPresenter
import com.evernote.sharing.PermissionSpinnerAdapter
import com.evernote.sharing.profile.ProfileBaseViewHolder
import com.evernote.sharing.profile.ProfileSharingActivity
import com.evernote.sharing.profile.ProfileSharingListFragment
import com.evernote.ui.cooperation.presenter.CooperationSpacePresenter
import com.evernote.ui.cooperation.presenter.CooperationSpaceView
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.util.ArrayUtils
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import app.data.cospace.entity.CoSpaceMember
import ext.cospace.net.callback.ActionCallback
import base.core.request.callback.ResultCallback
import base.core.request.error.model.RequestError
import java.util.Collections
import java.util.Comparator

/** 共空的成员管理界面，显示成员和对应的权限。包括自己和所有者 */
open class CooperationSpaceMemberListFragment : ProfileSharingListFragment(), CooperationSpaceView {

    /**
     * Null until initSharingPresenter runs. Every use below unwraps it with !!, so those paths
     * need that method to have run first.
     */
    private var presenter: CooperationSpacePresenter? = null

    /**
     * Created in setupRecyclerView. onPermissionSelected and the add-member menu path unwrap it
     * with !!.
     */
    private var adapter: CooperationSpaceMemberListAdapter? = null

    /**
     * Read from the EXTRA_SPACE_ID argument in onCreateView and passed to every presenter call in
     * this class.
     */
    private var spaceId: String? = null
    /**
     * Starts false and is set only by the fetchManagePermission result. Until then, the menu, the
     * stop item and the rows behave as for a non-owner, and a failed fetch leaves it false.
     */
    private var isOwner = false

    override fun getTitle(): String {
        return getString(R.string.cspace_member_page_title)
    }

    override fun buildDialog(id: Int): Dialog? {
        // The ids match the companion constants, and any other id yields null.
        return when (id) {
            DIALOG_START_SHARING -> {
                ProgressDialog(mActivity).apply {
                    setMessage(mActivity.getString(R.string.please_wait))
                    isIndeterminate = true
                    setCancelable(true)
                }
            }
            DIALOG_STOP_SPACE_TIP -> {
                ENAlertDialogBuilder(hostContext)
                        .setTitle(R.string.cspace_confirm_stop_sharing)
                        .setMessage(R.string.cspace_confirm_stop_sharing_desc)
                        .setPositiveButton(getString(R.string.cspace_confirm_stop_sharing_confirm)) { _, _ ->
                            presenter!!.stopSharing(spaceId, object : ActionCallback {
                                override fun onSuccess() {
                                    // Back is pressed once, on the UI thread below, after the
                                    // space stops.
                                    ToastUtils.show(R.string.cspace_stop_share_space_succss)
                                    EventTracker2.trackEvent("SPACE", "Space_Member_Page", "Stop_Sharing_success", null)

                                    mActivity.runOnUiThread {
                                        mActivity.onBackPressed()
                                    }
                                }

                                override fun onFailure(error: RequestError) {
                                    ToastUtils.show(R.string.cspace_stop_share_space_fail)
                                }
                            })
                        }
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setCancelable(true)
                        .create()
            }
            DIALOG_QUIT_SPACE_TIP -> {
                ENAlertDialogBuilder(hostContext)
                        .setTitle(R.string.cspace_confirm_quit_sharing)
                        .setMessage(R.string.cspace_confirm_quit_sharing_desc)
                        .setPositiveButton(getString(R.string.ok)) { _, _ ->
                            presenter!!.quitSpace(spaceId, account.userId, object : ActionCallback {
                                override fun onSuccess() {
                                    ToastUtils.show(R.string.cspace_quit_share_space_ok)
                                    EventTracker2.trackEvent("SPACE", "Space_Member_Page", "Exit_Sharing_success", null)
                                    // The result is set before finish so that it is delivered with
                                    // the closing activity.
                                    mActivity.setResult(931)
                                    mActivity.finish()
                                }

                                override fun onFailure(error: RequestError) {
                                    ToastUtils.show(R.string.cspace_quit_share_space_fail)
                                }
                            })
                        }
                        .setNegativeButton(getString(R.string.cancel), null)
                        .setCancelable(true)
                        .create()
            }
            else -> null
        }
    }

    override fun createAdapter(id: Int, buttonsEnabled: Boolean, currentUserIsOwner: Boolean): PermissionSpinnerAdapter {
        // isEnabled returns buttonsEnabled for every position, so selectability is all or nothing.
        // The options flags below only set each drop-down view's enabled state.
        return object : PermissionSpinnerAdapter(hostContext, buttonsEnabled) {

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                // convertView is reused when given. Otherwise the custom dropdownLayout is
                // inflated, or the default row layout when dropdownLayout is 0.
                var dropDownView = convertView
                if (dropDownView == null) {
                    dropDownView = ArrayUtils.getInflater(this@CooperationSpaceMemberListFragment.context).inflate(if (dropdownLayout == 0) R.layout.new_sharing_permissions_dropdown_row else dropdownLayout, parent, false)
                }

                val text = dropDownView!!.findViewById<TextView>(R.id.permissions_text)
                text.setText(titles[position])

                val permissionsDescription = dropDownView.findViewById<TextView>(R.id.permissions_description)
                // Only positions 0 to 2 show a description, and any higher position hides it. A
                // layout without the description view skips this step.
                if (permissionsDescription != null && position < 3) {
                    permissionsDescription.visibility = View.VISIBLE
                    permissionsDescription.setText(descriptions[position])
                } else if (permissionsDescription != null) {
                    permissionsDescription.visibility = View.GONE
                }

                text.isEnabled = buttonsEnabled
                permissionsDescription?.isEnabled = buttonsEnabled

                val icon = dropDownView.findViewById<ImageView>(R.id.permissions_icon)
                icon.setImageResource(icons[position])
                // Disabled rows draw the icon at alpha 30 of 255, about 12 percent opacity.
                if (!buttonsEnabled) {
                    icon.setAlpha(30)
                } else {
                    icon.setAlpha(255)
                }

                // Positions 0 to 3 each map to one options flag. Other positions leave the view's
                // enabled state as it was.
                when (position) {
                    0 -> dropDownView.isEnabled = options.firstEnabled
                    1 -> dropDownView.isEnabled = options.secondEnabled
                    2 -> dropDownView.isEnabled = options.thirdEnabled
                    3 -> dropDownView.isEnabled = options.fourthEnabled
                }
                return dropDownView
            }

            override fun isEnabled(position: Int): Boolean {
                return buttonsEnabled
            }

        }
    }

    override fun showMembers(userIds: MutableList<CoSpaceMember>) {
        // Dialogs are cleared before the rows change. loadMembers opens a progress dialog before
        // each fetch.
        betterRemoveAllDialogs()
        adapter!!.setMembers(presenter!!.prepareMembers(userIds))
        // The count uses the size of the list as received, not of prepareMembers' result, and
        // fills the N placeholder of the count string.
        shareCountView.text = viewModel.format(R.string.cspace_space_member_count, "N", userIds.size.toString())
    }
    override fun onPermissionSelected(position: Int, which: Int) {
        // which is the selected drop-down index. Its mapped role is what changeMemberRole receives
        // and what is compared below with TYPE_REMOVE_MEMBER and TYPE_MANAGE.
        val newPermission = CooperationSpacePresenter.permissionToRole(which)
        val member = adapter!!.members!![position]
        // A null role counts as 0. The request is sent only when the stored role's index differs
        // from the picked one, so picking the current entry again does nothing.
        val oldPermission = CooperationSpacePresenter.getPrivilegeIndex(member.role ?: 0)
        if (oldPermission != which) {
            // userId must be non-null and must parse as an Int; otherwise !! or toInt throws.
            presenter!!.changeMemberRole(spaceId, member.userId!!.toInt(), newPermission,
                    object : ActionCallback {
                        override fun onSuccess() {
                            ToastUtils.show(if (newPermission == TYPE_REMOVE_MEMBER) R.string.cspace_remove_member_success else R.string.cspace_update_role_success)
                            EventTracker2.trackEvent(
                                "SPACE", "Space_Member_Page",
                                when (newPermission) {
                                    TYPE_REMOVE_MEMBER -> {
                                        "Remove_Member_success"
                                    }
                                    TYPE_MANAGE -> {
                                        "Permission_Content_Manager"
                                    }
                                    else -> {
                                        "Permission_Member_View_Only"
                                    }
                                }, null
                            )
                            // On success the whole list is fetched again rather than updated
                            // locally.
                            loadMembers()
                        }

                        override fun onFailure(error: RequestError) {
                            ToastUtils.show(if (newPermission == TYPE_REMOVE_MEMBER) R.string.cspace_remove_member_fail else R.string.cspace_update_role_fail)
                        }
                    })
        }
    }

    override fun onMembersLoaded(userIds: List<NewSharingPresenter.MemberItem>?) {
        // The list passed in is ignored, and members are fetched again for this space.
        presenter!!.fetchMembers(spaceId)
        EventTracker2.trackEvent("SPACE", "Share_Note_Page", "Remove_Member_Success", null)
    }

    override fun getMemberCount(): Int {
        // Counts adapter rows, so an empty member list still gives 1 for the placeholder row. It
        // gives 0 only before setupRecyclerView has run.
        return adapter?.itemCount ?: 0
    }

    override fun loadMembers() {
        showProgressDialog4()
        presenter!!.fetchMembers(spaceId)
    }

    override fun setupRecyclerView() {
        // A new adapter has no members, so it shows the single empty-row placeholder until
        // showMembers runs.
        adapter = CooperationSpaceMemberListAdapter()
        recyclerView.adapter = adapter
    }

    override fun initSharingPresenter() {
        presenter = CooperationSpacePresenter(this)
        // objects[0] must be a Boolean, or the cast throws. A failure is ignored and leaves
        // isOwner unchanged.
        presenter!!.fetchManagePermission(spaceId, object : ResultCallback {
            override fun onResult(vararg objects: Any) {
                isOwner = objects[0] as Boolean
            }

            override fun onFailure(error: RequestError) {
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // spaceId is set before super.onCreateView, so anything the base class runs from there
        // already sees it. Missing arguments make !! throw.
        spaceId = arguments!!.getString("EXTRA_SPACE_ID")
        EventTracker2.trackEvent("SPACE", "Space_Member_Page", "ShowPage", null)
        return super.onCreateView(inflater, parent, savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.cospace_stop_share_space -> {
                // The same menu item stops the space for an owner and leaves it for anyone else.
                if (isOwner) {
                    EventTracker2.trackEvent("SPACE", "Space_Member_Page", "Click_Stop_Sharing", null)
                    betterShowDialog(DIALOG_STOP_SPACE_TIP)
                } else {
                    EventTracker2.trackEvent("SPACE", "Space_Member_Page", "Click_Exit_Sharing", null)
                    betterShowDialog(DIALOG_QUIT_SPACE_TIP)
                }
                // The item is reported as consumed since the dialog was shown.
                return true
            }
            item.itemId == R.id.profile_add_contact -> {
                EventTracker2.trackEvent("SPACE", "Space_Member_Page", "Click_Add_Members", null)
                val activity = mActivity as ProfileSharingActivity
                // itemCount is 1 when the adapter has no members, because of the placeholder row.
                val count = adapter?.itemCount ?: 0
                // 已有成员的 id，以逗号分隔
                var userIds: String? = null
                val members = adapter!!.members
                if (members != null && members.size != 0) {
                    // Each id gets a trailing comma, so ids 7 and 9 give "7,9,". With no members,
                    // userIds stays null.
                    val buffer = StringBuffer()
                    for (member in members) {
                        buffer.append(member.userId)
                        buffer.append(",")
                    }
                    userIds = buffer.toString()
                }
                activity.showStartSharingFragment(true, count, userIds)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun prepareOptionsMenu(menu: Menu) {
        /* 根据自己是否拥有者来显示不同的菜单内容 */
        super.prepareOptionsMenu(menu)

        // Every item except these two is hidden, whatever the base class set.
        for (x in 0 until menu.size()) {
            val item = menu.getItem(x)
            when {
                item.itemId == R.id.profile_add_contact -> {
                    //只有拥有者才可以添加成员
                    item.isVisible = isOwner
                }
                item.itemId == R.id.cospace_stop_share_space -> {

                    item.isVisible = true
                    item.setTitle(if (isOwner) R.string.cspace_stop_share_space else R.string.cspace_quit_share_space)
                }
                else -> {
                    item.isVisible = false
                }
            }
        }
    }

    /**
     * Holds the sorted members. It falls back to one placeholder row of view type 2 when the list
     * is null or empty, and member rows are type 1.
     */
    inner class CooperationSpaceMemberListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var members: List<CoSpaceMember>? = null
            private set

        fun setMembers(members: MutableList<CoSpaceMember>) {
            this.members = members
            // Role 1 sorts ahead of others, which keep their order; it sorts the caller's list in
            // place, and the stored reference sees that order.
            Collections.sort(members, Comparator { e1, e2 -> (if (e1.role == 1) 0 else 1) - (if (e2.role == 1) 0 else 1) })
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // A single row stands for an empty or missing list.
            return if (members == null || members!!.size == 0) 1 else members!!.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (members == null || members!!.size == 0) 2 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Type 1 inflates the member row. Any other type inflates the empty row, whose holder
            // looks up no views.
            return if (viewType == 1) {
                val view = LayoutInflater.from(hostContext).inflate(R.layout.profile_shared_row, parent, false)
                MemberViewHolder(view, viewType)
            } else {
                val view = LayoutInflater.from(hostContext).inflate(R.layout.profile_empty_row, parent, false)
                MemberViewHolder(view, viewType)
            }
        }

        override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = baseHolder as MemberViewHolder
            // The placeholder row needs no binding.
            if (members == null || members!!.size == 0) {
                return
            }
            val member = members!![position]
            val viewType = getItemViewType(position)
            if (viewType == 1) {
                val currentUserIsOwner = isOwner
                // The account id is turned into a string so it can be compared with member userId
                // strings.
                val myUid = "" + account.userId
                var currentUserIsSpaceOwner = false
                run {
                    // 以列表中第一个与当前用户 id 相同的成员的角色为准
                    currentUserIsSpaceOwner = members
                            ?.firstOrNull { it.userId == myUid }
                            ?.let { it.role == 1 || it.role == 2 }
                            ?: false
                }


                /* 显示成员头像 */
                holder.avatar.loadImage(member.iconUrl)

                /* 拥有者显示身份标签 */
                if (member.role == null) {
                    // A null role and any role other than 1 both hide the tag view.
                    holder.timeView.visibility = View.GONE
                } else {
                    holder.timeView.visibility = if (member.role == 1) View.VISIBLE else View.GONE
                }

                // getPrivilegeIndex maps the role, with null as 0, to the drop-down index. That
                // index is passed on together with both ownership flags.
                val permission = CooperationSpacePresenter.getPrivilegeIndex(member.role ?: 0)
                bindViewHolder(holder, position, false, currentUserIsOwner, permission, member.role == 1, currentUserIsSpaceOwner)
                // The nickname is set after bindViewHolder, so titleView shows it even if that
                // call also writes the title.
                holder.titleView.text = member.nickName
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
        }
    }

    /**
     * Only type-1 rows look up their views. The empty row leaves these fields unset, and
     * onBindViewHolder returns before using them when the list is empty.
     */
    internal inner class MemberViewHolder(itemView: View, viewType: Int) : ProfileBaseViewHolder(itemView) {

        init {
            if (viewType == 1) {
                avatar = itemView.findViewById(R.id.profile_recipient_portrait)
                titleView = itemView.findViewById(R.id.profile_account_name)
                timeView = itemView.findViewById(R.id.profile_account_name_owner_type)
                subtitleView = itemView.findViewById(R.id.profile_account_email)
                spinner = itemView.findViewById(R.id.profile_permission_dropdown)
            }
        }
    }

    companion object {
        /**
         * Dialog ids passed to betterShowDialog and matched in buildDialog.
         */
        private const val DIALOG_START_SHARING = 33
        private const val DIALOG_STOP_SPACE_TIP = 5927
        private const val DIALOG_QUIT_SPACE_TIP = 5926

        /**
         * Role values compared with the permissionToRole result to pick toast messages and event
         * names.
         */
        private const val TYPE_MANAGE = 3
        private const val TYPE_REMOVE_MEMBER = 8
    }
}
