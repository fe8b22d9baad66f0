package com.evernote.clipper;

import android.app.Activity;
import android.view.View;

/** A tap on the clipper education's OK button or outside its dialog: closes the screen. */
class SharingProviderComponent implements View.OnClickListener {

    private final Activity activity;

    SharingProviderComponent(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
