/*
 * Runs the screen for typing a new task and setting its list, due time, reminder, repeat rule and
 * one related note before saving. initTaskDraft reads the target list, due time and source from
 * the fragment arguments, then builds a fresh TaskRule tied to a generated ownerId. The list
 * picker (request 1006), note search (1007) and repeat setup screen (1008) report back through
 * onActivityResult, which updates the shared fields and then the icons and hint. Save runs a
 * paywall check and then submitTask. Back or a tap on the empty area stores non-blank text as a
 * draft, which the next onViewCreated loads once and clears.
 */
package com.evernote.task.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.evernote.Evernote
import com.evernote.client.tracker.EventTracker2
import com.evernote.taskservice.data.TaskListManager
import com.evernote.taskservice.data.TaskManager
import com.evernote.taskservice.data.TaskRuleManager
import com.evernote.taskservice.util.NoteOpener
import com.evernote.taskservice.util.TaskTimeFormat
import com.evernote.task.event.SyncCompleteEvent
import com.evernote.task.model.TaskNote
import com.evernote.task.model.TaskRule
import com.evernote.task.paywall.PaywallManager
import com.evernote.task.ui.activity.TaskListActivity
import com.evernote.task.ui.activity.TaskNoteSearchActivity
import com.evernote.task.ui.tracking.TaskActionLogger
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.helper.DisplayUtils
import com.evernote.util.ArrayUtils
import com.evernote.util.StringUtils2
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.task.list.TaskRepeatSetUpActivity
import com.obnevio.verse.R
import shared.helpers.common.text.ErrorLogger
import java.util.Calendar

/**
 * Handles clicks for the save text, the three option icons and the empty space area, and routes
 * the note popup's items through onOptionsItemSelected.
 */
class TaskInputFragment : BaseRefreshFragment(), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * "default" stands for the inbox; initTaskDraft turns an empty guid, "today_task" or
     * "next_seven_day_task" into "default".
     */
    var taskListGuid: String? = null

    var taskListTitle: String? = null


    /**
     * [fromSource] 和 [sourceTaskListGuid] 是一组变量，是用来描述任务从哪里来的，统计用的
     * [fromSource] 比如日程
     * [sourceTaskListGuid] 是一些特定列表，比如7天组等
     */
    private var fromSource: String? = null
    /**
     * Holds the list guid as it arrived, before initTaskDraft replaces it, so tracking can still
     * tell today and seven-day origins apart.
     */
    private var sourceTaskListGuid: String? = null
    var inputEditText: EditText? = null
    private var saveView: TextView? = null

    private var dueTimeIcon: ImageView? = null
    private var taskListIcon: ImageView? = null
    private var noteIcon: ImageView? = null

    private var backgroundView: View? = null
    private var notePopupMenu: PopupMenu? = null

    private val taskActionLogger = TaskActionLogger()
    val taskStorage = TaskManager()
    private val taskListProvider = TaskListManager()
    var tracker = TaskRuleManager()
    /**
     * Assigned by initTaskDraft from onCreateView and replaced by result 1008; the due-time click
     * and submitTask read it.
     */
    lateinit var taskRule: TaskRule
    /**
     * -1 means no due time; result 1008 can also return 0, which is treated as cleared.
     */
    var dueTime = -1L
    var reminderTime = -1L
    /**
     * Codes 1 to 5 are offsets taken from the due time, and 6 keeps a custom time of day for
     * repeating rules (see result 1008); 0 means no reminder.
     */
    var reminderType = 0

    /**
     * Through result 1007 this list never holds more than one note, because a different pick
     * clears the list before adding.
     */
    var relatedNotes: MutableList<TaskNote> = ArrayList()
    /**
     * One id for the task being drafted; it is reused as the rule's refTaskGuid and
     * refTaskGroupGuid and as the task guid of each related note.
     */
    var ownerId = Evernote.generateUuid()
    var timeIncluded: Boolean = false


    /**
     * Set only when the keyboard's Next action triggers the save, so later code can tell that path
     * from a tap on save.
     */
    var submittedFromEditor: Boolean = false

    /**
     * Returns -1 instead of a string resource id.
     */
    override fun getTitleResId(): Int {
        return -1
    }

    /**
     * A non-empty fromSource wins over the list guid. Example: fromSource null and
     * sourceTaskListGuid "next_seven_day_task" gives label "from_7days"; if both are empty nothing
     * is tracked.
     */
    fun trackCreateTask(name: String) {
        if (StringUtils2.isEmpty(fromSource)) {
            if (StringUtils2.isEmpty(sourceTaskListGuid)) return
            if (sourceTaskListGuid == "today_task") {
                EventTracker2.trackEvent("create_task", name, "from_today", null)
            } else if (sourceTaskListGuid == "next_seven_day_task") {
                EventTracker2.trackEvent("create_task", name, "from_7days", null)
            } else if (sourceTaskListGuid == "default") {
                EventTracker2.trackEvent("create_task", name, "from_unorganized", null)
            } else {
                EventTracker2.trackEvent("create_task", name, "from_tasklist", null)
            }
        } else {
            // Calendar sources use the source itself as the category, with a single space as the
            // label.
            if (fromSource!!.startsWith("calendar_")) {   //来自日历
                EventTracker2.trackEvent(fromSource, name, " ", null)
            } else {
                EventTracker2.trackEvent("create_task", name, fromSource, null)
            }
        }
    }

    /**
     * The icon shows as set when either a due time or a reminder exists; colour filter 0 removes
     * the grey tint used for the unset state.
     */
    fun refreshDueTimeIcon() {

        if (dueTime == -1L && reminderTime == -1L) {
            dueTimeIcon!!.setImageResource(R.drawable.ic_new_task_due_time_unset)
            dueTimeIcon!!.setColorFilter(resources.getColor(R.color.yxcommon_day_616161))
        } else {
            dueTimeIcon!!.setImageResource(R.drawable.ic_new_task_due_time_setted)
            dueTimeIcon!!.setColorFilter(0)
        }
    }

    private fun refreshNoteIcon() {

        if (relatedNotes.isEmpty()) {
            noteIcon!!.setImageResource(R.drawable.ic_new_task_note_unset)
            noteIcon!!.setColorFilter(resources.getColor(R.color.yxcommon_day_616161))

        } else {
            noteIcon!!.setImageResource(R.drawable.ic_new_task_note_setted)
            noteIcon!!.setColorFilter(0)
        }
    }

    /**
     * Needs inputEditText bound and, for a due time that is not today, a non-null context.
     */
    private fun refreshInputHint() {
        // The inbox always shows its localised name, whatever title came in.
        if (StringUtils2.isEqual(taskListGuid, "default")) {
            taskListTitle = getString(R.string.task_inbox)
        }
        val hint: String
        // -1L and 0 both mean no due time, so the hint then names only the list.
        if (dueTime != -1L && dueTime != 0L) {
            // A due time today shows the "today" string; any other date goes through
            // TaskTimeFormat with the three patterns for today-with-hour, with-year and
            // without-year.
            val dueTimeDisplay =
                if (DateUtils.isToday(dueTime)) getString(R.string.task_today) else TaskTimeFormat.formatTime(
                    dueTime,
                    true,
                    context!!.getString(R.string.task_time_format_today_with_hour),
                    context!!.getString(R.string.task_time_format_with_year),
                    context!!.getString(R.string.task_time_format_without_year)
                )
            hint = getString(R.string.add_task_with_due_time, taskListTitle, dueTimeDisplay)
        } else {
            hint = getString(R.string.add_task_without_due_time, taskListTitle)
        }

        inputEditText!!.setHint(hint)
    }

    /**
     * Must run before refreshAllIcons, since the hint and list icon read taskListGuid and
     * taskListTitle set here.
     */
    fun initTaskDraft() {

        if (arguments != null) {
            taskListGuid = arguments!!.getString(
                "task_list_guid_extra",
                null
            )

            dueTime = arguments!!.getLong("due_time_extra", -1L)

            taskListTitle = arguments!!.getString(
                "task_list_title_extra",
                null
            )

            fromSource = arguments!!.getString("from", null)
        }
        // Copied before the rewrite below, so tracking keeps the guid as passed in.
        sourceTaskListGuid = taskListGuid

        // An empty, "today_task" or "next_seven_day_task" guid is rewritten to "default", so a
        // task started from one of those lists is saved into the inbox.
        if (StringUtils2.isEmpty(sourceTaskListGuid) || StringUtils2.isEqual(
                taskListGuid,
                "today_task"
            ) || StringUtils2.isEqual(
                taskListGuid,
                "next_seven_day_task"
            )
        ) {
            taskListGuid = "default"

            // Falls back to the application context when the fragment has no context yet, so the
            // inbox title is set either way.
            context?.let {
                taskListTitle = it.getString(R.string.task_inbox)
            } ?: let {
                taskListTitle = Evernote.getAppContext().getString(R.string.task_inbox)
            }

        }
        // Each call builds a new rule with a new ruleGuid, active, with created, update and copied
        // times all set to now.
        taskRule = TaskRule()
        taskRule.ruleGuid = Evernote.generateUuid()
        taskRule.refTaskGuid = ownerId
        taskRule.refTaskGroupGuid = ownerId
        taskRule.createdTime = System.currentTimeMillis()
        taskRule.clientUpdateTime = System.currentTimeMillis()
        taskRule.isActive = true
        taskRule.dirty = 1
        taskRule.syncState = -1
        taskRule.copiedDate = System.currentTimeMillis()
    }

    /**
     * Needs the views from onCreateView; the list icon is unset only for the inbox.
     */
    fun refreshAllIcons() {

        refreshInputHint()

        if (StringUtils2.isEqual(
                taskListGuid,
                "default"
            )
        ) {

            taskListIcon!!.setImageResource(R.drawable.ic_new_task_list_unset)
            taskListIcon!!.setColorFilter(resources.getColor(R.color.yxcommon_day_616161))

        } else {
            taskListIcon!!.setImageResource(R.drawable.ic_new_task_list_setted)
            taskListIcon!!.setColorFilter(0)

        }

        refreshDueTimeIcon()
        refreshNoteIcon()
    }

    /**
     * Passes the guids already linked to the search screen; its result comes back as request 1007.
     * A note with a null guid would throw here.
     */
    private fun openNoteSearch() {
        val relatedNoteGuids = ArrayList<String>()
        for (note in relatedNotes) {
            relatedNoteGuids.add(note.noteGuid!!)
        }
        val intent = TaskNoteSearchActivity.createIntent(context, relatedNoteGuids)
        startActivityForResult(intent, 1007)
    }

    /**
     * Whitespace-only text is not stored, but stored text keeps its original spacing.
     */
    private fun saveDraftAndFinish() {
        if (!TextUtils.isEmpty(inputEditText!!.text.toString().trim { it <= ' ' })) {

            account.settings.taskDraft
                .setValue(inputEditText!!.text.toString())
        }
        // Clearing the title makes buildResultIntent leave out the title extra when leaving
        // without saving.
        taskListTitle = null
        finishActivity()
    }

    /**
     * The title extra is added only while taskListTitle is non-null.
     */
    override fun buildResultIntent(): Intent? {
        val intent = Intent()
        if (taskListTitle != null) {
            intent.putExtra(
                "task_list_title_extra",
                taskListTitle
            )
        }
        return intent
    }

    /**
     * Opens the keyboard on the input after a 200 ms delay; any exception is only logged, so the
     * screen still opens.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {

            if (inputEditText != null) {
                DisplayUtils.showSoftKeyboard(inputEditText!!, 200)
            }
        } catch (e: Exception) {
            ErrorLogger.logError(
                "TaskInputFragment set key board focus got an exception: ",
                e,
                EvernoteFragment.LOGGER,
                null
            )
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The returned list guid is loaded asynchronously and handed to TaskListSubscriber
            // together with this fragment; an empty guid is ignored.
            1006 -> if (resultCode == Activity.RESULT_OK && data != null) {
                val taskListGuid =
                    data.getStringExtra("selected_task_list_guid_extra")
                if (!StringUtils2.isEmpty(taskListGuid)) {
                    taskListProvider.getTaskList(taskListGuid).subscribe(
                        TaskListSubscriber(this, taskListGuid))
                }
            }
            // Picking the note already linked changes nothing; picking a different one replaces
            // the old link, so one note stays linked.
            1007 -> if (resultCode == Activity.RESULT_OK && data != null) {
                val noteTitle = data.getStringExtra("extra_result_note_title")
                val noteGuid = data.getStringExtra("extra_result_note_guid")
                var exist = false
                if (relatedNotes != null) {
                    for (relatedNote in relatedNotes!!) {
                        if (relatedNote != null && noteGuid != null && android.text.TextUtils.equals(
                                relatedNote.noteGuid,
                                noteGuid
                            )
                        ) {
                            exist = true
                            break
                        }
                    }
                    if (!exist) {
                        relatedNotes!!.clear()
                    }
                } else {
                    relatedNotes = ArrayList()
                }
                if (!exist) {
                    val builder = TaskNote.newTaskNote()
                    builder.setTaskGuid(ownerId)
                    builder.setNoteGuid(noteGuid)
                    builder.setNoteTitle(noteTitle)
                    val note = builder.build()
                    relatedNotes!!.add(note)
                    refreshNoteIcon()
                }
            }
            // The repeat screen returns the rule, reminder, due time and time-included flag, all
            // of which overwrite the current values.
            1008 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {

                    taskRule = data.getSerializableExtra("TASK_RULE") as TaskRule
                    reminderTime =
                        data.getLongExtra("REMINDER_TIME", -1L)
                    reminderType = data.getIntExtra("REMINDER_TYPE", 0)
                    dueTime = data.getLongExtra("TASK_DUE_TIME", -1L)
                    timeIncluded = data.getBooleanExtra("TASK_TIME_INCLUDE", false)

                    // A due time of 0 means it was cleared, so the reminder is dropped as well.
                    if (dueTime == 0L) {
                        reminderTime = -1L
                        reminderType = 0
                    }
                    // Local copies: the reminder is recomputed into the local and written back to
                    // the field only after the switch.
                    val reminderType = reminderType
                    var reminderTime = reminderTime
                    val dueDate = dueTime
                    val isRepeat = taskRule.repeatStyle != 0

                    // With no positive due time the reminder is kept as the screen returned it, or
                    // -1 after the clear above.
                    if (dueDate > 0) {
                        val date = Calendar.getInstance()
                        date.timeInMillis = dueDate
                        val calendarDate = date.timeInMillis

                        when (reminderType) {
                            1 -> reminderTime = calendarDate//准时提醒
                            // Example: due at 10:00 with type 2 gives a reminder at 09:55; type 5
                            // would give 10:00 on the day before.
                            2 -> reminderTime = calendarDate - 5 * 60 * 1000    //5min
                            3 -> reminderTime = calendarDate - 30 * 60 * 1000   //30min
                            4 -> reminderTime = calendarDate - 60 * 60 * 1000   //1 hour
                            5 -> reminderTime = calendarDate - 24 * 60 * 60 * 1000//1 day
                            // For a repeating rule the reminder keeps the due day and takes hour
                            // and minute from the returned reminder: due day at 09:00 plus a
                            // reminder at 18:30 gives the due day at 18:30. Without repeat the
                            // returned reminder stays as it is.
                            6 -> {
                                if (isRepeat) {
                                    val rTime = reminderTime
                                    val cRem = Calendar.getInstance()
                                    cRem.timeInMillis = rTime
                                    date.set(Calendar.HOUR_OF_DAY, cRem.get(Calendar.HOUR_OF_DAY))
                                    date.set(Calendar.MINUTE, cRem.get(Calendar.MINUTE))

                                    reminderTime = date.timeInMillis
                                }
                            }
                            // 其他提醒类型不设提醒
                            else -> reminderTime = -1L
                        }
                    }
                    // Written back before the refresh calls, which read the field.
                    this.reminderTime = reminderTime

                    refreshDueTimeIcon()
                    refreshInputHint()
                    EventTracker2.trackEvent(
                        "new_task",
                        "repeat_task_sets",
                        "finish",
                        null
                    )//统计重复提醒设置返回逻辑

                    // Uses the recomputed local value, so a reminder dropped above is not counted.
                    if (reminderTime > 0) {
                        EventTracker2.trackEvent("task", "new_task", "alert_time_sets", null)
                        EventTracker2.trackEvent("new_task", "alert_time_sets", "alert_time_sets", null)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.tv_save -> {
                // Empty text returns without any message; the save colour set in afterTextChanged
                // is the only cue.
                if (inputEditText == null || StringUtils2.isEmpty(inputEditText!!.text)) return

                // The task is submitted only when the paywall check for this list does not block
                // it; a blocked result just returns.
                PaywallManager.getInstance().checkPaywall(this.context, taskListGuid, object : PaywallManager.PaywallCallback {
                    override fun onResult(blocked: Boolean) {
                        if (blocked) {
                            return
                        }
                        submitTask(this@TaskInputFragment)
                    }
                })


            }
            R.id.iv_due_time -> {
				EventTracker2.trackEvent(
					"new_task", "task_time_sets", "task_time_sets", null)
				EventTracker2.trackEvent(
					"new_task", "repeat_task_sets", "click", null)//统计重复提醒编辑

                val intent = Intent(context, TaskRepeatSetUpActivity::class.java)
                // Snapshots the current values so the repeat screen starts from them; its answer
                // comes back as request 1008.
                val mTaskRule = taskRule
                val dueTime = dueTime
                val reminderTime = reminderTime
                val reminderType = reminderType
                val timeIncluded = timeIncluded
                intent.apply {
                    mTaskRule?.let {
                        putExtra("TASK_RULE", mTaskRule)
                    }
                    putExtra("REMINDER_TIME", reminderTime)
                    putExtra("REMINDER_TYPE", reminderType)
                    putExtra("TASK_DUE_TIME", dueTime)
                    putExtra("WHERE_FROM", 1)
                    putExtra("TASK_TIME_INCLUDE", timeIncluded)
                }
                startActivityForResult(intent, 1008)
            }
            R.id.iv_task_list -> {
                val startIntent = TaskListActivity.createIntent(context, taskListGuid, taskListTitle)
                startActivityForResult(startIntent, 1006)
            }
            // With no linked note the icon opens search; otherwise it shows a popup that is built
            // once and reused on later taps.
            R.id.iv_task_note -> if (relatedNotes.isEmpty()) {
                openNoteSearch()
                EventTracker2.trackEvent(
                    "new_task",
                    "related_note_add",
                    "related_note_add",
                    null
                )
            } else {
                var context: Context? = context
                if (context == null) {
                    context = Evernote.getAppContext()
                }
                if (notePopupMenu == null) {
                    notePopupMenu = PopupMenu(context, noteIcon)
                    notePopupMenu!!.inflate(R.menu.task_note_operation_menu)
                    notePopupMenu!!.setOnMenuItemClickListener(this)
                }
                notePopupMenu!!.show()
                EventTracker2.trackEvent(
                    "new_task",
                    "related_note_review",
                    "related_note_review",
                    null
                )
            }
            // A tap on the empty area behaves like back: it stores a draft and closes.
            R.id.v_space -> {
                saveDraftAndFinish()
            }
            else -> {
            }
        }
    }

    /**
     * Order matters: initTaskDraft fills the fields before the views are bound, and
     * refreshAllIcons runs only after all icon views are found.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.task_input_layout, null)

        initTaskDraft()

        val spaceView = view.findViewById<View>(R.id.v_space)
        inputEditText = view.findViewById(R.id.et_input)
        saveView = view.findViewById(R.id.tv_save)

        dueTimeIcon = view.findViewById(R.id.iv_due_time)
        taskListIcon = view.findViewById(R.id.iv_task_list)
        noteIcon = view.findViewById(R.id.iv_task_note)

        backgroundView = view.findViewById(R.id.v_background)

        // The note icon is hidden when the account says task notes should be hidden.
        val noteIconHide = account.info().shouldHideTaskNote()
        noteIcon!!.visibility = if (noteIconHide) View.GONE else View.VISIBLE

        spaceView.setOnClickListener(this)
        saveView!!.setOnClickListener(this)
        dueTimeIcon!!.setOnClickListener(this)
        taskListIcon!!.setOnClickListener(this)
        noteIcon!!.setOnClickListener(this)

        refreshAllIcons()
        // Tracks each opening of the screen under the name "create_task", using the source worked
        // out in initTaskDraft.
        trackCreateTask("create_task")
        return view
    }

    /**
     * Handles the three note popup items; every branch dismisses the popup, and only unknown items
     * return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.task_note_view -> {
                EventTracker2.trackEvent("task", "new_task", "view_note", null)
                // Opens the first linked note, which is the only one that result 1007 keeps.
                if (!ArrayUtils.isEmpty(relatedNotes) && relatedNotes!![0] != null) {
                    NoteOpener.openNote(context, relatedNotes!![0].noteGuid)
                }
                notePopupMenu!!.dismiss()
                return true
            }

            R.id.task_note_reset -> {
                EventTracker2.trackEvent("task", "new_task", "update_note", null)
                openNoteSearch()
                notePopupMenu!!.dismiss()
                return true
            }

            R.id.task_note_cancel -> {
                EventTracker2.trackEvent("task", "new_task", "cancel_relation", null)
                // Drops the link, so the next tap on the note icon opens search instead of the
                // popup.
                relatedNotes!!.clear()
                refreshNoteIcon()
                notePopupMenu!!.dismiss()
                return true
            }

            else -> {
                notePopupMenu!!.dismiss()
                return false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputEditText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {

                    // The save text turns green once any text exists and greys out when empty.
                    saveView!!.setTextColor(
                        ContextCompat.getColor(
                            Evernote.getAppContext(),
                            if (editable.length > 0) R.color.task_green else R.color.task_save_disable
                        )
                    )
                    val text = editable.toString()
                    // Text over 200 characters is cut to the first 200 and the cursor moved to the
                    // end; the setText call re-enters this watcher at 200 characters, so it does
                    // not cut again.
                    if (editable.length > 200) {
                        val startLength = text.substring(0, 200)
                        inputEditText!!.setText(startLength)
                        inputEditText!!.setSelection(startLength.length)
                    }
                }
            }
        })

        inputEditText!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard's Next action saves at once, filling an empty input with the
                // default task label so the save click does not return early.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (StringUtils2.isEmpty(inputEditText!!.text)) {
                        inputEditText!!.setText(R.string.task_new_label)
                    }
                    submittedFromEditor = true
                    saveView!!.performClick()
                    return true
                }

                return false
            }
        })

        /* 获取以前未完成的草稿 */
        val draft = account.settings.taskDraft.getValue()
        /* 如果草稿有值，则用草稿初始化输入框内文字 */
        if (!TextUtils.isEmpty(draft)) {
            inputEditText!!.setText(draft)
        }
        // The draft is cleared whether or not it was used, so a stored draft is restored only
        // once.
        account.settings.taskDraft.clear()
    }

    /**
     * Back stores a draft and closes, and is consumed so no other back handling runs; other keys
     * return false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            saveDraftAndFinish()
            return true
        }
        return false

    }

    /**
     * After a sync the current list is reloaded through the same TaskListSubscriber used for
     * result 1006.
     */
    @RxBusSubscribe
    @Keep
    fun syncCompleteRefresh(event: SyncCompleteEvent) {
        val taskListGuid = taskListGuid

        taskListProvider.getTaskList(taskListGuid).subscribe(
            TaskListSubscriber(this, taskListGuid))
    }

    companion object {

        /**
         * Emits whether the rule repeats, then chains RepeatOp and RepeatNext with no limit on
         * concurrent inner streams before RepeatSubscriber; being static lets the paywall callback
         * call it with the fragment.
         */
        @JvmStatic
        fun submitTask(fragment: TaskInputFragment) {
            io.reactivex.Observable.just<Boolean>(fragment.taskRule.repeatStyle != 0)
                .flatMap(RepeatOp(fragment), false, Int.MAX_VALUE)
                .flatMap(RepeatNext(fragment), false, Int.MAX_VALUE)
                .subscribe(RepeatSubscriber(fragment))
        }
    }
}
