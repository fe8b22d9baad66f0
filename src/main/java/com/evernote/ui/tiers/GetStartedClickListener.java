package com.evernote.ui.tiers;

import android.app.Activity;
import android.view.View;

/** "Get started" on the purchase confirmation: the confirmation is done and closes. */
class GetStartedClickListener implements View.OnClickListener {
    private final TierSuccessConfirmationActivity activity;

    GetStartedClickListener(TierSuccessConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
