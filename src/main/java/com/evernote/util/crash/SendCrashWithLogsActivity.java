/*
 * Shows the after-crash dialog that asks to send logs, with a message built around the account's
 * formatted email. Send either forwards to a start intent carried over from the crash dialog, but
 * only to an activity in this app, or closes the crash report as sent. Cancel closes it as not
 * sent.
 */
package com.evernote.util.crash;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.evernote.messages.Card;
import com.evernote.ui.dialog.MaterialDialogActivity;
import com.evernote.util.ErrorReporter;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

/**
 * Send logs after crash.
 */
public class SendCrashWithLogsActivity extends MaterialDialogActivity {

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleResource(R.string.crash_dialog_send_logs_title);
        // The formatted email fills the message's format placeholder; the account and its info are
        // used with no null check.
        final String email = com.evernote.text.EmailFormatter.format(getAccount().getInfo().getEmail());
        final String messageToShow;
        if (getIntent().hasExtra("EXTRA_CRASH_LEGAL_COPY")) {
            messageToShow = getIntent().getStringExtra("EXTRA_CRASH_LEGAL_COPY");
        } else{
            messageToShow = getString(R.string.crash_dialog_send_logs_content);
        }

        // Formatting runs before HTML parsing, so a legal copy such as "Send logs for %s" first
        // gets the email put in and then has any tags in it rendered.
        setLinkableMessage(Html.fromHtml(String.format(messageToShow, email)), true);

        final Intent startIntent = getIntent().getParcelableExtra("EXTRA_START_ACTIVITY");
        setPositiveButton(R.string.crash_dialog_send_logs_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startIntent != null) {
                    ComponentName target = startIntent.resolveActivity(getPackageManager());
                    // If the start intent does not resolve, or resolves outside this package, Send
                    // does nothing.
                    if (target == null || !getPackageName().equals(target.getPackageName())) {
                        return;
                    }
                    // Pins the resolved component, drops any selector and clears the URI grant
                    // flags before launching. This path neither finishes the crash report nor
                    // dismisses the dialog.
                    startIntent.setComponent(target);
                    startIntent.setSelector(null);
                    startIntent.setFlags(startIntent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    startActivity(startIntent);
                } else {
                    // With no start intent, the report is closed as sent before the dialog goes
                    // away and the toast shows.
                    ErrorReporter.finishCrashReport(true);
                    dismissDialog();
                    ToastUtils.show(R.string.logs_sent_successfully);
                }
            }
        });

        setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorReporter.finishCrashReport(false);
                dismissDialog();
            }
        });
    }

    @Override
    public Card.CardType getMessageKey() {
        return null;
    }
}
