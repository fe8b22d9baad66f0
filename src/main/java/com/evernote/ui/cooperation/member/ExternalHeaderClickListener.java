/*
 * Click handler for the external members' header. Each tap passes the adapter given at
 * construction to the adapter class's static toggle for that group. The handler keeps no state of
 * its own.
 */
package com.evernote.ui.cooperation.member;

import android.view.View;

/**
 * Opens or closes the external members' group of the notebook member list.
 */
class ExternalHeaderClickListener implements View.OnClickListener {
    private final CooperationSpaceNotebookMemberListFragment.CooperationSpaceNoteMemberListAdapter adapter;

    ExternalHeaderClickListener(CooperationSpaceNotebookMemberListFragment.CooperationSpaceNoteMemberListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        CooperationSpaceNotebookMemberListFragment.CooperationSpaceNoteMemberListAdapter.toggleExternalGroup(adapter);
    }
}
