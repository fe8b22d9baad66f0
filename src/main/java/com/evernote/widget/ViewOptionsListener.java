package com.evernote.widget;

import com.evernote.ui.helper.ViewOptionsHelper;

/** Keeps the view options the user checks in the widget's settings and refreshes the labels. */
class ViewOptionsListener implements ViewOptionsHelper.OnChangeListener {
    private final Widget4x2SettingsActivity activity;

    ViewOptionsListener(Widget4x2SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewOptionsChanged(int options) {
        activity.settings.sortOrder = options;
        Widget4x2SettingsActivity.notifyRefresh(activity);
    }
}
