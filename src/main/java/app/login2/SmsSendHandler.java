/*
 * Handles the JSON reply of an SMS code request on the main thread. On success, it confirms with a
 * toast and hands the returned phone number to the optional TokenCallback. On failure, it shows an
 * error dialog whose text depends on the first error code. Any exception while handling is printed
 * and swallowed, so it does not reach the subscription's error consumer.
 */
package app.login2;

import com.evernote.ui.landing.LandingActivity;
import com.evernote.ui.landing.TokenCallback;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import org.json.JSONObject;

final class SmsSendHandler implements io.reactivex.functions.Consumer {
    final ResetSmsPresenter presenter;
    final TokenCallback callback;

    SmsSendHandler(ResetSmsPresenter presenter, TokenCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void accept(Object o) throws Exception {
        JSONObject obj = (JSONObject)o;

        try {
            if(obj.optBoolean("success")) {
                ToastUtils.showResource(R.string.mobile_sent_sms_ok, 0);
                // Outside release builds, the reply's "c" field is also shown as a text toast.
                if(!AppGlobals.getAppInfo().isReleaseBuild()) {
                    ToastUtils.showText(1, obj.optString("c"));
                }

                String phone = obj.optString("phoneNumber");
                // The callback is optional; with null, only the toast is shown.
                if(callback != null) {
                    callback.onTokenReceived(phone);
                }
            } else if(presenter.view != null && presenter.view.getActivity() != null) {
                LandingActivity activity = presenter.view.getActivity();
                // A reply without an errors array throws here, and the catch below swallows it, so
                // no dialog appears.
                String code = obj.optJSONArray("errors").optJSONObject(0).optString("code");
                String message = activity.getString(R.string.mobile_sent_sms_fail);
                // Only the two known codes change the text. Any other code keeps the generic
                // send-failure message.
                if(code != null && code.equals("otp.too.often.error")) {
                    message = activity.getString(R.string.mobile_opt_too_often);
                } else if(code != null && code.equals("otp.limit.reached.error")) {
                    message = activity.getString(R.string.mobile_opt_reached_limit);
                }

                activity.buildErrorDialog(activity.getString(R.string.mobile_get_opt_fail_title), message, activity.getString(R.string.reset_password_ok_button), false).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
