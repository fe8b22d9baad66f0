package com.evernote.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import app.module.coop.space.CoSpaceNoteRepository
import app.module.mindmap.account.AccountType
import app.module.notebook.permission.TaskTextFormatter
import shared.helpers.common.text.ErrorLogger
import com.bumptech.glide.Glide
import com.evernote.Evernote
import com.evernote.android.room.types.reminder.ReminderNotifyState
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.Account
import com.evernote.client.Tracker.EventTracker2
import com.evernote.client.gtm.tests.GtmExperiment
import com.evernote.clipper.ClipperManager
import com.evernote.engine.comm.CommEngine
import com.evernote.help.HelpManager
import com.evernote.messages.MessageController
import com.evernote.messages.card.MessageCardListener
import com.evernote.messaging.MessageNotificationBadge
import com.evernote.model.comm.message.Placement
import com.evernote.model.type.NotebookRestrictions
import com.evernote.preferences.MessageCenterPref
import com.evernote.rxjava.observer.ResultObserver
import com.evernote.service.env.AppEnvironment
import com.evernote.store.AppPreferenceStore
import com.evernote.ui.cooperation.CooperationSpaceListFragment
import com.evernote.ui.helper.NoteFilter
import com.evernote.ui.helper.NoteListHelper
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.search.SearchListener
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.ui.skittles.SkittlesController
import com.evernote.util.AppGlobals
import com.evernote.util.EventNotifier
import com.evernote.util.StringUtils2
import com.evernote.util.ViewUtils
import com.evernote.util.features.Feature
import com.obnevio.discoveryinxiang.pay.PayType
import com.obnevio.verse.main.MainActivity
import com.obnevio.main.bean.MainRxBean
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject

/**
 * Note list screen that also builds the options menu from the current filter, notebook
 * restrictions and selection state, and launches the notebook and co-space pickers.
 */
open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Callback, EventNotifier.Listener,
    MessageCardListener, HelpManager.Callback, SearchListener, PullToRefreshSupport,
    ViewOptionsHelper.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener, ActionBarInterface, PayType.Callback {

    companion object {
        private const val REQUEST_CODE_SELECT_CO_SPACE = 8
    }

    private var messageBadge: MessageNotificationBadge? = null

    protected var messageCenter: MessageController? = null

    protected var filterHelper: NoteFilter? = null

    protected var notebookRestrictions: NotebookRestrictions? = null

    protected var currentGuid: String? = null

    protected var actionContainer: ViewGroup? = null

    protected var isSearching: Boolean = false

    protected var clipperManager: ClipperManager? = null

    protected var businessNoteSetup: Boolean = false

    protected var isBusiness: Boolean = false

    protected var deleteNotebookEnabled: Boolean = false

    protected var hasSharedNotebooks: Boolean = false

    @Volatile
    protected var askedToSetDefaultBizNb: Boolean = false

    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null

    @Nullable
    protected var noteListHelper: NoteListHelper? = null
    protected var pendingIntent: Intent? = null

    protected var optionFlag: Boolean = false

    protected var isBusinessNotebook: Boolean = false

    protected var currentNotebook: String? = null

    protected var notebookGuid2: String? = null

    protected var listView: ListView? = null

    protected var calendar: Calendar? = null

    protected var emptyContainer: RelativeLayout? = null

    protected var emptyStateView: View? = null

    protected var iconView: ImageView? = null

    protected var scrollPosition: Int = 0

    internal var gtmTest: GtmExperiment? = null

    protected fun updateBusinessFlag() {
        // True only for a business account whose business notebook guid is null or empty.
        businessNoteSetup = account.isBusinessAccount() && TextUtils.isEmpty(account.info().getBusinessNotebookGuid())
    }

    protected var selectedNotes: HashMap<Int, String>? = HashMap()
    protected var reminderCheckedStates: HashMap<String, Boolean> = HashMap()

    protected var isRefreshRequested = false
    protected var isLinked = false
    protected var listInitialized = false
    protected var isRefreshPending = false

    protected var currentPage = 1
    private var isMoreAvailable: Boolean = false
    protected var lastCount: Int = 0
    private var isAutoScrollEnabled = true
    private var awaitingSelection: Boolean = false
    private var lastSelectedPosition = -1

    protected var skittleHelper: SkittlesController? = null
    protected var skittlePrompt: SkittleTutorialPrompt? = null

    protected var sortOrder = NoteListHelper.SortCriteria.load(
        "NoteListFragment",
        NoteListHelper.SortCriteria.BY_DATE_UPDATED_91
    )
    protected var cardContainers: MutableList<FrameLayout>? = null

    @NonNull
    protected var reminderState = ReminderNotifyState.NONE


    /**
     * Shows or hides a full-screen mask view on top of the window's decor view.
     */
    override fun setMaskVisibility(visible: Boolean) {
        // Without a window or decor view there is nothing to cover, so no mask is created.
        if (mActivity.window == null || mActivity.window.decorView == null) {
            return
        }
        val decorView = mActivity.window.decorView as ViewGroup
        // The mask is looked up by id and reused, so repeated calls toggle a single view instead
        // of stacking new ones.
        var mask: View? = decorView.findViewById(R.id.mask)
        if (mask == null) {
            mask = View(mActivity)
            mask.setId(R.id.mask)
            ViewUtils.setBackgroundCompat(mask, mActivity.resources.getDrawable(R.drawable.fd_default_bg))
            // Added at full size on the decor view, so it covers the whole window, toolbar
            // included.
            decorView.addView(mask, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        mask.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @java.lang.Deprecated
    override fun shouldToolbarCastShadow(): Boolean {
        // A visible banner takes precedence over every other rule here.
        if (CommEngine.getInstance().isShowing(Placement.BANNER)) {
            return false
        }

        // A parent EvernoteFragment decides for the whole screen.
        val parentFragment = parentFragment
        if (parentFragment is EvernoteFragment) {
            return parentFragment.shouldToolbarCastShadow()
        }

        // The shadow is dropped only when the empty state and its container are both showing and
        // the list is not scrolled (scrollPosition 0 or less).
        return if (emptyStateView == null || emptyStateView!!.visibility == View.GONE
            || emptyContainer!!.visibility == View.GONE
            || this.scrollPosition > 0
        ) {
            true
        } else {
            false
        }
    }

    @RxBusSubscribe
    @Keep
    fun switchAccount(bean: MainRxBean) {
        // Only code 2 is handled: refresh the home fragment and jump back to the first row.
        if (bean.code == 2) {
            if (mActivity is MainActivity) {
                (mActivity as MainActivity).refreshHomeFragment()
                listView!!.setSelection(0)
            }
        }
    }


    /**
     * Adds one header FrameLayout per page up to currentPage; with the initial currentPage of 1
     * this is a single header.
     */
    protected fun addHeaderLayouts() {
        cardContainers = ArrayList()
        for (i in 0 until currentPage) {
            val params = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val child = FrameLayout(mActivity)
            child.layoutParams = params
            cardContainers!!.add(child)
            listView!!.addHeaderView(child)
        }
    }

    protected fun hideSkittles() {
        if (skittleHelper != null) {
            skittleHelper!!.hide()
        }
    }

    override fun updateOptionsMenu(menu: Menu) {
        // Share starts visible but disabled; only the branches below enable it. Without share
        // rights it stays visible and disabled.
        val shareItem = menu.findItem(R.id.note_list_share)
        if (shareItem != null) {
            shareItem.isVisible = true
            shareItem.isEnabled = false
            if (account.info().canShareNotes()) {
                if (isLinked && isSingleSelectMode && currentGuid != null) {
                    if (!notebookRestrictions!!.isNoShareNotes && !notebookRestrictions!!.isNoCreateSharedNotebooks) {
                        shareItem.isEnabled = true
                    }
                } else if (isLinked) {
                    // Hide Share Note option for linked notebooks
                    shareItem.isVisible = false
                } else if (isSingleSelectMode) {
                    shareItem.isEnabled = true
                } else {
                    shareItem.isVisible = false
                }
            }

            val shareSettingsItem = menu.findItem(R.id.share_settings)
            var enableItem = shareItem.isEnabled
            if (enableItem) {
                // This also writes isSearching, so once it becomes true here it stays true for
                // later menu passes.
                isSearching = isSearching || isBusiness && hasSharedNotebooks
                enableItem = isSearching || isBusiness && hasSharedNotebooks
            }

            // A notebook that forbids creating shared notebooks also hides share settings.
            if (notebookRestrictions != null && enableItem && notebookRestrictions!!.isNoCreateSharedNotebooks) {
                enableItem = false
            }

            shareSettingsItem?.isVisible = enableItem

            // Show icon + count for multiple shared notes
            if (lastCount > 1) {
                val layout = LayoutInflater.from(mActivity).inflate(R.layout.menu_share_count, null)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                params.gravity = Gravity.CENTER_VERTICAL
                layout.layoutParams = params

                val badge = layout.findViewById<TextView>(R.id.count)
                if (lastCount > 99) {
                    badge.text = "99+"
                } else {
                    badge.text = Integer.toString(lastCount)
                }

                layout.setOnClickListener(ShareCountClickListener(this))
                shareItem.actionView = layout
                shareItem.isEnabled = true
            }

            // Share drawable color
            val drawable = shareItem.icon
            if (drawable != null) {
                val color: Int
                if (mActivity is MainActivity) {
                    color = R.color.redesign_home_bar_icon
                } else {
                    color = R.color.redesign_color_green
                }

                // mutate() keeps the color filter from tinting other users of the same drawable.
                drawable.mutate()
                drawable.setColorFilter(
                    mActivity.resources.getColor(color),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        var shouldAddMessage = false
        if (!isSingleSelectMode) {
            // Filter type 0 stands in when there is no filter. The badge is only considered for
            // types 0, 13, 8 and 7 while no refresh is pending.
            val root = if (filterHelper == null) 0 else filterHelper!!.getFilterType()
            shouldAddMessage = ((root == 0 || root == 13 || root == 8 || root == 7) && !isRefreshPending)
            if (shouldAddMessage && MessageCenterPref.isEnabled()) {
                // Created once and reused on later menu passes.
                if (messageBadge == null && mActivity != null) {
                    messageBadge = MessageNotificationBadge(mActivity)
                    messageBadge!!.setOnClickListener(fabClickListener)
                }
            }
        }

        val genMindMapItem = menu.findItem(R.id.generate_mindmap)
        if (genMindMapItem != null) {
            val accountType = AppGlobals.accountManager().account.isBusinessAccount()
            if (accountType) {
                genMindMapItem.isVisible = (AccountType.BUSINESS_BUSINESS === AccountType.PERSIONAL) && titleText != null
            } else {
                var isBusinessAccount = false
                // Scans every account; one business account is enough to take the next branch.
                val mAccountIterator = ErrorLogger.accountIterator("Global.accountManager()", "Global.accountManager().accounts")
                while (mAccountIterator.hasNext()) {
                    val account = mAccountIterator.next() as Account
                    if (account.isBusinessAccount()) {
                        isBusinessAccount = true
                    }
                }
                if (isBusinessAccount) {
                    genMindMapItem.isVisible = (AccountType.BUSINESS_PERSIONAL === AccountType.PERSIONAL) && titleText != null
                } else if (ErrorLogger.hasAccountInfoFlag("Global.accountManager()", "Global.accountManager().account", "account.info()")) {
                    // Both sides are the same constant, so here the item shows whenever titleText
                    // is set.
                    genMindMapItem.isVisible = (AccountType.PERSIONAL === AccountType.PERSIONAL) && titleText != null
                } else {
                    genMindMapItem.isVisible = (AccountType.PERSIONAL === AccountType.EN) && titleText != null
                }
            }
        }
        val moveNotesItem = menu.findItem(R.id.move_to)
        if (moveNotesItem != null) {
            // Visible only in single-select mode when workspaces or co-spaces are available, then
            // hidden during a search in a linked notebook, outside single-select mode, or with no
            // notebook guid.
            var isVisible = isSingleSelectMode && (AppGlobals.features().isFeatureEnabled(Feature.WORKSPACES, account) || CooperationSpaceListFragment.isCoSpaceAvailable())
            if (isSearching && (isLinked || !isSingleSelectMode || notebookGuid2 == null)) {
                isVisible = false
            }
            moveNotesItem.isVisible = isVisible
            val isNoCreateSharedNotebooksValue = notebookRestrictions != null && TaskTextFormatter.canMoveNotes(notebookRestrictions!!)
            val isDefaultNotebook = StringUtils2.isEqual(notebookGuid2, account.info().getDefaultNotebookGuid())
            // && binds tighter than ||: enabled when co-spaces are available and this is not the
            // default notebook, or whenever the restrictions allow moving.
            moveNotesItem.isEnabled =
                CooperationSpaceListFragment.isCoSpaceAvailable() && !isDefaultNotebook || isNoCreateSharedNotebooksValue
        }

        val deleteNbItem = menu.findItem(R.id.delete_notebook)
        if (deleteNbItem != null) {
            // Shown only for a non-linked notebook in single-select mode; it stays disabled unless
            // deleteNotebookEnabled is set.
            if (!isLinked && isSingleSelectMode && notebookGuid2 != null) {
                deleteNbItem.isVisible = true
                deleteNbItem.isEnabled = false
                if (deleteNotebookEnabled) {
                    deleteNbItem.isEnabled = true
                }
            } else {
                deleteNbItem.isVisible = false
            }
        }

        // On prerelease builds these items keep the visibility the menu resource gives them.
        if (!Evernote.isPrerelease()) {
            val settingsItems = intArrayOf(R.id.test_settings, R.id.split_test_settings)
            for (i in settingsItems.indices) {
                val item = menu.findItem(settingsItems[i])
                if (item != null) {
                    item.isVisible = true
                }
            }
        }

        if (isLinked && isBusinessNotebook) {
            val androidShortCutItem = menu.findItem(R.id.create_android_shortcut)
            if (androidShortCutItem != null) {
                // Disable create android shortcut for linked business notebook
                androidShortCutItem.isEnabled = false
            }
        }
        val toggleReminder = menu.findItem(R.id.nb_reminder_notifications)
        if (toggleReminder != null) {
            // Only linked notebooks whose restrictions allow in-app reminder notifications get
            // this toggle.
            val visible = isLinked && currentGuid != null && notebookRestrictions != null && !notebookRestrictions!!.isNoSetReminderNotifyInApp
            toggleReminder.isVisible = visible
            // Any state other than NONE offers the disable action.
            toggleReminder.setTitle(if (reminderState == ReminderNotifyState.NONE) R.string.enable_reminder_notifications else R.string.disable_reminder_notifications)
        }
        val showAllNodesItem = menu.findItem(R.id.show_all_notes)
        val showAllLinkedNotesItem = menu.findItem(R.id.show_all_linked_notes)
        val showAllAccountNotesItem = menu.findItem(R.id.show_all_account_notes)
        // The three items are hidden only when all three exist in this menu.
        if (showAllNodesItem != null && showAllLinkedNotesItem != null && showAllAccountNotesItem != null) {
            showAllNodesItem.isVisible = false
            showAllLinkedNotesItem.isVisible = false
            showAllAccountNotesItem.isVisible = false
        }
        val shortcutItem = menu.findItem(R.id.shortcuts)
        val removeShortcutItem = menu.findItem(R.id.remove_shortcut)
        if (shortcutItem != null && removeShortcutItem != null) {
            val shortcuts = account.shortcutStore().getShortcuts()

            // With no filter, or a filter type that resolves to null, both shortcut items are
            // hidden.
            val type = if (filterHelper != null) resolveRoomType(filterHelper!!.getFilterType()) else null

            if (type != null) {
                // Shortcut key is "<type value>_<filter value>"; for example type value 3 with
                // filter value "abc" gives "3_abc".
                val key = "${type.value}_${filterHelper!!.getFilterValue()}"
                if (shortcuts.containsKey(key)) {
                    shortcutItem.isVisible = false
                    removeShortcutItem.isVisible = true
                } else {
                    shortcutItem.isVisible = true
                    removeShortcutItem.isVisible = false
                }
            } else {
                shortcutItem.isVisible = false
                removeShortcutItem.isVisible = false
            }
        }
        // Short-circuiting means filterHelper!! is evaluated only after a type of 1 was read,
        // which needs a non-null filterHelper.
        val tagOptionsVisible = ((if (filterHelper == null) 0 else filterHelper!!.getFilterType()) == 1 && !isLinked && filterHelper!!.getFilterValue() != null)
        val renameTagItem = menu.findItem(R.id.rename_tag)
        if (renameTagItem != null) {
            renameTagItem.isVisible = tagOptionsVisible
        }
        val deleteTagItem = menu.findItem(R.id.delete_tag)
        if (deleteTagItem != null) {
            deleteTagItem.isVisible = tagOptionsVisible
        }
        // In multi-select, shortcut creation and search are hidden. Empty trash is hidden only for
        // a linked notebook that forbids expunging.
        if (isMultiSelectActive) {
            val optionsToHide = intArrayOf(R.id.create_android_shortcut, R.id.search)
            for (i in optionsToHide.indices) {
                val item = menu.findItem(optionsToHide[i])
                if (item != null) {
                    item.isVisible = false
                }
            }

            val emptyTrashItem = menu.findItem(R.id.empty_trash)
            if (emptyTrashItem != null) {
                val visible = !(isLinked && notebookRestrictions != null && notebookRestrictions!!.isNoExpungeNotes)
                emptyTrashItem.isVisible = visible
            }
        }

        val selectNoteItem = menu.findItem(R.id.select_notes)
        if (selectNoteItem != null) {
            // Hidden while a refresh is requested; otherwise visible but disabled for an empty
            // list.
            if (isRefreshRequested) {
                selectNoteItem.isVisible = false
            } else {
                selectNoteItem.isVisible = true
                selectNoteItem.isEnabled = itemCount > 0
            }
        }

        val renameNbItem = menu.findItem(R.id.rename_notebook)
        if (renameNbItem != null) {
            if (notebookRestrictions != null && notebookRestrictions!!.isNoRenameNotebook) {
                renameNbItem.isVisible = false
            } else {
                renameNbItem.isVisible = true
            }
        }
        // Returning here also skips the promotion item below, so it keeps its previous state when
        // search or its icon is missing.
        val searchItem = menu.findItem(R.id.search) ?: return
        val searchDrawable = searchItem.icon ?: return
        if (isSingleSelectMode) {
            val visible = !TextUtils.isEmpty(notebookGuid2) || !TextUtils.isEmpty(currentGuid)
            if (getHostActivity() is MainActivity) {
                // On MainActivity the search item is left untouched while isAutoScrollEnabled is
                // true.
                if (!isAutoScrollEnabled) {
                    searchDrawable.mutate()
                    searchDrawable.setColorFilter(
                        mActivity.resources.getColor(R.color.icons_primary),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    searchItem.isVisible = visible
                }
            } else {
                searchDrawable.mutate()
                searchDrawable.setColorFilter(
                    mActivity.resources.getColor(R.color.redesign_color_green),
                    PorterDuff.Mode.SRC_ATOP
                )
                searchItem.isVisible = visible
            }
        } else if (mActivity !is MainActivity) {
            searchDrawable.mutate()
            searchDrawable.setColorFilter(
                mActivity.resources.getColor(R.color.redesign_color_green),
                PorterDuff.Mode.SRC_ATOP
            )
            searchItem.isVisible = true
        }

        val promotionItem = menu.findItem(R.id.promotion_activity)
        if (promotionItem != null) {
            if (AppEnvironment.isPromotionAvailable() && PromotionPreferenceFragment.isTopPromotionEnabled()) {
                promotionItem.isEnabled = true
                // Malformed or absent JSON is caught. uri then stays null, or empty when the key
                // is missing, and the item is hidden below.
                val info = AppPreferenceStore.getInstance().getValue("promotion_entrance", "")
                var deeplike: String? = null
                var uri: String? = null
                try {
                    val jsonObject = JSONObject(info)
                    uri = jsonObject.optString("icon")
                    deeplike = jsonObject.optString("deeplink")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    deeplike = null
                }

                if (!TextUtils.isEmpty(uri) && !account.info().isPromotionHidden() && account.info().isPromotionEligible()
                    && AppPreferenceStore.getInstance().getValue("promotion_entrance_enable", false)
                ) {
                    promotionItem.isVisible = true

                    // Tracked on every menu update that shows the item.
                    EventTracker2.trackEvent("2020_double_11_promotion", "show_home_lottery_1", "", null)

                    val deeplinkUrl = deeplike
                    // The icon arrives asynchronously and is applied only if the item has an
                    // action view by then. getContext()!! throws when the fragment is detached.
                    Glide.with(getContext()!!)
                        .load(uri)
                        .into(object : com.bumptech.glide.o.j.h_2<Drawable>() {
                            override fun b(resource: Drawable, @Nullable transition: com.bumptech.glide.o.k.d_2<in Drawable>?) {
                                val dr = resource
                                val actionView: View? = promotionItem.actionView
                                if (actionView != null) {
                                    val promotionIcon = actionView.findViewById<ImageView>(R.id.promotion_icon)
                                    promotionIcon.setImageDrawable(dr)

                                    actionView.setOnClickListener(PromotionIconClickListener(this))
                                }
                            }
                        })
                } else {
                    promotionItem.isVisible = false
                }

            } else {
                promotionItem.isVisible = false
            }

        }
    }

    /**
     * The result comes back under REQUEST_CODE_SELECT_CO_SPACE (8).
     */
    protected fun openCoSpacePicker() {
        val intent = Intent(mActivity, NotebookPickerActivity::class.java)
        intent.putExtra("EXTRA_SHOW_CO_SPACE", true)
        intent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false)
        intent.putExtra("EXTRA_SHOW_MANAGER_SPACE", true)
        startActivityForResultFrom(this, intent, REQUEST_CODE_SELECT_CO_SPACE, null)
    }

    override fun removeSelectedItem(key: String) {
        reminderCheckedStates.remove(key)
    }

    /**
     * Preselects the notebook when every selected note shares one. It then looks up co-space info
     * and launches the picker with request code 6 once the lookup completes.
     */
    open fun openNotebookPickerForMove() {
        val intent = Intent(mActivity, NotebookPickerActivity::class.java)
        // 如果选中的 notebook 集合是同一个,打开后应该选中该 notebook
        var guid: String? = null
        // -1 means no restrictions extra is sent.
        var rest: Int = -1
        var mutiGuid = false
        // The first note fixes the notebook guid; the first differing guid stops the scan and no
        // notebook is preselected.
        for (key in selectedNotes!!.keys) {
            val nbGuid = noteListHelper!!.getNotebookGuid(key)
            if (guid == null) {
                guid = nbGuid
                rest = noteListHelper!!.getNotebookRestrictions(key)
            } else {
                if (guid != nbGuid) {
                    mutiGuid = true
                    break
                }
            }
        }
        if (!mutiGuid && guid != null) {
            intent.putExtra("EXTRA_SELECTED_NB_GUID", guid)
            if (rest != -1) {
                intent.putExtra("EXTRA_SELECTED_NB_RESTRICTIONS", rest)
            }
        }

        if (selectedNotes != null) {
            intent.putExtra(
                "EXTRA_NOTES_MOVE_COUNT",
                selectedNotes!!.size
            )
        }
        intent.putExtra("EXTRA_SHOW_CO_SPACE", true)
        if (selectedNotes != null) {
            // The second result (null read as false) is kept in isMoreAvailable and later sent
            // inverted as EXTRA_SWITCH_ACCOUNT_ENABLED.
            CoSpaceNoteRepository.querySpaceInfo(ArrayList(selectedNotes!!.values))
                .Q0(CoSpaceNoteRepository.isSwitchAccountRestricted(ArrayList(selectedNotes!!.values))) { t1, t2 ->
                    isMoreAvailable = t2 ?: false
                    t1
                }
                .a(object : ResultObserver<Pair<Boolean?, String?>?>() {
                    // Launched only on completion, after onNext has filled in the co-space extras.
                    override fun onComplete() {
                        startActivityForResultFrom(
                            this@NoteListFragment,
                            intent,
                            6,
                            null
                        )
                    }

                    override fun onNext(t: Pair<Boolean?, String?>?) {
                        if (t == null || t.first == null) {
                            awaitingSelection = false
                        } else {
                            awaitingSelection = t.first as Boolean
                            if (awaitingSelection) {
                                intent.putExtra("EXTRA_CURRENT_CO_SPACE_ID", t.second)
                            }
                        }
                        // Notes already in a co-space get a picker limited to that space, with
                        // spaces not disabled.
                        if (awaitingSelection) {
                            intent.putExtra("EXTRA_SPACE_DISABLE", !awaitingSelection)
                            intent.putExtra("EXTRA_ONLY_SHOW_CURRENT_CO_SPACE", true)
                        } else {
                            // No selection leaves spaces enabled and several notes disable them. A
                            // single note disables them only if it is in a co-space; a failed
                            // lookup leaves them enabled.
                            var disable = false
                            if (selectedNotes == null || selectedNotes!!.size == 0) {
                                disable = false
                            } else if (selectedNotes!!.size > 1) {
                                disable = true
                            } else {
                                for (guid in selectedNotes!!.values) {
                                    try {
                                        disable = account.notesHelper().isInCoSpace(guid)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }
                            intent.putExtra("EXTRA_SPACE_DISABLE", disable)
                        }
                        intent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", !isMoreAvailable)
                    }
                })
        } else {
            // Without selected notes the picker opens with only the basic extras set above.
            awaitingSelection = false
            startActivityForResultFrom(
                this,
                intent,
                6,
                null
            )
        }
    }
}
