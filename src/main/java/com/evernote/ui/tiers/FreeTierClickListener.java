package com.evernote.ui.tiers;

import android.view.View;

/** The free button on the BASIC page, shown to a BASIC user: staying on Basic closes the tier screen. */
class FreeTierClickListener implements View.OnClickListener {
    private final TierExplanationFragment fragment;

    FreeTierClickListener(TierExplanationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
