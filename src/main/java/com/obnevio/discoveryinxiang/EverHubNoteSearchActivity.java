/*
 * Runs the search screen: a query box above one container that switches between the history
 * fragment and the result fragment. An empty query shows the history with the keyboard open. The
 * keyboard's search action, or performSearch called from a history tap, shows the results and
 * hides the keyboard. currentFragment2 records which fragment is on screen, so a repeated search
 * refreshes the results in place instead of replacing the fragment. The screen opens and closes
 * without transition animations.
 */
package com.obnevio.discoveryinxiang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.evernote.client.tracker.EventTracker;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.search.ActionModeListeningEditText;
import com.evernote.ui.widget.SimpleTextWatcher;
import account.KeyboardUtils;
import com.evernote.util.StringUtils2;
import com.obnevio.base.BaseActivity;
import com.obnevio.base.BaseFragment;
import com.obnevio.verse.R;

public class EverHubNoteSearchActivity extends BaseActivity {

  public ActionModeListeningEditText searchEditText;
  private ImageView clearButton;
  private TextView cancelView;
  private EverHubNoteSearchHistoryFragment historyFragment;
  private EverHubNoteSearchResultFragment resultFragment;
  private EvernoteFragment currentFragment2;

  /**
   * Reacts to every edit. Non-empty text shows the clear button, and empty text hides it and
   * returns to the history.
   */
  private TextWatcher searchTextWatcher = new SimpleTextWatcher() {
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.length() > 0) {
        clearButton.setVisibility(View.VISIBLE);
      } else {
        clearButton.setVisibility(View.GONE);
        //清空搜索内容，展示历史记录
        showSearchHistory();
      }
    }
  };

  /**
   * The context must be a BaseActivity, or the cast after startActivity throws.
   */
  public static void launch(Context context) {
    Intent intent = new Intent(context, EverHubNoteSearchActivity.class);
    context.startActivity(intent);
    ((BaseActivity) context).overridePendingTransition(0, 0);
  }

  private void showSearchHistory() {
    // Switches only when history is not already showing. The fragment is created once and reused
    // after that.
    if (currentFragment2 != historyFragment || !(currentFragment2 instanceof EverHubNoteSearchHistoryFragment)) {
      if (historyFragment == null) {
        historyFragment = new EverHubNoteSearchHistoryFragment();
      }
      showFragment(historyFragment);
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchEditText, 1);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  final void showSearchResult() {
    // When results are already on screen, they refresh in place. Otherwise the switch happens only
    // for a non-empty query. The keyboard is hidden in both cases.
    if (currentFragment2 == resultFragment && currentFragment2 instanceof EverHubNoteSearchResultFragment) {
      resultFragment.refreshSearch();
    } else {
      if (resultFragment == null) {
        resultFragment = new EverHubNoteSearchResultFragment();
      }
      if (!StringUtils2.isEmpty(getQueryText())) {
        showFragment(resultFragment);
      }
    }
    KeyboardUtils.hideKeyboard(this, searchEditText.getApplicationWindowToken(), 0);
  }

  private void showFragment(BaseFragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Both fragments use the same tag. executePendingTransactions applies the replace right away,
    // so currentFragment2 matches what is on screen when showFragment returns.
    transaction.replace(R.id.fragment_container, fragment, "search_history_fragment");
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    transaction.commitAllowingStateLoss();
    getSupportFragmentManager().executePendingTransactions();
    currentFragment2 = fragment;
  }

  @Override
  public void finish() {
    super.finish();
    // Runs after super.finish() to close without an animation, matching launch().
    overridePendingTransition(0, 0);
  }

  public String getQueryText() {
    return searchEditText.getText().toString();
  }

  /**
   * setText first runs the text watcher, so an empty query switches to the history, and
   * showSearchResult then will not switch to the results. The caret is placed at the end of the
   * query.
   */
  public void performSearch(String query) {
    searchEditText.setText(query);
    searchEditText.setSelection(query.length());
    showSearchResult();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview_search);

    cancelView = findViewById(R.id.tv_cancle);
    cancelView.setOnClickListener(v -> finish());
    clearButton = findViewById(R.id.search_clear);
    clearButton.setOnClickListener(v -> searchEditText.setText(""));
    searchEditText = findViewById(R.id.search);
    searchEditText.setHint(getResources().getString(R.string.everhub_search_hint));
    searchEditText.setFocusable(true);
    searchEditText.setFocusableInTouchMode(true);
    searchEditText.requestFocus();
    searchEditText.addTextChangedListener(searchTextWatcher);
    // Handles only the keyboard's search action. Other actions return false and get the default
    // handling.
    searchEditText.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId != android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
        return false;
      }
      showSearchResult();
      return true;
    });
    // The screen starts on the history, with the keyboard requested.
    showSearchHistory();

    EventTracker.trackEvent("discover", "search_page", "show_search_page", null);
  }
}
