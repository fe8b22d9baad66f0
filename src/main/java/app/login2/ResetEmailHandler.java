/*
 * Turns each outcome of LoginInputValidator.validateInput into a call on the presenter's view,
 * cast to ResetPasswordView. A valid result passes both strings to onAccountFound. A missing
 * profile or no network shows a fixed message resource.
 */
package app.login2;

import com.obnevio.verse.R;

import account.LoginInputValidator;

final class ResetEmailHandler implements LoginInputValidator.ValidationCallback {
    private final ResetPasswordPresenter presenter;

    ResetEmailHandler(final ResetPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onValid(final String name, final String to) {
        ((ResetPasswordView)this.presenter.view).onAccountFound(name, to);
    }

    @Override
    public final void onNoProfile() {
        ((ResetPasswordView)this.presenter.view).showMessageRes(R.string.unknown_error);
    }

    @Override
    public final void onNetworkUnavailable() {
        ((ResetPasswordView)this.presenter.view).showMessageRes(R.string.network_is_unreachable);
    }

    /**
     * Builds the error text from two string resources joined by one space, and passes it as plain
     * text to showError rather than as a resource id.
     */
    @Override
    public final void onInvalidInput() {
        ((ResetPasswordView)this.presenter.view).showError(this.presenter.view.getActivity().getString(R.string.invalid_username_or_email) + " " + this.presenter.view.getActivity().getString(R.string.please_try_again));
    }
}
