/*
 * Runs single sign-on in a web view. onCreate reads the service host and SsoAuthParams from the
 * launch intent, loadLoginPage builds the login URL from them, and handleAuthUrl watches each URL
 * for the success or failure address. On success the token is written into the params and returned
 * with RESULT_OK, and the activity finishes; on failure a toast shows the code and the page stays
 * open.
 */
package com.evernote.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.evernote.client.sso.SsoAuthParams;
import com.evernote.util.ToastUtils;

public class SSOBobActivity extends SSOWebActivity {

    protected SsoAuthParams authParams;
    private String serviceHost;


    /**
     * Maps the integer codes carried by failure URLs to named errors; findByValue returns null for
     * any value outside 1 to 6.
     */
    public enum ErrorCode {
        UNKNOWN(1),
        AUTHENTICATION_FAILED(2),
        NOT_FOUND(3),
        EMAIL_MISMATCH(4),
        EXPIRED(5),
        INVALID(6);

        private final int value;

        /**
         * Construct an enum value with a known int value.
         *
         * @param val the int value of this enum.
         */
        private ErrorCode(final int val) {
            this.value = val;
        }

        /**
         * Obtain the int value of this enum.
         *
         * @return the int value of this enum.
         */
        public int getValue() {
            return this.value;
        }

        public static ErrorCode findByValue(final int value) {
            switch (value) {
                case 1:   return UNKNOWN;
                case 2:   return AUTHENTICATION_FAILED;
                case 3:   return NOT_FOUND;
                case 4:   return EMAIL_MISMATCH;
                case 5:   return EXPIRED;
                case 6:   return INVALID;

                default:  return null;
            }
        }
    }

    @Override
    boolean handleAuthUrl(String url) {
        LOGGER.debug("handleUrlRedirect(): " + url, null);
        final String BOB_AUTH_BASE_URL = "evernote://business/auth";
        final String BOB_AUTH_SUCCESS_URL = BOB_AUTH_BASE_URL + "/success";
        final String BOB_AUTH_FAILURE_URL = BOB_AUTH_BASE_URL + "/failure";

        // The value starts one character after the prefix
        if (url.startsWith(BOB_AUTH_SUCCESS_URL)) {
            // For example, the success address followed by "/abc" yields "abc": the extra 1 skips
            // the separator after the prefix.
            String authTokenResult = url.substring(BOB_AUTH_SUCCESS_URL.length() + 1);
            Intent resultIntent = new Intent();
            authParams.authResult = authTokenResult;
            authParams.writeToIntent(resultIntent);
            setResult(RESULT_OK, resultIntent);
            finish();
            return true;

        } else if (url.startsWith(BOB_AUTH_FAILURE_URL)) {
            // For example, the failure address followed by "/2" yields "2", which parses to
            // AUTHENTICATION_FAILED and shows "login failed with code: 2".
            String errorCodeStr = url.substring(BOB_AUTH_FAILURE_URL.length() + 1);
            SSOBobActivity.ErrorCode.findByValue(Integer.parseInt(errorCodeStr));
            ToastUtils.showToast("login failed with code: " + errorCodeStr, Toast.LENGTH_LONG);
            return true;
        } else {
            return false;
        }
    }

    @Override
    void loadLoginPage() {
        // The login name goes through Uri.encode so that characters such as "@" or spaces become
        // escapes like "%40" and cannot break the query string.
        String url =
            new StringBuilder()
            .append("https://")
            .append(serviceHost)
            .append("/SsoLogin.action?loginName=")
            .append(Uri.encode(authParams.loginName))
            .append("&source=INLINE")
            .toString();
        LOGGER.debug("loadWebView(): " + url, null);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are filled before super.onCreate, so they already hold values during the
        // superclass's creation steps.
        Intent intent = getIntent();
        serviceHost = intent.getStringExtra("EXTRA_SERVICE_HOST");
        authParams = new SsoAuthParams(intent);

        super.onCreate(savedInstanceState);
    }
}
