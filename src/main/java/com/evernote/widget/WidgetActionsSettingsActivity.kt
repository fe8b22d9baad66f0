/*
 * Lets the user set up a home-screen widget's action bar: which actions it shows, their order, a
 * bar style, the account, and the notebook that notes are saved in. onCreate builds WidgetSettings
 * from one of four sources: a settings bundle, a stored widget id, a new widget id, or saved
 * state. It then fills selectedActions, which ActionAdapter shares by reference, so dragging items
 * also reorders what is saved. A debounced worker looks up the notebook name and posts it to the
 * main thread. Picker results come back through onActivityResult, and saveAndFinish writes the
 * first maxActions entries into the settings and the result.
 */
package com.evernote.widget

import android.animation.Animator
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.commonsware.ChoiceCapableAdapter
import com.evernote.AppSettings
import com.evernote.Evernote
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.client.Account
import com.evernote.client.tracker.EventTracker2
import com.evernote.help.DebouncedWorker
import com.evernote.shared.base.app.component.ComponentInjector
import logging.Logger
import com.evernote.ui.DefaultBusinessNotebookActivity
import com.evernote.ui.NotebookPickerActivity
import com.evernote.ui.animation.AnimatorEndAdapter
import com.evernote.ui.widget.AutoFitRecyclerView
import com.evernote.ui.widget.HorizontalIconRadioGroup
import com.evernote.ui.widget.RadioButtonView
import com.obnevio.login.AppGlobals
import com.evernote.util.ErrorReporter
import com.evernote.util.MenuUtils
import com.evernote.util.NoteGuidResolver
import com.evernote.util.ViewUtils
import com.obnevio.verse.R
import java.util.Collections

open class WidgetActionsSettingsActivity : WidgetBaseActivity() {
    /**
     * Bound to the main looper, so notebookNameTask can use it to run UI changes on the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    protected lateinit var actionAdapter: ActionAdapter
    /**
     * quickActions when settings.variant is 13, otherwise allActions. It is the base list when the
     * widget is not expanded.
     */
    protected lateinit var visibleActions: List<ActionBarIconType>
    private lateinit var accountAdapter: AccountSpinnerAdapter
    private var styleRadioGroup: HorizontalIconRadioGroup? = null

    /**
     * Does nothing when the GUID is unchanged. Otherwise it stores the GUID and the linked flag,
     * then reschedules the name lookup so the label catches up.
     */
    private fun updateNotebook(guid: String?, linked: Boolean) {
        if (guid != settings.notebookGuid) {
            settings.notebookGuid = guid
            settings.isLinkedNotebook = linked
            notebookNameTask?.schedule(null)
        }
    }

    /**
     * Registered in onStart and unregistered in onStop. Each broadcast reschedules the
     * notebook-name lookup, since a name that failed to resolve earlier may resolve now.
     */
    private val chunkDoneReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            notebookNameTask?.schedule(null)
        }
    }
    /**
     * Subset used when settings.variant is 13. Its five entries are also the first five of
     * allActions, in the same order.
     */
    private val quickActions: List<ActionBarIconType> = Collections.unmodifiableList(object : ArrayList<ActionBarIconType>() {
        init {
            add(ActionBarIconType.QUICK_NOTE)
            add(ActionBarIconType.CAMERA)
            add(ActionBarIconType.AUDIO)
            add(ActionBarIconType.HANDWRITING)
            add(ActionBarIconType.REMINDER)
        }
    })
    private var gridLayoutManager: GridLayoutManager? = null
    private lateinit var plurals: PluralFormatter

    /**
     * Number of actions that must be checked before Done is enabled, and how many entries
     * saveAndFinish and onSaveInstanceState copy. It is set in onCreate from widgetType and
     * variant.
     */
    @JvmField
    protected var maxActions: Int = 0
    @JvmField
    protected val allActions: List<ActionBarIconType> = Collections.unmodifiableList(object : ArrayList<ActionBarIconType>() {
        init {
            add(ActionBarIconType.QUICK_NOTE)
            add(ActionBarIconType.CAMERA)
            add(ActionBarIconType.AUDIO)
            add(ActionBarIconType.HANDWRITING)
            add(ActionBarIconType.REMINDER)
            add(ActionBarIconType.TEXT_NOTE)
            add(ActionBarIconType.SEARCH)
            add(ActionBarIconType.ATTACHMENT)
            add(ActionBarIconType.OCR)
        }
    })

    @JvmField
    protected var listener: Listener = object : Listener {}
    /**
     * Controls drag-to-reorder in the action grid. Swiping is turned off because no swipe
     * direction is ever returned.
     */
    private val touchCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // While the hint is showing, only the first item may be dragged. Asking for its flags
            // also starts a 500 ms fade of the hint, and the container is hidden and cleared once
            // the fade ends.
            if (hintView != null) {
                if (viewHolder.adapterPosition == 0) {
                    // Hide hint!
                    hintView = null
                    hintContainer?.animate()?.alpha(0f)?.setDuration(500)
                            ?.setListener(object : AnimatorEndAdapter() {
                                override fun onAnimationEnd(animation: Animator?) {
                                    hintContainer!!.visibility = View.GONE
                                    hintContainer = null
                                }
                            })
                    return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                            0)
                } else {
                    return makeMovementFlags(0, 0)
                }
            }
            // Outside the hint case, an item can be dragged only when it is activated and
            // actionAdapter.checkedCount is above 1.
            return if (viewHolder is ActionViewHolder && actionAdapter.checkedCount > 1 && viewHolder.iconView.isActivated) {
                makeMovementFlags(ItemTouchHelper.UP or
                        ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                        0)
            } else {
                makeMovementFlags(0, 0)
            }
        }

        override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
            return super.getSwipeThreshold(viewHolder)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // A move is accepted only when the target position is below actionAdapter.checkedCount.
            // Otherwise onMove returns false and the item stays where it is.
            if (target.adapterPosition < actionAdapter.checkedCount) {
                actionAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
                return true
            } else {
                return false
            }
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                if (viewHolder is ItemTouchViewHolder) {
                    val itemViewHolder: ItemTouchViewHolder = viewHolder
                    itemViewHolder.onSelected()
                }
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (viewHolder is ItemTouchViewHolder) {
                val itemViewHolder: ItemTouchViewHolder = viewHolder
                itemViewHolder.onClear()
            }
        }

        // Long press starts a drag. Touching the label also starts one directly through startDrag
        // in onBindViewHolder.
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Don't need to do anything, we don't support swiping
        }
    }

    /**
     * Attached to actionBarRecycler in onCreate. ActionAdapter's label touch listener also calls
     * it to start a drag.
     */
    @JvmField
    protected val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(touchCallback)

    @JvmField
    protected var expanded = false

    @JvmField
    protected var hintView: View? = null

    @JvmField
    protected var hintContainer: FrameLayout? = null
    private lateinit var learnMoreLayout: View

    protected lateinit var doneButton: View

    private lateinit var headerText: TextView

    protected lateinit var accountSpinner: Spinner

    protected lateinit var accountHeader: View
    protected lateinit var accountDivider: View
    private lateinit var scrollFade: View

    protected lateinit var saveInNotebookLayout: View

    protected lateinit var saveInNotebookText: TextView

    protected lateinit var actionBarRecycler: AutoFitRecyclerView

    @JvmField
    protected var notebookNameTask: DebouncedWorker<Void>? = null

    @JvmField
    protected var selectedActions: MutableList<ActionBarIconType>? = null
    /**
     * Used only when the intent has neither a settings bundle nor a data URI, which onCreate
     * treats as a new widget placement.
     */
    override fun initSettings(appWidgetId: Int) {
        settings = WidgetSettings(this, appWidgetId, 3, 13)
        resetLoggedOutSettings()
    }

    /**
     * Copies the first maxActions entries of selectedActions, in list order, into both the result
     * extras and settings.actionIds. selectedActions must hold at least maxActions items, and
     * maxActions must not exceed the five EXTRA_ITEM_KEYS.
     */
    fun saveAndFinish() {
        val data = Intent()
        for (i in 0 until maxActions) {
            val id = selectedActions!![i].id
            data.putExtra(EXTRA_ITEM_KEYS[i], id)
            settings.actionIds[i] = id
        }
        setResult(RESULT_OK, data)
        // Don't need to save/update anything else for 4x1
        if (settings.widgetType != 3) {
            WidgetInfoStore.save(this, settings)
            updateWidgets()

            // send analytics
            if (placedBySameUser) {
                for (id: Int in settings.actionIds) {
                    val key = ActionBarIconType.getActionBarIconType(id).toString()
                    val msg = "widget-analytics 4x1 actions selected: "
                    LOG.info(msg + key, null)
                    EventTracker2.track("widget", "customize_bar", key, 0)
                }
                val returnIntent = Intent()
                returnIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, settings.appWidgetId)
                setResult(RESULT_OK, returnIntent)
                LOG.info("widget-analytics widget 4x1 has been added", null)
                EventTracker2.track("widget", "add_widget", "widget_4x1", 0)
            }
        }
        handlePostponedAction(intent)
        finish()
    }

    /**
     * Request code 1000 is matched in onActivityResult, which passes the chosen GUID and linked
     * flag to updateNotebook.
     */
    private fun launchNotebookPicker() {
        val nbIntent = Intent(this, NotebookPickerActivity::class.java)
        nbIntent.putExtra("EXTRA_SELECTED_NB_GUID", settings.notebookGuid)
        nbIntent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false)
        nbIntent.putExtra("EXTRA_LAUNCHED_FROM_WIDGET", true)
        nbIntent.putExtra("EXTRA_EXCLUDE_JOINED_NB", true)
        AppGlobals.accountManager().putAccount(nbIntent, settings.account)
        startActivityForResult(nbIntent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After finish() the method goes on to the super call, because this branch does not
        // return.
        if (requestCode == 1003 && resultCode == RESULT_CANCELED) {
            // back out if the user cancels the business notebook picker
            finish()
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                updateNotebook(data!!.getStringExtra("EXTRA_NB_GUID"),
                        data.getBooleanExtra("EXTRA_IS_LINKED_NB", false))
                return
            } else if (requestCode == 1003) {
                // Turns the name lookup back on after doWork switched it off before opening the
                // business notebook picker. It then reselects the adapter's currentIndex in the
                // spinner.
                notebookNameTask!!.setActive(true)
                val spinner = accountSpinner
                if (spinner != null) {
                    val accountIndex = accountAdapter.currentIndex
                    if (accountIndex in 0 until accountAdapter.count) spinner.setSelection(accountIndex)
                }
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fetched before super.onCreate, because plurals is read later in this method to build the
        // header text.
        plurals = ComponentInjector.get(this, PluralFormatterProvider::class.java).pluralFormatter()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_action_bar_settings)
        val self = this
        val TIMEOUT_MS: Int = 200
        // Looks up the current notebook's name and shows it in saveInNotebookText. Every
        // schedule() call in this class goes through this worker, which is given a 200 ms timeout.
        notebookNameTask = object : DebouncedWorker<Void>(TIMEOUT_MS.toLong(), true) {
            override fun doWork(data: Void?) {
                val settings = self.settings
                val account = settings.account
                if (account == null) {
                    DebouncedWorker.LOGGER.warn("setNotebookName(): null account info", null)
                    return
                }

                val linked = settings.isLinkedNotebook
                val originalGuid = settings.notebookGuid
                var notebookGuid = originalGuid

                // defer for business notebook
                if (TextUtils.isEmpty(originalGuid) && linked) {
                    this@WidgetActionsSettingsActivity.notebookNameTask!!.setActive(false)
                    this@WidgetActionsSettingsActivity.handler.post { launchBusinessNotebookPicker(self, account) }
                    return
                }
                // The resolver may map the stored GUID to another value. When it does, the new
                // GUID is stored and persisted before the name lookup.
                notebookGuid = NoteGuidResolver.getInstance().resolve(account, notebookGuid)
                if (!TextUtils.equals(originalGuid, notebookGuid)) {
                    settings.notebookGuid = notebookGuid
                    settings.persist(self)
                }
                var notebookName: String? = null
                var updateWidgetInfo: Boolean = false

                try {
                    // "DEFAULT_GUID" is a marker GUID that gets the localized default-notebook
                    // label instead of a lookup.
                    if ("DEFAULT_GUID" == notebookGuid) {
                        notebookName = self.getString(R.string.default_notebook)
                    } else if (linked) {
                        notebookName = account.notebooks().getNotebookName(notebookGuid, true)
                    } else {
                        notebookName = account.notebooks().getNotebookName(notebookGuid, false)
                        // If a personal notebook has no name, for example because it was deleted,
                        // the settings fall back to the account's default notebook and are marked
                        // non-linked. updateWidgetInfo makes sure this change is persisted.
                        if (notebookName == null) {
                            notebookGuid = account.info().defaultGuid
                            this@WidgetActionsSettingsActivity.settings.notebookGuid = notebookGuid
                            this@WidgetActionsSettingsActivity.settings.isLinkedNotebook = false
                            notebookName = account.notebooks().getNotebookName(notebookGuid, false)
                            updateWidgetInfo = true
                        }
                    }
                } catch (e: Exception) {
                    DebouncedWorker.LOGGER.info("setNotebookName()::" + e.toString(), null)
                    return
                }

                // A null or empty name leaves both settings.notebookName and the label unchanged.
                if (TextUtils.isEmpty(notebookName)) {
                    return
                }
                self.settings.notebookName = notebookName
                if (updateWidgetInfo) {
                    self.settings.persist(self)
                }
                this@WidgetActionsSettingsActivity.handler.post { saveInNotebookText.text = notebookName }
            }
        }

        // initialize settings
        if (savedInstanceState == null) {
            val intent = getIntent()
            val extras = intent.getBundleExtra("EXTRA_SETTINGS_VALUES")
            val data = intent.data
            if (extras != null) {
                settings = WidgetSettings(extras)
            } else if (data != null) {
                // For example, a URI whose last segment is "42" loads widget 42. A non-numeric
                // segment or a failed load is reported, and the activity finishes.
                val segments = data.pathSegments
                try {
                    settings = WidgetInfoStore.load(this,
                            segments[segments.size - 1].toInt())
                } catch (e: Exception) {
                    ErrorReporter.report(IllegalStateException("Unable to initialize settings values"))
                    finish()
                    return
                }
            } else {
                placedBySameUser = true
                initSettings(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
            }
        } else {
            // On recreation, settings are rebuilt and then overwritten from the saved bundle. The
            // saved action order is decoded, and any id with no matching ActionBarIconType is
            // dropped.
            settings = WidgetSettings(this, getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0), 0, 0)
            settings.restoreFrom(savedInstanceState)
            expanded = savedInstanceState.getBoolean("SI_IS_EXPANDED", false)
            placedBySameUser = savedInstanceState.getBoolean("SI_NEW_WIDGET", false)
            val actionIds = savedInstanceState.getIntegerArrayList("SI_LIST_STATE")
            if (actionIds != null) {
                selectedActions = ArrayList(actionIds.size)
                for (id: Int in actionIds) {
                    val icon = ActionBarIconType.getActionBarIconType(id)
                    if (icon != null) {
                        selectedActions!!.add(icon)
                    }
                }
            }
        }
        // The default result is cancelled, so backing out without Done reports a cancel. Only
        // saveAndFinish sets RESULT_OK.
        setResult(RESULT_CANCELED)

        // set up hint
        val stub = findViewById<View>(R.id.hint_view_stub) as ViewStub
        // The hint is shown at most once, because hintShown is set as soon as it is inflated. It
        // is never shown when settings.variant is 0.
        if (AppSettings.hintShown.get()) {
            LOG.info("Already shown hint, skipping.", null)
            stub.visibility = View.GONE
        } else if (settings.variant != 0) {
            AppSettings.hintShown.set(true)
            hintContainer = stub.inflate() as FrameLayout
            hintContainer!!.findViewById<View>(R.id.hint_dismiss_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    hintContainer!!.visibility = View.GONE
                    hintView = null
                }
            })
            hintView = hintContainer!!.findViewById(R.id.hint_layout)
        }

        // Do widget-specific stuff
        visibleActions = if (settings.variant == 13)
            quickActions
        else
            allActions
        headerText = findViewById<View>(R.id.header_text) as TextView
        saveInNotebookLayout = findViewById(R.id.select_save_in_notebook_layout)
        scrollFade = findViewById(R.id.scroll_fade)
        saveInNotebookText = findViewById<View>(R.id.select_save_in_notebook_text) as TextView
        actionBarRecycler = findViewById<View>(R.id.action_bar_recycler_view) as AutoFitRecyclerView
        // Null on a first launch, or when the saved state had no list. In that case it is seeded
        // from allActions or visibleActions, depending on expanded.
        if (selectedActions == null) {
            selectedActions = ArrayList<ActionBarIconType>(
                    if (expanded) allActions else visibleActions
            )
        }
        // The adapter takes the same list object, which keeps reordering in the adapter and
        // selectedActions in step.
        actionAdapter = ActionAdapter(selectedActions!!)
        // A single-column grid whose smooth scroll uses a custom scroller. Multiplying the
        // milliseconds-per-pixel by 10 makes scrolling ten times slower.
        gridLayoutManager = object : GridLayoutManager(this, 1) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                val layoutManager: GridLayoutManager = this
                val scroller = object : LinearSmoothScroller(recyclerView.context) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        return super.calculateSpeedPerPixel(displayMetrics) * 10
                    }

                    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                        return layoutManager.computeScrollVectorForPosition(targetPosition)
                    }
                }
                scroller.setTargetPosition(position)
                startSmoothScroll(scroller)
            }
        }
        actionBarRecycler.setLayoutManager(gridLayoutManager)
        actionBarRecycler.setAdapter(actionAdapter)
        if (hintView != null) {
            // Keeps the hint anchored to the first grid cell after each layout. For a 120×120 cell
            // the margins become 60 and 100. requestLayout is called only when a margin actually
            // changed, and the listener removes itself once the hint is gone.
            actionBarRecycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (hintView == null) {
                        ViewUtils.removeOnGlobalLayoutListener(actionBarRecycler.viewTreeObserver, this)
                        return
                    }
                    val firstChild = actionBarRecycler.getChildAt(0)
                    if (firstChild != null) {
                        val params = hintView!!.layoutParams as FrameLayout.LayoutParams
                        val x = firstChild.width / 2
                        val y = firstChild.height * 5 / 6
                        val needsLayout = params.leftMargin != x || params.topMargin != y
                        params.leftMargin = x
                        params.topMargin = y
                        if (needsLayout) {
                            hintView!!.requestLayout()
                        }
                    }
                }
            })
        }
        itemTouchHelper.attachToRecyclerView(actionBarRecycler)
        // Only widget types other than 3 get the style selector.
        if (settings.widgetType != 3) {
            val radioGroup = (findViewById<View>(R.id.theme_selector_stub) as ViewStub)
                    .inflate().findViewById(R.id.bar_style_radio_group) as HorizontalIconRadioGroup
            styleRadioGroup = radioGroup
            val white: Int = getResources().getColor(R.color.yxcommon_day_ffffff)
            (radioGroup.findViewById<View>(R.id.button1) as RadioButtonView).setTextColor(white)
            (radioGroup.findViewById<View>(R.id.button2) as RadioButtonView).setTextColor(white)
            // Each child's id is set to its index, so checkedId in the listener, and the value
            // stored in settings.style, is the button's position. check(settings.style) later
            // depends on the same mapping.
            for (i in 0 until radioGroup.childCount) {
                val covid19EventInnerView = radioGroup.getChildAt(i)
                covid19EventInnerView?.id = i
            }
            radioGroup.setOnCheckedChangeListener(object : HorizontalIconRadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: HorizontalIconRadioGroup, checkedId: Int) {
                    settings.style = checkedId
                }
            })
        }
        accountSpinner = findViewById<View>(R.id.account_spinner) as Spinner
        accountHeader = findViewById(R.id.account_header)
        accountDivider = findViewById(R.id.account_divider)
        accountAdapter = AccountSpinnerAdapter(this, AppGlobals.accountManager().getAccounts(false),
                R.layout.account_spinner_item_personal_dark,
                R.layout.account_spinner_item_personal_dropdown,
                R.layout.account_spinner_item_business_dark,
                R.layout.account_spinner_item_business_dropdown)
        accountSpinner.setAdapter(accountAdapter)
        accountSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?,
                                        view: View?,
                                        position: Int,
                                        id: Long) {
                // Choosing the current account does nothing. This includes the setSelection call
                // near the end of onCreate.
                val account = accountAdapter.accounts[position]
                if (account == settings.account) {
                    return
                } else if (account.isBusiness) {
                    val guid = account.info().notebookGuid
                    // A business account with no notebook GUID opens the business picker while
                    // businessPicker is off. settings.account stays unchanged until the picker
                    // returns.
                    if (guid == null && !AppSettings.Flags.businessPicker.get()) {
                        launchBusinessNotebookPicker(this@WidgetActionsSettingsActivity, account)
                        return
                    }
                    settings.account = account
                    updateNotebook(guid, true)
                } else {
                    settings.account = account
                    updateNotebook(account.info().defaultGuid, false)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
        if (AppGlobals.accountManager().hasBusiness()) {
            accountDivider.visibility = View.VISIBLE
            accountSpinner.setVisibility(View.VISIBLE)
            accountHeader.visibility = View.VISIBLE
        } else {
            accountDivider.visibility = View.GONE
            accountSpinner.setVisibility(View.GONE)
            accountHeader.visibility = View.GONE
        }
        // Type 3 takes its limit from MAX_ACTIONS_4X1 and hides the notebook, account and theme
        // views. Other types use MAX_ACTIONS_SMALL when variant is 0 and MAX_ACTIONS_LARGE
        // otherwise.
        if (settings.widgetType == 3) {
            maxActions = WidgetSettings.MAX_ACTIONS_4X1
            headerText.setText(R.string.widget_list_select_4_actions)
            saveInNotebookLayout.visibility = View.GONE
            scrollFade.visibility = View.GONE
            accountDivider.visibility = View.GONE
            accountSpinner.visibility = View.GONE
            accountHeader.visibility = View.GONE
            findViewById<View>(R.id.theme_selector).visibility = View.GONE
        } else {
            maxActions = if (settings.variant == 0)
                WidgetSettings.MAX_ACTIONS_SMALL
            else
                WidgetSettings.MAX_ACTIONS_LARGE
            // The "N" placeholder in the plural string is filled with maxActions, which also picks
            // the plural form.
            val headerTxt = plurals.format(
                    R.string.plural_widget_basic_select_x_actions, "N", maxActions.toString())
            headerText.text = headerTxt
            saveInNotebookLayout.visibility = View.VISIBLE
            scrollFade.visibility = View.GONE
            saveInNotebookLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    launchNotebookPicker()
                }
            })
        }
        // Marks the saved actions as checked, skipping -1 and SETTINGS ids, and stops once
        // maxActions have been checked. A checked id that is missing from the current list sets
        // hiddenChecked. The id that reaches the limit exits before that test.
        var numChecked = 0
        var hiddenChecked = false
        for (i: Int in settings.actionIds) {
            if (i == -1 || i == ActionBarIconType.SETTINGS.id) continue
            actionAdapter.setChecked(i, true)
            if (++numChecked >= maxActions) break
            var found = false
            val icon = i
            for (type: ActionBarIconType in selectedActions!!) {
                if (type.id == icon) {
                    found = true
                    break
                }
            }
            if (found) continue
            hiddenChecked = true
        }

        if (savedInstanceState == null) {
            val list: List<ActionBarIconType>
            // The short visibleActions list is used only when no hidden action was checked and
            // variant is not 13. Otherwise the widget expands to allActions.
            if (!hiddenChecked && settings.variant != 13) {
                list = visibleActions
            } else {
                expanded = true
                list = allActions
            }
            selectedActions = ArrayList<ActionBarIconType>(list.size)

            // first add all selected icons in the order selected by user
            for (id: Int in settings.actionIds) {
                val icon = ActionBarIconType.getActionBarIconType(id)
                if (icon != null && icon != ActionBarIconType.SETTINGS) {
                    selectedActions!!.add(icon)
                }
            }
            // then add all remaining icons not already selected
            for (icon: ActionBarIconType in list) {
                if (!selectedActions!!.contains(icon)) {
                    selectedActions!!.add(icon)
                }
            }
            // The list was replaced, so the adapter is pointed at the new object to keep the two
            // shared.
            actionAdapter.items = selectedActions!!
            actionAdapter.notifyDataSetChanged()
        }
        learnMoreLayout = findViewById(R.id.learn_more_layout)
        learnMoreLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@WidgetActionsSettingsActivity, WidgetActionsInfoActivity::class.java))
            }
        })
        doneButton = findViewById(R.id.done_button)
        doneButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                saveAndFinish()
            }
        })
        // Done is enabled only when actionAdapter.checkedCount equals maxActions. bindState checks this
        // again after every toggle.
        doneButton.isEnabled = actionAdapter.checkedCount == maxActions
        if (styleRadioGroup != null) {
            styleRadioGroup!!.check(settings.style)
        }
        // Setting the spinner to the current account fires onItemSelected, which returns early
        // because the account is unchanged.
        accountSpinner.setSelection(accountAdapter.indexOf(settings.account))
        notebookNameTask?.schedule(null)
        // When FORCE_BUSINESS_NOTEBOOK_SELECT is set, the notebook picker opens straight away as
        // well as the first name lookup.
        val forceNbSelect = (intent?.getBooleanExtra("FORCE_BUSINESS_NOTEBOOK_SELECT", false)
                ?: false)
        if (forceNbSelect) {
            launchNotebookPicker()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        notebookNameTask?.let {
            it.cancel()
            notebookNameTask = null
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the adapter's checked set. By this point onCreate has already rebuilt the list
        // order from SI_LIST_STATE.
        actionAdapter.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        MenuUtils.setStatusBarColor(this, getResources().getColor(R.color.gray_25))
    }

    /**
     * Saves the full order as ids and copies the first maxActions entries into settings.actionIds,
     * so the settings bundle matches the screen. selectedActions must already be set, and it must
     * hold at least maxActions items.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        actionAdapter.saveState(outState)
        val actionIds = ArrayList<Int>(selectedActions!!.size)
        for (action: ActionBarIconType in selectedActions!!) {
            actionIds.add(action.id)
        }
        for (i in 0 until maxActions) {
            settings.actionIds[i] = selectedActions!![i].id
        }
        outState.putIntegerArrayList("SI_LIST_STATE", actionIds)
        outState.putBoolean("SI_IS_EXPANDED", expanded)
        outState.putBoolean("SI_NEW_WIDGET", placedBySameUser)
        outState.putBundle("WIDGET_SETTINGS_VALUE_BUNDLE", settings.toBundle())
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregisterReceiver in onStop, so name refreshes triggered by CHUNK_DONE only
        // arrive while the activity is started.
        val filter = IntentFilter("com.obnevio.action.CHUNK_DONE")
        registerReceiver(chunkDoneReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(chunkDoneReceiver)
        notebookNameTask?.cancel()
    }

    /**
     * Redraws only this widget. A missing AppWidgetManager skips the update, and any exception is
     * logged and not rethrown.
     */
    protected open fun updateWidgets() {
        try {
            val instance = AppWidgetManager.getInstance(this)
            if (instance == null) {
                return
            }
            EvernoteWidgetProvider.updateWidgets(this, instance, intArrayOf(settings.appWidgetId))
        } catch (e: Exception) {
            LOG.error("Error updating widgets", e)
        }
    }

    /**
     * RecyclerView adapter
     */
    inner class ActionAdapter(var items: MutableList<ActionBarIconType>) : ChoiceCapableAdapter<RecyclerView.ViewHolder>(com.commonsware.MultiChoiceMode()) {
        /**
         * Moves an item one swap at a time so the others shift by one. For example, moving
         * [A,B,C,D] from 1 to 3 gives [A,C,D,B], and moving it from 3 to 1 gives [A,D,B,C].
         */
        fun moveItem(fromPosition: Int, toPosition: Int) {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(items, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(items, i, i - 1)
                }
            }
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = layoutInflater
                    .inflate(R.layout.widget_action_bar_icon, parent, false)
            return ActionViewHolder(view)
        }

        /**
         * Checked state is read and written by action id, not by position, so it follows an item
         * when it is dragged. Tapping the cell flips the state based on iconView.isActivated.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val actionVh = holder as ActionViewHolder
            val iconType = items[position]
            actionVh.textView.setText(iconType.mNameResId)
            actionVh.iconView.setImageDrawable(actionVh.itemView.context.getDrawable(iconType.mDrawableId))
            val actionId = iconType.id
            actionVh.bindState(actionAdapter.isChecked(actionId), actionId)
            actionVh.container.setOnClickListener { actionVh.bindState(!actionVh.iconView.isActivated, actionId) }

            // touch to drag for text
            actionVh.textView.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(actionVh)
                }
                false
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    interface ItemTouchViewHolder {
        fun onSelected()
        fun onClear()
    }

    interface Listener

    /**
     * RecyclerView view holder
     */
    private inner class ActionViewHolder(view: View)
        : RecyclerView.ViewHolder(view), ItemTouchViewHolder {
        val container: View = view
        val textView: TextView = view.findViewById<View>(R.id.widget_text) as TextView
        val iconView: ImageView = view.findViewById<View>(R.id.widget_icon) as ImageView

        /**
         * Keeps the adapter's checked set, the icon's activated flag, the tint and the alpha in
         * step. It then rechecks the Done rule after every toggle.
         */
        fun bindState(checked: Boolean, id: Int) {
            actionAdapter.setChecked(id, checked)
            iconView.isActivated = checked
            if (checked) {
                iconView.background.setColorFilter(PorterDuffColorFilter(itemView.context.resources
                        .getColor(R.color.primary_accent_green), PorterDuff.Mode.SRC_ATOP))
            } else {
                iconView.setBackgroundResource(R.drawable.widget_icon_selector_bg_unchecked)
            }
            container.alpha = if (checked) 1f else 0.8f
            doneButton.isEnabled = actionAdapter.checkedCount == maxActions
        }

        override fun onSelected() {
        }

        override fun onClear() {
        }
    }

    companion object {
        protected val LOG = Logger.getLogger(WidgetActionsSettingsActivity::class.java)

        @JvmStatic
        fun createIntent(context: Context,
                         settings: WidgetSettings): Intent {
            val intent = Intent(context, WidgetActionsSettingsActivity::class.java)
            intent.putExtra("EXTRA_SETTINGS_VALUES", settings.toBundle())
            return intent
        }

        @JvmField
        val EXTRA_ITEM_KEYS = arrayOf("EXTRA_ITEM_1",
                "EXTRA_ITEM_2",
                "EXTRA_ITEM_3",
                "EXTRA_ITEM_4",
                "EXTRA_ITEM_5")

        @JvmStatic
        fun launchBusinessNotebookPicker(activity: WidgetActionsSettingsActivity, account: Account?) {
            val nbIntent = Intent(activity, DefaultBusinessNotebookActivity::class.java)
            AppGlobals.accountManager().putAccount(nbIntent, account)
            activity.startActivityForResult(nbIntent, 1003)
            val accountIndex = activity.accountAdapter.previousIndex
            if (accountIndex in 0 until activity.accountAdapter.count) {
                activity.accountSpinner.setSelection(accountIndex)
            }
        }
    }

    /**
     * The id is the value stored in settings.actionIds and saved state. The ids are not
     * contiguous, and 13 belongs to SETTINGS, so lookups must go through getActionBarIconType.
     */
    enum class ActionBarIconType(nameResId: Int, descResId: Int, id: Int, drawableId: Int, trackerAction: String?) {
        QUICK_NOTE(R.string.widget_quick_note, R.string.widget_quick_note_desc, 0,
                R.drawable.vd_list_bar_quick_note, "quick_note"),
        CAMERA(R.string.widget_camera, R.string.widget_camera_desc, 1,
                R.drawable.vd_list_bar_camera, "quick_camera"), AUDIO(R.string.widget_audio, R.string.widget_audio_desc, 2,
                R.drawable.vd_list_bar_audio, "quick_audio"), HANDWRITING(R.string.widget_handwriting, R.string.widget_handwriting_desc, 3,
                R.drawable.vd_list_bar_handwriting, "quick_handwriting"), REMINDER(R.string.widget_reminder, R.string.widget_reminder_desc, 4,
                R.drawable.vd_list_bar_reminder, "quick_reminder"), TEXT_NOTE(R.string.widget_text_note, R.string.widget_text_note_desc, 5,
                R.drawable.vd_list_bar_text_note, "new_note"), SEARCH(R.string.widget_search, R.string.widget_search_desc, 9, R.drawable.vd_list_bar_search, null),
        ATTACHMENT(R.string.widget_attachment, R.string.widget_attachment_desc, 11, R.drawable.vd_list_bar_attachment, "quick_attach"),
        OCR(R.string.widget_ocr, R.string.widget_ocr_desc, 15, R.drawable.vd_ocr, "click_ocr_btn"),
        SETTINGS(R.string.widget_wdgt_settings, 0, 13, R.drawable.vd_widget_settings_icon, null);

        @JvmField
        var mNameResId: Int = nameResId

        @JvmField
        var mDescResId: Int = descResId

        @JvmField
        var mBackgroundId: Int = R.drawable.material_widget_bg

        @JvmField
        var mTextColor: Int = Evernote.getAppContext().getResources().getColor(android.R.color.white)

        @JvmField
        var mTextSize: Int = 20

        @JvmField
        var mId: Int = id

        @JvmField
        var mDrawableId: Int = drawableId

        private val mTrackerAction: String? = trackerAction

        val id: Int
            get() = mId

        val trackerAction: String?
            get() = mTrackerAction

        companion object {

            /**
             * Linear search over every constant. It returns null for any id with no match, such as
             * the -1 used for empty slots.
             */
            @JvmStatic
            fun getActionBarIconType(id: Int): ActionBarIconType? = values().find { it.id == id }
        }
    }
}
