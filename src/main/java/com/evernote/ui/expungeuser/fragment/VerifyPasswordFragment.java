/*
 * Password step. It reads a user name and an IdentityParam from its arguments, and toasts and
 * finishes if the name is empty or the param lacks an identity or type. Confirm calls
 * presenter.reauthenticate(). The outcome comes back as an EXPUNGE_USER_AUTH broadcast, received
 * only while the fragment is resumed. A user id equal to the current account's opens
 * VerifyUserInfoActivity with the same IdentityParam. An id of -1 maps the error text to dialog 5,
 * and any other id shows dialog 6. Tapping the name closes the activity; forgot password opens
 * ResetPasswordActivity.
 */
package com.evernote.ui.expungeuser.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.auth.IdentityParam;
import app.expunge.PasswordVerifyPresenter;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.expungeuser.activity.ResetPasswordActivity;
import com.evernote.ui.expungeuser.activity.VerifyUserInfoActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.widget.EvernoteEditText;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;
import callbacks.VerifyPasswordCallbacks;

/**
 * 验证密码
 */
public class VerifyPasswordFragment extends EvernoteFragment implements VerifyPasswordCallbacks {

    private TextView userNameView;
    private EvernoteEditText passwordView;
    private TextView confirmView;
    private TextView forgetPasswordView;
    private String userName;
    PasswordVerifyPresenter presenter;
    /**
     * Taken from the arguments and passed unchanged to the user-info step.
     */
    private IdentityParam otpParam;
    /**
     * Created with the fragment; registered in onResume and unregistered in onPause.
     */
    private ExpungeAuthReceiver authReceiver = new ExpungeAuthReceiver();

    private final class ExpungeAuthReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "com.obnevio.action.EXPUNGE_USER_AUTH")) {
                // A missing extra also reads as -1, so it is treated as an error.
                final int expungeUserAuthUserId = intent.getIntExtra("expunge_user_auth_user_id_extra", -1);
                if (expungeUserAuthUserId == getAccount().getUserId()) {
                    openVerifyUserInfo();
                } else {
                    if (expungeUserAuthUserId == -1) {
                        int errorStrRes = R.string.expunge_user_auth_issue;
                        final String error = intent.getStringExtra("error");
                        if (error != null) {
                            // The error text is compared with this app's localized strings. Any
                            // unmatched or null text keeps the auth-issue message; for example,
                            // text equal to invalid_password becomes
                            // expunge_user_invalid_password.
                            if (getString(R.string.invalid_username).equals(error)) {
                                errorStrRes = R.string.invalid_username;
                            } else if (getString(R.string.invalid_password).equals(error)) {
                                errorStrRes = R.string.expunge_user_invalid_password;
                            } else if (getString(R.string.version_unsupported_dlg).equals(error)) {
                                errorStrRes = R.string.version_unsupported_dlg;
                            }
                        }
                        showError(errorStrRes, 5);
                    } else {
                        // A valid id belonging to a different user.
                        showError(R.string.expunge_user_current_account_only, 6);
                    }
                }
            }
        }
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.expunge_user);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public String getPassword() {
        final String password = passwordView == null || TextUtils.isEmpty(passwordView.getText()) ? "" : passwordView.getText().toString();
        return password;
    }

    public String getUserNameText() {
        // Has no null guard; valid only after onCreateView has set the view.
        return userNameView.getText().toString();
    }

    public void openVerifyUserInfo() {
        startActivity(new Intent(getContext(), VerifyUserInfoActivity.class).putExtra("expunge_user_param_extra", otpParam));
    }

    public void showError(@StringRes final int errorMessageRes, final int dialogId) {
        // Unlike the account step, the dialogId given here is used; the message travels as the
        // second argument.
        showDialogSafely(dialogId, errorMessageRes);
        if (passwordView != null) {
            passwordView.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_confirm) {
            presenter.reauthenticate();
        } else if (id == R.id.tv_user_name) {
            finishActivity();
        } else if (id == R.id.tv_forget_password) {
            startActivity(new Intent(activity, ResetPasswordActivity.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.expunge_user_verify_password, container, false);
        presenter = new PasswordVerifyPresenter(getContext(), this);
        // Without arguments both values stay null, and both checks below fail.
        if (getArguments() != null) {
            userName = getArguments().getString("user_name_extra");
            otpParam = (IdentityParam) getArguments().getSerializable("expunge_user_param_extra");
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(R.string.invalid_account, 1);
            // finishActivity does not end this method; the views are still inflated and bound
            // below.
            finishActivity();
        }
        // Both an identity and an identity type are required to continue.
        if (otpParam == null || TextUtils.isEmpty(otpParam.getIdentity()) || TextUtils.isEmpty(otpParam.getIdentityType())) {
            ToastUtils.showToast(R.string.invalid_account, 1);
            finishActivity();
        }
        userNameView = root.findViewById(R.id.tv_user_name);
        passwordView = root.findViewById(R.id.et_password);
        confirmView = root.findViewById(R.id.tv_confirm);
        forgetPasswordView = root.findViewById(R.id.tv_forget_password);
        userNameView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new VerifyPasswordBackClickListener(this));
        passwordView.setOnKeyListener(new VerifyPasswordKeyListener(this));
        passwordView.setOnEditorActionListener(new VerifyPasswordEditorActionListener(this));
        userNameView.setText(userName);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume so no broadcast is handled while paused.
        activity.unregisterReceiver(authReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.obnevio.action.EXPUNGE_USER_AUTH");
        // Not exported, so only this app's broadcasts reach the receiver.
        ContextCompat.registerReceiver(activity, authReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public Dialog createDialog(final int dialogId, int showForAccount) {
        if (dialogId == 5 || dialogId == 6) {
            ENAlertDialogBuilder builder = new ENAlertDialogBuilder(activity);
            builder.setTitle(R.string.error);
            // Dialogs 5 and 6 share one builder; a message of 0 or less falls back to
            // password_doesnt_match.
            builder.setMessage(showForAccount > 0 ? showForAccount : R.string.password_doesnt_match);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    removeDialogSafely(dialogId);
                }
            });
            return builder.create();
        }
        // For other ids the parent's createDialog is called and null is returned.
        super.createDialog(dialogId, showForAccount);
        return null;
    }
}
