/*
 * Shows a sign-in help dialog offering password reset or recovery, sign-out, and a link to the
 * support web page. onCreateDialog builds the dialog and wires up the link and two buttons. The
 * link calls openSupportPage, which adds app and account details to the bootstrap support URL and
 * opens it in WebActivity.
 */
package com.evernote.ui.landing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evernote.client.AccountInfo;
import com.evernote.ui.WebActivity;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

public class PasswordHelpFragment<T extends BetterFragmentActivity & LandingHost> extends BaseAuthFragment<T> {

    private View mDialogView;

    private TextView mSupportLinkView;

    @Override
    public final int getLoginLayoutId() {
        return 0;
    }

    protected final void signOutOfAccount() {
        ((LandingHost) mActivity).handleBack();
    }

    protected final void openSupportPage() {
        // Reads the current account on each tap, so the email matches whoever is signed in at that
        // moment.
        final AccountInfo accountInfo = AppGlobals.getAccountManager().getAccount().getInfo();
        String username = accountInfo.getEmail();

        final Uri supportUrl = Uri.parse(accountInfo.getBootstrapSupportUrl())
                .buildUpon()
                .appendQueryParameter("application", "EvernoteAndroid")
                .appendQueryParameter("application_version", AppGlobals.getAppInfo().getVersionName())
                .appendQueryParameter("requestor_username", username)
                .build();

        final Intent intent = WebActivity.newIntent(mActivity, supportUrl);
        intent.putExtra("EXTRA_FIT_WEB_PAGE_TO_VIEW", true);
        startActivity(intent);
    }

    /**
     * Checks the view id so that only the support link opens the page; it is the only view given
     * this listener here.
     */
    private View.OnClickListener mSupportLinkClickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.landing_support_link) {
                openSupportPage();
            }
        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so the dialog closes only when request 1 finishes
        // successfully.
        if ((requestCode == 1) && (resultCode == -1)) {
            getDialog().dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.sign_in);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        this.mDialogView = inflater.inflate(R.layout.landing_password_help_fragment, null);

        this.mSupportLinkView = ((TextView) this.mDialogView.findViewById(R.id.landing_support_link));
        this.mSupportLinkView.setOnClickListener(this.mSupportLinkClickListener);
        // Paint flag 8 is UNDERLINE_TEXT_FLAG; OR-ing it in keeps the existing flags while
        // underlining the link.
        this.mSupportLinkView.setPaintFlags(8 | this.mSupportLinkView.getPaintFlags());
        builder.setView(this.mDialogView);

        builder.setCancelable(true);
        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Checked at click time, separately from the label choice made when the dialog is
                // built. When set, the account email goes to openServiceDialog; otherwise the
                // activity is finished.
                if (LandingUtils.isPasswordSetupNeeded()) {
                    openServiceDialog(AppGlobals.getAccountManager().getAccount().getInfo().getEmail());
                } else {
                    finishActivity();
                }
            }

        };
        builder.setPositiveButton(LandingUtils.isPasswordSetupNeeded() ? R.string.reset_password : R.string.forgot_password_q, positiveClickListener);
        builder.setNegativeButton(R.string.sign_out, new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Sign-out is handed to the host's back handling.
                signOutOfAccount();
            }
        });
        AlertDialog dialog = builder.create();
        // Back still cancels the dialog, since it is cancelable, but touches outside it do not.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
