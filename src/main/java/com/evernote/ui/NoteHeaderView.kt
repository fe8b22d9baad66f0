/*
 * Builds the header shown above a note: it inflates a tablet or phone layout, places a portrait
 * fragment, and drives the title field, notebook row, tag button and reminder button. Three
 * VisibilityController groups hold the notebook, reminder and tag controls, and
 * updateControlVisibility re-derives their enabled state from the deleted flag, the permissions
 * and the notebook restrictions. refreshSharingState starts the sharing flow: a space-id lookup
 * either loads co-space info or asks the sharing service for memberships. The reply comes back
 * over RxBus to fetchValidSharedPrivilegeList, which updates the member count and privilege flag.
 * setReminderMenuItemClickListener must run before updateReminderMenu or dismissReminderMenu,
 * which dereference the menu with !!.
 */
package com.evernote.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import ext.cospace.data.helper.CoSpaceHelper
import ext.cospace.data.helper.CoSpaceNoteHelper
import ext.cospace.data.manager.CoSpaceManager
import app.modules.cospace.sync.core.CoSpaceNoteSync
import app.feature.sharing.service.ProfileShareService
import com.evernote.Pref
import com.evernote.android.ce.event.UserInfo
import com.evernote.client.Account
import com.evernote.client.MessageSyncService
import com.evernote.thrift.messages.AttachmentType
import com.evernote.edam.messages.SharedItem
import com.evernote.edam.type.NotebookRestrictions
import com.evernote.help.ThrottledAction
import com.evernote.note.Reminder
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.helper.NotePermissions
import com.evernote.ui.note.NoteRtePortraitFragment
import com.evernote.ui.note.history.VersionDetailFragment
import com.evernote.ui.util.VisibilityController
import com.evernote.ui.widget.EvernoteEditText
import com.evernote.ui.widget.EvernoteTextView
import com.obnevio.login.AppGlobals
import com.evernote.util.DateUtil
import com.evernote.util.DeviceUtil
import com.evernote.util.LocaleUtil
import com.evernote.util.ReminderUtil
import com.evernote.util.StringUtils2
import com.evernote.util.ThreadUtil
import com.obnevio.profile.bean.FetchValidSharedPrivilegeList
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * 用于Note的头部布局，包含title、notebook、tag、reminder等部分
 *
 */
@SuppressLint("ViewConstructor")
class NoteHeaderView(
        activity: Activity, fragment: EvernoteFragment,
        @NonNull account: Account, notebookClickListener: View.OnClickListener
) : BaseNoteHeaderView(activity, fragment, account) {
    protected val refreshObservable: Single<RefreshResult> = Single.create<RefreshResult> { emitter ->
        try {
            LOG.debug("mRefreshObservable.call()", null)
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /**
     * Number of memberships from the last successful privilege fetch. It changes only when the
     * count differs, and each change triggers a toolbar refresh.
     */
    private var memberCount: Int = 0
    private var fetchCallback: FetchValidSharedCallback? = null
    /**
     * Starts true and stays true when the membership list is empty. Otherwise it is true only when
     * the first membership's sharer id equals the current account id.
     */
    private var hasValidSharedPrivilege = true
    interface FetchValidSharedCallback {
        fun onMemberCountChanged(memberCount: Int)
    }
    private val timeFormat: DateFormat
    /**
     * The two-line patterns put a newline in the date so phone layouts can stack it. The one-line
     * patterns serve tablets, and the year variants are passed as the longer format to
     * ReminderUtil.formatDue.
     */
    private val dateFormatTwoLineYear = SimpleDateFormat("MMM dd\nyyyy", LocaleUtil.getLocale())
    private val dateFormatTwoLineDay = SimpleDateFormat("MMM\ndd", LocaleUtil.getLocale())
    private val dateFormatYear = SimpleDateFormat("MMM dd yyyy", LocaleUtil.getLocale())
    private val dateFormatDay = SimpleDateFormat("MMM dd", LocaleUtil.getLocale())
    private var refreshDisposable: Disposable? = null
    /**
     * Shared by the info button and the tag group, so a click on either one also throttles the
     * other within the same window.
     */
    private val clickThrottle = ThrottledAction(1000L)

    /**
     * 与上一次点击间隔过短时返回 true，否则记录本次点击并返回 false
     */
    protected fun isClickThrottled(): Boolean {
        if (!clickThrottle.canRun()) {
            return true
        }
        clickThrottle.markRun()
        return false
    }

    protected class RefreshResult {
        /**
         * When set after a refresh, the options menu is invalidated so the activity rebuilds it.
         */
        internal var shouldRefresh: Boolean = false
        /**
         * Copied into noteRestrictions after each refresh, where it can disable moving the note.
         */
        internal @Nullable var noteRestrictions: NotebookRestrictions? = null
    }

    private val titleEditText: EvernoteEditText
    @JvmField var titleValid: Boolean = false
    private val vocabularyCard: LinearLayout
    private val portraitFrame: FrameLayout
    private var portraitFragment: NoteRtePortraitFragment? = null
    private val alignmentStub: View?
    private val locationThumbnail: ImageView
    private val businessNameView: TextView
    private val businessViews: Array<View?>
    private val reminderButton: EvernoteTextView
    private val tagButton: EvernoteTextView
    private val tagCountView: TextView
    private val infoButton: EvernoteTextView
    private val reminderDateView: TextView
    protected val notebookGroup: View
    private var sharedNoteView: TextView? = null
    private val reminderGroup: VisibilityController
    private val tagGroup: VisibilityController
    private val notebookGroupController: VisibilityController

    private var noteRestrictions: NotebookRestrictions? = null
    private var reminderMenu: PopupMenu? = null
    private var mIsDeleted: Boolean = false

    init {
        // Picks the reminder time pattern: 24-hour clocks get "HH:mm". 12-hour clocks get "h:mm a"
        // on tablets and "h:mm\na" on phones, which puts am/pm on a second line to match the
        // phone's two-line dates.
        timeFormat = if (DateUtil.is24HourFormat(activity)) {
            SimpleDateFormat("HH:mm", LocaleUtil.getLocale())
        } else {
            if (DeviceUtil.isTablet()) {
                SimpleDateFormat("h:mm a", LocaleUtil.getLocale())
            } else {
                SimpleDateFormat("h:mm\na", LocaleUtil.getLocale())
            }
        }

        val inflater = mActivity.layoutInflater
        // Inflating with this view as root attaches the layout to it, so the lookups below find
        // children inside this header.
        val view = if (DeviceUtil.isTablet()) {
            inflater.inflate(R.layout.note_header_layout_tablet, this)
        } else {
            inflater.inflate(R.layout.note_header_layout, this)
        }

        titleEditText = view.findViewById(R.id.title)
        vocabularyCard = view.findViewById(R.id.go_vocabulary_card)
        portraitFrame = view.findViewById(R.id.portraitFrame)

        // The portrait fragment is added only when hosted by a FragmentActivity; otherwise
        // portraitFragment stays null and setPortraitData only logs. commitAllowingStateLoss lets
        // the replace proceed even after the activity has saved its state.
        if (context is FragmentActivity) {
            val isHistory = mFragment is VersionDetailFragment
            val imPortraitFragment = NoteRtePortraitFragment()
            val bundle = Bundle()
            bundle.putBoolean("EXTRA_IS_HISTORY_NOTE", isHistory)
            imPortraitFragment.arguments = bundle
            portraitFragment = imPortraitFragment
            (context as FragmentActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.portraitFrame, imPortraitFragment)
                    .commitAllowingStateLoss()
        }
        // A stored size of 0 or less keeps the layout's default. A stored value of 6, for example,
        // becomes 6 + 10 = 16sp.
        if (Pref.Settings.titleTextSize.get() > 0) {
            titleEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.Settings.titleTextSize.get() + 10.toFloat())
        }

        alignmentStub = findViewById(R.id.alignment_stub)

        notebookNameView = view.findViewById(R.id.notebook_name)
        if (Pref.Settings.notebookTextSize.get() > 0) {
            notebookNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Pref.Settings.notebookTextSize.get() + 10.toFloat())
        }

        locationThumbnail = view.findViewById(R.id.note_location_thumbnail)
        businessNameView = view.findViewById(R.id.business_name)
        businessViews = arrayOf<View?>(businessNameView, view.findViewById<View>(R.id.business_name_divider))
        reminderButton = view.findViewById(R.id.reminder_button)
        tagButton = view.findViewById(R.id.tag_button)
        tagCountView = view.findViewById(R.id.tag_count)
        infoButton = view.findViewById(R.id.note_info_button)
        reminderDateView = view.findViewById(R.id.reminder_date)
        notebookGroup = view.findViewById(R.id.notebook_info)
        sharedNoteView = findViewById(R.id.shared_note)

        titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Walks from the end so that deleting a character does not shift indexes not yet
                // visited. For example, "ab\ncd" loses index 2 and becomes "abcd". The edit
                // re-enters this callback, which then finds no newline.
                for (i in editable.length - 1 downTo 0) {
                    if (editable[i] == '\n') {
                        // delete newlines
                        editable.delete(i, i + 1)
                    }
                }
            }
        })

        // Turning off horizontal scrolling and allowing a very high line count makes long titles
        // wrap onto as many lines as they need.
        titleEditText.setHorizontallyScrolling(false)
        titleEditText.maxLines = 10000

        notebookGroupController = VisibilityController().apply {
            setContainer(notebookGroup)
            addTarget(locationThumbnail)
        }
        reminderGroup = VisibilityController().apply {
            addTargets(reminderButton, reminderDateView)
            addTarget(reminderButton)
        }
        tagGroup = VisibilityController().apply {
            addTargets(tagButton, tagCountView)
            addTarget(tagButton)
        }

        notebookGroupController.setClickListener(notebookClickListener)
        // The notebook row starts disabled until updateControlVisibility has permissions and
        // restrictions to judge by.
        notebookGroupController.setEnabledState(false)
        // Registers this view so RxBus delivers FetchValidSharedPrivilegeList events to
        // fetchValidSharedPrivilegeList.
        RxBus.getInstance().register(this)
    }

    /**
     * True when there is no space info, the note is deleted, no permissions are known, or tags or
     * the note cannot be edited. Callers use it to hide the reminder and tag groups completely.
     */
    private fun isEditingRestricted(permissions: NotePermissions?): Boolean {
        return spaceInfo == null
                || mIsDeleted
                || permissions == null
                || permissions.cannotEditTags
                || permissions.cannotEditNote
    }

    /**
     * Sets only enabled states, not visibility. Moving is disabled when the note is deleted or
     * either the permissions or the notebook restrictions forbid it. Tags depend on the deleted
     * flag and tag permission, and reminders on the deleted flag alone.
     */
    private fun updateControlVisibility() {
        val moveDisabled = mIsDeleted || notebookGroup == null ||
                (permissions != null && permissions!!.cannotMoveNote) ||
                (noteRestrictions != null && noteRestrictions!!.isNoCanMoveNote)
        notebookGroupController.setEnabledState(!moveDisabled)
        tagGroup.setEnabledState(!mIsDeleted && (permissions == null || !permissions!!.cannotEditTags))
        reminderGroup.setEnabledState(!mIsDeleted)
    }

    fun updateReminderView(permissions: NotePermissions?, reminder: Reminder) {
        if (isEditingRestricted(permissions)) {
            reminderGroup.setVisibility(View.GONE)
            return
        }
        // The blockingFirst calls wait on the calling thread for the co-space lookups, with false
        // as the fallback when nothing is emitted. The resolved spaceId is cached so later checks
        // skip that lookup. Without co-space permission the whole reminder group is hidden.
        if (CoSpaceNoteHelper().isInCoSpace(noteGuid).blockingFirst(false)) {
            if (TextUtils.isEmpty(spaceId)) {
                spaceId = CoSpaceNoteHelper().getSpaceId(noteGuid).blockingFirst()
            }
            if (!CoSpaceHelper().hasPermission(spaceId).blockingFirst(false)) {
                reminderGroup.setVisibility(View.GONE)
                return
            }
        }
        reminderButton.setVisibility(View.VISIBLE)
        // Both views mirror whether the reminder is pending. The due date is shown only when it is
        // pending with a due date, formatted with one-line patterns on tablets and two-line
        // patterns on phones.
        reminderButton.setSelected(reminder.isPending())
        reminderDateView.setSelected((reminder.isPending()))
        if (reminder.isPendingWithDue()) {
            reminderDateView.setText(if (DeviceUtil.isTablet()) ReminderUtil.formatDue(reminder.dueDate, timeFormat, dateFormatDay, dateFormatYear) else ReminderUtil.formatDue(reminder.dueDate, timeFormat, dateFormatTwoLineDay, dateFormatTwoLineYear))
            reminderDateView.setVisibility(View.VISIBLE)
        } else {
            reminderDateView.setVisibility(View.GONE)
        }
    }

    /**
     * 监听协作笔记数据变化
     */
    fun refreshSharingState() {
        // Runs three independent steps: watch co-space note changes, resolve the note's space id,
        // and run the refresh chain.
        CoSpaceNoteSync.observe(noteGuid).subscribe(SharedNoteListener(this))

        if (!TextUtils.isEmpty(noteGuid)) {
            val spaceIdObservable = CoSpaceNoteHelper()
                    .getSpaceId(noteGuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem("")
            spaceIdObservable.subscribe(TitleSyncListener(this))
        }

        if (!mIsDeleted && noteGuid != null) {
            // Disposing any earlier subscription keeps at most one refresh in flight, so an older
            // result cannot overwrite a newer one.
            refreshDisposable?.dispose()
            refreshDisposable = refreshObservable
                    .subscribe(BiConsumer { result, ex ->
                        if (ex != null) {
                            LOG.error("mRefreshObservable.onErrorResumeNext() Failed to refresh sharing", ex)
                        } else {
                            LOG.debug("mRefreshObservable.apply(): shouldRefresh:" + result.shouldRefresh, null)
                            if (result.shouldRefresh) {
                                mActivity?.invalidateOptionsMenu()
                            }
                            if (isEditingRestricted(permissions)) {
                                setReminderGroupVisibility(View.GONE)
                                setTagGroupVisibility(View.GONE)
                            }
                            noteRestrictions = result.noteRestrictions
                            updateControlVisibility()
                            setInfoTitle()
                            invalidate()
                            mFragment?.refreshToolbar()
                        }
                    })
        }
    }

    protected fun setReminderGroupVisibility(visibility: Int) {
        reminderGroup.setVisibility(visibility)
    }

    protected fun setTagGroupVisibility(visibility: Int) {
        tagGroup.setVisibility(visibility)
    }

    fun updateReminderMenu(reminder: Reminder) {
        // The menu must already exist (see setReminderMenuItemClickListener). Done and clear are
        // offered only for a pending reminder, and the date item reads "change date" only when a
        // due date is set.
        reminderMenu!!.menu.let { menu ->
            menu.findItem(R.id.mark_as_done).isVisible = reminder.isPending
            menu.findItem(R.id.clear_reminder).isVisible = reminder.isPending
            menu.findItem(R.id.set_date).setTitle(if (reminder.isPendingWithDue) R.string.change_date else R.string.set_date)
        }
        reminderMenu!!.show()
    }

    fun setNoteInfo(account: Account, notebookGuid: String?, notebookName: String?, businessNotebookName: String?, linkedBusiness: Boolean, iconType: Int) {
        // A null notebook guid keeps the previous guid. Every other field, including a null name,
        // overwrites the stored value before the row is redrawn.
        this.notebookGuid = notebookGuid ?: this.notebookGuid
        this.notebookName = notebookName
        this.businessNotebookName = businessNotebookName
        this.linkedBusiness = linkedBusiness
        this.account = account
        this.iconType = iconType

        setInfoTitle()
    }

    @SuppressLint("SetTextI18n")
    override fun refreshTagState() {
        // No tag list yet means nothing to show, so the tag group is left as it is.
        if (tagNames == null) {
            return
        }

        if (isEditingRestricted(permissions)) {
            tagGroup.setVisibility(View.GONE)
            return
        }
        tagGroup.setVisibility(View.VISIBLE)

        val tagCount = tagNames!!.size
        val tagTextRes: Int
        // With tags, the button is selected and the count is shown; three tags show "3". With
        // none, the count is cleared and hidden.
        if (tagCount > 0) {
            tagTextRes = R.string.puck_tag_new_edited
            tagButton.setSelected(true)
            tagCountView.setText(tagCount.toString() + "")
            tagCountView.setVisibility(View.VISIBLE)
            tagCountView.setSelected(true)
        } else {
            tagTextRes = R.string.puck_tag_new
            tagButton.setSelected(false)
            tagCountView.setText("")
            tagCountView.setVisibility(View.GONE)
            tagCountView.setSelected(false)
        }

        if (context != null) {
            tagButton.setText(context.getString(tagTextRes), "")
        }
        // Runs after the group was made visible and may hide it again when the user lacks
        // permission in the note's co-space.
        if (CoSpaceNoteHelper().isInCoSpace(noteGuid).blockingFirst(false)) { //是协作笔记
            if (TextUtils.isEmpty(spaceId)) {
                spaceId = CoSpaceNoteHelper().getSpaceId(noteGuid).blockingFirst()
            }
            if (!CoSpaceHelper().hasPermission(spaceId).blockingFirst(false)) {
                tagGroup.setVisibility(View.GONE)
            }
        }
    }


    override fun onTagsChanged(tags: ArrayList<String>?) {
        tagNames = tags
        refreshTagState()
    }

    override fun setInfoTitle() {
        // Shows the business notebook name with the spaces icon only when both names are present
        // and the notebook helper reports a business-space notebook. Otherwise it shows the plain
        // name, with the notebook icon when iconType is non-zero. With no notebook name, the icon
        // and name are hidden and the shared-note label is shown instead.
        val hasNotebook = !StringUtils2.isEmpty(notebookName)
        val hasBusiness = !StringUtils2.isEmpty(businessNotebookName)
        if (hasNotebook) {
            val thumbnailResId: Int
            if (hasBusiness && account.notebookHelper().isBusinessSpaceNotebook(notebookGuid, linkedBusiness)) {
                thumbnailResId = R.drawable.vd_and_nav_spaces
                locationThumbnail.setImageResource(thumbnailResId)
                notebookNameView.text = businessNotebookName
            } else {
                thumbnailResId = if (iconType != 0) R.drawable.redesign_vd_notebook else R.drawable.vd_and_nav_spaces
                locationThumbnail.setImageResource(thumbnailResId)
                notebookNameView.text = notebookName
            }
            locationThumbnail.setVisibility(View.VISIBLE)
            notebookNameView.setVisibility(View.VISIBLE)
        } else {
            locationThumbnail.setVisibility(View.GONE)
            notebookNameView.setVisibility(View.GONE)
        }
        sharedNoteView?.setVisibility(if (!hasNotebook) View.VISIBLE else View.GONE)

        // The alignment stub appears for a business account with no business notebook name, or
        // whenever the shared-note label is shown.
        alignmentStub?.setVisibility(if (account.isBusinessAccount() && !hasBusiness || sharedNoteView!!.getVisibility() != View.GONE) View.VISIBLE else View.GONE)
        // Example: a business account with notebook "Work" and no business notebook name shows the
        // account's business name and its divider; any other combination hides both.
        val vis = if (hasNotebook && !hasBusiness && account.isBusinessAccount()) {
            businessNameView.text = account.info().businessName
            View.VISIBLE
        } else {
            View.GONE
        }

        for (v in businessViews) {
            v?.setVisibility(vis)
        }
    }

    fun setPortraitData(personalInfo: List<UserInfo>, senderId: String) {
        val fragment = portraitFragment
        if (fragment != null) {
            fragment.updatePortraits(personalInfo, senderId)
        } else {
            LOG.error("!!!!NoteHeaderView changePortraitData fragment maybe is null or is not added", null)
        }
    }

    fun dismissReminderMenu() {
        reminderMenu!!.dismiss()
    }

    fun getMemberCount(): Int {
        return memberCount
    }

    fun getTitleEditText(): EvernoteEditText {
        return titleEditText
    }

    fun setFetchValidSharedCallBack(memberCallback: FetchValidSharedCallback?) {
        fetchCallback = memberCallback
    }

    @RxBusSubscribe
    @Keep
    fun fetchValidSharedPrivilegeList(objects: FetchValidSharedPrivilegeList) {
        // Only replies with code 200 and non-null data are handled; anything else leaves the count
        // and the flag unchanged.
        if (objects.code == 200) {
            objects.data?.apply {
                val newCount = memberships.size
                if (memberships.isEmpty()) {
                    hasValidSharedPrivilege = true
                } else {
                    val firstHolder = memberships[0].sharerUserId
                    val currentId = AppGlobals.accountManager().account.id.toString()
                    hasValidSharedPrivilege = TextUtils.equals(firstHolder, currentId)
                }
                // The callback hears every successful count, including 0, even when it equals the
                // stored count.
                if (fetchCallback != null) {
                    LOG.debug("###### fetchValidSharedPrivilegeList newSize = " + newCount, null)
                    //只要请求成功就返回给外部newSize, 其中包括newSize==0的情况.
                    fetchCallback!!.onMemberCountChanged(newCount)
                }
                // Example: stored 0 and three memberships give memberCount 3 and a toolbar
                // refresh; a second reply of 3 causes no refresh.
                if (newCount != memberCount) {
                    memberCount = if (newCount > 0) newCount else 0
                    mFragment?.refreshToolbar()
                }
            }
        }
    }

    fun setInfoButtonClickListeners(listener: View.OnClickListener) {
        // The listener runs only when the shared click throttle allows it.
        infoButton.setOnClickListener { view ->
            if (!isClickThrottled()) {
                listener.onClick(view)
            }
        }
    }

    fun setIsDeletedNote(deleted: Boolean) {
        mIsDeleted = deleted
        updateControlVisibility()
    }

    fun setPermissions(permissions: NotePermissions?) {
        // The field is set on the caller's thread, while the enabled-state update is passed to
        // ThreadUtil.runOnUiThread.
        this.permissions = permissions
        ThreadUtil.runOnUiThread { updateControlVisibility() }
    }

    fun setReminderButtonClickListener(listener: View.OnClickListener) {
        reminderGroup.setClickListener(listener)
    }

    fun setReminderMenuItemClickListener(listener: PopupMenu.OnMenuItemClickListener) {
        // Creates the menu anchored to the reminder button. This is the only place reminderMenu is
        // assigned, so it must come before updateReminderMenu or dismissReminderMenu.
        reminderMenu = PopupMenu(mActivity, reminderButton).apply {
            inflate(R.menu.note_info_reminder_menu)
            setOnMenuItemClickListener(listener)
        }
    }

    fun setTagButtonClickListeners() {
        // Goes through the same throttle as the info button before delegating to tagClickListener.
        tagGroup.setClickListener { view ->
            if (!isClickThrottled()) {
                tagClickListener.onClick(view)
            }
        }
    }

    fun getNotebookNameView(): TextView {
        return notebookNameView
    }

    fun getPortraitFrame(): FrameLayout {
        return portraitFrame
    }

    fun getReminderButtonId(): Int {
        return reminderButton.id
    }

    fun getVocabularyCard(): LinearLayout {
        return vocabularyCard
    }

    fun isHeaderEnabled(): Boolean {
        return headerEnabled
    }

    fun hasValidSharedPrivilegeFlag(): Boolean {
        return hasValidSharedPrivilege
    }

    /**
     * 处理笔记所在空间的 ID
     */
    class TitleSyncListener internal constructor(private val headerView: NoteHeaderView) : Consumer<String> {
        override fun accept(data: String) {
            // An empty space id means the note is not in a co-space. The title is then marked
            // invalid and the note's shard is synced through the sharing service instead of loading
            // space info.
            if (TextUtils.isEmpty(data)) {
                headerView.titleValid = false
                syncNoteShard(headerView)
            } else {
                // Creates the shared CoSpaceManager under a lock on its class if none exists yet,
                // then loads space info for the id.
                if (CoSpaceManager.getInstance() == null) {
                    synchronized(CoSpaceManager::class.java) {
                        CoSpaceManager.setInstance(CoSpaceManager())
                    }
                }
                CoSpaceManager.getInstance()!!.loadSpaceInfo(data, TitleSyncCallback(this))
            }
        }
    }

    companion object {
        @JvmField
        protected val LOG = Logger2("NoteHeaderView", null)

        @JvmStatic
        internal fun syncNoteShard(view: NoteHeaderView) {
            // Same lazy creation as for CoSpaceManager: a ProfileShareService instance is set
            // under its class lock if missing.
            if (ProfileShareService.getInstance() == null) {
                synchronized(ProfileShareService::class.java) {
                    ProfileShareService.setInstance(ProfileShareService())
                }
            }
            val manager = ProfileShareService.getInstance()!!
            val guid = view.noteGuid
            val account = AppGlobals.accountManager().account
            // Describes the note as a NOTE-type attachment carrying the header's guid and title;
            // only its shard id is read afterwards.
            val item: SharedItem = MessageSyncService.NoteAttachment()
            item.setGuid(guid)
            item.setTitle(view.noteTitle)
            item.setType(AttachmentType.NOTE)
            // Fills the attachment's shard id from the note guid before the note's memberships are asked of
            // the sharing service (the reply reaches fetchValidSharedPrivilegeList).
            account.noteHelper().fillShardId(item, guid)
            manager.fetchSharedPrivileges(guid, item.shardId)
        }
    }

}
