package account;

import android.text.TextUtils;

import app.auth.AccountResponse;
import app.auth.IdentityStatus;
import app.auth.IdentityType;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.obnevio.verse.R;

import java.util.regex.Pattern;

/** Checks of the mobile numbers used for sign-up, password reset and invites. */
public final class PasswordResetHelper {
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    public static final int MOBILE_TYPE = IdentityType.PHONE_NUMBER.getValue();

    private PasswordResetHelper() {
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
