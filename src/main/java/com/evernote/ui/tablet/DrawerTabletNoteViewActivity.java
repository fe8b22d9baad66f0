/*
 * Shows a note beside a multi-select note list on tablets. The list pane is built from the
 * launching intent's GUID, POSITION, KEY and NOTE_LIST_INFO extras, and becomes a search-results
 * list when KEY is present; SHOW_LEFT_FRAGMENT decides whether that pane appears. Note-opening
 * actions are fed into the note view already shown, and each dialog id goes to whichever pane owns
 * it.
 */
package com.evernote.ui.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.evernote.common.ErrorReporter;
import com.evernote.ui.DrawerMultiTabAbstractActivity;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.NoteListFragment;
import com.evernote.ui.NoteViewFragment;
import com.evernote.ui.phone.PhoneNoteActivityResolver;
import com.evernote.ui.search.SearchResultsListFragment;
import com.evernote.util.IntentUtils;

import shared.helpers.common.text.ErrorLogger;

public class DrawerTabletNoteViewActivity extends DrawerMultiTabAbstractActivity {
  static {
    String simpleName = DrawerTabletNoteViewActivity.class.getSimpleName();
    ErrorLogger.initLogger(simpleName, "tag", simpleName, null);
  }

  @Override
  public EvernoteFragment createFragment() {
    return new NoteViewFragment();
  }

  @Override
  public EvernoteFragment createLeftFragment() {
    Intent intent = getIntent();
    String searchKey = null;
    String guid;
    Bundle bundle = null;
    int position = 0;
    if (intent != null) {
      guid = intent.getStringExtra("GUID");
      // A missing POSITION extra gives -1; with no intent at all the position stays 0 and guid
      // stays null.
      int intExtra = intent.getIntExtra("POSITION", -1);
      searchKey = intent.getStringExtra("KEY");
      Bundle extras = intent.getExtras();
      Parcelable parcelableExtra = intent.getParcelableExtra("NOTE_LIST_INFO");
      bundle = extras;
      // From here the intent variable holds the NOTE_LIST_INFO extra, which must be an Intent or
      // absent, and the list receives it through onNewIntent below.
      intent = (Intent) parcelableExtra;
      position = intExtra;
    } else {
      guid = null;
    }
    NoteListFragment searchResultsListLeftFragment = searchKey != null ? new SearchResultsListLeftFragment() : new NoteListFragment();
    if (searchKey != null) {
      searchResultsListLeftFragment.setNoteCountProvider(new SearchResultsCountProvider(this, (SearchResultsListLeftFragment) searchResultsListLeftFragment));
      // The full extras bundle becomes the arguments, so the fragment's getQueryKey and
      // getExtraKey read KEY and EXTRA_KEY from it; the plain list gets no arguments.
      searchResultsListLeftFragment.setArguments(bundle);
    }
    searchResultsListLeftFragment.setMultiSelect(true);
    searchResultsListLeftFragment.setSelectedPosition(position, guid);
    searchResultsListLeftFragment.onNewIntent(intent);
    return searchResultsListLeftFragment;
  }

  @Override
  protected void applyOrientation(int orientation, Bundle savedInstanceState) {
    Intent intent = getIntent();
    if (intent != null) {
      // Set before super.applyOrientation so the base class lays out the panes with it; a missing
      // extra keeps the left pane shown.
      leftPaneEnabled = intent.getBooleanExtra("SHOW_LEFT_FRAGMENT", true);
    }
    super.applyOrientation(orientation, savedInstanceState);
  }

  @Override
  public String getGAName() {
    return "DrawerTabletNoteViewActivity";
  }

  @Override
  public void handleFragmentAction(Fragment fragment, Intent intent, int requestCode, Bundle bundle) {
    // A request to open a note updates the note view already shown instead of starting another
    // activity.
    if (IntentUtils.isTargeting(intent, PhoneNoteActivityResolver.getNoteActivityClass())) {
      this.mMainFragment.handleNewIntent(intent);
    } else {
      super.handleFragmentAction(fragment, intent, requestCode, bundle);
    }
  }

  @Override
  protected Dialog onCreateDialog(int dialogId) {
    EvernoteFragment evernoteFragment = this.mMainFragment;
    // The main pane is asked first; if it owns the id but returns null, the left pane is skipped
    // and the base class builds the dialog.
    if (evernoteFragment != null && ErrorReporter.isOwnedBy(dialogId, evernoteFragment)) {
      Dialog onCreateDialog = this.mMainFragment.onCreateDialog(dialogId);
      if (onCreateDialog != null) {
        return onCreateDialog;
      }
    } else {
      EvernoteFragment leftPane = this.leftFragment;
      if (leftPane != null && ErrorReporter.isOwnedBy(dialogId, leftPane)) {
        Dialog leftDialog = this.leftFragment.onCreateDialog(dialogId);
        if (leftDialog != null) {
          return leftDialog;
        }
      }
    }
    return super.onCreateDialog(dialogId);
  }

  /**
   * Search-results list for the non-primary left pane; its query hooks read the arguments set in
   * createLeftFragment, and its header, toolbar and query updates do nothing.
   */
  public static class SearchResultsListLeftFragment extends SearchResultsListFragment {

    @Override
    public int getDialogId() {
      return 2100;
    }

    @Override
    protected String getQueryKey() {
      return getArguments().getString("KEY");
    }

    @Override
    protected String getExtraKey() {
      return getArguments().getString("EXTRA_KEY");
    }

    // The left pane leaves these hooks as no-ops.
    @Override
    protected void setupActivity(Activity activity) {
    }

    @Override
    protected boolean isPrimaryPane() {
      return false;
    }

    @Override
    public void updateQuery(String query) {
    }

    @Override
    protected void updateHeader() {
    }

    @Override
    protected void updateToolbar() {
    }
  }
}
