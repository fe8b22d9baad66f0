package com.evernote.ui;

import android.view.View;

/** The promotion list's back arrow: closes the list. */
class PromotionBackClickListener implements View.OnClickListener {
    private final PromotionListActivity activity;

    PromotionBackClickListener(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
