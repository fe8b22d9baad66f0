/*
 * Starts the search screen for a cooperation space. startSearch packs the space id, space name,
 * notebook guid and hint into an intent. createFragment copies the same four extras into the
 * arguments of a new CooperationSearchFragment. The key strings must match the ones the fragment
 * reads in its onCreate.
 */
package com.evernote.ui.cooperation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;

import shared.helpers.common.text.ErrorLogger;

/**
 * search note and specified notebooks
 */
public class CooperationSearchActivity extends EvernoteFragmentActivity {

    public static void startSearch(Context context, String spaceId, String spaceName,
                                   String notebookGuid, String searchHint) {
        // The space id goes in through the helper under co_space_id, and the other three extras
        // are added to that intent directly.
        Intent intent = ErrorLogger.intentWithExtra(context, CooperationSearchActivity.class, "co_space_id", spaceId);
        intent.putExtra("co_space_name", spaceName);
        intent.putExtra("co_notebook_guid", notebookGuid);
        intent.putExtra("co_space_search_hint", searchHint);
        context.startActivity(intent);
    }

    @Override
    public String getGAName() {
        return "CooperationSearchActivity";
    }

    @Override
    public EvernoteFragment createFragment() {
        CooperationSearchFragment fragment = new CooperationSearchFragment();
        Bundle bundle = new Bundle();
        // A missing extra is put as null, and the fragment then treats it as absent.
        bundle.putString("co_space_id", getIntent().getStringExtra("co_space_id"));
        bundle.putString("co_space_name", getIntent().getStringExtra("co_space_name"));
        bundle.putString("co_notebook_guid", getIntent().getStringExtra("co_notebook_guid"));
        bundle.putString("co_space_search_hint",
                getIntent().getStringExtra("co_space_search_hint"));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }
}
