/*
 * Shows one dialog per launch, picked by the integer MESSAGE_TYPE extra: an unsupported-version
 * notice (2), a password setup card tied to a named card (4) or shown after a failed save (5), a
 * sign-in prompt (6), or an intro card (7). Static helpers and a static handler launch it in a new
 * task from the application context. onCreate and onNewIntent build the dialog into the dialog
 * field, onStart shows it or finishes when none was built, and onStop dismisses it. Saving a
 * password submits a setup intent to EvernoteService, and a one-shot receiver relaunches the
 * activity with type 5 when setup reports failure.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.AccountInfo2;
import com.evernote.client.AccountUtils;
import com.evernote.client.EvernoteService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.messages.CardDialog;
import com.evernote.messages.CardStack;
import com.evernote.messages.CardStackProvider;
import com.evernote.messages.MessageManager;
import com.evernote.messages.Card.CardId;
import com.evernote.messages.Card.CardState;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.ActivityIntentBuilder;
import com.evernote.ui.helper.LooperHelper;
import com.evernote.ui.pinlock.LockableActivity;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

public class StandardDialogActivity extends LockableActivity {
    protected static final Logger2 LOG = Logger2.create(StandardDialogActivity.class);
    /**
     * Runs on the looper from LooperHelper and turns posted codes into launches: what 2 starts the
     * unsupported-version dialog, what 6 starts the sign-in prompt for the Account carried in obj,
     * and any other code is dropped.
     */
    private static Handler handler = new Handler(LooperHelper.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i != 2) {
                if (i == 6) {
                    StandardDialogActivity.startSsoPrompt((Account) msg.obj, Evernote.getAppContext());
                    return;
                }
                return;
            }
            StandardDialogActivity.startVersionUnsupported(Evernote.getAppContext());
        }
    };
    /**
     * Built by buildDialogFromIntent and kept across stop and start, so onStart can show it again
     * after onStop dismissed it; null makes onStart finish the activity.
     */
    protected Dialog dialog = null;
    // 0 = stopped, 1 = started or paused, 2 = resumed
    protected int state = 0;

    /**
     * Marks the welcome intro card dismissed for this account and sets it to BLOCKED; only the
     * no-thanks button calls this, while show-later just finishes and leaves the card alone.
     */
    static void blockIntroCard(StandardDialogActivity activity) {
        MessageManager.getInstance().setCardDismissed(activity.getAccount(), CardId.WELCOME_INTRO_CARD, true);
        MessageManager.getInstance().setCardState(CardId.WELCOME_INTRO_CARD, CardState.BLOCKED, false);
    }

    /**
     * Fills the dialog field from the intent's MESSAGE_TYPE without showing it; with no extras the
     * activity finishes at once, and any type outside 2, 4, 5, 6 and 7 leaves the field as it was,
     * which on first launch is null.
     */
    private void buildDialogFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // getInt yields 0 when the key is absent, so a launch without a type falls through every
        // branch.
        int i = extras.getInt("MESSAGE_TYPE");
        if (i != 2) {
            if (i != 4) {
                if (i != 5) {
                    if (i != 6) {
                        if (i == 7) {
                            // Type 7: intro card with a custom layout; no thanks blocks the card
                            // and finishes, while show later and cancel only finish.
                            Dialog customDialog = new Dialog(this);
                            View mView = View.inflate(this, R.layout.intro_card_dialog, null);
                            mView.findViewById(R.id.no_thanks_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StandardDialogActivity.blockIntroCard(StandardDialogActivity.this);
                                    StandardDialogActivity.this.finish();
                                }
                            });
                            mView.findViewById(R.id.show_later_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StandardDialogActivity.this.finish();
                                }
                            });
                            // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before
                            // setContentView or the platform rejects it.
                            customDialog.requestWindowFeature(1);
                            customDialog.setContentView(mView);
                            customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    StandardDialogActivity.this.finish();
                                }
                            });
                            this.dialog = customDialog;
                            return;
                        }
                        return;
                    }
                    // Type 6: sign-in prompt. Sign in marks the prompt shown and opens the SSO web
                    // screen, dismiss marks it shown and finishes, and cancel finishes without
                    // marking, so startSsoPrompt may offer it again later.
                    LOG.debug("buildEnableSSODialog()", null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.sso_prompt_title);
                    builder.setMessage(R.string.sso_prompt_message);
                    builder.setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StandardDialogActivity standardDialogActivity = StandardDialogActivity.this;
                            standardDialogActivity.enableSso(standardDialogActivity, true, true);
                        }
                    });
                    builder.setNegativeButton(R.string.dismiss, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StandardDialogActivity standardDialogActivity = StandardDialogActivity.this;
                            standardDialogActivity.enableSso(standardDialogActivity, false, true);
                        }
                    });
                    builder.setCancelable(true);
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            StandardDialogActivity standardDialogActivity = StandardDialogActivity.this;
                            standardDialogActivity.enableSso(standardDialogActivity, false, false);
                        }
                    });
                    this.dialog = builder.create();
                    return;
                }
                // Type 5: no card id, so buildPasswordDialog shows the save-password error from
                // the start; SetupStatusReceiver launches this type after a failed setup.
                this.dialog = buildPasswordDialog(this, null);
                return;
            }
            // Type 4: the card named in MESSAGE_CARD_NAME; an absent or unknown name makes
            // Enum.valueOf throw here, inside onCreate.
            this.dialog = buildPasswordDialog(this, CardId.valueOf(extras.getString("MESSAGE_CARD_NAME")));
            return;
        }
        // Type 2: both buttons and cancel only finish the activity.
        LOG.debug("buildVersionUnsupportedDialog()", null);
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle(R.string.version_unsupported_title);
        builder2.setMessage(R.string.version_unsupported_dlg);
        builder2.setPositiveButton(R.string.version_unsupported_update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StandardDialogActivity.this.finish();
            }
        });
        builder2.setNegativeButton(R.string.version_unsupported_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StandardDialogActivity.this.finish();
            }
        });
        builder2.setCancelable(true);
        builder2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StandardDialogActivity.this.finish();
            }
        });
        this.dialog = builder2.create();
    }

    /**
     * Launches the sign-in prompt only when the account offers SSO and the prompt is not yet
     * marked shown; enableSso sets that mark when the user picks sign in or dismiss.
     */
    public static void startSsoPrompt(Account account, Context context) {
        if (account.getAccountInfo().isSsoAvailable() && !account.getAccountInfo().isSsoPromptShown()) {
            Intent dialogIntent = new Intent();
            dialogIntent.setClass(context, StandardDialogActivity.class);
            // The new-task flag is needed because callers such as the static handler pass the
            // application context, which cannot start an activity without it.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("MESSAGE_TYPE", 6);
            context.startActivity(dialogIntent);
        }
    }

    /**
     * Hands the request to the static handler so the launch happens on its looper; only types 2
     * and 6 have an effect, and account is read only for 6.
     */
    public static void postDialogMessage(Account account, int type) {
        Handler handler2 = handler;
        handler2.sendMessage(handler2.obtainMessage(type, account));
    }

    public static void startVersionUnsupported(Context context) {
        // Launches only when the stored API_VERSION setting equals the literal compared here; for
        // any other value nothing is started.
        if ("1.28".equals(AppSettings.API_VERSION.getValue())) {
            Intent dialogIntent = new Intent();
            dialogIntent.setClass(context, StandardDialogActivity.class);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("MESSAGE_TYPE", 2);
            context.startActivity(dialogIntent);
        }
    }

    /**
     * Builds the set-a-password card, or finishes the activity and returns null when the account
     * has no settings or no account setup, which leaves onStart with no dialog. A null cardId is
     * the failed-save case, so the error row starts visible. Save and Enter go through
     * savePassword, which closes only on a valid password; not now and cancel go through
     * dismissCard, which always finishes.
     */
    public Dialog buildPasswordDialog(final Activity activity, final CardId cardId) {
        AccountInfo2 rev = getAccount().getSettings();
        if (rev == null || rev.getAccountSetup() == null) {
            activity.finish();
            return null;
        }
        final CardDialog builder = new CardDialog(activity);
        builder.setTitle(R.string.set_password_title);
        ViewGroup editPasswordView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.set_a_password, null, false);
        final EditText editPassword = (EditText) editPasswordView.findViewById(R.id.password);
        final View passwordVerifyFail = editPasswordView.findViewById(R.id.password_verify_fail);
        final TextView errorText = (TextView) editPasswordView.findViewById(R.id.password_error_msg);
        if (cardId == null) {
            passwordVerifyFail.setVisibility(0);
            errorText.setText(R.string.error_save_password);
        }
        View.OnClickListener savePasswordListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StandardDialogActivity.this.savePassword(activity, builder, cardId, passwordVerifyFail, errorText);
            }
        };
        final TextView saveButton = builder.addPrimaryButton(R.string.save_password, savePasswordListener);
        // Save starts disabled; the watcher below enables it only while the field is non-empty.
        saveButton.setEnabled(false);
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable text) {
                // Live check while typing: an empty field disables Save and hides the error;
                // otherwise Save is enabled even when validation fails, and the error text is
                // shown. Visibility 0 is VISIBLE and 4 is INVISIBLE, so the row keeps its space
                // when hidden.
                if (text.length() > 0) {
                    saveButton.setEnabled(true);
                    String error = AccountUtils.validatePassword(activity, text.toString(), false);
                    if (error == null) {
                        passwordVerifyFail.setVisibility(4);
                        return;
                    }
                    passwordVerifyFail.setVisibility(0);
                    errorText.setText(error);
                    return;
                }
                saveButton.setEnabled(false);
                passwordVerifyFail.setVisibility(4);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        editPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Saves on Enter (key code 66) only at key-up (action 1), so one press saves once;
                // returning false for every other key lets the EditText handle normal typing.
                if (66 != keyCode || event.getAction() != 1) {
                    return false;
                }
                StandardDialogActivity.this.savePassword(activity, builder, cardId, passwordVerifyFail, errorText);
                return true;
            }
        });
        builder.setCustomView(editPasswordView);
        // Not now and cancel both leave the password unset; dismissCard advances or dismisses the
        // card stack and then finishes.
        builder.addSecondaryButton(R.string.card_not_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.trackEvent("tour", "password_setup", "cancel", 0L);
                StandardDialogActivity.this.dismissCard(cardId);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                StandardDialogActivity.this.dismissCard(cardId);
            }
        });
        // Counts the prompt as shown each time the dialog is built, including rebuilds from
        // onNewIntent.
        EventTracker2.trackEvent("tour", "password_setup", "show_prompt", 0L);
        return builder;
    }

    /**
     * Moves the card stack on: shows the next card if there is one, otherwise dismisses the whole
     * stack and refreshes MessageManager. A null cardId skips this, any failure, including a
     * producer that is not a CardStackProvider, is only logged, and the activity finishes in every
     * case.
     */
    protected void dismissCard(CardId cardId) {
        if (cardId != null) {
            try {
                CardStack card = ((CardStackProvider) MessageManager.getInstance().getCardProducer(cardId)).getCardStack(this, getAccount(), cardId);
                if (card.hasNextCard()) {
                    card.showNextCard();
                } else {
                    card.dismissStack();
                    MessageManager.getInstance().refresh();
                }
            } catch (Exception e) {
                LOG.error("Error dismissing", e);
            }
        }
        finish();
    }

    /**
     * markVisited records that the prompt was shown and tells local listeners with
     * ACTION_SSO_STATE_UPDATED; createIntent opens the SSO web screen under request code 1 and
     * keeps this activity open until onActivityResult, otherwise the activity finishes now.
     */
    protected void enableSso(Activity activity, boolean createIntent, boolean markVisited) {
        if (markVisited) {
            getAccount().getAccountInfo().setSsoPromptShown(true);
            Intent sendIntent = new Intent("com.obnevio.action.ACTION_SSO_STATE_UPDATED");
            LOG.debug("Send ACTION_SSO_STATE_UPDATED broadcast", null);
            LocalBroadcastManager.getInstance(this).sendBroadcast(sendIntent);
        }
        if (createIntent) {
            ActivityIntentBuilder builder = new ActivityIntentBuilder(SSOLegacyWebActivity.class);
            builder.putExtra("SOURCE_KEY", "StandardDialogActivity:enableSSO");
            builder.startForResult(activity, 1);
            return;
        }
        finish();
    }

    /**
     * Validates with the strict flag (true, unlike the live check with false) and either starts
     * account setup and closes, or shows the error and keeps the dialog open for another try.
     */
    protected void savePassword(Activity activity, Dialog builder, CardId cardId, View passwordVerifyFail, TextView errorText) {
        // Reads the field through the dialog's own view tree, so it relies on the set_a_password
        // layout keeping the password id.
        String password = ((TextView) builder.findViewById(R.id.password)).getText().toString();
        String error = AccountUtils.validatePassword(activity, password, true);
        if (error == null) {
            EventTracker2.trackEvent("tour", "password_setup", "password_set", 0L);
            passwordVerifyFail.setVisibility(4);
            // The receiver is registered on the application context before the intent is
            // submitted, so the status broadcast cannot arrive first, and it outlives this
            // activity, which dismissCard finishes right after.
            Evernote.getAppContext().registerReceiver(new SetupStatusReceiver(), new IntentFilter("com.obnevio.action.SETUP_USER"));
            Intent setupIntent = new Intent("com.obnevio.action.SETUP_USER");
            setupIntent.putExtra("password", password);
            // The account goes into the intent so the service sets the password for this account.
            AppGlobals.accountManager().addAccountToIntent(setupIntent, getAccount());
            EvernoteService.submitIntent(setupIntent);
            dismissCard(cardId);
            return;
        }
        // On failure the dialog stays up with the error shown; nothing is submitted.
        LOG.error("Invalid password: " + error, null);
        passwordVerifyFail.setVisibility(0);
        errorText.setText(error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the SSO screen from enableSso; its result code is passed on to this
        // activity's caller before finishing.
        if (requestCode == 1) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildDialogFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Dialog dialog2 = this.dialog;
        // A new launch replaces a showing dialog: it is dismissed before the rebuild so the old
        // one does not stay on screen behind the new one.
        if (dialog2 != null && dialog2.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        buildDialogFromIntent(intent);
        // onStart does not run again while the activity is already started, so a started or
        // resumed activity shows the new dialog here.
        if (this.state >= 1) {
            Dialog dialog3 = this.dialog;
            if (dialog3 != null) {
                dialog3.show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.state = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.state = 2;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.state = 1;
        Dialog dialog2 = this.dialog;
        // No dialog means the intent had no usable type or the password card could not be built,
        // so the activity closes.
        if (dialog2 != null) {
            dialog2.show();
        } else {
            finish();
        }
        LOG.debug("showed dialog", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.state = 0;
        Dialog dialog2 = this.dialog;
        // Only dismisses; the field keeps the dialog so the next onStart shows it again.
        if (dialog2 != null && dialog2.isShowing()) {
            this.dialog.dismiss();
            LOG.debug("dismissed dialog", null);
        }
    }

    /**
     * One-shot listener for the SETUP_USER broadcast registered by savePassword; it unregisters
     * itself on the first delivery, whatever the status.
     */
    private static class SetupStatusReceiver extends BroadcastReceiver {
        SetupStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            context.unregisterReceiver(this);
            // A missing status reads as 0, which counts as failure; only 1 counts as success.
            int status = intent.getExtras().getInt("status", 0);
            StandardDialogActivity.LOG.debug("handleSetupStatus(): " + status, null);
            if (status != 1) {
                String[] errorCodes = intent.getStringArrayExtra("errorCodes");
                // A failure with no error codes, or with preactivationCheck among them, shows
                // nothing; any other code list relaunches this activity as type 5 so the user can
                // enter the password again.
                if (errorCodes != null) {
                    for (String ec : errorCodes) {
                        if ("preactivationCheck".equals(ec)) {
                            return;
                        }
                    }
                    Intent failedIntent = new Intent();
                    failedIntent.setClass(context, StandardDialogActivity.class);
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the receiver was
                    // registered on the application context rather than an activity.
                    failedIntent.setFlags(268435456);
                    failedIntent.putExtra("MESSAGE_TYPE", 5);
                    context.startActivity(failedIntent);
                }
            }
        }
    }
}
