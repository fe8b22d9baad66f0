/*
 * Sends an SMS code and, at the same moment, starts a once-per-second countdown on a Timer.
 * canSend gates sendCaptcha: it is cleared before the request and set again only when the
 * countdown task ends, so any call made during the countdown returns false. The request runs on
 * the IO scheduler and its answer is handled on the main thread. The countdown reaches the view
 * through runOnUiThread.
 */
package mobile;

import com.evernote.ui.landing.LandingActivity;
import com.evernote.ui.landing.TokenCallback;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

import account.PasswordResetHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the SMS code for a new mobile account and runs the 60-second resend countdown on the
 * view; while it runs no other code is sent.
 */
public class MobileCreatePresenter<T extends SmsView> extends BaseMobilePresenter<T> {

    private final Timer timer = new Timer();
    /**
     * Both fields are written by the caller and read on the Timer thread, hence volatile.
     */
    private volatile int countdownSeconds;
    private volatile boolean canSend = true;

    public MobileCreatePresenter(T view) {
        super(view);
    }

    public final boolean sendCaptcha(String phone, boolean enterprise, final TokenCallback callback,
            boolean changePassword) {
        if (!canSend) {
            return false;
        }
        canSend = false;
        countdownSeconds = 60;
        // The first tick runs at once and shows 60. Each later tick shows one less: the tick that
        // reads 2 shows 2, and the next one finds 1 and resets the button, about 59 seconds after
        // sending.
        timer.schedule(new CountdownTask(), 0, 1000);
        try {
            // An error becomes an empty JSONObject; its missing success flag reads as false, which
            // leads to the error dialog.
            PasswordResetHelper.sendOtp(phone, enterprise, changePassword)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturnItem(new JSONObject())
                    .subscribe(response -> onCodeSent(response, callback));
        } catch (Exception e) {
            // Reached only when building or subscribing throws; the countdown keeps running and
            // true is still returned.
            ToastUtils.showResource(R.string.mobile_sent_sms_fail, 0);
        }
        return true;
    }

    private void onCodeSent(JSONObject response, TokenCallback callback) {
        if (response.optBoolean("success")) {
            ToastUtils.showResource(R.string.mobile_sent_sms_ok, 0);
            if (callback != null) {
                callback.onTokenReceived(response.optString("phoneNumber"));
            }
        } else if (host.isViewAttached()) {
            LandingActivity activity = host.getLandingActivity();
            host.showErrorDialog(activity.getString(R.string.mobile_sent_sms_fail));
        }
    }

    final class CountdownTask extends TimerTask {

        @Override
        public final void run() {
            // Returns without decrementing while the view is detached, so the countdown pauses and
            // canSend stays false until the view is attached again.
            if (!host.isViewAttached()) {
                return;
            }
            LandingActivity activity = host.getLandingActivity();
            if (countdownSeconds > 1) {
                final int seconds = countdownSeconds--;
                activity.runOnUiThread(() -> host.updateCaptchaCountdown(seconds));
            } else {
                activity.runOnUiThread(() -> host.resetCaptchaButton());
                cancel();
                canSend = true;
            }
        }
    }
}
