package com.evernote.ui.widgetfle;

import android.app.Activity;
import android.view.View;

/** The last page's "later" button: leaves the widget introduction, like its skip button. */
class LaterClickListener implements View.OnClickListener {

    private final WidgetFleFragment fragment;

    LaterClickListener(WidgetFleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
