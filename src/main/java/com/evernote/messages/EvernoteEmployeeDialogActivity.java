/*
 * Shows a large dialog inviting employees to download an internal build. Tapping download starts a
 * thread that reads update info from a fixed address and opens its download URL with ACTION_VIEW,
 * while the dialog is dismissed at once. A failure is logged and shown in a toast with the
 * exception text. launchIfEmployee is the static entry point and hands the request to
 * MessageManager for pre-release employee builds.
 */
package com.evernote.messages;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evernote.Evernote;
import com.evernote.common.util.UpdateInfo;
import com.evernote.messages.Card.CardType;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.dialog.MaterialLargeDialogActivity;
import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;

/**
 * The Activity class for the Evernote employee update dialog.
 */
public class EvernoteEmployeeDialogActivity extends MaterialLargeDialogActivity {
    protected static final Logger2 logger = Logger2.getLogger(EvernoteEmployeeDialogActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCoverColor(getResources().getColor(R.color.app_update_bg));
        setCoverResource(R.raw.new_update_illo);
        setTitleResource(R.string.evernote_employee_dialog_title);
        setMessageResource(R.string.evernote_employee_dialog_message);
        setNegativeButton(R.string.update_later, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Update later" closes the dialog without starting any download.
                dismissDialog();
            }
        });
        setPositiveButton(R.string.download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update lookup and the ACTION_VIEW launch run on a new thread; only the error
                // toast is posted back to the UI thread.
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            UpdateInfo uinfo = new UpdateInfo("https://updates.example/android/internal/update_v2.xml");
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uinfo.getDownloadUrl()));
                            startActivity(i);
                        } catch (final Exception e) {
                            logger.error("Error getting download url and starting download", e);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The toast puts the exception's toString() into the error
                                    // format string.
                                    Toast.makeText(EvernoteEmployeeDialogActivity.this,
                                            String.format(getString(R.string.evernote_employee_dialog_error), e.toString()),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                };
                t.start();
                // dismissDialog runs right after start() without waiting for the thread, so the
                // download, or its error, follows after the dialog is gone.
                dismissDialog();
            }
        });
    }

    @Override
    public CardType getMessageKey() {
        // Ties this dialog to the EVERNOTE_EMPLOYEE card type that launchIfEmployee requests.
        return CardType.EVERNOTE_EMPLOYEE;
    }

    /**
     * If a user is an Evernote employee, this will show them a dialog directing them to the download site.
     *
     * The dialog is only considered in pre-release builds.
     *
     * @param context Activity from which to launch the dialog
     */
    public static void launchIfEmployee(Activity context) {
        // Only pre-release builds that are also employee builds get the dialog, for the signed-in account.
        if (!Evernote.isPrerelease()) {
            return;
        }
        // This build check is separate from the account's employee flag, which
        // EvernoteEmployeeDialogProducer.wantToShow reads.
        if (ErrorReporter.isEmployeeBuild()) {
            // The dialog is requested through MessageManager with the MAIN_ACTIVITY trigger rather
            // than started directly, so whether it shows is left to MessageManager.
            MessageManager.getInstance().showDialog(context, com.obnevio.login.AppGlobals.accountManager().getAccount(), CardType.EVERNOTE_EMPLOYEE, DialogProducer.DialogTrigger.MAIN_ACTIVITY);
        }
    }
}
