/*
 * Asks the signed-in user whether to continue with single sign-on. Continue opens
 * SSOLegacyWebActivity for a result. Skip, and any result that comes back, clear the selected
 * bootstrap profile, save that choice and tell the host activity to exit. The header shows the
 * current account's display name, and the logo depends on the selected profile's name. On resume
 * the fragment registers itself with the host and records when it was shown.
 */
package com.evernote.ui.landing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.client.tracker.EventTracker2;
import app.auth.BootstrapProfile;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.SSOLegacyWebActivity;
import app.login.BootstrapManager;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

public class AskSSOFragment<T extends BetterFragmentActivity & LandingHost & AuthHost> extends BaseAuthFragment<T> {
    protected static final Logger2 LOG = Logger2.forClass(AskSSOFragment.class);
    /**
     * Despite its name this holds an ImageView for the logo, chosen in onCreateView.
     */
    private ImageView evernoteTextView;
    /**
     * Written under the inherited lock in onDestroy.
     */
    private boolean destroyed;
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Clicks from views other than continue and skip are ignored.
            if (id != R.id.btn_continue) {
                if (id == R.id.btn_skip) {
                    // Skip takes the same steps as onActivityResult: clear the selection, save it,
                    // exit.
                    BootstrapManager.getInstance().setSelectedProfile(null);
                    BootstrapManager.getInstance().saveSelection();
                    ((AuthHost) AskSSOFragment.this.mActivity).exitActivityOnSuccessfulLogin();
                }
            } else {
                Intent intent = new Intent(AskSSOFragment.this.mActivity.getApplicationContext(), SSOLegacyWebActivity.class);
                intent.putExtra("SOURCE_KEY", "AskSSOFragment");
                // onActivityResult never checks request code 2 or the result code.
                AskSSOFragment.this.startActivityForResult(intent, 2);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancel and success are handled the same way, so any return from the web sign-in ends the
        // flow with no profile selected.
        BootstrapManager.getInstance().setSelectedProfile(null);
        BootstrapManager.getInstance().saveSelection();
        ((AuthHost) this.mActivity).exitActivityOnSuccessfulLogin();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.ask_sso_layout, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.header_text);
        // A current account with info must exist here; a null at either step throws while the view
        // is built.
        textView.setText(Evernote.getAppContext().getString(R.string.sso_header, AppGlobals.accountManager().getCurrentAccount().getInfo().getDisplayName()));
        inflate.findViewById(R.id.btn_continue).setOnClickListener(this.buttonClickListener);
        inflate.findViewById(R.id.btn_skip).setOnClickListener(this.buttonClickListener);
        this.evernoteTextView = (ImageView) inflate.findViewById(R.id.evernote_text);
        BootstrapProfile profile = BootstrapManager.getInstance().getSelectedProfile();
        // With no selected profile, the layout's own image stays. A profile whose name equals the
        // China literal gets the China logo, and any other name gets the international one.
        if (profile != null) {
            if ("Evernote-China".equals(profile.getName())) {
                this.evernoteTextView.setImageResource(R.drawable.landing_welcome_type_china_logo);
            } else {
                this.evernoteTextView.setImageResource(R.drawable.landing_welcome_type_international_logo);
            }
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AuthHost) this.mActivity).setCurrentFragment(null);
        synchronized (this.lock) {
            this.destroyed = true;
        }
        LOG.debug("onDestroy()", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.trackPageView("/checkSSOAuth");
        ((AuthHost) this.mActivity).setCurrentFragment(this);
        // Stores the current time in milliseconds on every resume, not only the first.
        AppSettings.ASK_SSO_SHOWN_TIME.setValue(System.currentTimeMillis());
    }

    @Override
    public int getDialogId() {
        // Both ids are 0 because the view comes from ask_sso_layout in onCreateView.
        return 0;
    }

    @Override
    public int getLoginLayoutId() {
        return 0;
    }
}
