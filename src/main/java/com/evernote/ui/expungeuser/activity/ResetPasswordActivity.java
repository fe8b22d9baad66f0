/*
 * Hosts ResetPasswordFragmentFullScreen in fl_container on a landing-style activity. Most landing
 * callbacks are overridden with empty bodies or fixed false/null results. While the activity is
 * resumed, a receiver that is not exported listens for the reset-password result. Status 1 shows a
 * success toast and finishes the activity; any other status toasts the broadcast's error text.
 * Dialog 1652 is built here for reset errors, and other dialog ids go to the parent.
 */
package com.evernote.ui.expungeuser.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.evernote.client.AuthSession;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.landing.BaseAuthFragment;
import com.evernote.ui.landing.LandingActivity;
import com.evernote.ui.landing.ResetPasswordFragmentFullScreen;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends LandingActivity {

    /**
     * Registered in onResume and unregistered in onPause. The filter also matches LOGIN_RESULT,
     * but the action check below ignores that action.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.obnevio.action.RESET_PASSWORD_RESULT".equals(intent.getAction())) {
                // Runs for every reset result, before the status is examined.
                handleSignUpIntent(intent);
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    // A missing status reads as 0, which counts as failure; only 1 means success.
                    final int status = extras.getInt("status", 0);
                    if (status == 1) {
                        ToastUtils.showToast(R.string.password_reset_success, 1);
                        finish();
                    } else {
                        final String error = extras.getString("error");
                        // The activity stays open on failure so the user can try again.
                        ToastUtils.showToast(1, error);
                    }
                }
            }
        }
    };

    /**
     * The hooks from here on either do nothing or return false/null, so calls to them have no
     * effect on this screen.
     */
    protected void onPrepareNavigation() {

    }

    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle bundle) {
    }

    @Override
    protected void onLoginSuccess() {
    }

    @Override
    public void showWechatCreateWithMobile() {
    }

    @Override
    public boolean isLoggedIn() {
        return false;

    }

    @Override
    public boolean checkAccountExists(String email) {
        return false;

    }

    @Override
    public boolean showFragment(Bundle data, String lastScreen) {
        return false;
    }

    @Override
    public void showSignUp(boolean navigated) {

    }

    @Override
    public void showMobileSignUp() {

    }

    public void showLogin() {
    }

    @Override
    public void exitActivity2() {

    }

    @Override
    public void clearState() {

    }

    @Override
    public void startLanding(boolean flag1, boolean flag2, boolean flag3, boolean needRegisterError, boolean needResumeLogin) {
    }

    @Override
    public void onLoginStarted() {
    }

    @Override
    public void handleBack() {

    }

    @Override
    public void submitCredentials(String email, String password) {
        super.submitCredentials(email, password);
    }

    @Override
    public String getSsoToken() {
        return null;
    }

    @Override
    public void onAuthResult(AuthSession.AccountSyncResult result) {

    }

    @Override
    public void showRegisterError2(String string) {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public boolean validateCredentials(String email, String password) {
        return false;
    }

    @Override
    public void showFragment(BaseAuthFragment fragment) {

    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public BaseAuthFragment getCurrentFragment() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password);
        // replace runs on every onCreate, including recreation, so any restored fragment in the
        // container is swapped for a new instance. commitAllowingStateLoss lets the commit proceed
        // even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new ResetPasswordFragmentFullScreen()).commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume, so results are handled only while the activity is
        // in the foreground.
        unregisterReceiver(resultReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter filter = new IntentFilter("com.obnevio.action.LOGIN_RESULT");
        filter.addAction("com.obnevio.action.RESET_PASSWORD_RESULT");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(this, resultReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public Dialog buildDialog(final int id) {
        if (id == 1652) {
            ENAlertDialogBuilder builder = new ENAlertDialogBuilder(this);
            builder.setTitle(R.string.reset_password_error);
            builder.setMessage(R.string.reset_password_error);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismisses only this dialog id; the activity stays open.
                    betterRemoveDialog(id);
                }
            });
            return builder.create();
        }
        return super.buildDialog(id);
    }
}
