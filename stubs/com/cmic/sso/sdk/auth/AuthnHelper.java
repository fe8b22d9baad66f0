// Stands in for China Mobile one-click sign-in's AuthnHelper: a sign-in stand-in with no carrier service here, so the network check reports no operator.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    /** operatorType 0 is no known carrier; networkType 0 is no mobile data. */
    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("operatorType", "0");
            result.put("networkType", "0");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /** No carrier answers here, so every one-click sign-in request fails with "no network". */
    public void loginAuth(String appId, String appKey, TokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200022");
            result.put("desc", "no mobile network");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onGetTokenComplete(0, result);
    }
}
