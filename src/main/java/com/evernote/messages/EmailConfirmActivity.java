package com.evernote.messages;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.EvernoteService;
import com.evernote.client.UserClient;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.edam.errors.ServiceException;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.UserSetupActivity;
import com.evernote.ui.WebActivity;
import com.evernote.ui.dialog.CustomDialogActivity;
import com.evernote.web.UrlBuilder;
import com.obnevio.verse.R;

import java.util.concurrent.TimeUnit;

/**
 * Simple activity to provide email verification dialog that can handle
 * checking for updated email addresses in the case it is needed.
 */
public class EmailConfirmActivity extends CustomDialogActivity {
    protected static final Logger2 logger = Logger2.getLogger(EmailConfirmActivity.class);

    /**
     * Check if the last email confirmation is older than the confirmation interval.
     *
     * If forceUpdate is set to true, or no confirmation date is known, the user data is
     * refreshed first (from the cache, else from the service), so this method should be
     * called off the UI thread.
     *
     * @param account
     * @param forceUpdate true if we need to update user date from service
     * @return true if a confirmation date is known and older than the confirmation interval
     */
    public static boolean isVerificationDue(@NonNull final Account account, final boolean forceUpdate) {
        AccountInfo info = account.getInfo();
        // A negative date means no confirmation date is known, so the user data is refreshed
        // first.
        if (forceUpdate || info.getLastEmailConfirmDate() < 0L) {
            try {
                // The cached user is tried first; the service is asked only when the cached update
                // returns false. Any failure is logged and the stored date is kept.
                if (!info.updateUser(UserClient.getCachedUser(account.getUserId()), true)) {
                    info.updateUser(EvernoteService.getUserClient(Evernote.getAppContext(), info).refreshUser(), true);
                }
            } catch (Exception e) {
                logger.error("failed to retrieve last email confirm date", e);
            }
        }
        // An unknown (negative) date never makes verification due, even after a failed refresh.
        return info.getLastEmailConfirmDate() >= 0L
                && System.currentTimeMillis() - info.getLastEmailConfirmDate() > confirmIntervalMs;
    }

    protected boolean confirmMode;

    protected int shareMode;

    /**
     * About six months (183 days) between confirmations.
     */
    private static final long confirmIntervalMs = TimeUnit.DAYS.toMillis(183);

    public static Intent createIntent(int mode) {
        Intent intent = new Intent(Evernote.getAppContext(), EmailConfirmActivity.class);
        intent.putExtra("EXTRA_MODE_SHARE_VIA_EMAIL", mode);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.info("onActivityResult() request: " + requestCode + " result: " + resultCode, null);
        // A cancelled password re-entry closes the dialog. Request 1 continues the resend and
        // request 2 the email update.
        if (resultCode != RESULT_OK) {
            finish();
        } else {
            if (requestCode == 1) {
                // false means the pending-password check is skipped, so the password prompt is not
                // shown again.
                sendVerificationEmail(false);
            } else if (requestCode == 2) {
                openEmailUpdatePage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Account account = getAccount();

        layoutId = R.layout.confirm_email_dialog_layout;

        // Determine which mode we should use based on if we are starting this
        // activity from the share action (in which case there will be an intent
        // containing the share mode) or from some other place.
        Intent intent = getIntent();
        if (intent != null) {
            // -1 means the activity was not started from a share action.
            shareMode = intent.getIntExtra("EXTRA_MODE_SHARE_VIA_EMAIL", -1);
        }

        // An already verified email always uses confirm mode, even when started from a share.
        confirmMode = (shareMode == -1 || getAccount().getInfo().isEmailVerified());
        // set title
        if (confirmMode) {
            EventTracker2.trackEvent("email_check", "confirmation_dialog", "show_dialog", 0);
            EventTracker2.trackScreen("/emailConfirmation");
            title = getString(R.string.email_conf_dialog_title);
            positiveText = getString(R.string.email_conf_dialog_confirm);
        } else {  // verification mode
            EventTracker2.trackEvent("email_check", "verification_dialog", "show_dialog", 0);
            EventTracker2.trackScreen("/emailVerification");
            title = getString(R.string.email_conf_dialog_verify_title);
            positiveText = getString(R.string.email_conf_dialog_verify);
        }

        positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmMode) {
                    // track button event
                    EventTracker2.trackEvent("email_check", "confirmation_dialog", "confirm_email", 0);

                    // the email update runs in the background on its own thread
                    new UpdateEmailThread(EmailConfirmActivity.this).start();

                    // Finishes right away; the update thread keeps running after the activity
                    // closes.
                    finish();
                } else {
                    // track button event
                    EventTracker2.trackEvent("email_check", "verification_dialog", "resend_link", 0);

                    // in verification mode we send out an email to verify the email address; this may
                    // first ask the user to re-enter a pending password.
                    sendVerificationEmail(true);
                }
            }
        };
        negativeText = getString(R.string.email_conf_dialog_update);
        negativeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmMode) {
                    // track button event
                    EventTracker2.trackEvent("email_check", "confirmation_dialog", "update_email", 0);
                } else {
                    // track button event
                    EventTracker2.trackEvent("email_check", "verification_dialog", "update_email", 0);
                }
                startEmailUpdate();
            }
        };
        setupViews();

        // Set message text.
        TextView message = (TextView) findViewById(R.id.message);
        final String extraText;
        // The mode values 1, 2 and 3 match the share constants passed to createIntent; any other
        // value, including -1, shows the plain confirmation text.
        switch (shareMode) {
            case 1:
                extraText = getString(R.string.email_verify_dialog_text_note_share);
                break;
            case 2:
                extraText = getString(R.string.email_verify_dialog_text_notebook_share);
                break;
            case 3:
                extraText = getString(R.string.email_verify_dialog_work_chat);
                break;
            default:
                extraText = getString(R.string.email_conf_dialog_msg);
                break;
        }
        final SpannableString text = new SpannableString(account.getInfo().getEmail() + "\n" + extraText);
        // Only the email part of the text is bold; the span ends at the email length, before the
        // newline.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, account.getInfo().getEmail().length(), 0);
        message.setText(text);
    }

    protected void sendVerificationEmail(boolean forceUpdate) {
        // Show the progress spinner and hide the buttons.
        TextView message = (TextView) findViewById(R.id.message);
        // The sending state is shown before the password check, so a return from UserSetupActivity
        // finds the buttons already hidden.
        message.setText(R.string.email_conf_dialog_sending_email);

        View progressSpinner = findViewById(R.id.progress_spinner);
        progressSpinner.setVisibility(View.VISIBLE);

        View buttonOk = findViewById(R.id.bottom_two_buttons);
        buttonOk.setVisibility(View.GONE);

        // if update is forced and a pending password exists
        if (forceUpdate && getAccount().getInfo().getPendingPassword() != null) {
            // user must re-enter their password first before we can send them a confirmation email
            Intent intentSetup = new Intent(this, UserSetupActivity.class);
            // Request code 1 resumes sendVerificationEmail in onActivityResult.
            startActivityForResult(intentSetup, 1);
            return;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    // A share launch forces a refresh of user data; this call may do network work,
                    // so it runs off the UI thread.
                    boolean result = isVerificationDue(getAccount(), shareMode != -1)
                            || !getAccount().getInfo().isEmailVerified();

                    if (result) {
                        UserClient userClient = EvernoteService.getUserClient(Evernote.getAppContext(), getAccount().getInfo());
                        userClient.sendVerificationEmail();
                        userClient.refreshUser();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showVerifiedMessage();
                            }
                        });
                    } else {
                        logger.error("verifyEmail()::email address already verified, not sending", null);
                        // showErrorMessage moves to the UI thread itself, so it is called directly
                        // from this worker thread.
                        showErrorMessage(getString(R.string.email_conf_dialog_error_already_verified));
                    }
                } catch (ServiceException ex) {
                    logger.error("error verifying email", ex);
                    // a rate limit gets its own error message
                    if (ex.getErrorCode() == ErrorCode.RATE_LIMIT_REACHED) {
                        showErrorMessage(getString(R.string.email_conf_dialog_error_confirming_email_limit));
                    } else {
                        showErrorMessage(getString(R.string.email_conf_dialog_error_confirming_email));
                    }
                } catch (Exception ex) {
                    logger.error("error verifying email", ex);
                    showErrorMessage(getString(R.string.email_conf_dialog_error_confirming_email));
                }
            }
        }.start();
    }

    protected void startEmailUpdate() {
        // a pending password has to be re-entered first
        if (getAccount().getInfo().getPendingPassword() != null) {
            Intent intentSetup = new Intent(this, UserSetupActivity.class);
            // Request code 2 resumes openEmailUpdatePage in onActivityResult.
            startActivityForResult(intentSetup, 2);
        } else {
            openEmailUpdatePage();
        }
    }

    private void openEmailUpdatePage() {
        EventTracker2.trackScreen("/emailUpdate");

        Intent intent = WebActivity.createIntent(this, Uri.parse(UrlBuilder.buildUrl(getAccount().getInfo().getAcctInfoWebPrefixUrl())));
        intent.putExtra("EXTRA_FIT_WEB_PAGE_TO_VIEW", true);

        startActivity(intent);
        finish();
    }

    /**
     * Must be called on the UI thread; the worker thread posts to it with runOnUiThread.
     */
    protected void showVerifiedMessage() {
        titleView.setText(R.string.email_verify_dialog_title);

        View progressSpinner = findViewById(R.id.progress_spinner);
        progressSpinner.setVisibility(View.GONE);

        Button positiveButton = (Button) findViewById(R.id.action_button);
        positiveButton.setText(R.string.ok);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View bottomButtons = findViewById(R.id.bottom_two_buttons);
        bottomButtons.setVisibility(View.GONE);

        String msg = String.format(getString(R.string.email_verify_dialog_text), getAccount().getInfo().getEmail());
        TextView message2 = (TextView) findViewById(R.id.message);
        message2.setText(msg);
    }

    protected void showErrorMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View progressSpinner = findViewById(R.id.progress_spinner);
                progressSpinner.setVisibility(View.GONE);

                Button positiveButton = (Button) findViewById(R.id.action_button);
                positiveButton.setText(R.string.ok);
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                View bottomButtons = findViewById(R.id.bottom_two_buttons);
                bottomButtons.setVisibility(View.GONE);

                TextView message2 = (TextView) findViewById(R.id.message);
                message2.setText(message);
            }
        });
    }
}
