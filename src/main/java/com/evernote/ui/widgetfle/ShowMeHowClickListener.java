package com.evernote.ui.widgetfle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The last page's "show me how" button: opens WidgetFleShowMeHowActivity for request 0. When the
 * user goes on to the home screen from there (result 1), WidgetFleActivity closes.
 */
class ShowMeHowClickListener implements View.OnClickListener {

    private final WidgetFleFragment fragment;

    ShowMeHowClickListener(WidgetFleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, WidgetFleShowMeHowActivity.class), 0);
    }
}
