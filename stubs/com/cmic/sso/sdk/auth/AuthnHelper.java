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
}
