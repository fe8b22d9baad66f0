/*
 * Handles note editing launched from outside the app's own screens; the constructor marks every
 * instance as third-party. Before the inherited onCreate runs, it checks the widget account for
 * widget actions, and view-note intents are sent to another activity, after which this one
 * finishes. For share intents it records which app probably shared the content, and it applies a
 * theme unless FORCE_NO_UI is set.
 */
package com.evernote.note.composer;

import android.content.ClipData;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.client.AccountUtils;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.WidgetNewNoteActivity;
import com.evernote.util.ThemeUtils;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class NewNoteAloneActivity extends WidgetNewNoteActivity {

    protected static final Logger2 logger2 = Logger2.forClass(NewNoteAloneActivity.class);

    public NewNoteAloneActivity() {
        this.mInvokedFromThirdParty = true;
    }

    @Override
    public boolean isPinLockable() {
        // PIN locking applies only when the launching intent carries a GUID extra.
        return getIntent() != null && getIntent().hasExtra("GUID");
    }

    @Override
    public void onCreate(Bundle bundle) {
        boolean isNoThemeForShareActivity = false;
        Intent intent = getIntent();
        if (intent != null) {
            String str;
            // Intents with EXTRA_ENML skip the widget account check entirely.
            if (intent.hasExtra("EXTRA_ENML")) {
                logger2.debug("onCreate(): skipping widget check because EXTRA_ENML is used by a third party like Pocket", null);
            } else if (!ThemeUtils.isWidgetAction(intent)) {
                logger2.debug("onCreate(): not a widget action, skip account check", null);
            } else {
                ThemeUtils.checkWidgetAccount(intent, this);
            }
            str = intent.getAction();
            // This is true unless the FORCE_NO_UI extra is true, and only then is the theme below
            // applied.
            isNoThemeForShareActivity = intent.getBooleanExtra("FORCE_NO_UI", false) ^ true;
            if ("com.obnevio.action.VIEW_NOTE".equals(str)) {
                // When NO_WAIT_GUID_AVAILABILITY is set, this branch is skipped and the intent
                // opens here as usual.
                if (!intent.getBooleanExtra("NO_WAIT_GUID_AVAILABILITY", false)) {
                    // On this path super.onCreate runs before finish, and the theme below is never
                    // applied.
                    super.onCreate(bundle);
                    if (!isFinishing()) {
                        Intent v0;
                        // A subclass instance, or an intent without the 268435456 flag bit, is
                        // wrapped in a delayed-action intent. Only a plain NewNoteAloneActivity
                        // launched with that bit is re-targeted to NewNoteAloneSingleTaskActivity.
                        if (!getClass().equals(NewNoteAloneActivity.class) || (intent.getFlags() & 268435456) != 268435456) {
                            v0 = ErrorLogger.newIntent("com.obnevio.action.DELAYED_NOTE_ACTION");
                            long longExtra = intent.getLongExtra("DELAYED_MAX_SYNC_WAIT", -1);
                            // The -1 default means the extra was absent, so only non-negative
                            // waits are forwarded.
                            if (longExtra >= 0) {
                                v0.putExtra("DELAYED_MAX_SYNC_WAIT", longExtra);
                            }
                            v0.putExtra("DELAYED_INTENT", intent);
                            AccountUtils.copyAccountInfo(intent, v0);
                            v0.setFlags(268435456);
                            startActivity(v0);
                        } else {
                            intent.setClass(this, NewNoteAloneSingleTaskActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    }
                    return;
                }
            } else if ("android.intent.action.SEND".equals(str) || "android.intent.action.SEND_MULTIPLE".equals(str)) {
                String authority = null;
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // The authority of the first item with a Uri is taken. An item whose authority
                    // lookup throws is skipped, and the loop moves on.
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item itemAt = clipData.getItemAt(i);
                        if (itemAt != null && itemAt.getUri() != null) {
                            try {
                                authority = itemAt.getUri().getAuthority();
                                break;
                            } catch (Exception unused) {
                            }
                        }
                    }
                }
                ErrorLogger.logConcat("App that probably shared=", authority, logger2, null);
                if ("android.intent.action.SEND".equals(str)) {
                    EventTracker2.trackEvent("internal_android_share", intent.getType(), authority, 0L);
                } else {
                    EventTracker2.trackEvent("internal_android_share_mult", intent.getType(), authority, 0L);
                }
            }
        }
        // setTheme has to run before super.onCreate for the theme to take effect.
        if (isNoThemeForShareActivity) {
            setTheme(R.style.Theme_Evernote_DayNight_NoActionBar);
        }
        super.onCreate(bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A finishing instance cannot show the new intent, so the intent is launched again
        // instead.
        if (isFinishing()) {
            startActivity(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public String getGAName() {
        return "AlnNewNote";
    }
}
