/*
 * Binds a phone number by posting it with a one-time code to the BindPhoneNumberJSON.action
 * endpoint, run as a Callable so it can be executed off the main thread. The URL comes from the
 * logged-in account's service URL, or from the bootstrap service host when nobody is logged in.
 * The form carries a session id from PasswordResetHelper and a signature over number, code and
 * session id, and the same signature goes to RegistrationApi.addEncodedHeader. A failed request is
 * logged and returns an empty JSONObject instead of throwing.
 */
package account;

import android.text.TextUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import com.obnevio.login.AppGlobals;
import app.login.BootstrapManager;
import okhttp3.Request;
import utils.ApiClientUtils;

final class BindPhoneCallable implements Callable<JSONObject> {
    final String phoneNumber;
    final String otp;

    BindPhoneCallable(String str, String str2) {
        phoneNumber = str;
        otp = str2;
    }

    @Override
    public final JSONObject call() throws Exception {
        Request.Builder requestBuilder;
        if (AppGlobals.getAccountManager().isLoggedIn()) {
            requestBuilder = ApiClient.createRequestBuilder(AppGlobals.getAccountManager().getAccount().getInfo().getServiceUrl() + "/BindPhoneNumberJSON.action");
        } else {
            StringBuilder urlBuilder = new StringBuilder("https://");
            urlBuilder.append(BootstrapManager.getInstance().getServiceHost());
            urlBuilder.append("/BindPhoneNumberJSON.action");
            requestBuilder = ApiClient.createRequestBuilder(urlBuilder.toString());
        }
        okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
        formBuilder.add("phoneNumber", this.phoneNumber);
        formBuilder.add("otp", this.otp);
        String sessionId = PasswordResetHelper.getSessionId(this.phoneNumber);
        formBuilder.add("sessionId", sessionId);
        // The digest input is number, code and session id joined in that order, e.g. number
        // 13800000000 and code 1234 give "138000000001234" followed by the session id.
        String signature = ApiClientUtils.encode(ApiClientUtils.digest(this.phoneNumber + this.otp + sessionId));
        formBuilder.add("sig", signature);
        String authToken = AppGlobals.getAccountManager().getAccount().getInfo().getAuthToken();
        // The auth cookie is sent only when the account has a non-empty token.
        if (!TextUtils.isEmpty(authToken)) {
            requestBuilder.addHeader("cookie", "auth=" + authToken);
        }
        RegistrationApi.addEncodedHeader(requestBuilder, signature);
        requestBuilder.method("POST", formBuilder.build());
        try {
            return ApiClient.executeForJson(requestBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
            PasswordResetHelper.logger.error("bindMobile error", e);
            return new JSONObject();
        }
    }
}
