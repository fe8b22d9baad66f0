package com.evernote.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.common.ErrorReporter;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.lifecycle.LifecycleTransformers;
import com.evernote.support.lifecycle.ObservableRebinder;
import com.evernote.support.lifecycle.StreamFilter;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.search.ActionModeListeningEditText;
import com.evernote.ui.search.FilterSummary;
import com.evernote.ui.search.RefineSearchFragment;
import com.evernote.ui.search.ParsedSearchQuery;
import com.evernote.ui.search.SearchFilterHost;
import com.evernote.ui.search.SearchListFragment;
import com.evernote.ui.search.SearchResultsListFragment;
import com.evernote.ui.search.SearchToken;
import com.evernote.ui.widget.SimpleTextWatcher;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ArrayUtils;
import account.KeyboardUtils;
import com.evernote.util.MenuUtils;
import com.evernote.util.Settings;
import com.obnevio.verse.R;

import com.obnevio.paywall.discount.PaywallDiscounts;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Also listens to back-stack changes so focus and search text can be reapplied when the home list
 * comes back, and resubscribes the debounced search stream when onRebindObservable receives the
 * search tag.
 */
public class SearchActivity extends EvernoteFragmentActivity implements FragmentManager.OnBackStackChangedListener,
        SearchFilterHost, ObservableRebinder {

  protected static final Logger2 log = new Logger2(SearchActivity.class.getSimpleName(), null);
  /**
   * Keys for the saved-instance Bundle. onSaveInstanceState writes each key and onCreate reads
   * each key back, so a renamed key must be changed in both places.
   */
  private static final String KEY_CONTEXT = "searchContext";
  private static final String KEY_CONTEXT_QUERY = "searchContextQuery";
  private static final String KEY_STRING = "searchString";
  private static final String KEY_NOTEBOOK = "notebook";
  private static final String KEY_LOCATION = "location";
  private static final String KEY_DATE = "date";
  private static final String KEY_TAGS = "tags";
  private static final String KEY_ATTACHMENTS = "attachments";
  private static final String KEY_TODO = "todo";
  /**
   * Each filter list stays null until addFilter or setFilterState fills it. Both null and empty
   * count as no filter in hasActiveFilters, getActiveFilter and buildQueryText.
   */
  public ArrayList<String> tags;
  public ArrayList<String> attachments;
  public ArrayList<String> todos;
  /**
   * The fragment this class most recently placed in the container. getMainFragment,
   * shouldToolbarCastShadow and onNewIntent read it.
   */
  public EvernoteFragment currentFragment;
  /**
   * Starts from the intent or the saved state, and is overwritten with the effective query every
   * time the debounced subscriber runs.
   */
  protected String searchContextQuery;
  protected Disposable queryDisposable;
  /**
   * Receives true on each text change and false on submit. The subscriber body never reads the
   * emitted value; it acts on the timing that survives the debounce and StreamFilter.
   */
  protected PublishSubject<Boolean> querysubject;
  /**
   * Holds -1 when the launch had no scope. The code reads 1 as a notebook-name context (the hint
   * and NotebookParam.fromIntent) and 2 as a comma-separated tag list (parseContextQuery). Both
   * values also change FILTER_BY in buildSearchArgs.
   */
  protected int searchContext;
  /**
   * Holds the raw query of a saved search while the field shows different text. It is cleared when
   * the field becomes empty and when a new saved search starts.
   */
  protected String pendingSearch;
  protected SearchListFragment homeFragment;
  protected ActionModeListeningEditText searchEditText;
  protected View clearButton;
  protected View toolbarPlaceholder;
  /**
   * When false, the next onTextChanged only sets this back to true and returns. setSearchText and
   * applySavedSearch set it to false before calling setText, so text changed from code does not
   * push an event into the search stream.
   */
  protected boolean skipTextChange = true;
  /**
   * When true, onCreate neither focuses the field nor opens the keyboard, and recreate does
   * nothing.
   */
  public boolean fromMainActivity = false;
  private View progressView;
  private View customView;
  private RefineSearchFragment advancedFragment;
  private NoteListFragment noteListFragment;
  public NotebookParam notebook;
  private LocationParam location;
  private ArrayList<DateParam> dates;
  /**
   * Set by the debounced subscriber to 5, 3 or 2 and exposed through getSearchType.
   */
  private int searchType;
  private boolean business;
  /**
   * afterTextChanged shows the clear button only while there is text. onTextChanged picks between
   * going back to the home list at once and the debounced stream.
   */
  private TextWatcher textWatcher = new SimpleTextWatcher() {
    @Override
    public void afterTextChanged(Editable s) {
      log.debug("afterTextChanged called!!", null);
      if (s.length() > 0) {
        clearButton.setVisibility(View.VISIBLE);
      } else {
        // Emptying the field drops any pending saved-search query, so getEffectiveQuery then
        // returns null.
        pendingSearch = null;
        clearButton.setVisibility(View.GONE);
      }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // A change made from code arrives here with the flag false. It is consumed by resetting the
      // flag, so only the next change, normally typed by the user, goes on.
      if (!skipTextChange) {
        skipTextChange = true;
        return;
      }

      RefineSearchFragment fragment = findRefineFragment();
      // Empty text with no refine fragment open returns to the home list at once, with no
      // debounce. Every other change waits 500 ms in subscribeSearchInput.
      if (TextUtils.isEmpty(s) && fragment == null) {
        showHomeFragment(SearchActivity.this);
      } else {
        querysubject.onNext(true);
      }
    }
  };

  /**
   * Resets the filters to the launch intent's scope: notebook comes from context 1, tags from
   * context 2, and every other filter is cleared. If the home fragment is already added, it only
   * switches it into search mode. Otherwise it creates the fragment if needed and replaces the
   * container synchronously.
   */
  static void showHomeFragment(SearchActivity activity) {
    NotebookParam nb = NotebookParam.fromIntent(activity.getIntent(), activity.business);
    ArrayList<String> tags = activity.parseContextQuery(activity.getIntent());
    activity.notebook = nb;
    activity.tags = tags;
    activity.attachments = null;
    activity.todos = null;
    activity.location = null;
    activity.dates = null;

    if (activity.homeFragment != null && activity.homeFragment.isAdded()) {
      activity.homeFragment.setSearchMode(true);
    } else {
      if (activity.homeFragment == null) {
        activity.homeFragment = new SearchListFragment();
      }
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      activity.currentFragment = activity.homeFragment;
      transaction.replace(R.id.fragment_container, activity.homeFragment, "SearchHomeFragment");
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      transaction.commitAllowingStateLoss();
      // Runs the commit now so the fragment is attached before setSearchMode is called on it.
      activity.getSupportFragmentManager().executePendingTransactions();
      activity.homeFragment.setSearchMode(true);
    }
  }

  /**
   * Builds a new results fragment from args on every call and shows the progress view, which
   * setProgressVisible can hide again. The container is replaced without a back-stack entry, so
   * Back does not return to the home list from here.
   */
  private void showResults(Bundle args) {
    progressView.setVisibility(View.VISIBLE);
    SearchResultsListFragment fragment = new SearchResultsListFragment();
    fragment.setArguments(args);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    currentFragment = fragment;
    transaction.replace(R.id.fragment_container, fragment, "SearchResultsListFragment");
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    transaction.commitAllowingStateLoss();
    getSupportFragmentManager().executePendingTransactions();
  }

  // Tags passed as a comma separated list when the search is scoped to tags
  private ArrayList<String> parseContextQuery(Intent intent) {
    ArrayList<String> result = null;
    String contextQuery;
    if (intent != null && intent.getIntExtra("SEARCH_CONTEXT", -1) == 2) {
      contextQuery = intent.getStringExtra("SEARCH_CONTEXT_QUERY");
    } else {
      contextQuery = null;
    }
    if (contextQuery != null) {
      String[] parts = contextQuery.split(",");
      result = new ArrayList<>();
      for (String part : parts) {
        result.add(part.trim());
      }
    }
    return result;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.search_activity;
  }

  /**
   * Sends a dialog id to the results fragment when that fragment is added and either owns the id
   * through ErrorReporter or the id falls in category 2100. Every other id goes to the superclass.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    SearchResultsListFragment fragment = (SearchResultsListFragment) getSupportFragmentManager()
        .findFragmentByTag("SearchResultsListFragment");
    if (fragment != null && fragment.isAdded() && (ErrorReporter.isOwnedBy(id, fragment) || ErrorReporter
        .isInCategory(id, 2100))) {
      return fragment.onCreateDialog(id);
    }

    return super.onCreateDialog(id);
  }

  @Override
  public void onPrepareDialog(int id, Dialog dialog) {
    // For dialog 451, fills the shortcut title with the current trimmed search text and puts the
    // cursor at its end. A null search string gives an empty field with the cursor at 0.
    if (id == 451) {
      EditText name = (EditText) dialog.findViewById(R.id.shortcut_title);
      if (name != null) {
        String text = getSearchString();
        name.setText(text);
        name.setSelection(text == null ? 0 : text.length());
      }
    }
  }

  /**
   * Every listener is removed before it is added, so repeated calls from onCreate and
   * onOptionsItemSelected never register the watcher or the back-stack listener twice.
   * subscribeSearchInput also subscribes only when no live subscription exists.
   */
  private void setupSearchField() {
    subscribeSearchInput();
    searchEditText.removeTextChangedListener(textWatcher);
    searchEditText.addTextChangedListener(textWatcher);

    searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Java groups this as IME_ACTION_SEARCH or (event present and Enter key-down). The event
        // is null for soft-keyboard actions, so it is checked before its key data is read. Enter
        // key-up returns false and does not submit twice.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            event != null &&
                event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
          submitSearch();
          return true;
        }

        return false;
      }
    });

    this.getSupportFragmentManager().removeOnBackStackChangedListener(this);
    this.getSupportFragmentManager().addOnBackStackChangedListener(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Order matters here. First the account check, then the context and filters from the saved
    // state or the intent, then the views, then the fragments, and setupSearchField last so the
    // text watcher is not attached while text is restored.
    super.onCreate(savedInstanceState);
    PaywallDiscounts.init();
    Intent i = getIntent();
    if (i.hasExtra("extra_from_mainactivity")) {
      fromMainActivity = i.getBooleanExtra("extra_from_mainactivity", false);
    }
    business = getAccount().isBusinessAccount();

    if ("com.obnevio.action.VIEW_SEARCH_RESULT".equals(i.getAction())
        || "com.obnevio.action.SEARCH".equals(i.getAction())) {
      // A launch through the view-result or search action needs an account that is in the intent
      // and still logged in. Otherwise the activity finishes before any view or fragment is
      // created.
      if (AppGlobals.accountManager().getAccountFromIntent(getIntent()) == null || !getAccount().isLoggedIn()) {
        log.error("launched by user who is not logged in anymore", null);
        finish();
        return;
      }
    }

    // On a restore only the context and its query come from the bundle, because the filters are
    // read further down. On a fresh launch the intent's context also sets the notebook and the
    // tags.
    if (savedInstanceState != null) {
      searchContext = savedInstanceState.getInt(KEY_CONTEXT);
      if (searchContext != -1) {
        searchContextQuery = savedInstanceState.getString(KEY_CONTEXT_QUERY);
      }
    } else {
      searchContext = i.getIntExtra("SEARCH_CONTEXT", -1);
      if (searchContext != -1) {
        searchContextQuery = i.getStringExtra("SEARCH_CONTEXT_QUERY");
        notebook = NotebookParam.fromIntent(i, business);
        tags = parseContextQuery(i);
      }
    }

    // Inflated without a parent. The superclass gets it through getCustomView, and the field and
    // clear button are looked up inside it.
    customView = getLayoutInflater().inflate(R.layout.search_ab_custom_view, null);
    progressView = findViewById(R.id.circle_progress);
    searchEditText = (ActionModeListeningEditText) customView.findViewById(R.id.search);
    final String nameStr = getAccount().info().getBusinessName();

    String hint;
    // A business account with a name gets the business hint. A notebook context then overrides it
    // with the notebook name, using the same format string.
    if (business && nameStr != null) {
      hint = getString(R.string.search_business, nameStr);
    } else {
      hint = getString(R.string.search_personal);
    }

    if (i.getIntExtra("SEARCH_CONTEXT", -1) == 1) {
      String notebookName = i.getStringExtra("SEARCH_CONTEXT_QUERY");
      if (!TextUtils.isEmpty(notebookName)) {
        hint = getString(R.string.search_business, notebookName);
      }
    }

    searchEditText.setHint(hint);
    searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        log.debug("Search focus has changed to " + hasFocus, null);
      }
    });

    // Requests focus and the soft keyboard, and SOFT_INPUT_STATE_ALWAYS_VISIBLE keeps the keyboard
    // asked for whenever the window takes focus.
    if (!fromMainActivity) {
      searchEditText.setFocusable(true);
      searchEditText.setFocusableInTouchMode(true);
      searchEditText.requestFocus();
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    searchEditText.setActionModeListener(new ActionMode.Callback() {
      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Looked up each time the action mode starts and kept so onDestroyActionMode can remove
        // the padding again. A non-floating action mode gets top padding equal to the status bar
        // height.
        toolbarPlaceholder = findViewById(R.id.toolbar_placeholder);
        // the floating action mode does not overlap the toolbar, so no padding is needed for it
        if (null != toolbarPlaceholder && !mode.getClass().getName().equals("com.android.internal.view.FloatingActionMode")) {
          toolbarPlaceholder.setPadding(0, MenuUtils.getStatusBarHeight(SearchActivity.this), 0, 0);
        }
        return false;
      }

      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
      }

      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
      }

      @Override
      public void onDestroyActionMode(ActionMode mode) {
        if (null != toolbarPlaceholder) {
          toolbarPlaceholder.setPadding(0, 0, 0, 0);
        }
      }
    });

    clearButton = customView.findViewById(R.id.search_clear);
    clearButton.setVisibility(View.GONE);
    // Setting empty text runs the watcher, which hides the button, clears pendingSearch and may
    // show the home list.
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        searchEditText.setText("");
      }
    });

    FragmentManager fragmentManager = getSupportFragmentManager();
    // A view-result launch goes straight to results, with the arguments copied from the intent and
    // FILTER_BY defaulting to 3. Any other fresh launch adds the home fragment. A restore only
    // reconnects to the fragments the FragmentManager brought back.
    if ("com.obnevio.action.VIEW_SEARCH_RESULT".equals(i.getAction())) {
      String searchQuery = i.getStringExtra("KEY");
      Bundle args = new Bundle();
      args.putString("KEY", searchQuery);
      args.putString("NAME", i.getStringExtra("NAME"));
      args.putInt("FILTER_BY", i.getIntExtra("FILTER_BY", 3));
      args.putBoolean("IS_BUSINESS_NB", i.getBooleanExtra("IS_BUSINESS_NB", false));
      args.putString("LINKED_NB", i.getStringExtra("LINKED_NB"));

      showResults(args);
    } else {
      if (savedInstanceState == null) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String query = i.getStringExtra("query");
        if (!TextUtils.isEmpty(query)) {
          // The watcher is not attached yet on a first launch, so this leaves skipTextChange
          // false. The reset before setupSearchField undoes that.
          setSearchText(query);
        }


        String searchString = getSearchString();
        homeFragment = new SearchListFragment();
        currentFragment = homeFragment;
        transaction.add(R.id.fragment_container, homeFragment, "SearchHomeFragment");

        // Read before the commit. runSearch comes after executePendingTransactions, so the results
        // fragment replaces a home fragment that is already attached.
        boolean shouldSearch = !TextUtils.isEmpty(searchString);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        if (shouldSearch) {
          runSearch();
        }
      } else {
        setSearchText(savedInstanceState.getString(KEY_STRING));
        tags = savedInstanceState.getStringArrayList(KEY_TAGS);
        attachments = savedInstanceState.getStringArrayList(KEY_ATTACHMENTS);
        todos = savedInstanceState.getStringArrayList(KEY_TODO);
        dates = savedInstanceState.getParcelableArrayList(KEY_DATE);
        notebook = savedInstanceState.getParcelable(KEY_NOTEBOOK);
        location = savedInstanceState.getParcelable(KEY_LOCATION);

        // A fragment found under these tags with a different class throws ClassCastException. That
        // is logged at debug level, and any references not yet assigned stay null.
        try {
          Fragment topFragment = fragmentManager.findFragmentById(R.id.fragment_container);
          if (topFragment instanceof SearchListFragment) {
            homeFragment = (SearchListFragment) topFragment;
          }
          advancedFragment = (RefineSearchFragment) fragmentManager.findFragmentByTag("AdvancedSearchFragment");
          noteListFragment = (NoteListFragment) fragmentManager.findFragmentByTag("NoteListFragment");
        } catch (Exception e) {
          log.debug("Exception (possibly valid) while trying to restore references to fragments", e);
        }
      }
    }

    // Sets the flag back to true, so the user's first edit after launch is not taken for a change
    // made from code.
    skipTextChange = true;
    setupSearchField();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    try {
      // Focus is requested 500 ms later rather than at once, and any failure is only logged.
      DisplayUtils.requestFocusDelayed(searchEditText, 500);
    } catch (Exception ex) {
      log.debug("exception setting keyboard focus...", ex);
    }
  }

  @Override
  public void onBackStackChanged() {
    log.debug("onBackStackChanged()", null);
    // When a pop brings the home list back, the field is focused again, and 200 ms later the soft
    // keyboard is shown unless a hardware keyboard is exposed. HARDKEYBOARDHIDDEN_NO means
    // exposed, so the undefined state also shows it.
    if (homeFragment != null && homeFragment.isVisible()) {
      try {
        DisplayUtils.requestFocusDelayed(searchEditText, 200);
      } catch (Exception ex) {
      }
      searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (getResources().getConfiguration().hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_NO) {
                ArrayUtils.getInputMethodManager(SearchActivity.this).showSoftInput(searchEditText,
                    InputMethodManager.SHOW_IMPLICIT);
              }
            }
          }
          , 200L);
    }

    // The home list gets the trimmed current text again. A visible refine fragment is told instead
    // to recompute from the current filters.
    if (homeFragment != null && homeFragment.isVisible()) {
      EventTracker2.trackEvent("internal_android_show", getClass().getSimpleName(), "", 0L);
      String forSearch = searchEditText.getText().toString().trim();
      homeFragment.applySearchText(forSearch);
    } else if (advancedFragment != null && advancedFragment.isAttachedToActivity() && advancedFragment.isVisible()) {
      EventTracker2.trackEvent("internal_android_show", getClass().getSimpleName(), "/advanced", 0L);
      searchEditText.getText().toString().trim();
      advancedFragment.onFilterChanged();
    }
  }

  /**
   * The ViewSearchResultTask is posted to mHandler, so it runs after this method returns and after
   * showResults has replaced the container.
   */
  public void handleViewSearchResult(final Bundle args) {
    final String query = args.getString("KEY");
    final String linkedNotebookGuid = args.getString("LINKED_NB");
    final boolean isBusiness = args.getBoolean("IS_BUSINESS_NB", false);
    mHandler.post(new ViewSearchResultTask(this, query, linkedNotebookGuid, isBusiness));

    showResults(args);
  }

  /**
   * Filters are added synchronously here. The text update is posted, so it runs after the filters
   * are in place.
   */
  public void applySavedSearch(String query, boolean fromRecent) {
    pendingSearch = null;
    final ParsedSearchQuery savedSearch = ParsedSearchQuery.load(getApplicationContext(), query);

    mHandler.post(new Runnable() {

      @Override
      public void run() {
        String searchText = savedSearch.getQuery(SearchActivity.this);

        // Set to false so this setText does not push into the search stream.
        skipTextChange = false;
        searchEditText.setText(searchText);
        if (searchText != null) {
          searchEditText.setSelection(searchText.length());
        }

        // Assigned after setText because afterTextChanged clears pendingSearch when the shown text
        // is empty. A saved search that shows no text still keeps its full query for
        // getEffectiveQuery and for matching sync results.
        if (!TextUtils.equals(searchText, query)) {
          pendingSearch = query;
        }
      }
    });

    Iterator<FilterSummary> iter = savedSearch.getFilters();
    while (iter.hasNext()) {
      FilterSummary f = iter.next();
      addFilter(f, null, fromRecent);
    }
  }

  /**
   * The tracked scope depends on whether the combined query (notebook, text and filters) is empty.
   * personality is false for a linked notebook, so no notebook: term is added and the notebook
   * travels as LINKED_NB in the args instead.
   */
  public void runSearch() {
    if (!TextUtils.isEmpty(getSearchQuery(true, true))) {
      EventTracker2.trackEvent("search", "search_scope", "personal_notes", 0L);
    } else {
      EventTracker2.trackEvent("search", "search_scope", "all_notes", 0L);
    }

    showResults(buildSearchArgs(searchContext,
        notebook, business, notebook == null || !notebook.isLinked));
  }

  public void setProgressVisible(boolean visible) {
    // INVISIBLE rather than GONE, so the layout does not shift when the progress view toggles.
    progressView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }



  public boolean isBusiness() {
    return business;
  }

  /**
   * True when any one filter holds a value.
   */
  public boolean hasActiveFilters() {
    return !(location == null && notebook == null
        && (dates == null || dates.isEmpty())
        && (tags == null || tags.isEmpty())
        && (attachments == null || attachments.isEmpty())
        && (todos == null || todos.isEmpty()));
  }

  // Returns the single active filter, or a "n filters selected" summary once more than one filter is set
  public FilterSummary getActiveFilter() {
    boolean tooMany = false;

    int count = 0;
    FilterSummary token = null;

    if (notebook != null) {
      token = new FilterSummary(SearchToken.Kind.NOTEBOOK, notebook.notebookName);
      count++;
    }

    if (tags != null && !tags.isEmpty()) {
      if (tags.size() > 1 || (tags.size() == 1 && count >= 1)) {
        count += tags.size();
        tooMany = true;
      } else {
        token = new FilterSummary(SearchToken.Kind.TAG, tags.get(0));
        count++;
      }
    }

    if (tooMany) {
      return buildFilterLabel(count, RefineSearchFragment.FilterType.SEARCH_ATTACHMENTS);
    }

    if (attachments != null && !attachments.isEmpty()) {
      if (attachments.size() > 1 || (attachments.size() == 1 && count >= 1)) {
        count += attachments.size();
        tooMany = true;
      } else {
        token = new FilterSummary(SearchToken.Kind.ATTACHMENT, attachments.get(0));
        count++;
      }
    }
    if (tooMany) {
      return buildFilterLabel(count, RefineSearchFragment.FilterType.SEARCH_TODO);
    }

    if (todos != null && !todos.isEmpty()) {
      if (todos.size() > 1 || (todos.size() == 1 && count >= 1)) {
        count += todos.size();
        tooMany = true;
      } else {
        token = new FilterSummary(SearchToken.Kind.TODO, todos.get(0));
        count++;
      }
    }

    if (tooMany) {
      return buildFilterLabel(count, RefineSearchFragment.FilterType.SEARCH_DATES);
    }

    if (dates != null && !dates.isEmpty()) {
      if (dates.size() > 1 || (dates.size() == 1 && count >= 1)) {
        count += dates.size();
        tooMany = true;
      } else {
        token = new FilterSummary(SearchToken.Kind.DATE, dates.get(0).toQueryString());
        count++;
      }
    }
    if (tooMany) {
      return buildFilterLabel(count, RefineSearchFragment.FilterType.SEARCH_PLACES);
    }

    if (location != null) {
      // Location alone gets its formatted coordinates. With any earlier filter it is added to the
      // count and the label goes through buildFilterLabel with no kind, so the count stays as it
      // is.
      if (count < 1) {
        token = new FilterSummary(SearchToken.Kind.LOCATION,
            DisplayUtils.formatLocation(
                this.getApplicationContext(),
                location.latitude, location.longitude));
      } else {
        tooMany = true;
      }
      count++;
    }

    if (tooMany) {
      return buildFilterLabel(count, null);
    }

    return token;
  }

  private FilterSummary buildFilterLabel(int previousCount, RefineSearchFragment.FilterType filterKind) {
    int newCount = previousCount;
    if (filterKind != null) {
      // each kind also counts the filters that follow it
      switch (filterKind.ordinal()) {
        case 1:
          newCount += tags == null ? 0 : tags.size();
        case 4:
          newCount += attachments == null ? 0 : attachments.size();
        case 5:
          newCount += todos == null ? 0 : todos.size();
        case 2:
          newCount += dates == null ? 0 : dates.size();
        case 3:
          newCount += location == null ? 0 : 1;
          break;
        default:
          break;
      }
    }
    return new FilterSummary(getResources().getString(R.string.num_filters_selected, Integer.toString(newCount)));
  }


  /**
   * Applies the refine fragment's filters before runSearch, so the search reads the updated
   * fields. Afterwards it hides the keyboard and pushes false into the stream.
   */
  protected void submitSearch() {
    if (advancedFragment != null && advancedFragment.isVisible()) {
      advancedFragment.applyFilters();
    }

    runSearch();

    KeyboardUtils.hideKeyboard(this, searchEditText.getApplicationWindowToken(), 0);
    querysubject.onNext(false);
  }

  @NonNull
  public Bundle buildSearchArgs(int searchContext, @Nullable NotebookParam notebook, boolean isBusiness, boolean personality) {
    Bundle b = new Bundle();
    String query = getSearchQuery(personality, true);

    if (!TextUtils.isEmpty(query)) {
      final int filterFlag;
      if (searchContext == 1) {
        filterFlag = 2;
      } else if (searchContext == 2) {
        filterFlag = 1;
      } else {
        filterFlag = isBusiness ? 9 : 3;
      }
      b.putInt("FILTER_BY", filterFlag);
      b.putString("KEY", query);
    } else {
      b.putInt("FILTER_BY", isBusiness ? 7 : 0);
    }

    b.putBoolean("IS_BUSINESS_NB", isBusiness);

    if (notebook != null && (notebook.isLinked || isBusiness)) {
      b.putString("LINKED_NB", notebook.notebookGuid);
    }

    return b;
  }

  @NonNull
  public String getSearchQuery(boolean personality, boolean includeSearchString) {
    return buildQueryText(personality, includeSearchString, notebook, tags, attachments, todos, dates, location);
  }

  @NonNull
  public String buildQueryText(boolean personality, boolean includeSearchString,
                               @Nullable NotebookParam notebook,
                               @Nullable ArrayList<String> tags,
                               @Nullable ArrayList<String> attachments,
                               @Nullable ArrayList<String> todos,
                               @Nullable ArrayList<DateParam> dates,
                               @Nullable LocationParam location) {
    Resources res = getResources();
    StringBuilder queryBuffer = new StringBuilder();

    if (personality && notebook != null) {
      queryBuffer.append("notebook:\"" + notebook.notebookName + "\" ");
    }

    if (includeSearchString) {
      // Text is added only when includeSearchString is true, after Settings.trimQuery.
      String searchString = Settings.trimQuery(getSearchString());
      if (!TextUtils.isEmpty(searchString)) {
        queryBuffer.append(searchString);
        queryBuffer.append(" ");
      }
    }

    if (tags != null) {
      for (String currentTag : tags) {
        queryBuffer.append("tag:").append("\"").append(currentTag).append("\"");
        queryBuffer.append(" ");
      }
    }

    // Attachments are stored as display labels and turned into query terms by index in the two
    // parallel resource arrays, so those arrays must keep the same order. A label that is not
    // found adds nothing.
    if (attachments != null) {
      final String[] resourceValues = res.getStringArray(R.array.attachments_values);
      final List<String> resources = Arrays.asList(res.getStringArray(R.array.attachments));
      for (String currentResource : attachments) {
        int index = resources.indexOf(currentResource);

        if (index != -1) {
          queryBuffer.append(resourceValues[index]);
          queryBuffer.append(" ");
        }
      }
    }

    if (todos != null) {
      final List<String> adv_srch_todo = Arrays.asList(res.getStringArray(R.array.adv_srch_todo));
      final String[] adv_srch_todo_query = res.getStringArray(R.array.adv_srch_todo_query);
      for (String currentMetadata : todos) {
        int index = adv_srch_todo.indexOf(currentMetadata);
        if (index != -1) {
          queryBuffer.append(adv_srch_todo_query[index]);
          queryBuffer.append(" ");
        }
      }
    }

    // The title is matched in adv_srch_dates. The value is either a named option from
    // adv_srch_date_options or a dash-separated value rearranged third, first, second, so x-y-z
    // becomes zxy. Entries whose title or value cannot be resolved add nothing.
    if (dates != null) {
      final List<String> adv_srch_dates = Arrays.asList(res.getStringArray(R.array.adv_srch_dates));
      final String[] adv_srch_dates_query = res.getStringArray(R.array.adv_srch_dates_query);
      final List<String> adv_srch_date_options = Arrays.asList(res.getStringArray(R.array.adv_srch_date_options));
      final String[] adv_srch_date_options_query = res.getStringArray(R.array.adv_srch_date_options_query);
      for (DateParam currentPlace : dates) {
        StringBuilder queryChunk = new StringBuilder();
        try {
          int index = adv_srch_dates.indexOf(currentPlace.title);
          boolean validQuery = false;
          if (index != -1) {
            queryChunk.append(adv_srch_dates_query[index]);
            int optionIndex = adv_srch_date_options.indexOf(currentPlace.value);
            if (optionIndex != -1) {
              queryChunk.append(adv_srch_date_options_query[optionIndex]);
              validQuery = true;
            } else {
              // A null value reaches this split when its title is known. The exception is caught
              // below and only that entry is skipped.
              String[] dateChunks = currentPlace.value.split("-");
              if (dateChunks.length > 2) {
                queryChunk.append(dateChunks[2]);
                queryChunk.append(dateChunks[0]);
                queryChunk.append(dateChunks[1]);
                queryChunk.append(" ");
                validQuery = true;
              }
            }
          }
          if (validQuery) {
            queryBuffer.append(queryChunk.toString());
            queryBuffer.append(" ");
          }
        } catch (Exception ex) {
          log.error("Exception while parsing DateParameter", ex);
        }
      }
    }

    // The precision label picks a radius by index in adv_srch_radius. The bounds check skips
    // labels that have no radius entry, and an empty location query adds nothing.
    if (location != null) {
      final List<String> adv_srch_locations = Arrays.asList(res.getStringArray(R.array.adv_srch_location));
      final int[] adv_srch_radius = res.getIntArray(R.array.adv_srch_radius);
      int index = adv_srch_locations.indexOf(location.precision);
      if (index >= 0 && index < adv_srch_radius.length) {
        int radius = adv_srch_radius[index];
        String locationQuery = DisplayUtils.getLocationQuery(location.latitude, location.longitude, radius);
        if (!TextUtils.isEmpty(locationQuery)) {
          queryBuffer.append(locationQuery);
          queryBuffer.append(" ");
        }
      }
    }
    log.trace("\nAfter Location", null);

    return queryBuffer.toString().trim();
  }

  public int getSearchContext() {
    return searchContext;
  }

  public String getSearchContextQuery() {
    return searchContextQuery;
  }

  /**
   * Returns the trimmed text, or null for an empty field or on any exception. Whitespace-only text
   * returns an empty string, not null.
   */
  public String getSearchString() {
    try {
      if (searchEditText != null) {
        Editable editText = searchEditText.getText();
        int length = searchEditText.length();
        return (editText != null && length > 0) ? editText.toString().trim() : null;
      }
    } catch (Exception e) {
      log.error("getSearchString - exception thrown: ", e);
    }

    return null;
  }

  @Override
  public String getGAName() {
    return "/search";
  }

  public void setSkipTextChange(boolean skip) {
    skipTextChange = skip;
  }

  /**
   * Does nothing without a field or with null text. Otherwise it sets the text as a change from
   * code and puts the cursor at the end.
   */
  public void setSearchText(String text) {
    if (searchEditText != null && text != null) {
      skipTextChange = false;
      searchEditText.setText(text);
      searchEditText.setSelection(text.length());
    }
  }

  /**
   * Renames the caller's keys for the refine fragment, for example current_sort_criteria becomes
   * SORT_CRITERIA, and leaves out values that are -1 or empty. The replace goes on the back stack,
   * so Back returns to the previous fragment and runs onBackStackChanged. The advancedFragment
   * field is not set here, and findRefineFragment finds this fragment by its tag.
   */
  public void showAdvancedSearch(Bundle args, boolean isSearchList, String typeName) {
    EventTracker2.trackEvent("internal_android_show", typeName, "/advanced", 0L);
    EventTracker2.trackScreen("/advancedSearch");
    RefineSearchFragment fragment = new RefineSearchFragment();
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    int searchType = args.getInt("SearchType", -1);
    boolean isLinked = args.getBoolean("is_linked");
    String search = args.getString("SEARCH_QUERY", null);
    int sortCriteria = args.getInt("current_sort_criteria", -1);
    int filterBy = args.getInt("filter_by", -1);

    Bundle advSearchBundle = new Bundle();
    if (searchType != -1) {
      advSearchBundle.putInt("SearchType", searchType);
    }
    advSearchBundle.putBoolean("IS_LINKED", isLinked);
    advSearchBundle.putBoolean("IS_FROM_SEARCH_LIST_FRAGMENT", isSearchList);
    if (!TextUtils.isEmpty(search)) {
      advSearchBundle.putString("SEARCH_QUERY", search);
    }
    if (sortCriteria != -1) {
      advSearchBundle.putInt("SORT_CRITERIA", sortCriteria);
    }
    if (filterBy != -1) {
      advSearchBundle.putInt("FILTER_BY", filterBy);
    }
    fragment.setArguments(advSearchBundle);

    currentFragment = fragment;
    ft.replace(R.id.fragment_container, fragment, "AdvancedSearchFragment");
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    ft.addToBackStack(null);
    ft.commitAllowingStateLoss();
    getSupportFragmentManager().executePendingTransactions();
  }

  @Override
  public void onActionBarHomeIconClicked() {
    RefineSearchFragment refineSearch = findRefineFragment();
    if (refineSearch != null) {
      refineSearch.handleBackPressed();
    } else {
      onBackPressed();
    }
  }

  @Nullable
  private RefineSearchFragment findRefineFragment() {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag("AdvancedSearchFragment");
    if (fragment != null && fragment.isAdded() && fragment instanceof RefineSearchFragment) {
      return (RefineSearchFragment) fragment;
    }

    return null;
  }

  @Override
  public void handleFragmentAction(Fragment fragment, Intent intent, int requestCode, Bundle args) {
    String advancedSearchTag = null;
    RefineSearchFragment newFragment = null;
    log.debug("handleFragmentAction() fragment=" + fragment + " intent=" + intent, null);
    log.debug("handleFragmentAction() component=" + intent.getComponent(), null);
    ComponentName comp = intent.getComponent();
    String componentName = null;

    if (comp != null) {
      componentName = comp.getShortClassName();
      log.debug("handleFragmentAction() shortClassName=" + componentName, null);
    }

    if (componentName != null && componentName.contains("AdvanceSearchActivity")) {
      EventTracker2.trackEvent("internal_android_show", getGAName(), "/advanced", 0L);
      EventTracker2.trackScreen("/advancedSearch");
      newFragment = new RefineSearchFragment();
      advancedFragment = newFragment;
      advancedSearchTag = "AdvancedSearchFragment";
    } else if(componentName != null && componentName.contains("NoteViewActivity")) {
      EventTracker2.trackEvent("internal_android_show", this.getClass().getSimpleName(), "/results", 0L);
    }

    if (newFragment == null) {
      super.handleFragmentAction(fragment, intent, requestCode, args);
    } else {
      KeyboardUtils.hideKeyboard(this, searchEditText.getApplicationWindowToken(), 0);
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction transaction = fm.beginTransaction();
      // Visible fragments are hidden inside the same transaction, before the replace that puts the
      // new refine fragment on the back stack.
      if (homeFragment != null && homeFragment.isVisible()) {
        log.debug("Hiding fragment=" + homeFragment, null);
        transaction.hide(homeFragment);
      }
      if (advancedFragment != null && advancedFragment.isVisible()) {
        log.debug("Hiding fragment=" + advancedFragment, null);
        transaction.hide(advancedFragment);
      }
      currentFragment = newFragment;
      transaction.replace(R.id.fragment_container, newFragment, advancedSearchTag);
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      transaction.addToBackStack(null);
      transaction.commitAllowingStateLoss();
      fm.executePendingTransactions();
    }
  }

  @Nullable
  @Override
  public EvernoteFragment createFragment() {
    return null;
  }

  @Deprecated
  @Override
  public View getCustomView() {
    return customView;
  }

  @Override
  public EvernoteFragment getMainFragment() {
    return currentFragment;
  }

  @Override
  protected void refreshActivity() {
    // Only a retained note list fragment is refreshed.
    if (noteListFragment != null) {
      noteListFragment.refreshList();
    }
  }

  @Override
  protected boolean handleSyncEvent(Context context, Intent intent) {
    if (homeFragment != null && homeFragment.isVisible()) {
      homeFragment.handleSyncEvent(context, intent);
    }

    if (noteListFragment != null && noteListFragment.isVisible()) {
      return noteListFragment.handleSyncEvent(context, intent);
    }

    SearchResultsListFragment resultsFragment = (SearchResultsListFragment) getSupportFragmentManager()
        .findFragmentByTag("SearchResultsListFragment");

    if ("com.obnevio.action.SEARCH_RESULT_RECEIVED".equals(intent.getAction())) {
      final String query = intent.getStringExtra("SEARCH_QUERY");
      final String effectiveQuery = getEffectiveQuery();

      // A result for an older query, for example cat while the field now holds dog, returns false
      // and leaves the results unchanged.
      if (!TextUtils.equals(Settings.normalizeQuery(query, true, true),
          Settings.normalizeQuery(effectiveQuery, true, true))) {
        return false;
      }

      if (resultsFragment != null && resultsFragment.isVisible()) {
        resultsFragment.updateSearchQuery(effectiveQuery);
      }

      return true;
    }

    if (resultsFragment != null && resultsFragment.isVisible()) {
      return resultsFragment.handleSyncEvent(context, intent);
    }

    return false;
  }

  @Override
  public void setSyncIntentFilter(IntentFilter filter) {
    // Adds the search-result action before super, so that action is on the filter the superclass
    // receives.
    filter.addAction("com.obnevio.action.SEARCH_RESULT_RECEIVED");
    super.setSyncIntentFilter(filter);
  }

  public int getSearchType() {
    return searchType;
  }

  @Override
  public void recreate() {
    // When opened from the main activity, recreate does nothing and the current instance stays.
    if (fromMainActivity) {
      return;
    } else {
      super.recreate();
    }
  }

  protected void addFilter(FilterSummary filterSummary, String firstHitGuid, boolean loadFilter) {
    switch (filterSummary.getCategory()) {
      case 2:
        // added a token
        SearchToken token = (SearchToken) filterSummary.getToken();
        // cases are the ordinals of SearchToken.Kind
        switch (token.getKind().ordinal()) {
          case 0:
            final String notebookName = token.getLabel(this);
            // Nothing happens for an empty name or a name equal to the current notebook's name.
            if (!TextUtils.isEmpty(notebookName) && (notebook == null || !notebookName.equals(notebook.notebookName))) {
              String topHitGuid = null;
              if (!TextUtils.isEmpty(firstHitGuid)) {
                topHitGuid = firstHitGuid;
              } else {
                // Looks up the guid on the io scheduler and delivers it on the main thread. Errors
                // are dropped by the empty consumer. A non-empty guid replaces the notebook set
                // just below and takes the home list out of search mode.
                io.reactivex.Single.fromCallable(new Callable<String>() {
                  @Override
                  public String call() throws Exception {
                    return getAccount().notebooks().findNotebookGuid(notebookName, loadFilter);
                  }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                  @Override
                  public void accept(String s) throws Exception {
                    String notebookGuid = s;
                    if (!TextUtils.isEmpty(notebookGuid)) {
                      notebook = new NotebookParam(notebookGuid, notebookName, false, loadFilter);
                      // notebook filter has been applied, reset search list mode
                      if (homeFragment != null && homeFragment.isAttachedToActivity()) {
                        homeFragment.setSearchMode(false);
                      }
                    }
                  }
                }, io.reactivex.internal.functions.Functions.emptyConsumer());
              }
              // Runs before the lookup returns, so the notebook is set at once, with a null guid
              // when no first-hit guid was given. loadFilter is passed as the NotebookParam
              // business flag.
              notebook = new NotebookParam(topHitGuid, notebookName, firstHitGuid != null, loadFilter);
            }
            break;
          case 1:
            tags = addFilterValue(tags, token);
            break;
          case 4:
            attachments = addFilterValue(attachments, token);
            break;
          case 6:
            // The label is split on colons and the first two parts are trimmed into title and
            // value, so "A : B" gives A and B. A label with no colon throws here, and the
            // exception is caught and logged. An entry equal to an existing one in both title and
            // value, ignoring case, is not added.
            try {
              final String title = token.getLabel(this);
              String[] parts = title.split(":");
              String partOne = parts[0].trim();
              String partTwo = parts[1].trim();
              if (dates == null) {
                dates = new ArrayList<>();
              }
              boolean titleEquality = false;
              boolean valueEquality = false;
              boolean toAdd = true;
              DateParam dateP = new DateParam(partOne, partTwo);
              for (DateParam other : dates) {
                titleEquality = other.title != null && other.title.equalsIgnoreCase(dateP.title);
                valueEquality = other.value != null && other.value.equalsIgnoreCase(dateP.value);
                if (titleEquality && valueEquality) {
                  toAdd = false;
                  break;
                }
              }
              if (toAdd) {
                dates.add(dateP);
              }
            } catch (Exception ex) {
              log.error("Error while parsing Date Query", ex);
            }
            break;
          case 8:
            todos = addFilterValue(todos, token);
            break;
          case 10:
            // Unlike the list filters, a location replaces the previous one.
            location = token.getLocation(this);
            break;
        }
    }
  }

  /**
   * Creates the list when it is null and adds the label only if it is not already there, using
   * case-sensitive equals. Callers must assign the returned list, because a new one may have been
   * made.
   */
  private ArrayList<String> addFilterValue(ArrayList<String> originList, SearchToken token) {
    if (originList == null) {
      originList = new ArrayList<String>();
    }
    if (!originList.contains(token.getLabel(this))) {
      originList.add(token.getLabel(this));
    }
    return originList;
  }

  @Override
  public Object getFilterValue(RefineSearchFragment.FilterType filterKind) {
    switch (filterKind.ordinal()) {
      case 0:
        return notebook;
      case 1:
        return tags;
      case 2:
        return dates;
      case 3:
        return location;
      case 4:
        return attachments;
      case 5:
        return todos;
      default:
        return null;
    }
  }

  @Override
  public void setFilterState(NotebookParam newNotebook, ArrayList<String> newTags,
                             ArrayList<String> newAttachments, ArrayList<String> newTodos,
                             LocationParam newLocation, ArrayList<DateParam> newDates) {
    this.notebook = newNotebook;
    this.tags = newTags;
    this.attachments = newAttachments;
    this.todos = newTodos;
    this.location = newLocation;
    this.dates = newDates;
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    if (mContextMenuFragment != null && mContextMenuFragment.onContextItemSelected(item)) {
      return true;
    }
    return super.onContextItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    // Removes the back-stack listener that setupSearchField registered. The stream itself is bound
    // to the lifecycle through LifecycleTransformers, and clearing the disposable lets
    // subscribeSearchInput subscribe again if it is called.
    super.onDestroy();
    queryDisposable = null;
    getSupportFragmentManager().removeOnBackStackChangedListener(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new query updates the text as a change from code, so the watcher pushes nothing. The
    // search reruns only when results are showing.
    String query = intent == null ? null : intent.getStringExtra("query");
    if (!TextUtils.isEmpty(query)) {
      setSearchText(query);
      if (currentFragment instanceof SearchResultsListFragment) {
        runSearch();
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // After the note list handles a menu item, the field listeners and stream are set up again,
    // with no duplicates because setupSearchField removes before adding.
    if (noteListFragment != null && noteListFragment.onOptionsItemSelected(item)) {
      setupSearchField();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
    EventTracker2.trackScreen(this.getGAName());
  }

  @Override
  @Deprecated
  public boolean shouldToolbarCastShadow() {
    return currentFragment == null || currentFragment.shouldToolbarCastShadow();
  }

  @Override
  protected void onSaveInstanceState(Bundle oldState) {
    super.onSaveInstanceState(oldState);
    oldState.putString(KEY_STRING, getSearchString());
    oldState.putInt(KEY_CONTEXT, searchContext);
    oldState.putString(KEY_CONTEXT_QUERY, searchContextQuery);
    oldState.putStringArrayList(KEY_TAGS, tags);
    oldState.putStringArrayList(KEY_ATTACHMENTS, attachments);
    oldState.putStringArrayList(KEY_TODO, todos);
    oldState.putParcelableArrayList(KEY_DATE, dates);
    oldState.putParcelable(KEY_NOTEBOOK, notebook);
    oldState.putParcelable(KEY_LOCATION, location);
  }

  // The typed search text, or else the query of a pending saved search
  public String getEffectiveQuery() {
    if (!TextUtils.isEmpty(getSearchString())) {
      return getSearchString();
    }

    if (!TextUtils.isEmpty(pendingSearch)) {
      return pendingSearch;
    }

    return null;
  }

  @Override
  public boolean isPinLockable() {
    return true;
  }

  /**
   * The subject is created once and the subscription is made only when none is alive, so the
   * watcher always pushes into the same stream. debounce keeps only the last event of each 500 ms
   * quiet window: typing cat quickly triggers one run, 500 ms after the t.
   */
  private void subscribeSearchInput() {
    if (queryDisposable == null || queryDisposable.isDisposed()) {
      if (querysubject == null) {
        querysubject = PublishSubject.create();
      }
      queryDisposable = querysubject.compose(LifecycleTransformers.<Boolean>bindTo(SearchActivity.this))
          .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
          .debounce(500L, TimeUnit.MILLISECONDS)
          .filter(StreamFilter.INSTANCE)
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
              RefineSearchFragment refineSearch = findRefineFragment();
              if (refineSearch != null) {
                refineSearch.updateResults();
              } else {
                // An empty query returns to the home list. Otherwise searchType becomes 5 for
                // context 1 or 2, else 3 for business or 2, and the home list leaves search mode
                // and gets the text. Results themselves appear only through runSearch.
                String query = getEffectiveQuery();
                searchContextQuery = query;
                if (TextUtils.isEmpty(query)) {
                  showHomeFragment(SearchActivity.this);
                } else {
                  boolean isFromNotebookOrAccount =
                      searchContext == 1 || searchContext == 2;

                  searchType = isFromNotebookOrAccount
                      ? 5 :
                      (isBusiness() ? 3 : 2);

                  if (homeFragment != null && homeFragment.isAdded()) {
                    homeFragment.setSearchMode(false);
                    homeFragment.applySearchText(query);
                  }
                }
              }
            }
          }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
    }
  }

  @Override
  public void onRebindObservable(@NonNull String tag) {
    // Only the search tag resubscribes, and any other tag is ignored.
    switch (tag) {
      case "REBIND_TAG_SEARCH":
        subscribeSearchInput();
        break;
      default:
    }
  }

  /**
   * Holds a notebook filter and cannot be changed after creation. It is parcelled as guid, name,
   * then the two flags, each written as a one-element boolean array, and createFromParcel must
   * read in that same order.
   */
  public static class NotebookParam implements Parcelable {
    public static final Parcelable.Creator<NotebookParam> CREATOR = new Parcelable.Creator<NotebookParam>() {
      @Override
      public NotebookParam createFromParcel(Parcel parcel) {
        String notebookGuid = parcel.readString();
        String notebookName = parcel.readString();
        boolean[] linked = new boolean[1];
        parcel.readBooleanArray(linked);
        boolean[] business = new boolean[1];
        parcel.readBooleanArray(business);
        return new NotebookParam(notebookGuid, notebookName, linked[0], business[0]);
      }

      @Override
      public NotebookParam[] newArray(int size) {
        return new NotebookParam[size];
      }
    };
    public final String notebookGuid;
    public final String notebookName;
    public final boolean isLinked;
    public final boolean isBusiness;

    public NotebookParam(String notebookGuid, String notebookName) {
      this.notebookGuid = notebookGuid;
      this.notebookName = notebookName;
      isLinked = false;
      isBusiness = false;
    }

    public NotebookParam(String notebookGuid, String notebookName, boolean isLinked, boolean isBusiness) {
      this.notebookGuid = notebookGuid;
      this.notebookName = notebookName;
      this.isLinked = isLinked;
      this.isBusiness = isBusiness;
    }

    /**
     * Returns a notebook only for context 1. A non-empty LINKED_NB becomes the guid and marks the
     * notebook as linked; otherwise NB_GUID is used.
     */
    static NotebookParam fromIntent(Intent intent, boolean isBusiness) {
      if (intent != null && intent.getIntExtra("SEARCH_CONTEXT", -1) == 1) {
        String notebookName = intent.getStringExtra("SEARCH_CONTEXT_QUERY");
        String linkedNotebookGuid = intent.getStringExtra("LINKED_NB");
        boolean isLinked = !TextUtils.isEmpty(linkedNotebookGuid);
        String guid = !isLinked ? intent.getStringExtra("NB_GUID") : linkedNotebookGuid;
        return new NotebookParam(guid, notebookName, isLinked, isBusiness);
      }
      return null;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(notebookGuid);
      parcel.writeString(notebookName);
      parcel.writeBooleanArray(new boolean[]{isLinked});
      parcel.writeBooleanArray(new boolean[]{isBusiness});
    }

    @Override
    public int describeContents() {
      return 0;
    }
  }

  /**
   * Holds a location filter. precision is a display label that buildQueryText looks up in
   * adv_srch_location to pick a search radius.
   */
  public static class LocationParam implements Parcelable {
    public static final Parcelable.Creator<LocationParam> CREATOR = new Parcelable.Creator<LocationParam>() {
      @Override
      public LocationParam createFromParcel(Parcel parcel) {
        // Java evaluates arguments left to right, so latitude is read before longitude, matching
        // writeToParcel.
        return new LocationParam(parcel.readDouble(), parcel.readDouble(), parcel.readString());
      }

      @Override
      public LocationParam[] newArray(int size) {
        return new LocationParam[size];
      }
    };
    public final double latitude;
    public final double longitude;
    public final String precision;

    public LocationParam(double latitude, double longitude, String precision) {
      this.latitude = latitude;
      this.longitude = longitude;
      this.precision = precision;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeDouble(latitude);
      parcel.writeDouble(longitude);
      parcel.writeString(precision);
    }

    @Override
    public int describeContents() {
      return 0;
    }
  }

  /**
   * Holds a date filter as a display title and value. toQueryString gives title:value for the
   * summary in getActiveFilter, while buildQueryText maps the title and value through resource
   * arrays instead.
   */
  public static class DateParam implements Parcelable {
    public static final Parcelable.Creator<DateParam> CREATOR = new Parcelable.Creator<DateParam>() {
      @Override
      public DateParam createFromParcel(Parcel parcel) {
        // Left-to-right evaluation reads title before value, in the same order writeToParcel
        // writes them.
        return new DateParam(parcel.readString(), parcel.readString());
      }

      @Override
      public DateParam[] newArray(int size) {
        return new DateParam[size];
      }
    };
    public final String title;
    public final String value;

    public DateParam(String title, String value) {
      this.title = title;
      this.value = value;
    }

    public String toQueryString() {
      return title + ":" + value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(title);
      parcel.writeString(value);
    }

    @Override
    public int describeContents() {
      return 0;
    }
  }

}
