// Stands in for China Mobile one-click sign-in's TokenListener: receives the answer of a sign-in request.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
