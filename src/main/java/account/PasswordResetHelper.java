package account;

import android.text.TextUtils;

import app.auth.AccountResponse;
import app.auth.IdentityStatus;
import app.auth.IdentityType;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.verse.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import com.obnevio.login.AppGlobals;
import app.login.BootstrapManager;
import io.reactivex.Single;
import okhttp3.FormBody;
import okhttp3.Request;
import org.json.JSONObject;
import utils.ApiClientUtils;

/** Checks of the mobile numbers used for sign-up, password reset and invites. */
public final class PasswordResetHelper {
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    public static final int MOBILE_TYPE = IdentityType.PHONE_NUMBER.getValue();

    /** The session id of the last one-time password sent to each phone number. */
    static final logging.Logger logger = AppGlobals.getLogger();

    private static final Map<String, String> SESSION_IDS = new ConcurrentHashMap<>();

    private PasswordResetHelper() {
    }

    /**
     * Has the service text a one-time password to the phone; the reply's session id is kept for
     * the bind that follows.
     */
    public static Single<JSONObject> sendOtp(String phoneNumber, boolean enterprise, boolean changePassword) {
        return Single.fromCallable(() -> {
            JSONObject json = post("/SendOneTimePasswordJSON.action", new FormBody.Builder()
                    .add("recipient", phoneNumber)
                    .add("recipientType", String.valueOf(MOBILE_TYPE))
                    .add("enterprise", String.valueOf(enterprise))
                    .add("changePassword", String.valueOf(changePassword)));
            String sessionId = json.optString("sessionId", null);
            if (sessionId != null) {
                SESSION_IDS.put(phoneNumber, sessionId);
            }
            return json;
        });
    }

    /** Binds the phone to the signed-in account with the one-time password texted to it. */
    public static Single<JSONObject> checkUserExists(String phoneNumber, String otp) {
        return Single.fromCallable(new BindPhoneCallable(phoneNumber, otp));
    }

    /** The session id of the last one-time password sent to the phone ("null" before any). */
    static String getSessionId(String phoneNumber) {
        return String.valueOf(SESSION_IDS.get(phoneNumber));
    }

    /** Checks the one-time password texted to the phone; the reply tells whether a second factor follows. */
    public static Single<JSONObject> verifyOtp(String phoneNumber, String otp) {
        return Single.fromCallable(() -> post("/VerifyOneTimePasswordJSON.action", new FormBody.Builder()
                .add("recipient", phoneNumber)
                .add("otp", otp)
                .add("sessionId", String.valueOf(SESSION_IDS.get(phoneNumber)))));
    }

    /** Sets the new password with the tokens the verification steps returned. */
    public static Single<JSONObject> resetPassword(String username, String password, boolean changeOtherClients,
            String secureToken, String twoFactorCode) {
        return Single.fromCallable(() -> post("/ResetPasswordJSON.action", new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .add("changeOtherClients", String.valueOf(changeOtherClients))
                .add("secureToken", secureToken == null ? "" : secureToken)
                .add("twoFactorCode", twoFactorCode == null ? "" : twoFactorCode)));
    }

    /** Posts the form to the account's service, or to the bootstrap host when nobody is signed in. */
    private static JSONObject post(String path, FormBody.Builder form) throws Exception {
        String base = AppGlobals.getAccountManager().isLoggedIn()
                ? AppGlobals.getAccountManager().getAccount().getInfo().getServiceUrl()
                : "https://" + BootstrapManager.getInstance().getServiceHost();
        Request.Builder request = ApiClient.createRequestBuilder(base + path).post(form.build());
        if (AppGlobals.getAccountManager().isLoggedIn()) {
            request.header("cookie", "auth=" + AppGlobals.getAccountManager().getAccount().getAuthToken());
        }
        return ApiClient.executeForJson(request.build());
    }

    /** True for an eleven-digit mainland mobile number (1, then 3-9, then nine digits). */
    public static boolean isValidChinaMobile(String phone) {
        return !TextUtils.isEmpty(phone) && CHINA_MOBILE.matcher(phone).matches();
    }

    /** True when the looked-up phone number has no account. */
    public static boolean isPhoneNotFound(AccountResponse response) {
        return identityStatus(response) == IdentityStatus.NOT_FOUND_PHONE;
    }

    /** True when the phone number has no account of its own but is some account's second factor. */
    public static boolean isPhoneNotFoundTwoFactor(AccountResponse response) {
        return identityStatus(response) == IdentityStatus.NOT_FOUND_PHONE_TWO_FACTOR_IN_USE;
    }

    private static IdentityStatus identityStatus(AccountResponse response) {
        if (response.getIdentityInfo() == null || response.getIdentityInfo().getIdentity() == null) {
            return null;
        }
        return response.getIdentityInfo().getIdentity().getStatus();
    }

    /**
     * Checks a new password by LoginUtils' rules; when it fails, the reason is left on the activity
     * as the message of its next error dialog.
     */
    public static boolean isValidPassword(String password, BetterFragmentActivity activity) {
        int result = LoginUtils.validatePassword(password, password);
        if (result == 1) {
            return true;
        }
        int message;
        switch (result) {
            case 2:
                message = R.string.input_password_null;
                break;
            case 3:
                message = R.string.reset_password_fail_too_short;
                break;
            case 5:
                message = R.string.mobile_create_password_too_simple;
                break;
            default:
                message = R.string.invalid_password;
                break;
        }
        activity.msDialogMessage = activity.getString(message);
        return false;
    }
}
