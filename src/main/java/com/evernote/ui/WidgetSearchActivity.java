/*
 * Search screen launched from a home-screen widget. On create it applies the intent's theme, marks
 * dialogs as widget-triggered and records which widget type opened it. Back first tries to pop a
 * stacked fragment; only when nothing pops does it optionally restore the account and hand off to
 * the focus screen.
 */
package com.evernote.ui;

import android.content.Intent;
import android.os.Bundle;

import com.evernote.messages.DialogProducer;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ThemeUtils;
import com.evernote.util.WidgetTracker;
import com.obnevio.task.tomato.focus.FocusActivity;

public class WidgetSearchActivity extends SearchActivity {

    protected static final Logger2 LOG = Logger2.forClass(WidgetSearchActivity.class);

    @Override
    public void onBackPressed() {

        boolean didPop = false;
        try {
            // A state error while popping is logged and treated as "nothing popped", so back then
            // leaves the screen.
            didPop = getSupportFragmentManager().popBackStackImmediate();
        } catch (IllegalStateException e) {
            LOG.log("error popping fragment back stack, ignoring", e);
        }

        if (!didPop) {
            if (AppGlobals.accountManager().shouldRestoreAccount(getIntent(), getAccount())) {
                AppGlobals.accountManager().restoreAccount();
            }
            startActivity(new Intent(this, FocusActivity.class).putExtra("FRAGMENT_ID", 2100));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        ThemeUtils.applyTheme(intent, this);

        // Assigned before super.onCreate runs, so the value is already in place during the
        // parent's setup.
        mShowDialogCallOrigin = DialogProducer.DialogTrigger.FROM_WIDGET;

        super.onCreate(savedInstanceState);

        String widgetType = null;
        if (intent != null) {
            widgetType = intent.getStringExtra("WIDGET_TYPE");
        } // if
        // A null intent or a missing extra is tracked as "other".
        WidgetTracker.trackWidgetUsed(widgetType != null ? widgetType : "other");
    } // onCreate
}
