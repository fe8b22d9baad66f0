/*
 * Handles the JSON reply of a password reset request on the main thread and turns it into a dialog
 * on the landing activity. On failure, the first error code in the reply picks the text. On
 * success, a fixed confirmation is shown. The progress indicator is hidden afterwards in both
 * cases.
 */
package app.login2;

import com.evernote.ui.landing.LandingActivity;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.verse.R;

import org.json.JSONObject;

final class ResetPasswordHandler implements io.reactivex.functions.Consumer {
    private final ResetPasswordPresenter presenter;

    ResetPasswordHandler(final ResetPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object object) throws Exception {
        final JSONObject jSONObject = (JSONObject)object;
        // The whole server reply is logged, whether it succeeded or failed.
        ResetPasswordPresenter.LOG2.info("reset password,got:" + jSONObject.toString());

        final boolean success = jSONObject.optBoolean("success");
        jSONObject.optBoolean("twoFactor");

        if (!success) {
            final BetterFragmentActivity activity = this.presenter.view.getActivity();
            // 根据服务端返回的错误码选择提示文案
            String message;
            // With no "errors" key at all, the generic reset error is shown.
            if (!jSONObject.has("errors")) {
                message = this.presenter.view.getActivity().getString(R.string.reset_password_error);
            } else {
                // Only the first entry of the errors array decides the message. A missing "code"
                // gives an empty string from optString, which matches no branch below and so falls
                // to the generic error.
                final String code = jSONObject.optJSONArray("errors").optJSONObject(0).optString("code");
                if (code == null) {
                    message = this.presenter.view.getActivity().getString(R.string.reset_password_error);
                } else if (code.equals("otp.intergrity.check")) {
                    message = this.presenter.view.getActivity().getString(R.string.reset_password_fail_otp);
                } else if (code.contains("password.too.weak")) {
                    message = this.presenter.view.getActivity().getString(R.string.reset_password_fail_too_simple);
                } else if (code.equals("validation.minlength.valueTooShort")) {
                    message = this.presenter.view.getActivity().getString(R.string.reset_password_fail_too_short);
                } else if (code.equals("password.reset.identical.with.last")) {
                    message = this.presenter.view.getActivity().getString(R.string.reset_password_fail_identical);
                } else if (code.equals("password.reset.two.factor.code.error")) {
                    message = this.presenter.view.getActivity().getString(R.string.reset_password_fail_twofactor);
                } else if (code.equals("password.reset.user.invalid")) {
                    message = this.presenter.view.getActivity().getString(R.string.email_deactivated);
                } else {
                    message = this.presenter.view.getActivity().getString(R.string.reset_password_error);
                }
            }
            // Both branches store the text in msDialogMessage before asking for a dialog by id.
            // Failure uses 1652 and success uses 1654.
            activity.msDialogMessage = message;
            this.presenter.view.getActivity().betterShowDialog(1652);
        }
        else {
            final LandingActivity activity = this.presenter.view.getActivity();
            activity.msDialogMessage = activity.getString(R.string.reset_password_ok_title);
            activity.betterShowDialog(1654);
        }
        // This runs after either branch. An exception thrown earlier in accept, such as from the
        // cast, skips it.
        this.presenter.view.getActivity().hideProgress();
    }
}
