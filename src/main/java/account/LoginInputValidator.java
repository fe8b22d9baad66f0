/*
 * Classifies a login id as an e-mail or a phone number, checks it, and reports exactly one outcome
 * through the callback. An id containing "@" is an e-mail that must be 6 to 255 characters and
 * match the address pattern; any other id is taken as a phone number without further checks.
 * Checks run in order: invalid or empty input, no network, no bootstrap profile. Only when all
 * pass does onValid receive the phone number and the e-mail, one of them empty.
 */
package account;

import android.text.TextUtils;

import app.login.BootstrapManager;
import com.obnevio.login.AppGlobals;

import java.util.regex.Pattern;

public final class LoginInputValidator {
    public interface ValidationCallback {
        void onInvalidInput();
        void onNetworkUnavailable();
        void onNoProfile();
        void onValid(String phoneNumber, String email);
    }

    public static void validateInput(String loginId, ValidationCallback callback) {
        String phoneNumber = "";
        String email = "";
        boolean invalid = false;

        if (loginId.contains("@")) {
            email = loginId;
            if (TextUtils.isEmpty(email) || email.length() < 6 || email.length() > 255
                    || !Pattern.compile("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@[A-Za-z0-9-]*[A-Za-z0-9](\\.[A-Za-z0-9-]*[A-Za-z0-9])*\\.([A-Za-z]{2,})$").matcher(email).matches()) {
                invalid = true;
            }
        } else {
            phoneNumber = loginId;
        }

        // An empty id has no "@", so it becomes an empty phone number and is reported as invalid
        // here.
        if ((phoneNumber.length() == 0 && email.length() == 0) || invalid) {
            callback.onInvalidInput();
            return;
        }

        if (LoginUtils.isNetworkUnavailable(AppGlobals.getApplication())) {
            callback.onNetworkUnavailable();
            return;
        }

        if (BootstrapManager.getInstance().getSelectedBootstrapProfile() == null) {
            callback.onNoProfile();
            return;
        }

        callback.onValid(phoneNumber, email);
    }
}
