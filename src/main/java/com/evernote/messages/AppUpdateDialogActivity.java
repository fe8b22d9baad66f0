/*
 * Shows a full-screen prompt to update the app, with tracked "later" and "update now" buttons that
 * both close it. Its message key ties it to the APP_UPDATE_DIALOG time that AccountMessages checks
 * before offering the update card.
 */
package com.evernote.messages;

import android.os.Bundle;
import android.view.View;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.common.util.CommonBroadcastHelper;
import com.evernote.ui.dialog.MaterialLargeDialogActivity;
import com.obnevio.verse.R;

public class AppUpdateDialogActivity extends MaterialLargeDialogActivity {

    /**
     * MessageManager records this dialog under the key returned here, which is how the update card
     * knows when the dialog last appeared.
     */
    @Override
    public Card.CardType getMessageKey() {
        return Card.CardType.APP_UPDATE_DIALOG;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoverColor(getResources().getColor(R.color.app_update_bg));
        setCoverResource(R.raw.new_update_illo);
        setTitleResource(R.string.card_update_title);
        setMessageResource(R.string.app_update_message);
        EventTracker2.trackEventWithData("app_update", "existing_users_update_dialog", "shown", null);
        setNegativeButton(R.string.update_later, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EventTracker2.trackEventWithData("app_update", "existing_users_update_dialog", "dismiss", null);
                dismissDialog();
            }
        });
        setPositiveButton(R.string.update_now, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                EventTracker2.trackEventWithData("app_update", "existing_users_update_dialog", "update", null);
                // The store is opened before the dialog is dismissed, so the dialog activity is
                // still the launching context.
                CommonBroadcastHelper.openAppStore(AppUpdateDialogActivity.this);
                dismissDialog();
            }
        });
    }
}
