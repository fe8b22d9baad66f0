/*
 * Asks for a user name and hands checking to a VerifyAccountPresenter created with this fragment
 * as its callbacks. The confirm button calls presenter.verify(). getUserName and showError are the
 * callbacks for reading the entered name and reporting a failure. Failures appear as dialog 5,
 * built in createDialog.
 */
package com.evernote.ui.expungeuser.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import app.expunge.VerifyAccountPresenter;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.widget.AggressiveAutoCompleteTextView;
import com.obnevio.verse.R;
import callbacks.VerifyAccountCallbacks;

/**
 * 验证注销用户
 */
public class VerifyAccountFragment extends EvernoteFragment implements VerifyAccountCallbacks {

    public static final int DEFAULT_VALUE = 0;

    private AggressiveAutoCompleteTextView userNameView;
    private VerifyAccountPresenter presenter;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.expunge_user);
    }

    public String getUserName() {
        // Returns "" rather than null when the view is missing or empty, so callers need no null
        // check.
        final String userName = userNameView == null || TextUtils.isEmpty(userNameView.getText()) ? "" : userNameView.getText().toString();
        return userName;
    }

    public void showError(@StringRes final int errorMessageRes, final int dialogId) {
        // The dialogId argument is not used: dialog 5 is always shown, and errorMessageRes arrives
        // in createDialog as showForAccount.
        showDialogSafely(5, errorMessageRes);
        if (userNameView != null) {
            // Returns focus to the name field so the user can correct it.
            userNameView.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            presenter.verify();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.expunge_user_verify_account, container, false);
        // A new presenter is made each time the view is created.
        presenter = new VerifyAccountPresenter(getContext(), this);
        userNameView = root.findViewById(R.id.ev_user_name);
        TextView confirmView = root.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new VerifyAccountBackClickListener(this));
        userNameView.setOnFocusChangeListener(new VerifyAccountFocusListener());
        userNameView.setOnEditorActionListener(new VerifyAccountEditorActionListener(this));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userNameView != null) {
            // Restores focus each time the screen resumes, not only on first display.
            userNameView.requestFocus();
        }
    }

    @Override
    public Dialog createDialog(final int dialogId, int showForAccount) {
        if (dialogId == 5) {
            ENAlertDialogBuilder builder = new ENAlertDialogBuilder(activity);
            builder.setTitle(R.string.error);
            // A value of 0 or less falls back to the generic authentication-issue message.
            builder.setMessage(showForAccount > 0 ? showForAccount : R.string.expunge_user_auth_issue);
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
