/*
 * Wraps the service's JSON registration endpoints: invite lookup, registration URLs, captcha
 * fetch, username check, password reset, and the register and user-setup posts. Most calls go
 * through ApiClient, which builds the request and parses the JSON reply. The captcha is read as
 * raw bytes through the shared HTTP client. Form posts share one helper that pairs field names
 * with values and skips nulls. Result intents are checked for server error codes by a shared
 * lookup.
 */
package account;

import android.content.Intent;

import com.evernote.ui.landing.MessageInviteInfo;

import java.net.URLEncoder;
import java.util.Arrays;

import network.HttpClientProvider;
import okhttp3.FormBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;

import remote.RemoteCallException;

/** Calls of the service's registration pages, which answer in JSON. */
public final class RegistrationApi {

    private RegistrationApi() {
    }

    /** Sends the request's signature along as a header too, URL-encoded. */
    static void addEncodedHeader(okhttp3.Request.Builder builder, String signature) throws Exception {
        builder.header("sig", URLEncoder.encode(signature, "UTF-8"));
    }

    /** Looks up the contact and thread a message invite code was sent for. */
    public static MessageInviteInfo getMessageInviteInfo(String serviceHost, String inviteCode) throws Exception {
        JSONObject json = ApiClient.executeForJson(ApiClient.createRequestBuilder("https://" + serviceHost
                + "/MessageInviteInfoJSON.action?code=" + URLEncoder.encode(inviteCode, "UTF-8")).build());
        // The service reports failure as an error field in the reply, so that field is turned into
        // a RemoteCallException here.
        if (json.has("error")) {
            throw new RemoteCallException(json.optString("error"));
        }
        // Missing fields become null, or -1 for the contact type and thread id; the second
        // argument is always null.
        return new MessageInviteInfo(json.optString("name", null), null, json.optString("contactId", null),
                json.optInt("contactType", -1), json.optLong("threadId", -1));
    }

    /** Posts the form to url; pairs holds field names and values alternately, null values are left out. */
    private static JSONObject post(String url, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Steps by two over name and value pairs, so pairs must have an even length or the value
        // lookup runs past the end.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                form.add(pairs[i], pairs[i + 1]);
            }
        }
        return ApiClient.executeForJson(ApiClient.createRequestBuilder(url).post(form.build()).build());
    }

    /** Whether a REGISTER_RESULT intent carries the server's email-conflict error code. */
    public static boolean hasEmailConflictError(Intent result) {
        return hasErrorCode(result, "registrationAction.email.conflict");
    }

    /** Whether a REGISTER_RESULT intent carries the server's OpenID-association error code. */
    public static boolean hasOpenIdError(Intent result) {
        return hasErrorCode(result, "openid.associate");
    }

    private static boolean hasErrorCode(Intent result, String code) {
        // A null intent, or one without the errorCodes extra, counts as having no error.
        String[] codes = result == null ? null : result.getStringArrayExtra("errorCodes");
        return codes != null && Arrays.asList(codes).contains(code);
    }

    public static JSONObject setupUser(String setupUrl, String fullName, String email, String password) throws Exception {
        // A null name, email or password is left out of the form rather than sent empty.
        return post(setupUrl, "fullName", fullName, "email", email, "password", password);
    }

    /** The registration form's version and the captcha and submit URLs. */
    public static JSONObject getRegistrationUrls(String serviceUrl) throws Exception {
        return ApiClient.executeForJson(ApiClient.createRequestBuilder(serviceUrl + "/RegistrationUrlsJSON.action").build());
    }

    public static byte[] getCaptcha(String serviceUrl, String captchaUrl) throws Exception {
        // A relative captcha path is resolved against the service URL; anything starting with http
        // is used as it is.
        String url = captchaUrl.startsWith("http") ? captchaUrl : serviceUrl + captchaUrl;
        // try-with-resources closes the response on every path, including the thrown error.
        try (Response response = HttpClientProvider.getClient(true).newCall(ApiClient.createRequestBuilder(url).build()).execute()) {
            ResponseBody body = response.body();
            // A status outside the success range, or a missing body, ends in a RemoteCallException
            // that names the status code.
            if (!response.isSuccessful() || body == null) {
                throw new RemoteCallException("HTTP Response code: " + response.code());
            }
            return body.bytes();
        }
    }

    /** How many accounts already use the username (a mobile number here); 0 means it is free. */
    public static int checkUsername(String webApiUrl, String username) throws Exception {
        // optInt yields 0 when count is absent, which reads the same as a free username.
        return ApiClient.executeForJson(ApiClient.createRequestBuilder(webApiUrl + "/CheckUsernameJSON.action?username="
                + URLEncoder.encode(username, "UTF-8")).build()).optInt("count");
    }

    public static JSONObject resetPassword(String serviceUrl, String username, String email) throws Exception {
        return post(serviceUrl + "/ForgotPasswordJSON.action", "username", username, "email", email);
    }

    public static JSONObject register(String serviceUrl, String registerUrl, String fullName, String email, String username,
            String password, String captcha, boolean tosCheck, String openIdPayload, String openIdSP, boolean openIdTerms,
            boolean openIdRegister, String phoneNumber, String securityCode, boolean registerFromMiuiWidget) throws Exception {
        String url = registerUrl.startsWith("http") ? registerUrl : serviceUrl + registerUrl;
        // Booleans are always sent as true or false strings, so only the nullable text fields can
        // drop out of the form.
        return post(url, "fullName", fullName, "email", email, "username", username, "password", password,
                "captcha", captcha, "terms", String.valueOf(tosCheck), "openIdPayload", openIdPayload,
                "openIdServiceProvider", openIdSP, "openIdTerms", String.valueOf(openIdTerms),
                "openIdRegister", String.valueOf(openIdRegister), "phoneNumber", phoneNumber,
                "securityCode", securityCode, "widget", String.valueOf(registerFromMiuiWidget));
    }
}
