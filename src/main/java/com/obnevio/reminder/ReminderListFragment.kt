/*
 * Shows a filtered list of reminders and lets the user change how they are sorted and which ones
 * are shown, open a note, set a date or toggle done. onViewCreated builds the filter from the
 * fragment arguments, reads the stored display options, creates the presenter and asks it to load.
 * The presenter reports back through onDataLoaded or showEmptyWithCount, which record the shown
 * and total counts and redraw the two-part toolbar title. Option changes from the menu dialog go
 * through applyDisplayOptions, which persists each changed option and reloads. Done toggles run a
 * ReminderAsyncTask whose callback reports by toast, and returning from an opened note reloads the
 * list.
 */
package com.obnevio.reminder

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.asynctask.ReminderAsyncTask
import com.evernote.client.Tracker
import com.evernote.publicinterface.content.ContentClass
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.datetimepicker.DateTimePickerActivity
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderDisplayOptions
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.ReminderOptionsDialog
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.util.ReminderDao
import com.evernote.util.ToastUtils
import com.obnevio.verse.R

import io.reactivex.android.schedulers.AndroidSchedulers

class ReminderListFragment : EvernoteFragment(), ReminderListView, ReminderItemListener {

    /**
     * Read from the "IS_LINKED" argument; passed to every presenter load, and decides whether the
     * linked notebook guid is attached when a note is opened or a done state is toggled.
     */
    private var isLinked = false
    /**
     * Taken from the hosting activity's intent in onViewCreated and added to the note-opening
     * intent only when it is non-empty.
     */
    private var storeUrl: String? = null
    /**
     * Request code for the date picker started by onSetDateClick; matched in onActivityResult.
     */
    private val datePickerRequestCode = 4
    /**
     * Set together with totalCount by onDataLoaded and showEmptyWithCount; formatToolbarText
     * treats totalCount minus this value as the hidden count.
     */
    private var shownCount: Int = 0
    private var totalCount: Int = 0

    /**
     * The three lateinit fields are assigned in onViewCreated, so anything that reads them must
     * run after the view exists.
     */
    private lateinit var mAdapter: ReminderListAdapter
    private lateinit var mPresenter: ReminderPresenter
    private lateinit var mReminderDisplayOptions: ReminderDisplayOptions

    /**
     * Last loaded result, null until the first onDataLoaded; the item handlers read rows from it
     * by adapter position, so it must match what mAdapter holds.
     */
    private var noteData: NoteHelper? = null

    /**
     * Maps a note guid to the done state last requested in onDoneChanged; an entry is removed only
     * when its task reports cancellation.
     */
    private val doneOverrides = HashMap<String, Boolean>()

    /**
     * Built from the account when the fragment is constructed, configured from the arguments in
     * onViewCreated, and passed to every load.
     */
    private var filter = ReminderFilter(account)

    override fun getMenuResId() = R.menu.redesign_menu_reminder

    override fun getDialogId() = 0

    /**
     * Joins the title and a count description and styles each part separately. With shownCount 3
     * and totalCount 5 the hidden count is 2, so the description comes from
     * redesign_reminder_title_desc formatted with 5 and 2; with 3 of 3 it is simply "(3)".
     */
    private fun formatToolbarText(): SpannableStringBuilder {
        val title = (mActivity as EvernoteFragmentActivity).getString(R.string.reminders)
        val notHiddenCount = shownCount
        val hiddenCount = totalCount - notHiddenCount
        var desc = "($shownCount)"
        if (hiddenCount > 0) {
            desc = (mActivity as EvernoteFragmentActivity).getString(R.string.redesign_reminder_title_desc,
                totalCount, hiddenCount)
        }
        val text = title + desc
        val ssb = SpannableStringBuilder(text)
        val titleColor = (mActivity as EvernoteFragmentActivity).resources.getColor(R.color.gray_33)
        val descColor = (mActivity as EvernoteFragmentActivity).resources.getColor(R.color.gray_a6)
        val titleSize = (mActivity as EvernoteFragmentActivity).resources.getDimensionPixelSize(R.dimen.size_18_sp)
        val descSize = (mActivity as EvernoteFragmentActivity).resources.getDimensionPixelSize(R.dimen.size_14_sp)
        // The title spans cover 0 until title.length and the description spans start at
        // title.length, so the two parts never share a colour or size.
        ssb.setSpan(ForegroundColorSpan(titleColor), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(AbsoluteSizeSpan(titleSize), 0, title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(descColor), title.length,
            text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(AbsoluteSizeSpan(descSize), title.length,
            text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return ssb
    }

    /**
     * Persists and tracks only the options that changed, then reloads with the new options.
     */
    private fun applyDisplayOptions(newOptions: ReminderDisplayOptions) {
        // Each option is compared with mReminderDisplayOptions before that field is replaced, so
        // the assignment near the end must stay after all three checks or no change would be
        // detected.
        val sortOrder = newOptions.reorderBy
        if (mReminderDisplayOptions.reorderBy != sortOrder) {
            // Only the two reminder sort orders are expected here.
            when (sortOrder.ordinal) {
                8 -> Tracker.EventTracker2.trackEvent("reminder", "reminder_organization", "sort_date_on", 0L)
                9 -> Tracker.EventTracker2.trackEvent("reminder", "reminder_organization", "sort_date_off", 0L)
                else -> throw NoWhenBranchMatchedException()
            }
            // Saved under the same key that onViewCreated loads, so the chosen order is restored
            // next time.
            NoteHelper.ReminderSortOrder.save("NoteListFragmentREMINDER", sortOrder)
            // Each changed option sends its own change notification, so changing all three options
            // at once notifies three times.
            ReminderDao.notifyRemindersChanged(Evernote.getAppContext())
        }
        val showUpcoming = newOptions.showUpcoming
        if (showUpcoming != mReminderDisplayOptions.showUpcoming) {
            if (showUpcoming) {
                Tracker.EventTracker2.trackEvent("reminder", "reminder_organization", "sort_upcoming_on", 0L)
            } else {
                Tracker.EventTracker2.trackEvent("reminder", "reminder_organization", "sort_upcoming_off", 0L)
            }
            // Read back in onViewCreated, where a missing value defaults to true.
            PreferenceUtil.getPreferences(mActivity).edit()
                .putBoolean("NoteListFragmentSHOW_UPCOMING_REMINDERS", showUpcoming).apply()
            ReminderDao.notifyRemindersChanged(Evernote.getAppContext())
        }
        val showCompleted = newOptions.showCompleted
        if (showCompleted != mReminderDisplayOptions.showCompleted) {
            if (showCompleted) {
                Tracker.EventTracker2.trackEvent("reminder", "reminder_organization", "sort_completed_on", 0L)
            } else {
                Tracker.EventTracker2.trackEvent("reminder", "reminder_organization", "sort_completed_off", 0L)
            }
            PreferenceUtil.getPreferences(mActivity).edit()
                .putBoolean("NoteListFragmentSHOW_COMPLETED_REMINDERS", showCompleted).apply()
            ReminderDao.notifyRemindersChanged(Evernote.getAppContext())
        }
        // Stored before loading so that later reloads, such as after returning from a note, use
        // the new options.
        mReminderDisplayOptions = newOptions
        mPresenter.load(newOptions, filter, isLinked)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.redesign_fragment_reminder, container, false)
    }

    /**
     * The more-options item opens the options dialog seeded with the current options and applies
     * whatever options it emits.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_reminder_icon_more -> {
                // Applies the chosen options on the main thread, which keeps the
                // handler off arbitrary threads.
                ReminderOptionsDialog.show(getToolbar(), mReminderDisplayOptions)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ applyDisplayOptions(it) },
                        io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
                // Returning true marks the menu item as handled.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 2101 is the one onNoteClick uses, so coming back from an opened note
        // reloads the list with the current options and filter.
        when (requestCode) {
            datePickerRequestCode -> {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    data!!.getLongExtra("EXTRA_RESULT_DATE", 0)
                }
            }
            2101 -> {
                mPresenter.load(mReminderDisplayOptions, filter, isLinked)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Builds an intent from the row at the given position and opens the note activity for a
     * result. Any exception, including a missing noteData or a bad position, is only logged.
     */
    @Suppress("DEPRECATION")
    override fun onNoteClick(position: Int, v: View?) {
        // RecyclerView.NO_POSITION is -1, so rows without a valid position are ignored.
        if (position < 0) return
        try {
            // A generic content class is replaced by one resolved from another column of the same
            // row.
            var contentClass = ContentClass.fromId(noteData!!.getString(position, 16))
            if (contentClass.isGeneric()) {
                contentClass = ContentClass.resolveFrom(noteData!!.getString(position, 33))
            }
            val intent = Intent()
            intent.putExtra("note_guid", noteData!!.getString(position, 0))
            intent.putExtra("NOTE_TYPE", 4)

            intent.putExtra("NAME", noteData!!.getString(position, 1))
            intent.putExtra("NOTE_RESTRICTIONS", noteData!!.getInt(position, 25))

            if (!TextUtils.isEmpty(storeUrl)) {
                intent.putExtra("NOTE_STOREURL", storeUrl)
            }
            // A filter type of 15 is handled like linked mode for the linked notebook extras, and
            // also sets IS_BUSINESS_NB and tracks a view event.
            val businessNoteView = filter != null && filter.filterType() == 15
            intent.putExtra("ACTION_CAUSE", 0)
            if (isLinked || businessNoteView) {
                intent.putExtra("LINKED_NB", noteData!!.getLinkedNotebookGuid(position))
                intent.putExtra("LINKED_NB_RESTRICTIONS", noteData!!.getLinkedNotebookRestrictions(position))
                if (businessNoteView) {
                    intent.putExtra("IS_BUSINESS_NB", true)

                    Tracker.EventTracker2.trackEvent("internal_android_show", "/businessNoteView", "", 0L)
                }
            }

            contentClass.addToIntent(intent)
            intent.setClass(mActivity, PhoneNoteActivityResolver.getNoteActivityClass())

            // The result for 2101 triggers a reload in onActivityResult.
            startActivityForResult(intent, 2101)

            // The click is tracked as "note_search" when the filter has a non-empty search query,
            // otherwise as "note".
            if (filter != null && !TextUtils.isEmpty(filter.searchQuery())) {
                Tracker.EventTracker2.trackEvent("internal_android_click",
                    (mActivity as EvernoteFragmentActivity).javaClass.simpleName, "note_search", 0L)
            } else {
                Tracker.EventTracker2.trackEvent("internal_android_click",
                    (mActivity as EvernoteFragmentActivity).javaClass.simpleName, "note", 0L)
            }
        } catch (e: Exception) {
            Log.e(TAG, "handleNoteClick()::error= $e")
        }
    }

    private fun setEmptyHolderVisible(visible: Boolean) {
        val emptyList = requireView().findViewById<LinearLayout>(R.id.empty_list_holder)
        emptyList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showNoReminders() {
        showEmptyWithCount(0)
    }

    /**
     * Sets shownCount to 0 so that every reminder counts as hidden in the title: a count of 4
     * gives hidden 4 and the longer description, while 0 gives "(0)". The empty holder then shows
     * its image and title and hides its icon and text.
     */
    override fun showEmptyWithCount(count: Int) {
        shownCount = 0
        totalCount = count
        updateToolbarTitle()
        setEmptyHolderVisible(true)
        requireView().findViewById<TextView>(R.id.empty_list_icon).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.empty_list_image_view).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.empty_list_title).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.empty_list_text).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.empty_list_image_view).setImageResource(R.drawable.redesign_shortcut_empty)
        requireView().findViewById<TextView>(R.id.empty_list_title).setText(R.string.redesign_empty_reminder)
    }

    /**
     * The cast throws if the presenter passes anything other than a NoteHelper. Counts are stored
     * before the title is redrawn, and the same helper goes to noteData and the adapter so that
     * positions in click handlers match the rows shown.
     */
    override fun onDataLoaded(data: Any?, shownCount: Int, totalCount: Int) {
        data as NoteHelper
        this.shownCount = shownCount
        this.totalCount = totalCount
        updateToolbarTitle()
        setEmptyHolderVisible(false)
        noteData = data
        mAdapter.setHelper(data)
    }


    override fun updateToolbarTitle() {
        val title = formatToolbarText()
        val toolbar: Toolbar = getToolbar()
        toolbar.title = title
    }

    /**
     * Returns the same text as the toolbar title, without its spans.
     */
    override fun getToolbarTitle(): String {
        return formatToolbarText().toString()
    }
    companion object {
        private val TAG = ReminderListFragment::class.java.name
    }

    /**
     * Sets up the list, configures the filter from the arguments, restores the display options,
     * then creates the presenter and starts the first load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.reminder_toolbar)
        setupToolbar(toolbar)
        val list = requireView().findViewById<RecyclerView>(R.id.reminder_list)
        list.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = ReminderListAdapter(mActivity, this)
        list.adapter = mAdapter

        filter.setSearchMode(false)

        // A filter is set only when a key, a name or FILTER_BY is supplied; a non-empty LINKED_NB
        // selects the linked variant with that notebook guid.
        arguments?.run {
            isLinked = getBoolean("IS_LINKED")
            val key = getString("KEY")
            val keyName = getString("NAME")
            val isLinkedNotebook = !TextUtils.isEmpty(getString("LINKED_NB"))
            val isTag = !TextUtils.isEmpty(key)
            val contentClass = ContentClass.listFromBundle(this)
            filter.setContentClasses(contentClass)
            // Set location filter
            filter.setLocationFilter(getString("LOCATION_FILTER"))
            if (isTag || !TextUtils.isEmpty(keyName) || containsKey("FILTER_BY")) {
                // This local value shadows the field, which is why the field is reached through
                // the outer this.
                val filter = getInt("FILTER_BY")
                if (TextUtils.isEmpty(getString("LINKED_NB"))) {
                    this@ReminderListFragment.filter.setFilter(filter, key, isLinkedNotebook)
                } else {
                    this@ReminderListFragment.filter.setLinkedFilter(filter, key, getString("LINKED_NB"))
                }
            }
        }

        // Set up display options
        val reminderSortOrder = NoteHelper.ReminderSortOrder.load(
            "NoteListFragmentREMINDER", NoteHelper.ReminderSortOrder.BY_REMINDER_NOTEBOOK)
        // Built with both flags false, then immediately replaced by the stored preferences, which
        // default to true; the sort order defaults to BY_REMINDER_NOTEBOOK.
        mReminderDisplayOptions = ReminderDisplayOptions(reminderSortOrder, showUpcoming = false, showCompleted = false)
        run {
            val prefs = PreferenceUtil.getPreferences(mActivity)
            mReminderDisplayOptions = mReminderDisplayOptions.copy(
                reorderBy = mReminderDisplayOptions.reorderBy,
                showUpcoming = prefs.getBoolean("NoteListFragmentSHOW_UPCOMING_REMINDERS", true),
                showCompleted = prefs.getBoolean("NoteListFragmentSHOW_COMPLETED_REMINDERS", true)
            )
        }
        // The presenter reports back to this fragment and is detached in onDestroy.
        mPresenter = ReminderPresenter(this)

        mPresenter.load(mReminderDisplayOptions, filter, isLinked)
        val intent = (mActivity as EvernoteFragmentActivity).intent
        intent.extras
        // Remember the note store URL passed by the activity
        if (intent.hasExtra("NOTE_STOREURL")) {
            storeUrl = intent.getStringExtra("NOTE_STOREURL")
        }
    }

    /**
     * Opens the date picker preloaded with the row's reminder time; a time of 0 is tracked as
     * "set_date" and any other value as "change_date".
     */
    override fun onSetDateClick(v: View, position: Int) {
        val i = Intent(mActivity, DateTimePickerActivity::class.java)
        val reminderTime = noteData!!.getLong(position, 20)
        i.putExtra("EXTRA_DATE", reminderTime)

        noteData!!.getString(position, 0)

        Tracker.EventTracker2.trackEvent("reminder", "reminder_action",
            if (reminderTime == 0L) "set_date" else "change_date", 0)
        startActivityForResult(i, datePickerRequestCode)
    }

    /**
     * A doneTime of 0 leads to completing the reminder and any other value to undoing it. If an
     * earlier request for the same guid differs from isChecked, the row's value is overridden: for
     * example, when the row still holds 0 after the user ticked it and the user now unticks it,
     * the stored true differs from false, doneTime becomes 1 and the undo path runs.
     */
    override fun onDoneChanged(v: View, position: Int, isChecked: Boolean) {
        Tracker.EventTracker2.trackEvent("reminder", "reminder_action", "mark_done", 0)
        var doneTime = noteData!!.getLong(position, 21)
        val noteGuid = noteData!!.getString(position, 0)
        var linkedNbGuid: String? = null
        if (isLinked) {
            linkedNbGuid = noteData!!.getLinkedNotebookGuid(position)
        }
        if (!TextUtils.isEmpty(noteGuid)) {
            val originalChecked = doneOverrides[noteGuid]
            if (originalChecked != null && originalChecked != isChecked) {
                // A pending change differs from the requested state; follow the request.
                doneTime = if (!isChecked) 1L else 0L
            }
            // Remember the requested state for this note.
            doneOverrides[noteGuid] = isChecked
        }

        try {
            setProgressVisible(true)
            val reminderListener = object : AsyncTaskCallback {

                // Copies doneTime when the callback is created, so the toast matches the action
                // that was started: 0 reports reminder_done and anything else reports
                // reminder_undone.
                val doneTimeCaptured = doneTime

                override fun onResult(e: Exception?, data: Any?) {
                    try {
                        // The callback may arrive after the fragment has left its activity; in
                        // that case no progress or toast is touched.
                        if (!isAttachedToActivity()) {
                            return
                        }
                        setProgressVisible(false)
                        if (e != null) {
                            ToastUtils.show(R.string.operation_failed, Toast.LENGTH_LONG, 0)
                        } else {
                            if (doneTimeCaptured == 0L) {
                                ToastUtils.show(R.string.reminder_done, Toast.LENGTH_LONG, 0)
                            } else {
                                ToastUtils.show(R.string.reminder_undone, Toast.LENGTH_LONG, 0)
                            }
                            Evernote.getAppContext()
                            ReminderDao.refreshReminders()
                        }
                    } catch (throwable: Exception) {
                        setProgressVisible(false)
                        ToastUtils.show(R.string.operation_failed, Toast.LENGTH_LONG, 0)
                    }
                }

                override fun onCancelled() {
                    try {
                        // The override is cleared before the attach check, so it is removed even
                        // when the fragment is no longer attached.
                        doneOverrides.remove(noteGuid)
                        if (!isAttachedToActivity()) {
                            return
                        }
                        setProgressVisible(false)
                        ToastUtils.show(R.string.operation_failed, Toast.LENGTH_LONG, 0)
                    } catch (throwable: Exception) {
                        setProgressVisible(false)
                        ToastUtils.show(R.string.operation_failed, Toast.LENGTH_LONG, 0)
                    }
                }
            }
            // linkedNbGuid stays null unless the list is in linked mode.
            val asyncTask = ReminderAsyncTask(
                Evernote.getAppContext(), account, noteGuid,
                linkedNbGuid,
                reminderListener
            )
            if (doneTime == 0L) {
                asyncTask.completeReminder2(
                    true,
                    true
                )
                Tracker.EventTracker2.trackEvent("internal_android_click", "NoteListFragment", "done_reminder", 0)
            } else {
                asyncTask.undoReminderDone2(
                    true,
                    true
                )
                Tracker.EventTracker2.trackEvent("internal_android_click", "NoteListFragment", "undone_reminder", 0)
            }
        } catch (throwable: Exception) {
            setProgressVisible(false)
            ToastUtils.show(R.string.operation_failed, Toast.LENGTH_LONG, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The presenter is detached only if onViewCreated got as far as creating it.
     */
    override fun onDestroy() {
        if (this::mPresenter.isInitialized) {
            mPresenter.detach()
        }
        super.onDestroy()
    }

    override fun getFragmentName(): String {
        return TAG
    }

}
