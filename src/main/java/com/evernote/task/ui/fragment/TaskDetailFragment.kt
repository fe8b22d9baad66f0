/*
 * Shows one task, loaded by the guid in the fragment arguments, and lets the user edit its title,
 * description, state, due time, reminder, task list, linked note and repeat rule. onCreateView
 * binds the views and starts loadTask, which fetches the task and then its rule, or an empty rule.
 * It keeps an editable copy of that rule and then fills every row through the update* methods.
 * Picker activities report back through onActivityResult, which changes the in-memory task and
 * rule and redraws the affected rows. The back key runs saveAndExit, which writes the task and, if
 * the rule changed, first deletes or updates the original rule. Most handlers dereference task,
 * rule and originalRule with !!, so they assume loadTask has already delivered a task.
 */
package com.evernote.task.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.evernote.Evernote
import com.evernote.client.tracker.EventTracker2 as EventTracker
import com.evernote.task.model.Task
import com.evernote.task.model.TaskList
import com.evernote.task.model.TaskNote
import com.evernote.task.model.TaskRule
import com.evernote.task.paywall.PaywallManager
import com.evernote.task.ui.activity.TaskListActivity
import com.evernote.task.ui.activity.TaskNoteSearchActivity
import com.evernote.task.ui.tracking.TaskActionLogger
import com.evernote.task.ui.widget.TaskTitleBar
import com.evernote.taskservice.data.TaskListManager
import com.evernote.taskservice.data.TaskManager
import com.evernote.taskservice.data.TaskRuleManager
import com.evernote.taskservice.util.NoteOpener
import com.evernote.taskservice.util.ResultObserver
import com.evernote.taskservice.util.TaskTimeFormat
import com.evernote.util.ArrayUtils
import com.evernote.util.DialogBuilders
import com.evernote.util.StringUtils
import com.obnevio.task.date.TaskDateUtils
import com.obnevio.task.utils.holiday.HolidayUtils
import com.obnevio.task.list.TaskDatePickerActivity
import com.obnevio.task.list.TaskRepeatCheckActivity
import com.obnevio.task.list.TaskRepeatSetUpActivity
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TaskPomodoro
import com.obnevio.task.tomato.dialog.FocusTimesPickerDialog
import com.obnevio.task.tomato.loader.PomodoroCallback
import com.obnevio.task.tomato.loader.PomodoroLoader
import com.obnevio.verse.R
import common.task.ui.util.TaskTextFormatter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar

/**
 * Screen controller for a single task: row taps arrive through onClick, the popup menus register
 * this fragment as their item listener, and PomodoroCallback lets the pomodoro loader report its
 * focus statistics back here.
 */
class TaskDetailFragment : BaseRefreshFragment(), View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, PomodoroCallback {

    /**
     * Receives focus in hideCharCount, so the description field loses focus when the counter is
     * hidden.
     */
    private lateinit var detailContainer: RelativeLayout

    private lateinit var titleBar: TaskTitleBar
    private lateinit var dueTimeLayout: LinearLayout
    private lateinit var taskListLayout: LinearLayout
    private lateinit var reminderTimeLayout: LinearLayout
    private lateinit var taskNoteLayout: LinearLayout
    private lateinit var taskRepeatLayout: LinearLayout
    private lateinit var tomatoLayout: LinearLayout
    private lateinit var taskStateLayout: FrameLayout
    private lateinit var taskStateIcon: ImageView
    private lateinit var dueTimeIcon: ImageView
    private lateinit var taskListIcon: ImageView
    private lateinit var reminderTimeIcon: ImageView
    private lateinit var taskNoteIcon: ImageView
    private lateinit var repeatIcon: ImageView
    private lateinit var noteOperationIcon: ImageView

    /**
     * Filled by refreshViews and read back as the task title in saveAndExit.
     */
    lateinit var titleEdit: EditText
    private lateinit var dueTimeText: TextView
    private lateinit var taskListText: TextView
    private lateinit var reminderTimeText: TextView
    private lateinit var taskNoteText: TextView
    private lateinit var repeatText: TextView
    private lateinit var tomatoText: TextView

    private lateinit var charCountLayout: RelativeLayout
    private lateinit var charCountText: TextView

    /**
     * Filled by refreshViews, capped at 200 characters by limitDescriptionLength, and read back as
     * the description in saveAndExit.
     */
    lateinit var descriptionEdit: EditText

    /**
     * Reminder time as it was when loadTask received the task.
     */
    private var cachedReminderTime = 0L

    /**
     * Assigned from task.taskNotes in loadTask. Code running inside task!!.apply resolves the name
     * taskNotes to the task's own property instead, so those blocks never read or change this
     * field.
     */
    private var taskNotes: MutableList<TaskNote>? = null
    /**
     * Read from the "extra_task_guid" argument. A null or empty value makes readArguments close
     * the activity.
     */
    private var taskGuid: String? = null
    /**
     * Stays null until loadTask emits. The update* methods and most handlers force-unwrap it.
     */
    var task: Task? = null

    /**
     * Rule as loaded, or an empty TaskRule when the task has none. saveAndExit compares the edited
     * copy against it and deactivates or replaces it.
     */
    private var originalRule: TaskRule? = null
    /**
     * Editable copy of originalRule under a fresh guid. The repeat picker receives and returns it,
     * and the due and reminder arithmetic reads its repeatStyle, where 0 means no repeat.
     */
    private var rule: TaskRule? = null

    /**
     * Created in onCreateView, anchored to the title bar's menu icon.
     */
    var deleteMenu: PopupMenu? = null
    /**
     * Built on the first tap of the note operation icon and reused on later taps.
     */
    private var noteMenu: PopupMenu? = null

    /**
     * Added to the activity content view in onResume and removed in onPause, so each resume
     * registers a newly built listener in place of the last one.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Copied from the task in loadTask. The update* methods run inside task!!.apply, where
     * taskState resolves to the task's own value, so setTaskState changes their colouring without
     * touching this field.
     */
    var taskState = 1

    val tracker = TaskActionLogger()
    val taskManager = TaskManager()
    private val taskListManager = TaskListManager()
    private val ruleManager = TaskRuleManager()


    /**
     * Shows the description length against the 200-character cap, for example 37 characters gives
     * "37/200" in gray. The text turns red only at exactly 200, which limitDescriptionLength never
     * lets the text exceed. Without a context the text changes but the colour is left as it was.
     */
    fun updateCharCount(s: String) {
        charCountText.text = String.format("%d/%d", s.length, 200)
        context?.let {
            if (s.length == 200) {
                charCountText.setTextColor(ContextCompat.getColor(it, R.color.task_red))
            } else {
                charCountText.setTextColor(ContextCompat.getColor(it, R.color.task_detail_count_gray))
            }
        }
    }

    /**
     * Renders the due row. A dueTime of -1 means unset and shows the placeholder label. For an
     * open task (state 1), a past day is red, and today is green unless the due time includes a
     * clock time whose minute has already started. Any later day is dark gray, and a task in any
     * other state is always gray.
     */
    private fun updateDueTimeView() {
        val context = context ?: Evernote.getAppContext()
        task!!.apply {
            if (dueTime != -1L) {
                dueTimeIcon.setImageResource(R.drawable.ic_task_due_time_setted)

                val colorRes: Int = if (taskState == 1) {
                    // Any earlier day counts as overdue, whether or not the due time carries a
                    // clock time.
                    if (dueTime < TaskTimeFormat.currentTime() && !DateUtils.isToday(dueTime)) {
                        R.color.task_red
                    } else if (DateUtils.isToday(dueTime)) {
                        val dueTimeCalendar = Calendar.getInstance()
                        dueTimeCalendar.timeInMillis = dueTime
                        // Seconds and milliseconds are dropped before comparing, so a due time of
                        // 14:30:45 is red from 14:30:00. A date-only due time for today stays
                        // green all day.
                        if (dueTimeCalendar.apply { set(Calendar.SECOND, 0);set(Calendar.MILLISECOND, 0) }.timeInMillis < Calendar.getInstance().timeInMillis && isIncludeTimeInDueTime) {
                            R.color.task_red
                        } else {
                            R.color.task_green
                        }
                    } else {
                        R.color.yxcommon_day_363636
                    }
                } else {
                    R.color.task_gray
                }
                dueTimeText.setTextColor(ContextCompat.getColor(context, colorRes))
                dueTimeText.text = TaskTimeFormat.formatDueTime(dueTime,
                        isIncludeTimeInDueTime,
                        context.getString(R.string.task_time_format_today_with_hour),
                        context.getString(R.string.task_time_format_with_year_with_hour),
                        context.getString(R.string.task_time_format_without_year_with_hour))
            } else {
                dueTimeIcon.setImageResource(R.drawable.ic_task_due_time_unset)
                dueTimeText.setTextColor(ContextCompat.getColor(context, R.color.yxcommon_day_ffa8a8a8))
                dueTimeText.setText(R.string.task_detail_due_time)
            }
        }
    }

    /**
     * Inside apply, taskNotes and isLinkingNoteSet refer to the task, so the first linked note's
     * title is shown. That list must be non-empty whenever isLinkingNoteSet is true. The operation
     * icon is visible only while a note is linked, which keeps the note popup menu unreachable
     * otherwise.
     */
    fun updateNoteView() {
        val context = context ?: Evernote.getAppContext()
        task!!.apply {
            if (isLinkingNoteSet) {
                taskNoteIcon.setImageResource(R.drawable.ic_task_note_setted)
                taskNoteText.setTextColor(ContextCompat.getColor(context, R.color.yxcommon_day_363636))
                taskNoteText.text = taskNotes!![0].noteTitle
                noteOperationIcon.visibility = View.VISIBLE
            } else {
                taskNoteIcon.setImageResource(R.drawable.ic_task_note_unset)
                taskNoteText.setTextColor(ContextCompat.getColor(context, R.color.yxcommon_day_ffa8a8a8))
                taskNoteText.setText(R.string.task_detail_notes)
                noteOperationIcon.visibility = View.GONE
            }
        }
    }

    /**
     * A set reminder is red once its time is at or before now and the task is open (state 1).
     * Otherwise it is dark gray. An unset reminder shows the placeholder label.
     */
    private fun updateReminderView() {
        val context = context ?: Evernote.getAppContext()
        task!!.apply {
            if (isReminderTimeSet) {
                reminderTimeIcon.setImageResource(R.drawable.ic_task_reminder_time_setted)

                val colorRes: Int = if (reminderTime <= System.currentTimeMillis() && taskState == 1) {
                    R.color.task_red
                } else {
                    R.color.yxcommon_day_363636
                }
                reminderTimeText.setTextColor(ContextCompat.getColor(context, colorRes))

                reminderTimeText.text = TaskTimeFormat.formatReminderTime(reminderTime,
                        context.getString(R.string.task_time_format_today_with_hour),
                        context.getString(R.string.task_time_format_with_year_with_hour),
                        context.getString(R.string.task_time_format_without_year_with_hour))

            } else {
                reminderTimeIcon.setImageResource(R.drawable.ic_task_reminder_time_unset)
                reminderTimeText.setTextColor(ContextCompat.getColor(context, R.color.yxcommon_day_ffa8a8a8))
                reminderTimeText.setText(R.string.task_detail_reminder_time)
            }
        }
    }


    /**
     * An empty list id or the literal id "default" is shown as the inbox. Any other id shows the
     * task's cached list title.
     */
    fun updateTaskListView() {
        val context = context ?: Evernote.getAppContext()
        task!!.apply {
            if (StringUtils.isEmpty(taskListId) || StringUtils.isEqual(taskListId, "default")) {
                taskListIcon.setImageResource(R.drawable.ic_task_list_unset)
                taskListText.setTextColor(ContextCompat.getColor(context, R.color.yxcommon_day_ffa8a8a8))
                taskListText.setText(R.string.task_inbox)

            } else {
                taskListIcon.setImageResource(R.drawable.ic_task_list_setted)
                taskListText.setTextColor(ContextCompat.getColor(context, R.color.yxcommon_day_363636))
                taskListText.text = taskListTitle
            }
        }
    }


    /**
     * Picks the finished or unfinished icon from the task's own flag. setTaskState calls it after
     * changing the state.
     */
    private fun updateStateIcon() {
        task!!.apply {
            if (isTaskFinished) {
                taskStateIcon.setImageResource(R.drawable.task_finished_img)
            } else {
                taskStateIcon.setImageResource(R.drawable.ic_task_state_uncomplete)
            }
        }
    }

    /**
     * A missing rule or repeatStyle 0 shows the placeholder. Otherwise the summary and the detail
     * are joined by two spaces, and an inactive rule is drawn in the placeholder gray.
     */
    private fun updateRepeatView() {
        val context = context ?: Evernote.getAppContext()

        if (rule == null || rule!!.repeatStyle == 0) {
            repeatIcon.setImageResource(R.drawable.ic_task_recycle_unset)
            repeatText.setTextColor(ContextCompat.getColor(context, R.color.yxcommon_day_ffa8a8a8))
            repeatText.setText(R.string.task_detail_repeat)
        } else {
            repeatIcon.setImageResource(R.drawable.ic_task_recycle_setted)
            repeatText.text = TaskTextFormatter.formatRepeat(context, rule, true) + "  " + TaskTextFormatter.formatRepeatDetail(context, rule!!)
            if (rule!!.isActive) {
                repeatText.setTextColor(ContextCompat.getColor(context, R.color.yxcommon_day_363636))
            } else {
                repeatText.setTextColor(ContextCompat.getColor(context, R.color.yxcommon_day_ffa8a8a8))
            }
        }

    }

    /**
     * Always returns -1 for this screen.
     */
    override fun getFragmentType(): Int {
        return -1
    }

    @Keep
    override fun syncCompleteRefresh(fromSync: Boolean) {
        task?.let {
            taskListManager.getTaskList(it.taskListId)
                    .subscribe(object : ResultObserver<Any>() {
                        override fun onNext(o: Any) {
                            val taskList = o as TaskList?
                            if (taskList == null || StringUtils.isEmpty(taskList.guid)) {
                                finishActivity()
                                return
                            }

                            it.taskListId = taskList.guid
                            it.taskListTitle = taskList.title
                        }

                        override fun onComplete() {
                            updateTaskListView()
                        }
                    })
        }
    }

    /**
     * Runs before loadTask in both onCreateView and loadData. An empty guid requests closing the
     * activity, but the caller still goes on to loadTask.
     */
    private fun readArguments() {
        arguments?.let {
            taskGuid = it.getString("extra_task_guid")
        }
        if (TextUtils.isEmpty(taskGuid)) {
            finishActivity()
        }
    }

    /**
     * Two-step load. findTask emits the task, whose fields are copied into the fragment, and
     * flatMap then switches to the stored rule or to a blank TaskRule. The subscriber therefore
     * always receives a rule for a loaded task, and the !! on rule elsewhere relies on this.
     * Results arrive on the main thread after onCreateView has attached the text watchers.
     * Pomodoro statistics load separately and report through onSuccess or hideTomatoSection.
     */
    private fun loadTask() {
        taskManager.findTask(taskGuid)
                .flatMap fm@{ obj: Task? ->
                    if (obj != null) {
                        task = obj
                        taskState = task!!.taskState
                        cachedReminderTime = task!!.reminderTime
                        taskNotes = task!!.taskNotes
                    }

                    // Only a task that has a rule triggers the rule lookup. A null task or a task
                    // without a rule takes the blank-rule path.
                    if (obj != null && obj.hasRule()) {
                        return@fm ruleManager.getRule(obj.ruleId)
                    }

                    return@fm Observable.just(TaskRule())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<Any>() {
                    override fun onNext(obj: Any) {
                        val o = obj as TaskRule
                        originalRule = o

                        // Edits go to a copy of the loaded rule under a new guid.
                        rule = originalRule!!.copyNewRule()
                        // saveAndExit stores this guid as task.ruleId when updateRule reports
                        // true.
                        rule!!.ruleGuid = Evernote.generateUuid()
                    }

                    override fun onComplete() {
                        // State taps are wired only here, after a task and a rule exist, so the
                        // state listener never sees a null task from loading.
                        bindStateClick(this@TaskDetailFragment)
                        refreshViews(this@TaskDetailFragment)
                    }
                })

        PomodoroLoader.load(taskGuid, this)
    }

    /**
     * Collects the guids of the notes already linked to the task and passes them to the note
     * search screen. The result returns under REQUEST_NOTE_SEARCH_FOR_TASK. A linked note with a
     * null guid would throw at the !!.
     */
    private fun openNoteSearch() {
        val existingNotes: ArrayList<String> = ArrayList()
        val linkedNotes = task!!.taskNotes
        if (linkedNotes != null) {
            for (taskNote in linkedNotes) {
                existingNotes.add(taskNote.noteGuid!!)
            }
        }

        val intent = TaskNoteSearchActivity.createIntent(context, existingNotes)
        startActivityForResult(intent, REQUEST_NOTE_SEARCH_FOR_TASK)
    }

    /**
     * Copies both text fields into the task, then takes one of three save paths. Each path
     * requests finishActivity once its write finishes, and a null task closes the screen without
     * saving.
     */
    fun saveAndExit() {
        if (task == null) {
            finishActivity()
            return
        }

        task!!.apply {
            title = titleEdit.text.toString()
            description = descriptionEdit.text.toString()

            // hasChange is the only trigger for rule persistence. An untouched copy falls through
            // to the plain save at the end, even though its guid differs from the original's.
            if (rule != null && originalRule != null && rule!!.hasChange(originalRule!!)) {
                // A task with no parentId becomes its own parent as soon as its rule changes.
                if (TextUtils.isEmpty(parentId)) {
                    parentId = guid
                }
                // Repeat switched off: the original rule is deactivated, marked dirty with the
                // current client time, and passed to deleteRule. The task is then saved with
                // ruleId cleared.
                if (rule!!.repeatStyle == 0) {
                    originalRule!!.apply {
                        isActive = false   // cancel rule
                        dirty = 1
                        clientUpdateTime = System.currentTimeMillis()
                    }

                    // doFinally closes the screen whether the delete-then-save chain succeeds or
                    // fails.
                    ruleManager.deleteRule(originalRule!!)
                            .flatMap fm@{ res: Any? ->
                                task!!.ruleId = null
                                return@fm taskManager.saveTask(task!!)
                            }
                            .doFinally { finishActivity() }
                            .subscribe()
                } else {
                    // Repeat added or changed: updateRule receives the old rule, the edited copy
                    // and the task. The task adopts the copy's guid only when the result is true,
                    // and it is saved either way.
                    ruleManager.updateRule(originalRule!!, rule!!, task!!)
                            .flatMap fm@{ result: Any ->
                                if (result as Boolean) {
                                    task!!.ruleId = rule!!.ruleGuid
                                }
                                return@fm taskManager.saveTask(task!!)
                            }
                            .subscribe(object : ResultObserver<Boolean>() {
                                override fun onComplete() {
                                    finishActivity()
                                }
                            })
                }

                // Returning here keeps the plain save below from running a second time.
                return
            }

            // No rule change: only the task is written. The screen closes on onComplete, so an
            // error leaves it open.
            taskManager.saveTask(task!!)
                    .subscribe(object : ResultObserver<Boolean>() {
                        override fun onComplete() {
                            finishActivity()
                        }
                    })

        }
    }

    /**
     * Logs the page view once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventTracker.track("taskpage", "page_view", "page_view", null)
    }

    /**
     * Inflates the layout, binds every view, wires the listeners and starts loading. loadTask runs
     * before the title bar and text watchers are set up, but its observeOn(mainThread) result runs
     * later, so refreshViews' setText calls pass through watchers that are already attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View? = View.inflate(context, R.layout.task_detail_layout, null)

        detailContainer = root!!.findViewById(R.id.rl_task_detail_container)
        titleBar = root.findViewById(R.id.task_title_bar)

        dueTimeLayout = root.findViewById(R.id.ll_task_due_time)
        taskListLayout = root.findViewById(R.id.ll_task_list)
        reminderTimeLayout = root.findViewById(R.id.ll_reminder_time)
        taskNoteLayout = root.findViewById(R.id.ll_task_note)
        taskRepeatLayout = root.findViewById(R.id.ll_task_repeat)
        tomatoLayout = root.findViewById(R.id.ll_task_tomato)
        taskStateLayout = root.findViewById(R.id.fl_task_state)
        taskStateIcon = root.findViewById(R.id.iv_task_state)

        titleEdit = root.findViewById(R.id.et_task_title)
        dueTimeIcon = root.findViewById(R.id.iv_task_due_time)
        dueTimeText = root.findViewById(R.id.tv_task_due_time_desc)
        taskListIcon = root.findViewById(R.id.iv_task_list)
        taskListText = root.findViewById(R.id.tv_task_list_desc)
        reminderTimeIcon = root.findViewById(R.id.iv_reminder_time)
        reminderTimeText = root.findViewById(R.id.tv_reminder_time_desc)
        taskNoteIcon = root.findViewById(R.id.iv_task_note)
        taskNoteText = root.findViewById(R.id.tv_task_note_desc)
        noteOperationIcon = root.findViewById(R.id.iv_task_note_operation)
        descriptionEdit = root.findViewById(R.id.et_task_description)
        repeatIcon = root.findViewById(R.id.iv_task_repeat)
        repeatText = root.findViewById(R.id.tv_task_repeat)
        tomatoText = root.findViewById(R.id.tv_task_tomato_desc)

        charCountLayout = root.findViewById(R.id.rl_task_input_char_count)
        charCountText = root.findViewById(R.id.tv_task_input_char_count)


        // Starts as true, and account.info() then supplies the real value. For China-mainland
        // accounts the reminder and linked-note rows are hidden, so their handlers are unreachable
        // there.
        var isChinaMainland = true
        account.info().let {
            isChinaMainland = it.isChinaMainland()
        }
        reminderTimeLayout.visibility = if (isChinaMainland) View.GONE else View.VISIBLE
        taskNoteLayout.visibility = if (isChinaMainland) View.GONE else View.VISIBLE

        // One handler, onClick, serves every tappable row and tells them apart by view id.
        dueTimeLayout.setOnClickListener(this)
        taskListLayout.setOnClickListener(this)
        reminderTimeLayout.setOnClickListener(this)
        taskNoteLayout.setOnClickListener(this)
        noteOperationIcon.setOnClickListener(this)
        taskRepeatLayout.setOnClickListener(this)
        tomatoLayout.setOnClickListener(this)
        readArguments()
        loadTask()

        titleBar.apply {
            setLeftIconState(R.drawable.ic_common_back, BackClickListener(this@TaskDetailFragment))
            setTitleState(getString(R.string.task_detail), false, null)
            setRightMenuState(View.VISIBLE, R.drawable.ic_common_more,
                    MoreMenuClickListener(this@TaskDetailFragment), null)
        }

        descriptionEdit.addTextChangedListener(DescriptionTextWatcher(this))
        descriptionEdit.setOnFocusChangeListener(DescriptionFocusListener(this))

        titleEdit.addTextChangedListener(TitleTextWatcher(this))
        titleEdit.setOnFocusChangeListener(TitleFocusListener(this))

        val context = context ?: Evernote.getAppContext()
        // The delete menu sits under the title bar's overflow icon, which MoreMenuClickListener is
        // given. Its item clicks are delivered to this fragment.
        deleteMenu = PopupMenu(context, titleBar.menuIcon).also { pm ->
            pm.inflate(R.menu.task_delete_menu)
            pm.setOnMenuItemClickListener(this)
        }
        return root
    }

    /**
     * Paired with onResume: it removes the layout listener registered on the same content view, so
     * listeners do not pile up across pause and resume.
     */
    override fun onPause() {
        super.onPause()
        hostActivity?.let {
            it.window.decorView.findViewById<View>(android.R.id.content).viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }

    /**
     * Each resume re-reads the first linked note's title and registers a fresh layout listener on
     * the activity content view.
     */
    override fun onResume() {
        super.onResume()

        task?.let {
            if (!ArrayUtils.isEmpty(it.taskNotes)) {
                val note = it.taskNotes!![0]
                // Looks up the note title on the io scheduler and delivers it on the main thread.
                // A failed lookup becomes an empty string rather than an error.
                note?.let { taskNote ->
                    Single.fromCallable(NoteTitleLoader(this, taskNote))
                            .onErrorReturnItem("")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(NoteTitleConsumer(this, taskNote), Functions.ON_ERROR_MISSING)
                }
            }
        }

        hostActivity?.let {
            val activityRootView = it.window.decorView.findViewById<View>(android.R.id.content)
            // Kept in the field so that onPause can remove this exact instance.
            layoutListener = SharingProviderComponent(this, activityRootView)
            activityRootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }


    }

    /**
     * The pomodoro load failed, so the row is hidden. The message is not shown.
     */
    override fun hideTomatoSection(loadFailedMsg: String?) {
        tomatoLayout.visibility = View.GONE
    }

    /**
     * Shows the pomodoro count and total focus time, with duration read as seconds. For example,
     * 5400 seconds gives 90 minutes, shown as 1 hour plus 30 minutes. Exactly 3600 seconds gives
     * 60 minutes, which is not greater than 60 and so is shown as 60 minutes. A zero duration or
     * count hides the row.
     */
    override fun onSuccess(obj: Any?) {
        val mTaskPomodoro = obj as TaskPomodoro?

        val totalDuration = mTaskPomodoro!!.duration.toInt()
        if (totalDuration > 0 && mTaskPomodoro.count > 0) {
            tomatoLayout.visibility = View.VISIBLE
            val tomatoNumber = getString(R.string.task_detail_tomato_number, mTaskPomodoro.count)
            val minutes = totalDuration / 60

            val duration = if (minutes > 60) {
                getString(R.string.task_detail_hour, minutes / 60) + getString(R.string.task_detail_minute, minutes % 60)
            } else {
                getString(R.string.task_detail_minute, minutes)
            }
            tomatoText.text = getString(R.string.task_detail_tomato, tomatoNumber + " " + duration)

        } else {
            tomatoLayout.visibility = View.GONE
        }
    }

    /**
     * Dispatches row taps by view id. Each picker returns through onActivityResult under its own
     * request code.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_task_due_time -> {

                EventTracker.track("taskpage", "task_time_sets", "task_time_sets", null)
                task!!.let {
                    // Passes the current due time and its clock-time flag, so the picker opens on
                    // the existing value. The result comes back under REQUEST_DATE_PICK.
                    TaskDatePickerActivity.startPickerFromFragment(this, it.dueTime, it.isIncludeTimeInDueTime, REQUEST_DATE_PICK)
                }
            }

            R.id.ll_reminder_time -> {
                EventTracker.track("taskpage", "alert_time_sets", "alert_time_sets", null)
                if(context == null || task == null){
                    return
                }
                EventTracker.track("task", "time_reminder", "picker_show", null)
                // When the due time carries a clock time and is set, the reminder is chosen
                // relative to it in TaskRepeatCheckActivity. Otherwise an absolute time comes from
                // the date picker. Both return under REQUEST_REMIND_TIME_PICK, and that branch
                // re-checks this same condition to know which extras to read.
                if (task!!.isIncludeTimeInDueTime && task!!.dueTime > 0) {
                    val reminderTime = task!!.reminderTime
                    val reminderType = task!!.reminderType
                    val intent = Intent(context, TaskRepeatCheckActivity::class.java)
                    intent.putExtra("REMINDER_TIME", reminderTime)
                    intent.putExtra("REMINDER_TYPE", reminderType)
                    intent.putExtra("check_type", REQUEST_REMIND_TIME_PICK)
                    startActivityForResult(intent, REQUEST_REMIND_TIME_PICK)
                } else {
                    TaskDatePickerActivity.startPickerFromFragment(this, task!!.reminderTime, task!!.isIncludeTimeInDueTime, REQUEST_REMIND_TIME_PICK)
                }
            }

            R.id.ll_task_list -> {
                task!!.let {
                    // Opens the list chooser on the current list. The chosen list returns under
                    // REQUEST_TASK_LIST_SELECT.
                    val intent = TaskListActivity.createIntent(context, it.taskListId, it.taskListTitle)
                    startActivityForResult(intent, REQUEST_TASK_LIST_SELECT)
                }
            }

            R.id.ll_task_note -> {
                // With no linked note, a tap opens note search. With a linked note, it opens the
                // first linked note directly.
                if (task != null && !task!!.isLinkingNoteSet) {
                    EventTracker.track("taskpage", "related_note_add", "related_note_add", null)
                    openNoteSearch()
                    return
                }
                EventTracker.track("taskpage", "related_note_review", "related_note_review", null)
                task?.let {
                    if (!ArrayUtils.isEmpty(it.taskNotes)) {
                        val linkedNote = it.taskNotes!![0]
                        linkedNote?.let { taskNote ->
                            NoteOpener.openNote(context, taskNote.noteGuid)
                        }
                    }
                }
            }

            R.id.iv_task_note_operation -> {
                EventTracker.track("task", "task_detail", "more_action", null)
                val context = context ?: Evernote.getAppContext()
                // The menu is built once with this fragment as its item listener, then shown on
                // this and every later tap.
                noteMenu = (noteMenu ?: PopupMenu(context, noteOperationIcon).also { pm ->
                    pm.inflate(R.menu.task_note_operation_menu)
                    pm.setOnMenuItemClickListener(this)
                }).also { it.show() }

            }

            R.id.ll_task_repeat -> {
                // A task whose rule was loaded as inactive cannot open the repeat editor.
                if (!originalRule!!.isActive && task!!.hasRule()) {
                    return
                }

                EventTracker.track("taskpage", "repeat_task_sets", "click", null)
                val intent = Intent(context, TaskRepeatSetUpActivity::class.java).also {
                    // The editable copy is what the editor receives and later returns under
                    // "TASK_RULE". The value 2 is passed as "WHERE_FROM".
                    rule?.let { rule ->
                        it.putExtra("TASK_RULE", rule)
                    }
                    it.putExtra("WHERE_FROM", 2)
                }
                startActivityForResult(intent, REQUEST_REPEAT)
            }

            // Only open tasks (state 1) offer the focus picker.
            R.id.ll_task_tomato -> if (task!!.taskState == 1) {
                EventTracker.track("taskpage", "related_tomato", "click_tomato", null)
                FocusTimesPickerDialog(
                        FocusTimesPickerDialog.Builder()
                                .apply {
                                    // The choices run from 5 to 120 minutes. The current focus
                                    // duration, formatted as minutes, gives the preselected index.
                                    // indexOf yields -1 when that value is not among the choices.
                                    val selectNumbers = buildNumberList(this@TaskDetailFragment, 5, 120)
                                    val currentFocusMinute = TaskTextFormatter.formatMinutes(TomatoManager.getInstance().focusDuration)
                                    val currentFocusIndex = selectNumbers.indexOf(currentFocusMinute)
                                    items = selectNumbers.map { it.orEmpty() }
                                    pickerValue = currentFocusIndex
                                    unit = getString(R.string.tomato_unit_minute)
                                    onSelected = TomatoPickListener(this@TaskDetailFragment)
                                })
                        .show(childFragmentManager, FocusTimesPickerDialog::class.java.simpleName)
            }
        }
    }

    /**
     * Adds the in-memory task under "extra_task" to whatever result intent the base class
     * provides.
     */
    override fun getResultIntent(): Intent? {
        val intent = super.getResultIntent() ?: Intent()
        intent.putExtra("extra_task", task)
        return intent
    }

    /**
     * Reloads everything by reading the guid again and restarting loadTask.
     */
    override fun loadData() {
        readArguments()
        loadTask()
    }

    /**
     * Handles items from both popup menus. The delete event is logged when the confirmation dialog
     * is shown, not when deletion is confirmed. Note unlinking only changes the task in memory,
     * and saveAndExit later writes it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            R.id.delete_task -> {
                hostActivity?.let { activity ->
                    DialogBuilders.builderFor(activity)
                            .setTitle(R.string.task_delete_dialog_title)
                            .setMessage(R.string.task_delete_dialog_message)
                            .setPositiveButton(R.string.ok, DeleteConfirmListener(this))
                            .setNegativeButton(R.string.cancel, DeleteCancelListener(this))
                            .create().show()
                }
                EventTracker.track("taskpage", "delete_task", " ", null)
                deleteMenu!!.dismiss()
                return true
            }
            R.id.task_note_view -> {
                EventTracker.track("task", "task_detail", "view_note", null)
                task?.let {
                    if (!ArrayUtils.isEmpty(it.taskNotes)) {
                        val linkedNote = it.taskNotes!![0]
                        linkedNote?.let { taskNote ->
                            NoteOpener.openNote(context, taskNote.noteGuid)
                        }
                    }
                }
                noteMenu!!.dismiss()
                return true
            }
            R.id.task_note_reset -> {
                EventTracker.track("task", "task_detail", "update", null)
                openNoteSearch()
                noteMenu!!.dismiss()
                return true
            }
            R.id.task_note_cancel -> {
                EventTracker.track("task", "task_detail", "cancel", null)
                task!!.let {
                    // Clearing the list and the count together makes isLinkingNoteSet false, so
                    // updateNoteView shows the placeholder.
                    it.taskNotes = null
                    it.taskNoteCount = 0
                    updateNoteView()
                }
                noteMenu!!.dismiss()
                return true
            }
        }
        // An unhandled id dismisses both menus and reports the item as not consumed.
        deleteMenu!!.dismiss()
        noteMenu!!.dismiss()
        return false
    }

    /**
     * Applies picker results to the in-memory task and redraws the rows involved. Every branch
     * ignores cancelled results and results without data, except the branch for unknown codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_TASK_LIST_SELECT -> if (resultCode == Activity.RESULT_OK && data != null) {
                val taskListGuid = data.getStringExtra("selected_task_list_guid_extra")
                val taskListTitle = data.getStringExtra("selected_task_list_title_extra")
                if (!StringUtils.isEmpty(taskListGuid)) {
                    // The move goes through PaywallManager. The callback receives the chosen guid
                    // and title, and an empty guid is ignored.
                    PaywallManager.getInstance().moveTaskToList(context, task, taskListGuid,
                            TaskListMoveCallback(this, taskListGuid, taskListTitle))
                }
            }
            REQUEST_DATE_PICK -> if (resultCode == Activity.RESULT_OK && data != null) {
                // When an extra is missing, the due time defaults to -1 (unset) and the clock-time
                // flag defaults to true.
                var dueTime = data.getLongExtra("EXTRA_TASK_TIME_PICK", -1)
                task!!.isIncludeTimeInDueTime = data.getBooleanExtra("TASK_TIME_INCLUDE", true)

                // Only repeating tasks have their picked date passed through the rule, and only
                // they have a set reminder moved along. A non-repeating task takes the picked
                // value as it is.
                if (rule!!.repeatStyle != 0) {

                    val current = System.currentTimeMillis()
                    // A positive date other than today goes straight to applyRule. A date of
                    // today, or a non-positive one, is first reduced to its day start.
                    if (!HolidayUtils.isSameDay(dueTime, current) && dueTime > 0) {
                        dueTime = TaskDateUtils.applyRule(dueTime, rule!!)
                    } else {
                        dueTime = TaskDateUtils.dayStart(dueTime)
                        dueTime = TaskDateUtils.applyRule(dueTime, rule!!)
                    }

                    // Re-anchors a set reminder to the new due time by its type. Type 1 is at the
                    // due time, 2 is 300000 ms (5 min) before, 3 is 30 min before, 4 is 1 h before
                    // and 5 is 1 day before. Type 6 keeps the old hour and minute on the due day,
                    // and any other type becomes -1. For example, a due time of 09:00 with type 3
                    // gives 08:30.
                    if (task!!.isReminderTimeSet) {
                        val reminderType = task!!.reminderType
                        var reminderTime = task!!.reminderTime

                        // A non-positive due time leaves the old reminder untouched.
                        if (dueTime > 0) {
                            val date = Calendar.getInstance()
                            date.timeInMillis = dueTime
                            val targetTime = date.timeInMillis
                            reminderTime = when (reminderType) {
                                1 -> targetTime
                                2 -> targetTime - 300000
                                3 -> targetTime - 1800000
                                4 -> targetTime - 3600000
                                5 -> targetTime - 86400000
                                // With an old reminder at 07:15 and a new due time of 18:00, the
                                // reminder becomes 07:15 on the due day. The seconds are still
                                // taken from the due time.
                                6 -> {
                                    val reminderCal = Calendar.getInstance()
                                    reminderCal.timeInMillis = reminderTime
                                    date.set(Calendar.HOUR_OF_DAY, reminderCal.get(Calendar.HOUR_OF_DAY))
                                    date.set(Calendar.MINUTE, reminderCal.get(Calendar.MINUTE))
                                    date.timeInMillis
                                }
                                else -> -1L
                            }
                        }
                        task!!.reminderTime = reminderTime

                        updateReminderView()
                    }
                }

                task!!.dueTime = dueTime

                updateDueTimeView()
            }
            // Links the picked note. The task keeps at most one note, so a note that is already
            // linked leaves everything unchanged, and any other note replaces the current one.
            REQUEST_NOTE_SEARCH_FOR_TASK -> if (resultCode == Activity.RESULT_OK && data != null) {
                val noteTitle = data.getStringExtra("extra_result_note_title")
                val noteGuid = data.getStringExtra("extra_result_note_guid")
                // Inside apply, taskNotes names the task's own list, so the fragment field of that
                // name is not touched.
                task!!.apply {
                    if (taskNotes != null) {
                        for (existNote in taskNotes!!) {
                            if (existNote != null && noteGuid != null && TextUtils.equals(existNote.noteGuid, noteGuid)) {
                                return
                            }
                        }
                        taskNotes!!.clear()  // only add one note.
                    } else {
                        taskNotes = ArrayList()
                    }

                    val noteBuilder = TaskNote.newTaskNote()
                    noteBuilder.setTaskGuid(guid)
                    noteBuilder.setNoteGuid(noteGuid)
                    noteBuilder.setNoteTitle(noteTitle)
                    val taskNote = noteBuilder.build()
                    taskNotes!!.add(taskNote)
                    // The count ends at 1, since the list is cleared before the add.
                    taskNoteCount = taskNotes!!.size
                }


                updateNoteView()
            }
            // Reads a relative reminder type from the check screen or an absolute time from the
            // date picker, matching the condition used in onClick. The absolute path is treated as
            // type 6.
            REQUEST_REMIND_TIME_PICK -> if (data != null && resultCode == Activity.RESULT_OK) {
                val reminderType: Int
                val remindTime: Long

                if (task!!.isIncludeTimeInDueTime && task!!.dueTime > 0) {
                    remindTime = data.getLongExtra("REMINDER_TIME", -1)
                    // A missing type defaults to 0. When a due time exists, type 0 falls to the
                    // else arm, so the reminder becomes -1.
                    reminderType = data.getIntExtra("REMINDER_TYPE", 0)
                } else {
                    remindTime = data.getLongExtra("EXTRA_TASK_TIME_PICK", -1)
                    reminderType = 6
                }

                val reminderTime: Long

                val dueTime = task!!.dueTime
                val isRepeat = rule!!.repeatStyle != 0

                // Converts the reminder relative to the due time using the same type table as the
                // due-date branch. For type 6, a repeating task keeps the picked hour and minute
                // on the due day, while a one-off task keeps the picked absolute time. Without a
                // due time, the picked time is stored as it is.
                if (dueTime > 0) {
                    val date = Calendar.getInstance()
                    date.timeInMillis = dueTime
                    val targetTime = date.timeInMillis
                    reminderTime = when (reminderType) {
                        1 -> targetTime
                        2 -> targetTime - 300000
                        3 -> targetTime - 1800000
                        4 -> targetTime - 3600000
                        5 -> targetTime - 86400000
                        // For example, a daily rule with a due time of 10:00 and a pick of 08:45
                        // on another day gives a reminder of 08:45 on the due day.
                        6 -> if (isRepeat) {
                            val otherTime = Calendar.getInstance()
                            otherTime.timeInMillis = remindTime
                            date.set(Calendar.HOUR_OF_DAY, otherTime.get(Calendar.HOUR_OF_DAY))
                            date.set(Calendar.MINUTE, otherTime.get(Calendar.MINUTE))
                            date.timeInMillis
                        } else {
                            remindTime
                        }
                        else -> -1L
                    }
                } else {
                    reminderTime = remindTime
                }

                task!!.reminderTime = reminderTime
                task!!.reminderType = reminderType

                // The cancel event can fire alongside one of the clean or finish events below,
                // because these checks are independent.
                if (reminderType == 0) {
                    EventTracker.track("task", "time_reminder", "picker_cancel", null)
                }
                if (remindTime == -1L) {
                    EventTracker.track("task", "time_reminder", "picker_clean", null)
                } else {
                    EventTracker.track("task", "time_reminder", "picker_finish", null)
                }

                updateReminderView()
            }
            // Takes the edited rule returned by the repeat editor. A repeating rule is activated,
            // the due time moves to the rule's first matching time from day start, and a set
            // reminder is re-anchored by type. A rule with repeatStyle 0 changes only the repeat
            // row, and saveAndExit then removes the original rule.
            REQUEST_REPEAT -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val receivedRule = data.getSerializableExtra("TASK_RULE") as TaskRule?
                    if (receivedRule != null) {
                        rule = receivedRule
                    }
                    if (rule!!.repeatStyle != 0) {
                        rule!!.isActive = true  // set rule active

                        task!!.apply {
                            // With no due time set, the new due time becomes date-only.
                            if (dueTime <= 0) {
                                isIncludeTimeInDueTime = false
                            }
                            dueTime = TaskDateUtils.dayStart(dueTime)
                            dueTime = TaskDateUtils.applyRule(dueTime, rule!!)
                        }

                        updateDueTimeView()

                        task!!.let { task ->
                            val reminderType = task.reminderType
                            var reminderTime: Long = task.reminderTime
                            val dueTime = task.dueTime
                            // Same conversion by reminder type as in the other two branches,
                            // applied to the due time the rule produced.
                            if (dueTime > 0) {
                                val date = Calendar.getInstance()
                                date.timeInMillis = dueTime
                                val targetTime = date.timeInMillis
                                reminderTime = when (reminderType) {
                                    1 -> targetTime
                                    2 -> targetTime - 300000
                                    3 -> targetTime - 1800000
                                    4 -> targetTime - 3600000
                                    5 -> targetTime - 86400000
                                    6 -> {
                                        val reminderCal = Calendar.getInstance()
                                        reminderCal.timeInMillis = reminderTime
                                        date.set(Calendar.HOUR_OF_DAY, reminderCal.get(Calendar.HOUR_OF_DAY))
                                        date.set(Calendar.MINUTE, reminderCal.get(Calendar.MINUTE))
                                        date.timeInMillis
                                    }
                                    else -> -1L
                                }
                            }

                            task.reminderTime = reminderTime
                            updateReminderView()

                            EventTracker.track("taskpage", "repeat_task_sets", "finish", null)
                        }

                    }

                    // Runs for every accepted result, so the row also reflects a repeat that was
                    // switched off.
                    updateRepeatView()

                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    /**
     * The back key saves before leaving and consumes the event. Every other key is passed on
     * unhandled.
     */
    override fun onKeyEvent(keyCode: Int, event: KeyEvent) = when {
        event.keyCode == KeyEvent.KEYCODE_BACK -> {
            saveAndExit()
            true
        }
        else -> false
    }

    companion object {
        @JvmStatic
        fun setTaskState(core: TaskDetailFragment, taskState: Int) {
            core.task!!.apply {
                this.taskState = taskState
                if (taskState == 1) {
                    finishedTime = -1
                } else {
                    finishedTime = System.currentTimeMillis()
                }

            }

            core.updateStateIcon()
            core.updateDueTimeView()
            core.updateReminderView()
            core.updateRepeatView()
        }

        @JvmStatic
        fun bindStateClick(core: TaskDetailFragment) {
            core.taskStateLayout.setOnClickListener(TaskStateClickListener(core))
        }

        @JvmStatic
        fun refreshViews(core: TaskDetailFragment) {
            core.task?.apply {
                if (TextUtils.isEmpty(this.title)) {
                    core.titleEdit.setText(R.string.task_untitled)
                } else {
                    core.titleEdit.setText(this.title)
                }
                core.descriptionEdit.setText(description)

                core.updateStateIcon()
                core.updateDueTimeView()
                core.updateTaskListView()
                core.updateReminderView()
                core.updateNoteView()
                core.updateRepeatView()
            }

        }

        @JvmStatic
        fun limitDescriptionLength(core: TaskDetailFragment, s: Editable, descriptionEdit: EditText) {
            var editText = s.toString()

            if (s.length > 200) {
                editText = editText.substring(0, 200)
                descriptionEdit.setText(editText)
                descriptionEdit.setSelection(editText.length)
            }
            core.updateCharCount(editText)
        }

        @JvmStatic
        fun showCharCount(core: TaskDetailFragment) {
            core.charCountLayout.visibility = View.VISIBLE
        }

        @JvmStatic
        fun hideCharCount(core: TaskDetailFragment) {
            core.charCountLayout.visibility = View.GONE
            core.detailContainer.requestFocus()  // move focus off the description field

        }

        @JvmStatic
        fun buildNumberList(core: TaskDetailFragment, min: Int, max: Int): List<String?> {
            val list: MutableList<String?> = ArrayList()
            var index = min
            while (index <= max) {
                list.add(index.toString())
                ++index
            }
            return list
        }


        /**
         * Request codes that onActivityResult uses to route each picker's result.
         * REQUEST_REMIND_TIME_PICK is shared by both reminder pickers.
         */
        private const val REQUEST_TASK_LIST_SELECT = 1005
        private const val REQUEST_DATE_PICK = 23003

        private const val REQUEST_REMIND_TIME_PICK = 21001
        private const val REQUEST_NOTE_SEARCH_FOR_TASK = 1007
        private const val REQUEST_REPEAT = 1008
    }


}
