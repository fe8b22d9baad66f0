package com.evernote.widget;

import com.evernote.client.Account;
import com.evernote.ui.pinlock.LockableActivity;
import com.obnevio.login.AppGlobals;

/**
 * Base of the screens that set up a placed widget: they hold the widget's settings and whether the
 * widget was just placed by the signed-in user.
 */
public abstract class WidgetBaseActivity extends LockableActivity {

    /** Starts the screen a widget button asked for before the widget was set up. */
    protected void handlePostponedAction(android.content.Intent intent) {
        android.content.Intent postponed = intent == null ? null : intent.getParcelableExtra("EXTRA_POSTPONED_ACTION");
        if (postponed != null) {
            startActivity(postponed);
        }
    }
    protected WidgetSettings settings;
    protected boolean placedBySameUser;

    /** Creates the settings of the widget with that id. */
    protected abstract void initSettings(int widgetId);

    /**
     * A widget whose account is gone (signed out) moves to the current account; its notebook
     * choices belonged to the old account and are cleared.
     */
    protected void resetLoggedOutSettings() {
        Account account = settings.account;
        if (account == null || !account.hasValidSession()) {
            settings.account = AppGlobals.defaultAccount();
            settings.filterGuid = null;
            settings.filterName = null;
            settings.saveInGuid = null;
            settings.saveInName = null;
        }
    }

    protected boolean isBusinessWidget() {
        return settings != null && settings.account != null && settings.account.isBusinessAccount();
    }
}
