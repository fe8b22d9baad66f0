/*
 * On click, validates the email field's text through LoginInputValidator and acts on the outcome
 * it reports. A valid result passes its token and pin to associateWithAccount, while invalid
 * input, no network and no profile each show a long toast with its own message.
 */
package com.evernote.ui.landing;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import account.LoginInputValidator;

import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

final class SsoLoginSubmitListener implements View.OnClickListener {

    final SSOLoginFragment fragment;

    SsoLoginSubmitListener(final SSOLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // The text is read at click time, so whatever the field holds then is what gets validated.
        LoginInputValidator.validateInput(fragment.emailField.getText().toString(), new LoginInputValidator.ValidationCallback() {

            @Override
            public final void onValid(@Nullable final String magpieToken, @Nullable final String pin) {
                // Both values are annotated nullable and are passed on without checks.
                fragment.associateWithAccount(magpieToken, pin);
            }

            @Override
            public final void onInvalidInput() {
                // Two localized strings are joined with one space into a single message.
                ToastUtils.showText(Toast.LENGTH_LONG, fragment.mActivity.getString(R.string.invalid_username_or_email) + " " + fragment.mActivity.getString(R.string.please_try_again));
            }

            @Override
            public final void onNetworkUnavailable() {
                ToastUtils.show(R.string.network_is_unreachable, Toast.LENGTH_LONG);
            }

            @Override
            public final void onNoProfile() {
                ToastUtils.show(R.string.unknown_error, Toast.LENGTH_LONG);
            }
        });
    }
}
