/*
 * Connects the bind-mobile dialog to account services. It sends and checks codes through
 * PasswordResetHelper, counts accounts for a number through RegistrationApi and reports
 * connectivity. On a successful bind it stores the number on the current user, then runs the
 * optional callback, which is the only state it holds.
 */
package com.obnevio.verse.main.ai

import app.rpc.RemoteSession
import account.PasswordResetHelper
import account.RegistrationApi
import billing.UserMobile
import com.obnevio.login.accountManager
import com.obnevio.verse.utils.NetworkMonitor
import logging.Logger

class BindMobileListener(private val callback: (() -> Unit)?) : RemoteSession {

    override fun query(mobile: String?) = PasswordResetHelper.sendOtp(mobile, false, false)

    override fun update(mobile: String?, code: String?) = PasswordResetHelper.checkUserExists(mobile, code)

    /**
     * Storing the number locally lets later isAiReadyToUse and checkBindMobile calls pass; the
     * callback then resumes the pending AI launch.
     */
    override fun remove(mobile: String?) {
        Logger.d("EVER_AI: onBindMobileResult mobile is null=${mobile.isNullOrEmpty()}")
        val phoneNumberRequest = UserMobile()
        phoneNumberRequest.phoneNumber = mobile
        accountManager().account.user.setUserBindedMobile(phoneNumberRequest)
        callback?.invoke()
    }

    override fun isConnected(): Boolean = NetworkMonitor.isConnected

    override fun log(vararg args: Any?) {}

    /**
     * The count is the result of the username check against the user's web prefix URL.
     */
    override fun getCount(mobile: String): Int {
        return RegistrationApi.checkUsername(accountManager().account.user.getAcctInfoWebPrefixUrl(), mobile)
    }
}
