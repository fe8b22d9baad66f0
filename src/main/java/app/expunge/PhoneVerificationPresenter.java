/*
 * Drives the phone one-time-password step of account deletion. sendOtp checks the entered number
 * and requests a code, and verifyCode checks the code the user typed against the current account.
 * Both calls share the otpResult field. A successful send stores its session id there, and
 * verifyCode adds the typed code, sends the object to the server and, on success, hands it to the
 * view. verifyCode should therefore follow a successful sendOtp, because a failed send leaves the
 * session id null. Both network calls run on the io scheduler and report back on the main thread.
 */
package app.expunge;

import android.text.TextUtils;

import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.ui.expungeuser.fragment.VerifyBindedPhoneFragment;
import com.evernote.ui.expungeuser.model.OneTimePasswordResponse;
import com.evernote.util.ToastUtils;
import com.google.gson.Gson;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import app.auth.OtpResult;

import account.PasswordResetHelper;


import callbacks.VerifyPhoneCallbacks;

import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONObject;

public final class PhoneVerificationPresenter {
    private String phone;
    private VerifyPhoneCallbacks view;
    private OtpResult otpResult = new OtpResult();
    /**
     * Set only by the verifyCode error path, so the result consumer can tell a thrown error from a
     * plain false answer. It is reset at the start of each verifyCode.
     */
    private boolean notCurrentAccount = false;

    public PhoneVerificationPresenter(VerifyPhoneCallbacks callbacks) {
        this.view = callbacks;
    }

    public final void sendOtp() {
        // The number is kept in a field. An invalid number stops here, before any countdown or
        // request.
        this.phone = ((VerifyBindedPhoneFragment) this.view).getPhoneNumber();
        if (!PasswordResetHelper.isValidChinaMobile(this.phone)) {
            ((VerifyBindedPhoneFragment) this.view).showResult(9, R.string.landing_not_found_mobile_phone);
            return;
        }
        ((VerifyBindedPhoneFragment) this.view).startCountdown();
        // The countdown has already started at this point, so it keeps running even when the send
        // later fails.
        try {
            // Network errors are replaced by an empty JSONObject, so handleOtpResponse still runs
            // and decides what to show instead of the error consumer.
            PasswordResetHelper.sendOtp(this.phone, false, false).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).onErrorReturnItem(new JSONObject()).subscribe(new Consumer() {
                @Override
                public final void accept(Object obj) throws Exception {
                    JSONObject response = (JSONObject) obj;
                    PhoneVerificationPresenter.handleOtpResponse(PhoneVerificationPresenter.this, response);
                }
            }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER);
        } catch (Exception e) {
            // Only a failure thrown while building the request lands here. Failures during the
            // request are already turned into an empty object.
            e.printStackTrace();
            ((VerifyBindedPhoneFragment) this.view).showResult(9, R.string.mobile_sent_sms_fail);
        }
    }

    /**
     * Static helper that takes the presenter explicitly. It runs on the main thread from the
     * sendOtp subscriber.
     */
    static void handleOtpResponse(PhoneVerificationPresenter presenter, JSONObject json) {
        try {
            OneTimePasswordResponse response = null;
            if (json != null) {
                response = new Gson().fromJson(json.toString(), OneTimePasswordResponse.class);
            }
            // A null JSON or a null parse result shows the authentication-issue message and leaves
            // otpResult unchanged.
            if (response == null) {
                ((VerifyBindedPhoneFragment) presenter.view).showResult(9, R.string.expunge_user_auth_issue);
                return;
            }
            boolean success = response.success;
            if (success) {
                // The received code is shown as a toast only when isProdBuild returns false.
                if (!AppGlobals.isProdBuild()) {
                    ToastUtils.show(1, response.code);
                }
                // Storing the session id is what lets verifyCode later tie the typed code to this
                // request.
                OtpResult otpResult = presenter.otpResult;
                otpResult.setSessionId(response.sessionId);
                return;
            }
            VerifyPhoneCallbacks verifyPhoneCallbacks = presenter.view;
            if (verifyPhoneCallbacks != null) {
                int stringId = R.string.mobile_sent_sms_fail;
                List<OneTimePasswordResponse.ErrorItem> errors = response.errors;
                if (errors != null && errors.size() > 0) {
                    OneTimePasswordResponse.ErrorItem errorCode = response.errors.get(0);
                }
                if (TextUtils.equals(null, "otp.too.often.error")) {
                    stringId = R.string.mobile_opt_too_often;
                } else if (TextUtils.equals(null, "otp.limit.reached.error")) {
                    stringId = R.string.mobile_opt_reached_limit;
                }
                OtpResult otpResult2 = presenter.otpResult;
                // Clearing the session id after a failed send means a later verifyCode sends no
                // session id.
                otpResult2.setSessionId(null);
                ((VerifyBindedPhoneFragment) presenter.view).showResult(9, stringId);
            }
        } catch (Exception e) {
            // Any exception here, including a Gson parse error, is only logged, so the view gets
            // no message in that case.
            e.printStackTrace();
        }
    }

    public final void verifyCode() {
        String code = ((VerifyBindedPhoneFragment) this.view).getCaptcha();
        // Reset before each attempt, so a flag left by an earlier failed attempt cannot change
        // this attempt's message.
        this.notCurrentAccount = false;
        this.otpResult.setCode(code);
        // The account is read once and captured, so the check uses the account that was current
        // when verifyCode was called.
        final Account account = AppGlobals.getAccountManager().getCurrentAccount();
        SingleOnSubscribe onSubscribe = new SingleOnSubscribe<Boolean>() {
            @Override
            public final void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(Boolean.valueOf(EvernoteService.getSessionForAccount(account).getUserStoreClient()
                        .verifyOnetimePassword(account.getAuthToken(), PhoneVerificationPresenter.this.otpResult)));
            }
        };
        // Nothing runs until subscribe below. The server call then runs on the io scheduler, and
        // its result arrives on the main thread.
        io.reactivex.Single singleNet = io.reactivex.Single.create(onSubscribe).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        // A failed check means the phone does not belong to the current account
        singleNet.onErrorReturn(new Function() {
            @Override
            public final Object apply(Object o) throws Exception {
                Throwable t = (Throwable) o;
                PhoneVerificationPresenter.this.notCurrentAccount = true;
                return Boolean.FALSE;
            }
        }).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) throws Exception {
                boolean success = ((Boolean) obj).booleanValue();
                // There are three outcomes. True hands the completed otpResult to the view. False
                // after an error shows the not-this-account phone message. A plain false from the
                // server shows the wrong-code message.
                if (success) {
                    ((VerifyBindedPhoneFragment) PhoneVerificationPresenter.this.view).setOtpResult(PhoneVerificationPresenter.this.otpResult);
                } else if (PhoneVerificationPresenter.this.notCurrentAccount) {
                    ((VerifyBindedPhoneFragment) PhoneVerificationPresenter.this.view).showResult(9, R.string.expunge_user_not_current_account_phone);
                } else {
                    ((VerifyBindedPhoneFragment) PhoneVerificationPresenter.this.view).showResult(9, R.string.reset_password_fail_otp);
                }
            }
        }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER);
    }
}
