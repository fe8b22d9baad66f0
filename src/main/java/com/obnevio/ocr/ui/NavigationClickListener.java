package com.obnevio.ocr.ui;

import android.view.View;

/** The list's toolbar back arrow: closes the list screen. */
class NavigationClickListener implements View.OnClickListener {
    private final OcrIdentifyListFragment fragment;

    NavigationClickListener(OcrIdentifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activity != null) {
            fragment.activity.finish();
        }
    }
}
