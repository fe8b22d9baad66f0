package com.evernote.ui.cooperation;

import android.view.View;

/**
 * The create button of the empty space list: opens the new-space screen.
 */
class CreateSpaceClickListener implements View.OnClickListener {
    private final CooperationSpaceListFragment fragment;

    CreateSpaceClickListener(CooperationSpaceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getHostActivity() != null) {
            CreateCooperationSpaceActivity.start(fragment.getHostActivity());
        }
    }
}
