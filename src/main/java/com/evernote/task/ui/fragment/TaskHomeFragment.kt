/*
 * Runs the task home screen: a grid of list entries from the presenter, a greeting header with
 * account badge and avatar, a reminder counter and an add-task button. The presenter's data list
 * feeds the adapter, binders are picked by item class, a span lookup pairs FixedTaskList and
 * TaskHeaderItem entries two per row, and an item decoration spaces the two columns. The profile
 * receiver and input controller are set up in bindViews and torn down in onDestroyView. The
 * reminder subscription is replaced on every resume and finished sync, and disposed with the view.
 */
package com.evernote.task.ui.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evernote.client.AccountInfo
import com.evernote.client.tracker.EventTracker2 as EventTracker
import com.evernote.taskservice.data.TaskManager
import com.evernote.tasks.util.AccountUtil
import com.evernote.task.paywall.PaywallManager
import com.evernote.task.model.FixedTaskList
import com.evernote.task.model.Task2
import com.evernote.task.model.TaskHeaderItem
import com.evernote.task.ui.TaskItemClickListener
import com.evernote.task.ui.activity.TaskHomeActivity
import com.evernote.task.ui.activity.TaskInputActivity
import com.evernote.task.ui.binder.TaskHomeTitleBinder
import com.evernote.task.ui.binder.TaskListItemBinder
import com.evernote.task.ui.contract.BaseTaskListPresenter
import com.evernote.task.ui.contract.TaskListView
import com.evernote.task.ui.presenter.InputTaskBinding
import com.evernote.task.ui.presenter.InputTaskController
import com.evernote.task.ui.presenter.TaskHomePresenter
import com.evernote.task.ui.fragment.tasklistfragments.BaseTaskListFragment
import com.evernote.task.ui.widget.TaskListCreator
import com.evernote.ui.avatar.AvatarImageView
import com.obnevio.login.AppGlobals as Global
import com.evernote.util.StringUtils2
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager
import com.obnevio.task.TaskActivity
import com.obnevio.verse.R

import io.reactivex.disposables.Disposable
import shared.app.analytics.log.helper.ActivityHelper
import shared.core.account.model.AccountType
import shared.core.ui.avatar.AvatarLoader

class TaskHomeFragment : BaseTaskListFragment<BaseTaskListPresenter>(), TaskItemClickListener {

    // region Private properties

    private var inputTaskController: InputTaskController? = null
    /**
     * Stays null when bindViews gets a null view; the controller is still built with that null.
     */
    private var inputTaskView: ImageView? = null

    /**
     * Null until the first onResume calls subscribeReminderCount.
     */
    private var reminderSubscription: Disposable? = null

    /**
     * Rebuilds the header on each profile-complete broadcast; updateHeader calls requireView, so
     * this receiver is only registered while the view exists.
     */
    private val profileBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateHeader()
        }
    }

    // endregion

    // region Overrides

    override fun createPresenter(baseView: TaskListView): BaseTaskListPresenter {
        return TaskHomePresenter(baseView)
    }

    /**
     * Binders are registered before items are assigned. The decoration below indexes
     * presenter.data by adapter position, so both lists must stay in the same order.
     */
    override fun initListBinders() {
        registerBinders()
        adapter?.let { adapter ->
            adapter.items = (presenter as TaskHomePresenter).data

            //region Setup grid
            val layoutManager = GridLayoutManager(context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // With spanCount 2, FixedTaskList and TaskHeaderItem fill half a row each;
                        // String titles, Task2 and any other item take the whole row.
                        return when (adapter.items[position]) {
                            //判断类型，如果是Header类 设为gridLayoutManager管理的大小
                            is FixedTaskList -> 1
                            is TaskHeaderItem -> 1
                            else -> spanCount
                        }
                    }
                }
            }

            // The decoration reads positions from this same layoutManager, so it needs this
            // instance, not another one.
            addSpacingDecoration(layoutManager)
            //endregion

            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
        }
    }

    override fun bindViews(v: View?) {
        super.bindViews(v)

        v?.let { inputTaskView = it.findViewById(R.id.iv_input_task) }

        // The lambda only builds an intent for TaskInputActivity that targets the today list with
        // source "from_homepage"; the controller decides when to call it, so the timestamp is
        // taken at that moment.
        inputTaskController = InputTaskController(
                InputTaskBinding(
                        this,
                        inputTaskView,
                        {
                            TaskInputActivity.createIntentFromSource(
                                    context,
                                    System.currentTimeMillis(),
                                    FixedTaskList.TODAY.guid,
                                    getString(FixedTaskList.TODAY.title),
                                    "from_homepage")
                        }
                )
        ).apply {
            // setup runs right after construction; onActivityCreated forwards to the controller
            // later and onDestroyView releases it.
            setup()
        }

        requireActivity().let {
            // Each bindViews registers once and the matching onDestroyView unregisters, so
            // registrations never pile up across view recreations.
            LocalBroadcastManager.getInstance(it).registerReceiver(profileBroadcastReceiver, IntentFilter("action_request_profile_complete"))
        }
    }

    override fun onTaskListClicked(taskListGuid: String, taskListTitle: String) {
        // The fixed list guids map to their own tracking labels and any other guid counts as a
        // user list; the list activity opens in every case.
        if (StringUtils2.isEqual(taskListGuid, "today_task")) {
            EventTracker.track("homepage", "today", "today_click", null)
        } else if (StringUtils2.isEqual(taskListGuid, "next_seven_day_task")) {
            EventTracker.track("homepage", "7day", "7day_click", null)
        } else if (StringUtils2.isEqual(taskListGuid, "default")) {
            EventTracker.track("homepage", "unorganized", "unorganized_click", null)
        } else if (StringUtils2.isEqual(taskListGuid, "completed_task")) {
            EventTracker.track("homepage", "done", "done_click", null)
        } else {
            EventTracker.track("homepage", "tasklist_click", "tasklist_click", null)
        }
        TaskActivity.start(context, taskListTitle, taskListGuid)
    }

    /**
     * Opens the list menu for this guid and title, with this fragment passed as the listener.
     */
    override fun showTaskListMenu(taskListGuid: String, taskListTitle: String) {
        TaskListCreator(
                hostActivity,
                this,
                taskListGuid,
                taskListTitle
        ).show()
    }

    override fun onTaskListOpened(taskListGuid: String, taskListTitle: String) {
        // Opening a list from here only asks for delete confirmation; the title is ignored.
        showDeleteConfirmDialog(taskListGuid)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        inputTaskController?.onActivityCreated()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 1001 with RESULT_OK is handled here, and a toast appears only if the list
        // title extra is present. Request 1001 with any other result still goes to super.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data?.hasExtra("task_list_title_extra") == true) {
                val toast = Toast.makeText(
                        requireActivity(),
                        getString(
                                R.string.task_add_to_list,
                                data.getStringExtra("task_list_title_extra")
                        ),
                        Toast.LENGTH_LONG
                )
                toast.show()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onSyncTaskComplete(taskListGuid: String?, taskListTitle: String?, success: Boolean) {
        super.onSyncTaskComplete(taskListGuid, taskListTitle, success)
        if (success) {
            // Only successful syncs are tracked, and the label passed is a single space.
            EventTracker.track("homepage", "add_tasklist_done", " ", null)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_home
    }

    override fun onDestroyView() {
        // Uses requireActivity, so this must run while the fragment is still attached, before
        // super.onDestroyView.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(profileBroadcastReceiver)

        inputTaskController?.release()
        // Stops the reminder callback, which calls requireView and would fail once the view is
        // gone.
        reminderSubscription?.dispose()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (presenter as TaskHomePresenter?)?.load()
        subscribeReminderCount()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateHeader()
        // Switches to the "my" tab only when the host is TaskHomeActivity; under any other host
        // the tap does nothing.
        view.findViewById<View>(R.id.task_home_top_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (hostActivity is TaskHomeActivity) {
                    (hostActivity as TaskHomeActivity).showMyTab()
                }
            }
        })
    }

    override fun syncCompleteRefresh(syncSuccess: Boolean) {
        super.syncCompleteRefresh(syncSuccess)
        // A finished sync may change reminders, so the count is resubscribed.
        subscribeReminderCount()
    }

    // endregion

    // region Private methods


    private fun updateHeader() {
        val ci = CommonUserInfoManager.getInstance()
        requireView().findViewById<TextView>(R.id.home_header_view_name).setText("Hi " + ci.userName)
        // BUSINESS_BUSINESS and BUSINESS_PERSIONAL both clear the name drawable and load the
        // avatar, then return early. They differ only in whether the business badge shows.
        // PERSIONAL and EN fall through to the pay-type badge. Each currentAccountType call scans
        // the accounts again.
        if (currentAccountType() !== AccountType.PERSIONAL) {
            if (currentAccountType() !== AccountType.EN) {
                if (currentAccountType() === AccountType.BUSINESS_BUSINESS) {
                    requireView().findViewById<TextView>(R.id.home_header_view_name).setCompoundDrawables(null, null, null, null)
                    requireView().findViewById<ImageView>(R.id.home_header_view_avatar_business).visibility = View.VISIBLE
                } else if (currentAccountType() === AccountType.BUSINESS_PERSIONAL) {
                    requireView().findViewById<TextView>(R.id.home_header_view_name).setCompoundDrawables(null, null, null, null)
                    requireView().findViewById<ImageView>(R.id.home_header_view_avatar_business).visibility = View.GONE
                }
                AvatarLoader.loadAvatar(requireView().findViewById<AvatarImageView>(R.id.home_header_view_avatar))
                return
            }
        }
        val payType = Global.defaultAccount().info()
        // BASINESS and unknown pay types give no icon, so the name keeps whatever drawables it
        // already had.
        val iconRes: Int? = when (payType.payType()) {
            AccountInfo.PayType.BASIC -> R.drawable.ic_account_basic
            AccountInfo.PayType.PLUS -> R.drawable.ic_account_plus
            AccountInfo.PayType.PREMIUM -> R.drawable.ic_account_premium
            AccountInfo.PayType.PRO -> R.drawable.ic_account_pro
            AccountInfo.PayType.BASINESS -> null
            else -> null
        }
        if (iconRes != null) {
            val drawable = resources.getDrawable(iconRes, null);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or nothing shows.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            requireView().findViewById<TextView>(R.id.home_header_view_name).setCompoundDrawables(null, null, drawable, null)
            requireView().findViewById<TextView>(R.id.home_header_view_name).visibility = View.VISIBLE
        }

        // Personal and EN accounts never show the business badge.
        requireView().findViewById<ImageView>(R.id.home_header_view_avatar_business).visibility = View.GONE
        AvatarLoader.loadAvatar(requireView().findViewById<AvatarImageView>(R.id.home_header_view_avatar))
    }

    // Business if the current account is business, business-personal if any other account is,
    // otherwise personal or EN depending on the current account's info
    private fun currentAccountType(): AccountType {
        if (Global.accountManager().account.isBusinessAccount) {
            return AccountType.BUSINESS_BUSINESS
        }
        // The loop has no early break; the result only depends on whether any account is a
        // business one.
        var hasBusinessAccount = false
        for (account in Global.accountManager().accounts) {
            if (account.isBusinessAccount) {
                hasBusinessAccount = true
            }
        }
        return when {
            hasBusinessAccount -> AccountType.BUSINESS_PERSIONAL
            // This check runs only after both business checks have failed.
            !Global.accountManager().account.info().isPersonal() -> AccountType.EN
            else -> AccountType.PERSIONAL
        }
    }


    private fun subscribeReminderCount() {

        // Each resume and each finished sync replaces the previous subscription, which is disposed
        // first; the latest is disposed in onDestroyView.
        reminderSubscription?.dispose()
        // Subscribes only an onNext handler for the current account's reminders. Every emission
        // redraws the counter.
        reminderSubscription = TaskManager().observeReminders(AccountUtil.currentAccountIid)
                .subscribe { reminders ->
                    if (reminders.isEmpty()) {
                        requireView().findViewById<FrameLayout>(R.id.home_task_reminder_layout).visibility = View.GONE
                        requireView().findViewById<FrameLayout>(R.id.home_task_reminder_layout).setOnClickListener(null)
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.home_task_reminder_layout).visibility = View.VISIBLE
                        // Counts over 99 are capped: 150 shows "99+" and 7 shows "7".
                        requireView().findViewById<TextView>(R.id.tv_reminder_num).setText(if (reminders.size > 99)
                            "99+"
                        else
                            reminders.size.toString())

                        // Single digits use the round background. Any count of 10 or more,
                        // including "99+", uses ic_red_round_4.
                        requireView().findViewById<TextView>(R.id.tv_reminder_num).setBackgroundResource(if (reminders.size < 10)
                            R.drawable.ic_red_round
                        else
                            R.drawable.ic_red_round_4)
                        // A click target exists only while reminders exist; an empty list clears
                        // it.
                        requireView().findViewById<FrameLayout>(R.id.home_task_reminder_layout).setOnClickListener { ActivityHelper.openVerseReminderList(requireActivity()) }
                    }
                }
    }

    private fun addSpacingDecoration(layoutManager: GridLayoutManager) {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                // This is the adapter position, not a real span index. For a FixedTaskList at
                // position 0, getItemSpacing(1) gives 5dp on the right; at position 1,
                // getItemSpacing(2) gives 0, so only the left column is padded.
                val spanIndex = layoutManager.getPosition(view)
                val item = (presenter as TaskHomePresenter).data[spanIndex]
                // Both counts are recomputed on every offset call. A TaskHeaderItem's position is
                // shifted past them: with 4 fixed lists and 1 title, position 5 gives 1, so 5dp,
                // and position 6 gives 2, so 0.
                val fixedSize = (presenter as TaskHomePresenter).data.filterIsInstance(FixedTaskList::class.java).size
                val headerSize = (presenter as TaskHomePresenter).data.filterIsInstance(String::class.java).size

                when (item) {
                    is FixedTaskList -> outRect.set(0, 0, getItemSpacing(spanIndex + 1), 0)
                    is TaskHeaderItem -> outRect.set(0, 0, getItemSpacing(spanIndex - fixedSize - headerSize + 1), 0)
                    else -> outRect.set(0, 0, 0, 0)
                }

            }
        })
    }

    private fun getItemSpacing(spanIndex: Int): Int {
        // Odd values get a 5dp right offset converted to pixels; even values get none.
        return if (spanIndex % 2 == 0)
            0
        else
            ActivityHelper.dpToPx(requireActivity(), 5)
    }

    private fun registerBinders() {
        // Items are bound by their exact class. FixedTaskList, TaskHeaderItem and Task2 each get
        // their own TaskListItemBinder instance.
        adapter.register(FixedTaskList::class.java, TaskListItemBinder(this))
        // String items are section titles, and their click starts creating a new list.
        adapter.register(String::class.java, TaskHomeTitleBinder(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventTracker.track("homepage", "add_tasklist_click", "add_tasklist_click", null)
                PaywallManager.getInstance().show(context, object : PaywallManager.PaywallCallback {
                    override fun onResult(paid: Boolean) {
                        // A new list is created only when the paywall callback reports paid as
                        // false.
                        if (!paid) {
                            createTaskList(null, null, true)
                        }
                    }
                })
            }
        }))
        adapter.register(TaskHeaderItem::class.java, TaskListItemBinder(this))
        adapter.register(Task2::class.java, TaskListItemBinder(this))
    }

    // endregion
}
