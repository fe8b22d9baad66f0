/*
 * Builds the two dialogs that the auth fragments share: id 1 is a blocking progress spinner, and
 * id 2 is an error alert that shows the host activity's msDialogMessage as HTML. Both the OK
 * button and cancelling the alert call removeDialogById(2) and clear that message, so each message
 * is shown only once.
 */
package com.evernote.ui.landing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.Html;

import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.verse.R;

/**
 * T must be a BetterFragmentActivity that also implements LandingHost and LandingUiHost, which
 * gives mActivity access to all three.
 */
abstract class BaseAuthDialogFragment<T extends BetterFragmentActivity & LandingHost & LandingUiHost> extends BaseAuthFragment<T> {

    @Override
    protected final Dialog createDialog(final int id) {
        // Any id other than 1 or 2 reaches the final return null.
        switch (id) {
            case 1:
                final ProgressDialog pdialog = new ProgressDialog(mActivity);
                pdialog.setMessage(mActivity.getString(R.string.please_wait));
                pdialog.setIndeterminate(true);
                // Because it is not cancelable, back presses cannot close it, and only code can
                // dismiss it.
                pdialog.setCancelable(false);
                return pdialog;

            case 2:
                // With no stored message, case 2 falls out of the switch and null is returned, so
                // no alert is built.
                if (mActivity.msDialogMessage != null) {
                    // Html.fromHtml renders any markup in the message as styled text rather than
                    // showing raw tags.
                    return new AlertDialog.Builder(mActivity).setTitle(R.string.register_error).setMessage(Html.fromHtml(mActivity.msDialogMessage)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            // Clearing the message means a later request for id 2 yields null
                            // until a new message is stored.
                            removeDialogById(2);
                            mActivity.msDialogMessage = null;
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public final void onCancel(final DialogInterface dialog) {
                            // Cancelling the alert does the same cleanup as OK, so both ways of
                            // leaving it end in the same state.
                            removeDialogById(2);
                            mActivity.msDialogMessage = null;
                        }
                    }).create();
                }
        }
        return null;
    }
}
