/*
 * Shows a dialog-styled education screen, and offers helpers that open the account's clipper web
 * page in a browser. getLaunchWebBrowserIntent builds a VIEW intent from the account's web prefix.
 * launchWebBrowser starts that intent and then adds a PinLockHelper bonus grace period. Inside the
 * activity, taps on the OK button or on the backdrop go to a SharingProviderComponent, and MENU
 * closes it.
 */
package com.evernote.clipper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.pinlock.LockableActivity;
import com.evernote.ui.pinlock.PinLockHelper;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

public class ClipperEducationDialogActivity extends LockableActivity {
    protected static final Logger2 LOGGER = Logger2.forClass(ClipperEducationDialogActivity.class);

    public static Intent getLaunchWebBrowserIntent(@NonNull Account account) {
        Intent launch = null;
        LOGGER.debug("getLaunchWebBrowserIntent - using getClipperWebPageIntent", null);
        // A signed-out account gets null, so callers must check before launching.
        if (account.isLoggedIn()) {
            String testParams = "?hide=true";
            // The path holds /webclipper/android/, the same marker ClipActivity looks for when it
            // adds hide=true to shared clipper-page URLs.
            final String clipperWebPage = account.info().getAcctInfoWebPrefixUrl() + "/webclipper/android/" + testParams;
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(clipperWebPage));
        } else {
            LOGGER.warn("Clipper upsell, Learn more action - accountInfo is null!", null);
        }

        return launch;
    }

    public static void launchWebBrowser(Context context, @NonNull Account account) {
        try {
            Intent launch = getLaunchWebBrowserIntent(account);
            // A null intent means the account is signed out, and nothing is launched.
            if (launch != null) {
                context.startActivity(launch);
                Evernote.unusedFlag = true;

                // Reached only after startActivity succeeds; if no app handles the URL,
                // ActivityNotFoundException skips the grace period.
                PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.CLIPPER_EDUCATION);
            }
        } catch (ActivityNotFoundException e) {
            // We can't launch browser.
            LOGGER.error("Failed to launch default browser", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppGlobals.visibility().isVisible()) {
            LOGGER.debug("Evernote is still visible, maybe the user backed out really quickly, let's finish this dialog", null);
            finish();
        }

        setContentView(R.layout.clipper_education_dialog);
        View okButton = findViewById(R.id.ok_button);
        if (okButton != null) {
            // The OK button and the root backdrop share the same listener, and both lookups
            // tolerate a layout that lacks them.
            okButton.setOnClickListener(new SharingProviderComponent(this));
        }
        View root = findViewById(R.id.root);
        if (root != null) {
            root.setOnClickListener(new SharingProviderComponent(this));
        }
        View dialog = findViewById(R.id.date_picker_dialog);
        // An empty listener makes the dialog body take its own taps, so they do not fall through
        // to the root's listener.
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
    }

    // Treat MENU like BACK
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }
}
