// Stands in for the old Weibo SDK's WbSdk (set-up with the app's AuthInfo, is Weibo installed), handing on to the served SDK's IWBAPI.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public final class WbSdk {

    private static AuthInfo authInfo;

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }

    public static boolean isWbInstall(Context context) {
        return context != null && WBAPIFactory.createWBAPI(context).isWBAppInstalled();
    }
}
