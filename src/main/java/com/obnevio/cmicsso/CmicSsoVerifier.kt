/*
 * Exchanges a verification token for sign-in details by posting it to the service's verify
 * endpoint and keeping what a successful answer carries. verify calls requestVerify, which builds
 * the JSON body, passes it to WechatLoginHelper.signRequest and returns the parsed response, or an
 * empty object on any exception. verify fills the three read-only properties only for the two
 * success codes. On any other outcome they keep their earlier values, which start empty and false,
 * so callers read them after verify returns.
 */
package com.obnevio.cmicsso

import account.ApiClient
import app.login.BootstrapManager
import com.obnevio.login.AppGlobals
import com.obnevio.wxapi.WechatLoginHelper
import logging.Logger as AppLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class CmicSsoVerifier {
    var authToken: String = ""
        private set
    var twoFactorEnabled: Boolean = false
        private set
    var twoFactorHint: String = ""
        private set

    /**
     * Uses the signed-in account's bootstrap service host when logged in, else the host held by
     * BootstrapManager.
     */
    private fun baseUrl(): String = if (AppGlobals.accountManagerInstance.isLoggedIn()) {
        "https://" + AppGlobals.accountManagerInstance.getAccount().user.getBootstrapServiceHost()
    } else {
        "https://" + BootstrapManager.getInstance().serviceHost
    }

    private fun requestVerify(verificationToken: String): JSONObject {
        return try {
            val url = baseUrl() + "/third/auth/v1/cmpassport/verify"
            if (AppLogger.isLoggable(3, null)) {
                AppLogger.log(3, "verifyCmicSSoToken,url=$url", null)
            }

            val newBuilder = ApiClient.createRequestBuilder(url)
            val paramObj = JSONObject()
            paramObj.put("verificationToken", verificationToken)
            paramObj.put("platform", "ANDROID")
            paramObj.put("referralCode", AppGlobals.appInfo.getReferralCode())

            WechatLoginHelper.signRequest(paramObj)

            if (AppLogger.isLoggable(3, null)) {
                // The verification token is masked in the logged copy
                val loggedParams = JSONObject(paramObj.toString()).put("verificationToken", "***")
                AppLogger.log(3, "verifyCmicSSoToken,request paramObj=$loggedParams", null)
            }

            // The body is serialized after signRequest, so whatever that call adds to paramObj is
            // sent too.
            newBuilder.method(
                "POST",
                paramObj.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            )

            ApiClient.executeForJson(newBuilder.build())
        } catch (e: Exception) {
            // Network, JSON or signing failures all end here; the empty object makes optString
            // return an empty responseCode, so verify sets nothing.
            e.printStackTrace()
            JSONObject()
        }
    }

    fun verify(token: String) {
        try {
            val responseJson = requestVerify(token)
            if (AppLogger.isLoggable(3, null)) {
                // Only the response code is logged, the response carries the auth token
                AppLogger.log(3, "beginVerifyCmicSSoCode,responseCode=${responseJson.optString("responseCode")}", null)
            }
            val responseCode = responseJson.optString("responseCode")
            if (responseCode == "AUTH_SUCCESS_LOGIN_SUCCESS" || responseCode == "AUTH_SUCCESS_REGISTRY_SUCCESS") {
                val successData = responseJson.optJSONObject("loginSuccessResponseData")
                // A missing loginSuccessResponseData object leaves authToken and twoFactorHint
                // empty and twoFactorEnabled false rather than throwing.
                authToken = successData?.optString("authToken") ?: ""
                twoFactorEnabled = successData?.optBoolean("twoFactorEnabled") ?: false
                twoFactorHint = successData?.optString("twoFactorHint") ?: ""
                val currentTime = successData?.optLong("currentTime")
                val expiration = successData?.optLong("expiration")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
