package account;

import android.text.TextUtils;

import java.util.regex.Pattern;

/** Checks of the mobile numbers used for sign-up, password reset and invites. */
public final class PasswordResetHelper {
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PasswordResetHelper() {
    }

    /** True for an eleven-digit mainland mobile number (1, then 3-9, then nine digits). */
    public static boolean isValidChinaMobile(String phone) {
        return !TextUtils.isEmpty(phone) && CHINA_MOBILE.matcher(phone).matches();
    }
}
