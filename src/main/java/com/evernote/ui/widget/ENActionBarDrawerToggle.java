/*
 * Makes setDrawerIndicatorEnabled apply every time by first setting the opposite state when the
 * value is unchanged, so each call refreshes the indicator.
 */
package com.evernote.ui.widget;

import androidx.appcompat.app.ActionBarDrawerToggle;

public class ENActionBarDrawerToggle extends ActionBarDrawerToggle {

    @Override
    public void setDrawerIndicatorEnabled(boolean enable) {
        if (enable == isDrawerIndicatorEnabled()) {
            super.setDrawerIndicatorEnabled(!enable);
        }
        super.setDrawerIndicatorEnabled(enable);
    }

    protected ENActionBarDrawerToggle() {
        super(null, null, 0, 0);
    }
}
