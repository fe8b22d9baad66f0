/*
 * Shows a refine-search screen that lists filter categories, lets the user edit each one in a
 * dialog, and shows a live count of the results. The filter values are read from the hosting
 * activity (as SearchFilterHost) in onCreate and are handed back through applyFilters. Each
 * category opens a RefineSearchDialogFragment whose arguments are the fragment's own argument
 * bundle, filled with that category's current selection. The dialog reports back through
 * setFilterValue, which stores the value, redraws the list and starts an UpdateEntityHelper to
 * recount matches. The recount runs off the main thread and writes into the count TextView held by
 * the adapter's header row.
 */
package com.evernote.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionManager
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.client.tracker.EventTracker2
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.obnevio.permission.PermissionExplanationActivity
import com.obnevio.permission.PermissionExplanationActivity.Explanation
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.SearchActivity
import com.evernote.ui.SearchActivity.DateParam
import com.evernote.ui.SearchActivity.LocationParam
import com.evernote.ui.SearchActivity.NotebookParam
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.NoteHelper.ReminderSortOrder
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.search.dialogs.RefineSearchDialogFragment
import com.evernote.util.ErrorReporter
import account.KeyboardUtils
import com.evernote.util.ViewUtils
import com.obnevio.verse.R
import java.util.Scanner

/**
 * The fragment also listens for global layouts so it can forward them to the list's scroll helper;
 * the listener is added in onCreateView and removed in onDestroyView.
 */
open class RefineSearchFragment : EvernoteFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        private val LOG = Logger2.getLogger(RefineSearchFragment::class.java)
    }

    override fun getDialogId(): Int {
        return 0
    }

    lateinit var searchActivity: SearchActivity
    /**
     * Ordered filter categories shown by the adapter. It is rebuilt in onCreateView, so adapter
     * position N always maps to filterTypes[N].
     */
    protected var filterTypes: ArrayList<FilterType>? = null

    protected var notebook: NotebookParam? = null
    var tags: ArrayList<String>? = null
        private set
    var attachmentNames: ArrayList<String>? = null
        private set
    var attachments: ArrayList<String>? = null
        private set
    var dates: ArrayList<DateParam>? = null
        private set
    protected var location: LocationParam? = null

    protected lateinit var sortOrder: ReminderSortOrder
    /**
     * Filter code read from the "FILTER_BY" argument in onResume. The background count treats 0
     * and 7 differently when a query is present.
     */
    protected var filterBy: Int = 0
    /**
     * When true, the background count stops at once and returns -1, so the header shows the refine
     * prompt instead of a number.
     */
    protected var fromSearchList: Boolean = false
    protected var searchQuery: String? = null

    /**
     * Set in onAttach from the activity cast. onCreate, applyFilters and the clear button depend
     * on it, so it must be set before onCreate runs.
     */
    private var searchHost: SearchFilterHost? = null
    /**
     * The same Bundle object as the fragment's arguments, or an empty one if none was passed.
     * Every dialog receives this exact object, so keys written for one category stay there until
     * they are overwritten or removed.
     */
    protected var searchArguments: Bundle? = null
    protected var adapter: RefineSearchAdapter? = null
    /**
     * Captured from the header row when the adapter binds position 0. It stays null until that row
     * is built, and the background count then skips its UI update.
     */
    protected var countView: TextView? = null

    private var rootView: View? = null
    protected lateinit var listView: ListView
    private var listController: ListViewScrollHelper? = null
    private var applyButton: View? = null
    private var clearButton: View? = null
    private lateinit var pluralFormatter: PluralFormatter

    override fun getFragmentName(): String {
        return "RefineSearchFragment"
    }

    /**
     * Each constant pairs the token letter of the matching SearchToken.Kind with the string
     * resource the adapter uses as the row title.
     */
    enum class FilterType private constructor(val icon: String, val titleResId: Int) {
        SEARCH_NOTEBOOKS(SearchToken.Kind.NOTEBOOK.letter, R.string.notebooks),
        SEARCH_TAGS(SearchToken.Kind.TAG.letter, R.string.tags),
        SEARCH_DATES(SearchToken.Kind.DATE.letter, R.string.dates),
        SEARCH_PLACES(SearchToken.Kind.LOCATION.letter, R.string.near_here),
        SEARCH_ATTACHMENTS(SearchToken.Kind.ATTACHMENT.letter, R.string.attachments),
        SEARCH_TODO(SearchToken.Kind.TODO.letter, R.string.to_do)
    }

    /**
     * Handles the apply and clear buttons below the filter list.
     */
    private val clickListener = object : View.OnClickListener {

        override fun onClick(v: View) {
            when (v.id) {
                // Apply pushes the edited filters to the host and starts a recount. It then leaves
                // this screen and reruns the search in the activity.
                R.id.btn_apply_filter -> {
                    applyFilters()
                    UpdateEntityHelper().execute(true)
                    fragmentManager!!.popBackStack()
                    searchActivity.runSearch()
                }
                // Clear resets every filter but keeps the screen open. The lists are emptied in
                // place rather than set to null, while the notebook and location become null.
                R.id.btn_clear -> {
                    notebook = null
                    tags?.clear()
                    attachmentNames?.clear()
                    attachments?.clear()
                    dates?.clear()
                    location = null
                    adapter?.notifyDataSetChanged()
                    // The dialog selections in the shared argument bundle are removed too, so dialogs
                    // opened later start from nothing, not from the cleared selections.
                    for (key in arrayOf("NOTEBOOK_GUID", "NOTEBOOK_NAME", "SELECTED_STRING_LIST",
                            "DATE_SPINNER", "DATE_VALUE", "LOCATION_LAT", "LOCATION_LON", "LIST_TYPE")) {
                        searchArguments!!.remove(key)
                    }
                    // The cleared state is pushed to the host right away, so an empty filter set
                    // is in force even if the user then goes back without pressing apply.
                    applyFilters()
                    UpdateEntityHelper().execute(true)
                }
            }
        }
    }

    /**
     * Counts the notes that match the current filters. The task is started with one Boolean that
     * says whether the query text should be rebuilt from the filter fields first.
     */
    protected inner class UpdateEntityHelper : AsyncTask<Boolean, Void, Int>() {

        override fun doInBackground(vararg updateQuery: Boolean?): Int? {

            if (fromSearchList) {
                return -1
            }

            // Example: with filterBy 0 and a non-empty query on a non-business activity,
            // filterType becomes 3; with a business activity it becomes 9. Any other filterBy is
            // used unchanged.
            var filterType = filterBy
            // When the argument is false, the query from the "SEARCH_QUERY" argument is kept. When
            // it is true, it is rebuilt from the current notebook, tags, attachments, dates and
            // location.
            if (updateQuery[0] == true) {
                searchQuery = searchActivity.buildQueryText(true, true,
                        notebook, tags, attachmentNames, attachments, dates, location)
            }
            if ((filterBy == 0 || filterBy == 7) && !TextUtils.isEmpty(searchQuery)) {
                filterType = if (searchActivity.isBusiness) {
                    9
                } else {
                    3
                }
            }

            val sa = searchActivity
            val reminderFilter = ReminderFilter(sa.account)
            val notebookParam = sa.notebook
            // The notebook GUID narrows the filter only when the activity's notebook is business
            // or linked; otherwise null is passed.
            reminderFilter.setFilter(filterType, searchQuery,
                    if (notebookParam != null && (notebookParam.isBusiness || notebookParam.isLinked))
                        notebookParam.notebookGuid
                    else
                        null)
            val helper = NoteHelper(
                    account, 0, sortOrder, reminderFilter, true)
            helper.load()
            val count = helper.count
            // A count of -1 is not tracked. It still reaches onPostExecute, where it shows the
            // refine prompt just as the fromSearchList shortcut does.
            if (count != -1) {
                EventTracker2.trackResultCount(filterBy, sortOrder, count)
            }

            return count
        }

        override fun onPostExecute(results: Int?) {
            // If the header row has not been bound yet there is nowhere to show the result, so the
            // update is dropped.
            val countText = countView ?: return

            countText.visibility = View.VISIBLE
            if (results!! == -1) {
                countView!!.text = mActivity!!.resources.getString(R.string.redesign_search_refine)
            } else {
                // The count is passed both as the "N" placeholder and as the plural quantity. For
                // example, 1 picks the singular form and 12 the plural.
                countView!!.text = pluralFormatter.format(R.string.plural_num_results, "N", results.toString())
            }
        }
    }

    /**
     * Taps on the footer view do not reach this check because the footer was added as not
     * selectable. Taps on any FilterType row open the dialog for that category.
     */
    private val itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        val item = listView.adapter.getItem(position)
        if (item is FilterType) {
            showFilterDialog(item)
        }
    }

    /**
     * Joins with ", " and trims the trailing separator. For example, ["a","b"] gives "a, b", while
     * a null or empty list gives null, which hides the row subtitle.
     */
    protected fun joinStrings(strings: ArrayList<String>?): String? {
        var sb: StringBuilder? = null
        if (strings != null && strings.size != 0) {
            sb = StringBuilder()
            for (token in strings) {
                sb!!.append(token).append(", ")
            }
        }
        return if (sb != null) sb!!.substring(0, sb!!.length - 2) else null
    }

    /**
     * Writes the category's current selection into the shared argument bundle, then shows the
     * dialog. The listType set here uses the same numbers that setFilterValue expects back: tags
     * 0, notebook 1, places 2, dates 3, to-do 4 and attachments 6.
     */
    protected fun showFilterDialog(type: FilterType) {

        val listType: Int
        val tag: String

        when (type) {
            RefineSearchFragment.FilterType.SEARCH_NOTEBOOKS -> {
                listType = 1
                tag = "DIALOG_NOTEBOOKS"

                if (notebook != null) {
                    searchArguments!!.putString("NOTEBOOK_GUID", notebook!!.notebookGuid)
                    searchArguments!!.putString("NOTEBOOK_NAME", notebook!!.notebookName)
                } else {
                    // Null values are written on purpose so that a selection from an earlier
                    // opening does not carry into this dialog.
                    searchArguments!!.putString("NOTEBOOK_GUID", null)
                    searchArguments!!.putString("NOTEBOOK_NAME", null)
                }
            }

            RefineSearchFragment.FilterType.SEARCH_TAGS -> {
                listType = 0
                tag = "DIALOG_TAGS"

                if (tags != null) {
                    // "SELECTED_STRING_LIST" is shared by tags, places, attachments and to-do.
                    // Each branch overwrites it, so the dialog only ever sees the value for the
                    // category being opened.
                    searchArguments!!.putStringArrayList("SELECTED_STRING_LIST", tags)
                } else {
                    searchArguments!!.putStringArrayList("SELECTED_STRING_LIST", null)
                }
            }

            RefineSearchFragment.FilterType.SEARCH_DATES -> {
                listType = 3
                tag = "DIALOG_DATES"

                // DateParam entries are split into two parallel lists of the same length, titles
                // and values, with index i in one matching index i in the other.
                if (dates != null) {
                    val it = dates!!.iterator()
                    val dateTitles = ArrayList<String>()
                    val dateValues = ArrayList<String>()
                    while (it.hasNext()) {
                        val d = it.next()
                        dateTitles.add(d.title)
                        dateValues.add(d.value)
                    }
                    searchArguments!!.putStringArrayList("DATE_SPINNER", dateTitles)
                    searchArguments!!.putStringArrayList("DATE_VALUE", dateValues)
                } else {
                    searchArguments!!.putStringArrayList("DATE_SPINNER", null)
                    searchArguments!!.putStringArrayList("DATE_VALUE", null)
                }
            }

            // Without location permission no dialog opens. The permission request is made instead,
            // and onRequestPermissionsResult or onActivityResult calls this method again for
            // places once it is resolved.
            RefineSearchFragment.FilterType.SEARCH_PLACES -> if (PermissionManager.getInstance().isGranted(Permission.LOCATION)) {
                listType = 2
                tag = "DIALOG_PLACES"

                if (location != null) {
                    searchArguments!!.putDouble("LOCATION_LAT", location!!.latitude)
                    searchArguments!!.putDouble("LOCATION_LON", location!!.longitude)
                    // For places the precision is stored as a single String under the key that
                    // other categories use for a string list.
                    searchArguments!!.putString("SELECTED_STRING_LIST", location!!.precision)
                } else {
                    searchArguments!!.putDouble("LOCATION_LAT", 0.0)
                    searchArguments!!.putDouble("LOCATION_LON", 0.0)
                    searchArguments!!.putString("SELECTED_STRING_LIST", null)
                }
            } else {
                PermissionManager.getInstance().requestPermission(Permission.LOCATION, mActivity)
                return
            }

            RefineSearchFragment.FilterType.SEARCH_ATTACHMENTS -> {
                listType = 6
                tag = "DIALOG_ATTACHMENTS"

                if (attachmentNames != null) {
                    searchArguments!!.putStringArrayList("SELECTED_STRING_LIST", attachmentNames)
                } else {
                    searchArguments!!.putStringArrayList("SELECTED_STRING_LIST", null)
                }
            }

            RefineSearchFragment.FilterType.SEARCH_TODO -> {
                listType = 4
                tag = "DIALOG_TODO"

                // The to-do category reads and writes the attachments field, while the attachments
                // category uses attachmentNames.
                if (attachments != null) {
                    searchArguments!!.putStringArrayList("SELECTED_STRING_LIST", attachments)
                } else {
                    searchArguments!!.putStringArrayList("SELECTED_STRING_LIST", null)
                }
            }

            else -> {
                RefineSearchFragment.LOG.error("Undefined filter type for search", null)
                ErrorReporter.report(IllegalArgumentException("Undefined filter type for search"))
                return
            }
        }
        val args = searchArguments
        val refineSearchDialogFragment = RefineSearchDialogFragment()
        // STYLE_NO_TITLE
        refineSearchDialogFragment.setStyle(1, 0)
        // LIST_TYPE is put into the same bundle that was just filled, so the dialog gets the
        // category type and its selection in one object.
        args!!.putInt("LIST_TYPE", listType)
        refineSearchDialogFragment.arguments = args
        refineSearchDialogFragment.show(fragmentManager!!, tag)
    }

    override fun onAttach(context: Activity) {
        super.onAttach(context)
        searchHost = context as SearchFilterHost
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        listController!!.onConfigurationChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The plural formatter is set up before any count can finish, because onPostExecute uses
        // it without a check.
        val component: PluralFormatterProvider = ComponentInjector.get(this, PluralFormatterProvider::class.java)
        pluralFormatter = component.pluralFormatter()

        super.onCreate(savedInstanceState)

        // These unchecked casts trust the host to return the right type for each FilterType. A
        // wrong type fails here with a ClassCastException.
        notebook = searchHost!!.getFilterValue(FilterType.SEARCH_NOTEBOOKS) as NotebookParam?
        tags = searchHost!!.getFilterValue(FilterType.SEARCH_TAGS) as ArrayList<String>?
        attachmentNames = searchHost!!.getFilterValue(FilterType.SEARCH_ATTACHMENTS) as ArrayList<String>?
        attachments = searchHost!!.getFilterValue(FilterType.SEARCH_TODO) as ArrayList<String>?
        dates = searchHost!!.getFilterValue(FilterType.SEARCH_DATES) as ArrayList<DateParam>?
        location = searchHost!!.getFilterValue(FilterType.SEARCH_PLACES) as LocationParam?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        filterTypes = ArrayList()

        searchActivity = mActivity as SearchActivity
        // A searchContext of 1 hides the notebook row and 2 hides the tags row. Dates, places,
        // attachments and to-do are always listed.
        if (searchActivity.searchContext != 1) {
            filterTypes!!.add(FilterType.SEARCH_NOTEBOOKS)
        }
        if (searchActivity.searchContext != 2) {
            filterTypes!!.add(FilterType.SEARCH_TAGS)
        }
        filterTypes!!.add(FilterType.SEARCH_DATES)
        filterTypes!!.add(FilterType.SEARCH_PLACES)
        filterTypes!!.add(FilterType.SEARCH_ATTACHMENTS)
        filterTypes!!.add(FilterType.SEARCH_TODO)

        rootView = inflater.inflate(R.layout.advanced_search_layout, container, false)

        setupToolbar(rootView!!.findViewById<Toolbar>(R.id.toolbar))
        listView = rootView!!.findViewById(R.id.adv_search_list)

        // A missing bundle is logged and reported, then replaced with an empty one, so the later
        // non-null uses of searchArguments still hold.
        var args: Bundle? = getArguments()
        if (args != null) {
            fromSearchList = args!!.getBoolean("IS_FROM_SEARCH_LIST_FRAGMENT", false)
        } else {
            LOG.error("A bundle should have been passed into AdvancedSearchFragment", null)
            ErrorReporter.report(Exception("A bundle should have been passed into AdvancedSearchFragment"))
            args = Bundle()
        }
        searchArguments = args

        adapter = RefineSearchAdapter(mActivity)

        // The footer is added before the adapter is set and is marked not selectable. It adds
        // padding without becoming a filter entry.
        listView.addFooterView(inflater.inflate(R.layout.dummy_padding_list_footer, null), null, false)
        listView.adapter = adapter
        listView.onItemClickListener = itemClickListener

        clearButton = rootView!!.findViewById(R.id.btn_clear)
        applyButton = rootView!!.findViewById(R.id.btn_apply_filter)

        clearButton!!.setOnClickListener(clickListener)
        applyButton!!.setOnClickListener(clickListener)

        searchActivity.refreshToolbar()

        listController = ListViewScrollHelper(mActivity, listView)
        // This listener is paired with the removal in onDestroyView. Without that removal, each
        // recreated view would leave an old listener behind.
        rootView!!.viewTreeObserver.addOnGlobalLayoutListener(this)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The removal only runs when a root view was inflated and it still has an observer.
        if (rootView != null && rootView!!.viewTreeObserver != null) {
            ViewUtils.removeOnGlobalLayoutListener(rootView!!.viewTreeObserver, this)
        }
    }

    override fun onGlobalLayout() {
        listController!!.onGlobalLayout()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val result = PermissionManager.getInstance().resolveResult(Permission.LOCATION, permissions, grantResults)
        // Branches on the result's ordinal. 0 opens the places dialog; 1 and 2 start two different
        // location explanations, and the reply can reopen the dialog through onActivityResult.
        when (result.ordinal) {
            0 -> showFilterDialog(FilterType.SEARCH_PLACES)
            1 -> PermissionExplanationActivity.startExplanationSupport(this, Explanation.LOCATION_REFINE_SEARCH_DENIED)
            2 -> PermissionExplanationActivity.startExplanationSupport(this, Explanation.LOCATION_REFINE_SEARCH)
        }
    }

    override fun onResume() {
        super.onResume()
        listController!!.onResume()

        if (searchArguments != null) {
            // sortOrder is a lateinit field that is first set here. An unknown or missing
            // "SORT_CRITERIA" id falls back to BY_DATE_UPDATED_91. UpdateEntityHelper reads
            // sortOrder, so a recount started before this point would fail.
            sortOrder = ReminderSortOrder.restoreFromId(searchArguments!!.getInt("SORT_CRITERIA", -1),
                    ReminderSortOrder.BY_DATE_UPDATED_91)
            fromSearchList = searchArguments!!.getBoolean("IS_FROM_SEARCH_LIST_FRAGMENT", false)
            searchQuery = searchArguments!!.getString("SEARCH_QUERY")
            filterBy = searchArguments!!.getInt("FILTER_BY")

            // False keeps the query passed in the arguments, so the first count matches the
            // incoming search rather than one rebuilt from the filters.
            UpdateEntityHelper().execute(false)
        }

        KeyboardUtils.hideKeyboard(mActivity)
    }

    override fun handleBackPressed() {
        fragmentManager!!.popBackStack()
    }

    override fun getFragmentTag(): String {
        return "AdvSrchFrag"
    }

    fun onFilterChanged() {
    }

    fun updateResults() {
        UpdateEntityHelper().execute(true)
    }

    open fun applyFilters() {
        searchHost!!.setFilterState(notebook, tags, attachmentNames, attachments, location, dates)
    }

    /**
     * Takes an integer corresponding to the filter type that's currently
     * selected and an object parameter containing the new filter settings
     * for that filter. If the filter is known, the object parameter is cast
     * to the appropriate type and replaces the matching filter value. The
     * list is then refreshed and the result count updated.
     *
     * @param optionIndex an integer corresponding to the filter list type
     * @param filterParams an object containing the new filter settings for the type of filter selected
     */
    fun setFilterValue(optionIndex: Int, filterParams: Any?) {
        // Each index matches the listType that showFilterDialog gives the dialog. Any other index
        // changes no filter but still triggers a redraw and a recount.
        when (optionIndex) {
            0 -> tags = filterParams as ArrayList<String>?
            1 -> notebook = filterParams as NotebookParam?
            2 -> location = filterParams as LocationParam?
            3 -> dates = filterParams as ArrayList<DateParam>?
            4 -> attachments = filterParams as ArrayList<String>?
            6 -> attachmentNames = filterParams as ArrayList<String>?
            else -> {}
        }
        adapter?.notifyDataSetChanged()

        // The recount rebuilds the query from the fields just updated, so the header shows how
        // many notes the new combination would match.
        UpdateEntityHelper().execute(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a successful explanation result for one of the two location explanations
            // reopens the places dialog. Other data on this request code is ignored.
            8290 -> if (data != null && resultCode == Activity.RESULT_OK) {
                val explanationType = data.getSerializableExtra("EXTRA_EXPLANATION") as Explanation?
                if (explanationType == Explanation.LOCATION_REFINE_SEARCH || explanationType == Explanation.LOCATION_REFINE_SEARCH_DENIED) {
                    showFilterDialog(FilterType.SEARCH_PLACES)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Binds one row per entry in filterTypes. The row at position 0 uses the header layout, which
     * adds the title and the count view above that first category.
     */
    inner class RefineSearchAdapter(context: Context) : BaseAdapter() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getViewTypeCount(): Int {
            return 3
        }

        /**
         * The last row gets its own view type so it is not recycled with the middle rows, even
         * though getView inflates the same item layout for both.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == 0) {
                0 // Header - Title and counts
            } else if (position == count - 1) {
                1 // Last element
            } else {
                2 // Individual filter options
            }
        }

        override fun getCount(): Int {
            return filterTypes!!.size
        }

        override fun getItem(position: Int): Any {
            return filterTypes!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val viewType = getItemViewType(position)
            var layout = convertView

            if (layout == null) {
                layout = inflater.inflate(
                        if (viewType == 0)
                            R.layout.advanced_search_list_header
                        else
                            R.layout.advanced_search_list_item,
                        parent, false)
            }

            // Every bind of the header row reassigns countView, so the background count always
            // writes into the header view on screen at that moment.
            if (viewType == 0) {
                val headerName = layout!!.findViewById<TextView>(R.id.advanced_search_item_header)
                headerName.text = mActivity!!.resources.getString(R.string.refine_search)
                countView = layout.findViewById<TextView>(R.id.advanced_search_item_count)
            }

            if (viewType == 0) {
                getCount()
            }
            // The header row is bound with the icon, title and subtitle of filterTypes[0] as well,
            // so the header layout must contain these same view ids.
            val root = layout!!.findViewById<View>(R.id.advanced_search_root)
            val entryType = getItem(position) as FilterType

            val iconImage = root.findViewById<ImageView>(R.id.menu_image)
            val titleText = root.findViewById<TextView>(R.id.menu_title)
            val subtitleText = root.findViewById<TextView>(R.id.menu_subtitle)

            var textData: String? = null
            var imageResId = R.drawable.ic_search_advanced_notebook
            when (entryType) {
                RefineSearchFragment.FilterType.SEARCH_NOTEBOOKS -> {
                    imageResId = R.drawable.ic_search_advanced_notebook
                    if (notebook != null) {
                        textData = notebook!!.notebookName
                    }
                }
                RefineSearchFragment.FilterType.SEARCH_TAGS -> {
                    imageResId = R.drawable.ic_search_advanced_tag
                    textData = joinStrings(tags)
                }
                // Each date is formatted with toQueryString and joined with ", ". An empty list
                // leaves sb null, which gives no subtitle.
                RefineSearchFragment.FilterType.SEARCH_DATES -> {
                    imageResId = R.drawable.ic_search_advanced_date
                    if (dates != null) {
                        val it = dates!!.iterator()
                        var sb: StringBuilder? = null
                        while (it.hasNext()) {
                            val d = it.next()
                            if (sb == null) {
                                sb = StringBuilder()
                            }
                            sb!!.append(d.toQueryString()).append(", ")
                        }
                        if (sb != null) {
                            textData = sb!!.substring(0, sb!!.length - 2)
                        }
                    }
                }
                RefineSearchFragment.FilterType.SEARCH_PLACES -> {
                    imageResId = R.drawable.ic_search_advanced_place
                    if (location != null) {
                        val context = mActivity!!.applicationContext
                        val locationText = DisplayUtils.formatLocation(context,
                                location!!.latitude, location!!.longitude)
                        // Reads the first run of digits in the precision, skipping any leading
                        // non-digits; for example, "5km" gives 5. A precision with no digits makes
                        // nextInt throw.
                        val precision = Scanner(location!!.precision).useDelimiter("[^0-9]+").nextInt()
                        textData = context.resources.getString(R.string.location_parameter, precision, locationText)
                    }
                }
                RefineSearchFragment.FilterType.SEARCH_ATTACHMENTS -> {
                    imageResId = R.drawable.ic_search_advanced_attachment
                    textData = joinStrings(attachmentNames)
                }
                RefineSearchFragment.FilterType.SEARCH_TODO -> {
                    imageResId = R.drawable.ic_search_advanced_todo
                    textData = joinStrings(attachments)
                }
                else -> {
                }
            }
            // A null text hides the subtitle so that rows with no selection show only their title.
            if (textData == null) {
                subtitleText.visibility = View.GONE
            } else {
                subtitleText.setText(textData)
                subtitleText.visibility = View.VISIBLE
            }
            iconImage.setImageDrawable(resources.getDrawable(imageResId, null))
            titleText.text = mActivity!!.resources.getString(entryType.titleResId)
            return layout
        }
    }
}
