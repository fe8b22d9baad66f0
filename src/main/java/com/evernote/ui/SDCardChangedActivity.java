/*
 * Tells the user that an account's storage or database can no longer be used, and offers a way
 * forward. showIfNeeded starts the screen in a new task; a static flag that onDestroy clears makes
 * sure only one is launched at a time. onCreate takes its path from the intent action: each of the
 * three database-error actions hides the layout and shows alert dialog 1, 2 or 3. Any other action
 * checks the media state and the last database path, and then either exits or closes, or sets up
 * the radio choices, the OK button and three receivers. Continuing or signing out sends a request
 * to the background service and shows a progress dialog that cannot be cancelled; the matching
 * done broadcast closes the dialog and finishes the activity.
 */
package com.evernote.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.obnevio.permission.PermissionManager;
import com.evernote.client.Account;
import com.evernote.client.AccountManager;
import com.evernote.client.EvernoteService;
import com.evernote.provider.MediaStateHelper;
import logging.Logger;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.AccountSyncHelper;
import com.obnevio.login.AppGlobals;
import com.evernote.util.SendLogTask;
import com.evernote.util.ToastUtils;
import com.obnevio.task.tomato.focus.FocusActivity;
import com.obnevio.verse.R;

/**
 * Shown when the storage state changes or the database cannot be used; lets the user
 * sign out, continue or exit the application.
 */
public class SDCardChangedActivity extends BetterActivity implements ActivityHost {
    protected static final Logger logger = Logger.getLogger(SDCardChangedActivity.class);

    /**
     * Shared by all instances: true from a launch in showIfNeeded until some instance's onDestroy,
     * so calls made in between are ignored.
     */
    private static boolean dialogShown = false;
    /**
     * Resolved in onCreate from the intent, or else the current account; every intent submitted
     * from this screen carries it.
     */
    protected Account account;
    /**
     * Progress dialog for the latest sign-out or login-prep request; the matching done receiver
     * cancels it.
     */
    protected ProgressDialog progressDialog;
    protected Button okButton;
    /**
     * True only after onCreate has set up the option UI; startLoginPrep sets it back to false, so
     * repeated back presses submit login prep only once.
     */
    private boolean buttonsReady = false;

    private RadioButton signOutRadio;
    private RadioButton continueRadio;
    private RadioButton exitRadio;
    /**
     * Set in onPause for the open/creation-failed action, so that coming back to the activity
     * finishes it.
     */
    private boolean finishOnResume = false;
    /**
     * The intent action kept from onCreate so onPause can check it.
     */
    private String action = null;

    /**
     * Synchronized on the class so two concurrent calls cannot both pass the dialogShown check and
     * both launch. The account must not be null, since its user id is read for logging before any
     * check. Nothing is launched while another screen from this class is up, or when no user is
     * logged in.
     */
    public static synchronized void showIfNeeded(Context ctx, @NonNull Account account, String action, String message) {
        logger.debug("show() action=" + action + " message=" + message + "::userId=" + account.getUserId(), null);

        if (dialogShown) {
            logger.debug("show() - won't show because dialog is already on screen", null);
            return;
        }

        if (!(AppGlobals.accountManager()).isLoggedIn()) {
            logger.debug("show() - won't show because user is not logged in", null);
            return;
        }

        // The given action becomes the intent action that onCreate switches on; a non-empty
        // message goes into EXTRA_TEXT, which dialog 2 shows as its text.
        Intent i = new Intent(action);
        i.setClass(ctx, SDCardChangedActivity.class);
        if (!TextUtils.isEmpty(message)) {
            i.putExtra(Intent.EXTRA_TEXT, message);
        }

        (AppGlobals.accountManager()).putAccountInIntent(i, account);
        // FLAG_ACTIVITY_NEW_TASK is required by Android when ctx is not an Activity, for example
        // an application or service context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
        // Set only after startActivity has been called; onDestroy clears it.
        dialogShown = true;
    }

    /**
     * Drops the account's database reference and asks the service to run login prep for the
     * account. It then blocks the screen with a progress dialog until loginPrepReceiver gets the
     * done broadcast and finishes the activity.
     */
    protected void startLoginPrep() {
        buttonsReady = false;
        this.account.getInfo().setDatabase(null);
        Intent i = new Intent("com.obnevio.action.LOG_IN_PREP");
        (AppGlobals.accountManager()).putAccountInIntent(i, this.account);
        EvernoteService.submitIntent(i);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.processing));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.info("onCreate()", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdcard_changed_layout);
        Intent intent = getIntent();
        String a = intent.getAction();
        AccountManager am = AppGlobals.accountManager();

        // Fall back to the current account when the intent carries none
        this.account = am.getAccountFromIntent(intent);
        if (account == null) {
            account = am.getCurrentAccount();
        }

        // This check runs before the action is stored or any receiver is registered, so an invalid
        // account just closes the screen.
        if (!account.isValid()) {
            finish();
            return;
        }

        this.action = a;
        // The three database-error actions hide the normal layout and show only a dialog from
        // onCreateDialog; buttonsReady stays false, so a back press does not start login prep.
        if (("com.obnevio.action.DB_READ_ONLY".equals(a))) {
            findViewById(R.id.root).setVisibility(View.GONE);
            showDialog(1);
        } else if (("com.obnevio.action.DB_OPEN_CREATION_FAILED".equals(a))) {
            findViewById(R.id.root).setVisibility(View.GONE);
            showDialog(2);
        } else if (("com.obnevio.action.DB_CORRUPTED".equals(a))) {
            findViewById(R.id.root).setVisibility(View.GONE);
            showDialog(3);
        } else {
            boolean shutDown = false;
            // A non-empty message means storage cannot be used; the toast, the app exit and
            // shutDown together make sure no option UI is set up.
            String err = MediaStateHelper.getMediaStateMessage(this);
            if (!TextUtils.isEmpty(err)) {
                //-- 显示SD卡异常 --//
                ToastUtils.showToast(err, Toast.LENGTH_SHORT);
                //-- 退出应用 --//
                DisplayUtils.exitApp(this);
                shutDown = true;
            } else {
                String dbPath = this.account.getInfo().getLastDBFilePath();
                logger.info("checkAndFinish()::dbPath=" + dbPath, null);
                // With no recorded database path or no logged-in user there is nothing to recover,
                // so the screen just closes.
                if (TextUtils.isEmpty(dbPath)) {
                    //-- 关闭页面 --//
                    finish();
                    shutDown = true;
                } else if (!AppGlobals.accountManager().isLoggedIn()) {
                    //-- 关闭页面 --//
                    logger.info("checkAndFinish()::not logged in", null);
                    finish();
                    shutDown = true;
                }
            }

            //-- db 正常，设置UI --//
            if (!shutDown) {
                // Only this path sets buttonsReady and registers the receivers that the sign-out
                // and continue choices wait on.
                buttonsReady = true;

                signOutRadio = (RadioButton) findViewById(R.id.btn_sign_out);
                continueRadio = (RadioButton) findViewById(R.id.btn_continue);
                exitRadio = (RadioButton) findViewById(R.id.exit_evernote);
                okButton = (Button) findViewById(R.id.ok);

                //-- 注册广播 --//
                MediaStateHelper.registerReceiver(this, mediaReceiver);

                IntentFilter filter = new IntentFilter("com.obnevio.action.LOGOUT_DONE.V2");
                // Priority 5 places this receiver ahead of lower-priority receivers of an ordered
                // broadcast, and its abortBroadcast call then keeps them from getting it.
                filter.setPriority(5);
                registerReceiver(logoutDoneReceiver, filter);

                IntentFilter loginPrepFilter = new IntentFilter("com.obnevio.action.LOG_IN_PREP_DONE");
                loginPrepFilter.setPriority(5);
                registerReceiver(loginPrepReceiver, loginPrepFilter);

                //-- 设置监听 --//
                signOutRadio.setOnClickListener(clickListener);
                continueRadio.setOnClickListener(clickListener);
                exitRadio.setOnClickListener(clickListener);
                okButton.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The ids match the showDialog calls in onCreate: 1 is read-only, 2 is open/creation
        // failed, 3 is corrupted; any other id yields null.
        switch (id) {
            case 1:
                // Read-only database: the user can restart the app, or continue or cancel, which
                // both only close this screen.
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.db_error)
                        .setMessage(R.string.db_read_only)
                        .setPositiveButton(R.string.restart_evernote, new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DisplayUtils.restartApp();
                            }
                        }).setNegativeButton(R.string.btn_continue, new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).setOnCancelListener(new Dialog.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        }).create();
            case 2:
                // The message is the EXTRA_TEXT that showIfNeeded stored, if it was given one. The
                // exit button and cancelling both exit the whole app.
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.db_error)
                        .setMessage(getIntent().getStringExtra(Intent.EXTRA_TEXT))
                        .setPositiveButton(R.string.exit_evernote, new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DisplayUtils.exitApp(SDCardChangedActivity.this);
                            }
                        }).setNegativeButton(R.string.send_log_title, new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // executeOnExecutor with THREAD_POOL_EXECUTOR runs the log upload
                                // in parallel instead of queuing it behind other AsyncTasks on the
                                // default serial executor.
                                new SendLogTask(SDCardChangedActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            }
                        }).setOnCancelListener(new Dialog.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                DisplayUtils.exitApp(SDCardChangedActivity.this);

                            }
                        }).create();

            case 3:
                // Corrupted database: OK or cancel only closes this screen.
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.db_corrupted_title)
                        .setMessage(R.string.db_corrupted)
                        .setPositiveButton(R.string.ok, new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        }).setOnCancelListener(new Dialog.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                finish();
                            }
                        }).create();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Cleared so that showIfNeeded can launch the screen again.
        dialogShown = false;
        logger.info("onDestroy()", null);
        // Unregistering sits in a try whose catch ignores exceptions, so super.onDestroy is still
        // reached.
        try {
            if (logoutDoneReceiver != null) {
                unregisterReceiver(logoutDoneReceiver);
            }
            if (loginPrepReceiver != null) {
                unregisterReceiver(loginPrepReceiver);
            }
            if (mediaReceiver != null) {
                unregisterReceiver(mediaReceiver);
                mediaReceiver = null;
            }
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back starts login prep only while the option UI is active and no prep has begun;
                // the key event is then still passed to the superclass.
                if (buttonsReady) {
                    startLoginPrep();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the open/creation-failed action is flagged, so leaving that dialog screen and
        // coming back closes it; the other paths stay open through a pause.
        if (("com.obnevio.action.DB_OPEN_CREATION_FAILED".equals(action))) {
            finishOnResume = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
        }
        // An account sync is requested on every resume, including the one just before a flagged
        // finish.
        AccountSyncHelper.getInstance().syncAccount(this.account);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to events that MediaStateHelper classes as media being unavailable; the
            // new Handler is bound to the Looper of the thread running onReceive.
            if (MediaStateHelper.isMediaUnavailableEvent(intent)) {
                logger.debug("onReceive()::ACTION_MEDIA_UNMOUNTED || ACTION_MEDIA_EJECT", null);
                DisplayUtils.handleMediaUnmounted(SDCardChangedActivity.this, new Handler());
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The radio buttons only enable OK; the action runs on OK and depends on the group's
            // checked id, e.g. tapping sign out and then OK takes the sign-out branch. With
            // nothing checked, getCheckedRadioButtonId returns -1 and no case matches.
            switch (v.getId()) {
                case R.id.ok:
                    RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
                    int checkedId = radioGroup.getCheckedRadioButtonId();
                    switch (checkedId) {
                        case R.id.btn_continue:
                            // Continue has the same effect as a back press once the UI is ready:
                            // login prep, then the screen closes.
                            startLoginPrep();
                            break;

                        case R.id.btn_sign_out:
                            // Sign-out drops the database reference, shows a progress dialog and
                            // submits the log-out request; logoutDoneReceiver completes the flow.
                            account.getInfo().setDatabase(null);

                            //-- 显示 Dialog --//
                            progressDialog = new ProgressDialog(SDCardChangedActivity.this);
                            progressDialog.setMessage(getString(R.string.signing_out));
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                            progressDialog.show();

                            //-- 发送注销 --//
                            Intent intent = new Intent();
                            intent.setAction("com.obnevio.action.LOG_OUT");
                            (AppGlobals.accountManager()).putAccountInIntent(intent, account);
                            EvernoteService.submitIntent(intent);
                            break;

                        case R.id.exit_evernote:
                            DisplayUtils.exitApp(SDCardChangedActivity.this);
                            break;
                    }

                    break;

                case R.id.btn_continue:
                case R.id.btn_sign_out:
                case R.id.exit_evernote:
                    okButton.setEnabled(true);
                    break;
            }
        }
    };

    private BroadcastReceiver logoutDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Also receives log-out-done broadcasts that were not started from this screen, so
            // progressDialog may be null here.
            if (progressDialog != null) {
                progressDialog.cancel();
            }

            try {
                // Wrapped in a try so that any exception from abortBroadcast does not stop
                // navigation below.
                abortBroadcast();
            } catch (Exception e) {
            }

            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing FocusActivity in
            // the task; this screen then finishes.
            startActivity(new Intent(SDCardChangedActivity.this, FocusActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }
    };

    private BroadcastReceiver loginPrepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            logger.debug("mLoginPrepBroadcastReceiver()::onReceive", null);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }

            try {
                abortBroadcast();
            } catch (Exception e) {
            }
            // Inside the anonymous receiver, getClass() names the receiver's own class rather than
            // the activity, so the reported caller is "loginPrepBroadcastReceiver," followed by
            // that inner class name.
            EvernoteService.reportCaller(new StringBuilder().append("loginPrepBroadcastReceiver,").append(getClass().getName()).toString());
            finish();
        }
    };
}
